/*
 * Prints a PDF through the configured cmdImpressao and checks both the returned output and the
 * copy in target/spool. It then switches to a command that cannot start and expects UtilException
 * with a fixed message.
 */
package br.com.solvavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Roda com src/test/ambiente-bd no classpath, numa JVM propria: o cmdImpressao do recurso
 * configuracao chama a impressora substituta stubs/impressora.sh.
 */
public class UtilImpressaoTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@BeforeClass
	public static void bancoNovo() {
		UtilArquivo.apagarDiretorio(new File(System.getProperty("user.home"), "bd"));
	}

	@Test
	public void imprimeNoSpoolEFalhaComComandoQueNaoInicia() throws Exception {
		// The folder name contains a space; the returned output must still show the full absolute
		// path intact.
		File pdf = new File(pasta.newFolder("meus relatorios"), "relatorio.pdf");
		UtilArquivo.salvarArquivo(pdf, "%PDF-1.4\n%%EOF\n");
		assertEquals("impressora laser: " + pdf.getAbsolutePath(), UtilImpressao.imprimirPdf(pdf, "laser"));
		assertEquals("%PDF-1.4\n%%EOF\n", UtilArquivo.getConteudos(new File("target/spool/laser/relatorio.pdf"), "UTF-8", false));

		// Changes the command in the running instance, so the next print uses it without a reload.
		UtilProperties.getInstance().addPropriedade("cmdImpressao", "comando-inexistente {0} {1}");
		try {
			UtilImpressao.imprimirPdf(pdf, "laser");
			fail("o comando nao existe");
		} catch (UtilException e) {
			assertEquals("Erro ao imprimir o pdf", e.getMessage());
		}
	}

}
