/*
 * Supplies JDBC connections either from a DataSource looked up by JNDI name or from
 * PropriedadesConexao, and the caller must close them. Lookup and connection failures are logged
 * at info level and wrapped in UtilException.
 */
package br.com.solvavel.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public abstract class UtilConexao {

	public static Connection getConnectionDatasource(String jndi)
			throws UtilException {
		try {
			InitialContext context = new InitialContext();
			// A bound object that is not a DataSource raises ClassCastException, which neither
			// catch handles.
			DataSource ds = (DataSource) context.lookup(jndi);
			return ds.getConnection();
		} catch (NamingException e) {
			UtilLog.getLog().info("erro ao conectar no datasource", e);
			throw new UtilException(e);
	    } catch (SQLException e) {
			UtilLog.getLog().info("erro ao conectar no datasource", e);
			throw new UtilException(e);
	    }
    }
	
	public static Connection getConnection(PropriedadesConexao props)
	throws UtilException {
		try {
			return props.getDataSource().getConnection();
	    } catch (SQLException e) {
			UtilLog.getLog().info("erro ao conectar no bd", e);
			throw new UtilException(e);
	    }
	}
}
