/*
 * Checks that UtilThrowable renders a whole cause chain, including SQLException next exceptions
 * and indented stack frames. Its type searches must match exact classes only.
 */
package br.com.solvavel.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.sql.SQLException;

import org.junit.Test;

public class UtilThrowableTest {

	@Test
	public void leCadeiasDeCausaEDeProximaExcecao() {
		SQLException sql = new SQLException("primeira");
		// The next exception hangs off the innermost cause, so the text must follow
		// getNextException as well as getCause.
		sql.setNextException(new SQLException("proxima"));
		String texto = UtilThrowable.readThrowableRecursively(new UtilException("externa", new IOException("causa", sql)));
		assertTrue(texto, texto.contains("br.com.solvavel.util.UtilException: externa\n"));
		assertTrue(texto, texto.contains("Caused by: java.io.IOException: causa\n"));
		assertTrue(texto, texto.contains("Caused by: java.sql.SQLException: primeira\n"));
		assertTrue(texto, texto.contains("Calling .getNextException(): java.sql.SQLException: proxima\n"));
		assertTrue(texto, texto.contains("      at br.com.solvavel.util.UtilThrowableTest.leCadeiasDeCausaEDeProximaExcecao("));
	}

	@Test
	public void procuraPorTipoNaCadeia() {
		IOException interna = new IOException("interna");
		IOException externa = new IOException("externa", new UtilException(interna));
		// vence a mais externa, e so a classe exata conta
		assertSame(externa, UtilThrowable.getExceptionOfType(new RuntimeException(externa), IOException.class));
		assertNull(UtilThrowable.getExceptionOfType(externa, Exception.class));

		// Returns the first link whose class differs, here the UtilException; a chain holding only
		// an IOException gives null.
		assertSame(externa.getCause(), UtilThrowable.getExceptionNotType(externa, IOException.class));
		assertNull(UtilThrowable.getExceptionNotType(interna, IOException.class));
	}

}
