package br.com.solvavel.util;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Scanner;

public abstract class UtilImpressao {

	public static String imprimirPdf(File pdf, String impressora) throws UtilException {
		try{
			String cmdImpressao = UtilProperties.getPropriedade("cmdImpressao");
			MessageFormat mf = new MessageFormat(cmdImpressao);
			String cmd = mf.format(new Object[]{impressora,pdf.getAbsolutePath()});
			Process process = Runtime.getRuntime().exec(cmd);

			Scanner scan = new Scanner(process.getInputStream());
			StringBuffer resultado = new StringBuffer();
			while(scan.hasNext()){
					resultado.append(scan.nextLine());
			}
      UtilLog.getLog().info(String.format("%s impresso na impressora %s",pdf.getAbsolutePath(),impressora));
			return resultado.toString();
		}catch (IOException e) {
			UtilLog.getLog().info("erro ao imprimir pdf", e);
			throw new UtilException("Erro ao imprimir o pdf");
		}
	}
}
