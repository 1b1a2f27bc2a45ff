/*
 * With jndiDataSource configured, PropertyManager writes through the DataSource bound under
 * jdbc/propriedades. The test confirms the write through PropertyManagerBD and also by querying
 * the table directly.
 */
package br.com.solvavel.propriedade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import br.com.solvavel.util.UtilConexao;

/**
 * Roda com src/test/ambiente-jndi no classpath: o DataSource vem do simple-jndi.
 */
public class PropertyManagerJndiTest {

	@Test
	public void guardaNaTabelaDoDataSourceJndi() throws Exception {
		PropertyManager.setProp("chave.jndi", "valor jndi");
		assertEquals("valor jndi", new PropertyManagerBD().getPropriedades().getProperty("chave.jndi"));

		Connection con = UtilConexao.getConnectionDatasource("jdbc/propriedades");
		// Reads the row by its key; the row must exist and hold exactly the value set above.
		PreparedStatement pstmt = con.prepareStatement("select valor from propriedades_sistema where chave = ?");
		pstmt.setString(1, "chave.jndi");
		ResultSet rs = pstmt.executeQuery();
		assertTrue(rs.next());
		assertEquals("valor jndi", rs.getString(1));
		con.close();
	}

}
