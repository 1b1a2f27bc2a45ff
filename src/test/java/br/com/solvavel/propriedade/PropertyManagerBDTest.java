/*
 * Checks the database backend. The first setProp creates the table and inserts a row, and the
 * second updates that same row. Each step is confirmed by reading through a fresh
 * PropertyManagerBD. Deleting the bd folder under user.home comes first, and the null first read
 * shows the key is absent before any insert.
 */
package br.com.solvavel.propriedade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import br.com.solvavel.util.PropriedadesConexao;
import br.com.solvavel.util.UtilArquivo;
import br.com.solvavel.util.UtilConexao;

/**
 * Roda com src/test/ambiente-bd no classpath, numa JVM propria.
 */
public class PropertyManagerBDTest {

	@BeforeClass
	public static void bancoNovo() {
		UtilArquivo.apagarDiretorio(new File(System.getProperty("user.home"), "bd"));
	}

	@Test
	public void criaTabelaInsereEAtualiza() throws Exception {
		assertNull(PropertyManager.getProp("chave.bd"));
		PropertyManager.setProp("chave.bd", "1");
		assertEquals("1", new PropertyManagerBD().getPropriedades().getProperty("chave.bd"));
		PropertyManager.setProp("chave.bd", "2");
		assertEquals("2", new PropertyManagerBD().getPropriedades().getProperty("chave.bd"));

		// a tabela veio do cmdCriacaoTabela do ambient-prop: valor com 1000 caracteres
		Connection con = UtilConexao.getConnection(PropriedadesConexao.getPropriedadesConexaoPadrao());
		// The names are given in upper case, the form in which this database reports unquoted
		// identifiers. A COLUMN_SIZE of 1000 instead of the default 255 proves the creation SQL
		// came from ambient-prop.
		ResultSet rs = con.getMetaData().getColumns(null, null, "PROPRIEDADES_SISTEMA", "VALOR");
		assertTrue(rs.next());
		assertEquals(1000, rs.getInt("COLUMN_SIZE"));
		con.close();
	}

}
