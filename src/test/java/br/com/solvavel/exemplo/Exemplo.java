/*
 * Command-line demo. It swaps one property through PropertyManager and prints the old and new
 * values, then reads one UtilProperties key, round-trips text through a zip and prints the
 * library's jar version.
 */
package br.com.solvavel.exemplo;

import br.com.solvavel.propriedade.PropertyManager;
import br.com.solvavel.util.UtilArquivo;
import br.com.solvavel.util.UtilProperties;
import br.com.solvavel.util.UtilVersao;

/**
 * Exemplo de uso da biblioteca, com as configuracoes de src/test/exemplo:
 * mvn -q exec:java -Dexec.args="CHAVE VALOR"
 */
public class Exemplo {

	public static void main(String[] args) throws Exception {
		// Both arguments are required: args[0] is the key and args[1] its new value.
		String chave = args[0];
		String valor = args[1];
		String anterior = PropertyManager.getProp(chave);
		PropertyManager.setProp(chave, valor);
		System.out.println(chave + ": " + anterior + " -> " + PropertyManager.getProp(chave));
		System.out.println("saudacao: " + UtilProperties.getPropriedade("saudacao"));
		// Zips the text key=valor as an entry named argumentos.txt, then unzips it to show the
		// round trip.
		byte[] zip = UtilArquivo.zip(chave + "=" + valor, 9, "argumentos.txt");
		System.out.println("zip de " + zip.length + " bytes: " + UtilArquivo.unzipString(zip));
		System.out.println("versao: " + UtilVersao.getDetalhesVersaoJar("br.com.solvavel", "solvavel-util"));
	}

}
