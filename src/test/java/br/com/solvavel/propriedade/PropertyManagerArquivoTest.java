/*
 * Exercises PropertyManager against a properties file. Values it sets must appear in a fresh
 * PropertyManagerFile read, and the typed getters either convert or return null. A default
 * resource only fills keys that are missing. The file is written in @BeforeClass, before
 * PropertyManager is first used, and the last test depends on that.
 */
package br.com.solvavel.propriedade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.BeforeClass;
import org.junit.Test;

import br.com.solvavel.util.UtilArquivo;

/**
 * Roda com src/test/ambiente-arquivo no classpath.
 */
public class PropertyManagerArquivoTest {

	/**
	 * Lives in the running user's home directory, so the test rewrites a real file there.
	 */
	private static final File ARQUIVO = new File(System.getProperty("user.home"), "config/sistema.properties");

	@BeforeClass
	public static void guardarValorAntesDeCarregar() throws Exception {
		// Replaces the whole file with one key before PropertyManager loads, so padrao.guardada
		// already exists when the default resource is applied and must keep its value.
		UtilArquivo.salvarArquivo(ARQUIVO, "padrao.guardada=guardada\n");
	}

	@Test
	public void guardaNoArquivoELeDeNovo() throws Exception {
		PropertyManager.setProp("chave", "valor");
		assertEquals("valor", PropertyManager.getProp("chave"));
		assertEquals("valor", new PropertyManagerFile().getPropriedades().getProperty("chave"));
	}

	@Test
	public void converteValores() throws Exception {
		PropertyManager.setProp("inteiro", "12");
		PropertyManager.setProp("invalido", "12a");
		PropertyManager.setProp("real", "1.5");
		PropertyManager.setProp("logico", "TRUE");
		PropertyManager.setProp("data", "15/12/2026");
		assertEquals(Integer.valueOf(12), PropertyManager.getPropAsInteger("inteiro"));
		// 12a is not a whole number, so the integer getter returns null instead of throwing; a key
		// that was never set also gives null.
		assertNull(PropertyManager.getPropAsInteger("invalido"));
		assertNull(PropertyManager.getPropAsInteger("ausente"));
		assertEquals(Double.valueOf(1.5), PropertyManager.getPropAsDouble("real"));
		assertTrue(PropertyManager.getPropAsBoolean("logico"));
		// The stored text is parsed with the given pattern. The expected Date is midnight of the
		// same day, built through a different pattern.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-15"), PropertyManager.getPropAsDate("data", "dd/MM/yyyy"));
		assertNull(PropertyManager.getPropAsDate("invalido", "dd/MM/yyyy"));
	}

	@Test
	public void recursoPadraoSoPreencheChavesAusentes() throws Exception {
		assertEquals("guardada", PropertyManager.getProp("padrao.guardada"));
		assertEquals("nova do recurso", PropertyManager.getProp("padrao.nova"));
		assertEquals("nova do recurso", new PropertyManagerFile().getPropriedades().getProperty("padrao.nova"));
	}

}
