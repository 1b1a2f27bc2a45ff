/*
 * Prints a PDF by running an external command read from the cmdImpressao property, and returns
 * that command's standard output.
 */
package br.com.solvavel.util;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Scanner;

public abstract class UtilImpressao {

	public static String imprimirPdf(File pdf, String impressora) throws UtilException {
		try{
			String cmdImpressao = UtilProperties.getPropriedade("cmdImpressao");
			// cada palavra do comando vira um argumento, assim caminho e impressora com espacos chegam inteiros
			String[] cmd = cmdImpressao.trim().split("\\s+");
			for (int i = 0; i < cmd.length; i++) {
				cmd[i] = MessageFormat.format(cmd[i], impressora, pdf.getAbsolutePath());
			}
			Process process = Runtime.getRuntime().exec(cmd);

			Scanner scan = new Scanner(process.getInputStream());
			StringBuffer resultado = new StringBuffer();
			// Reading until the output ends blocks until the command closes it. Lines are joined
			// with no separator.
			while(scan.hasNext()){
					resultado.append(scan.nextLine());
			}
			scan.close();
      UtilLog.getLog().info(String.format("%s impresso na impressora %s",pdf.getAbsolutePath(),impressora));
			return resultado.toString();
		}catch (IOException e) {
			UtilLog.getLog().info("erro ao imprimir pdf", e);
			throw new UtilException("Erro ao imprimir o pdf");
		}
	}
}
