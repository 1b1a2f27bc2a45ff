/*
 * Reads the recurso-teste properties and a file above the classpath root. It expects null for a
 * missing path and a fixed message for a missing properties resource.
 */
package br.com.solvavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

public class UtilRecursoTest {

	@Test
	public void leRecursosDoClasspath() throws Exception {
		Properties props = UtilRecurso.getProperties("recurso-teste");
		assertEquals("valor do recurso", props.getProperty("chave"));
		// sobe de target/test-classes ao pom.xml, como a versao de um WAR sobe de WEB-INF/classes
		assertEquals('<', UtilRecurso.getInputStreamRecursoDiretorio("../../pom.xml").read());
		assertNull(UtilRecurso.getInputStreamRecursoDiretorio("inexistente.properties"));
	}

	@Test
	public void recursoAusenteDaRecursoNaoEncontrado() throws Exception {
		try {
			UtilRecurso.getProperties("inexistente");
			fail("recurso ausente");
		} catch (RecursoNaoEncontradoException e) {
			// The message includes the .properties suffix added to the requested name.
			assertEquals("Recurso nao encontrado: inexistente.properties", e.getMessage());
		}
	}

}
