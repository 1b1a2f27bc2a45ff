/*
 * Opens a connection from the default settings and checks the database product. It then loads the
 * default properties and expects the system-properties table in the table list.
 */
package br.com.solvavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.Test;

/**
 * Roda com src/test/ambiente-bd no classpath, numa JVM propria.
 */
public class UtilConexaoTest {

	@Test
	public void conectaEListaTabelas() throws Exception {
		PropriedadesConexao props = PropriedadesConexao.getPropriedadesConexaoPadrao();
		Connection con = UtilConexao.getConnection(props);
		assertEquals("H2", con.getMetaData().getDatabaseProductName());
		con.close();
		// carregar cria a tabela que falta
		UtilProperties.carregarPropriedadesPadrao();
		assertTrue(UtilBd.listarTabelas(props).contains("PROPRIEDADES_SISTEMA"));
	}

}
