/*
 * Reads a jar's version from its pom.properties. It expects DESENVOLVIMENTO when none is found,
 * both for a missing artifact and for the WAR lookup during a test run.
 */
package br.com.solvavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilVersaoTest {

	@Test
	public void leVersaoDoPomPropertiesDeUmJar() {
		// o jar do commons-logging, dependencia da biblioteca, traz o seu pom.properties
		assertEquals("1.3.5", UtilVersao.getDetalhesVersaoJar("commons-logging", "commons-logging"));
		// A version read from the jar means it is not a development build.
		assertFalse(UtilVersao.isVersaoJarDesenvolvimento("commons-logging", "commons-logging"));
	}

	@Test
	public void semPomPropertiesEDesenvolvimento() {
		assertEquals("DESENVOLVIMENTO", UtilVersao.getDetalhesVersaoJar("br.com.solvavel", "inexistente"));
		assertEquals("DESENVOLVIMENTO", UtilVersao.getDetalhesVersaoWar("commons-logging", "commons-logging"));
		assertTrue(UtilVersao.isVersaoJarDesenvolvimento("br.com.solvavel", "inexistente"));
	}

}
