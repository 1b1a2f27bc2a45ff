/*
 * Runs without ambient-prop on the classpath. PropertyManager must fall back to
 * .ambient.properties in the user's home directory. UtilProperties needs the connection settings,
 * so it must fail with RecursoNaoEncontradoException.
 */
package br.com.solvavel.propriedade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import br.com.solvavel.util.RecursoNaoEncontradoException;
import br.com.solvavel.util.UtilArquivo;
import br.com.solvavel.util.UtilProperties;

/**
 * Sem ambient-prop no classpath.
 */
public class SemAmbientePropTest {

	@Test
	public void propertyManagerUsaAmbientPropertiesNaHome() throws Exception {
		// nanoTime makes the value different on every run, so a file left over from an earlier run
		// cannot satisfy the assertion.
		PropertyManager.setProp("sem.ambiente", "valor " + System.nanoTime());
		File arquivo = new File(System.getProperty("user.home"), ".ambient.properties");
		String conteudo = UtilArquivo.getConteudos(arquivo);
		assertEquals(conteudo, true, conteudo.contains("sem.ambiente=" + PropertyManager.getProp("sem.ambiente")));
	}

	@Test
	public void utilPropertiesFalhaSemAmbientProp() throws Exception {
		try {
			UtilProperties.getInstance();
			fail("sem ambient-prop nao ha conexao");
		} catch (RecursoNaoEncontradoException e) {
			// This is the message getProperties builds for the missing ambient-prop resource.
			assertEquals("Recurso nao encontrado: ambient-prop.properties", e.getMessage());
		}
	}

}
