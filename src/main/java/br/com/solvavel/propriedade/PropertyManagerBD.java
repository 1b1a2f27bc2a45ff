/*
 * Stores the settings in a database table propriedades_sistema with columns chave and valor. The
 * constructor creates the table if it is missing and loads every row into memory once. Each write
 * opens its own connection, inserts or updates the row, and then updates the cached map.
 * Connections come from a JNDI DataSource when jndiDataSource is set, and otherwise from
 * DriverManager using the database.* keys.
 */
package br.com.solvavel.propriedade;

import br.com.solvavel.util.UtilException;
import br.com.solvavel.util.UtilLog;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class PropertyManagerBD extends PropertyManager {

	/**
	 * Reads never touch the database after construction, so changes made to the table from outside
	 * are not seen by this instance.
	 */
	private Properties propriedades = new Properties();
	
	public PropertyManagerBD() throws UtilException {
		Connection con = getConnection();
		try {
			List<String> tabelas = listarTabelas(con);
			// listarTabelas lowercases the names, so this matches databases that report table
			// names in upper case.
			if (!tabelas.contains("propriedades_sistema")) {
				// cmdCriacaoTabela allows database-specific DDL; the default uses 255-character
				// text columns with chave as the primary key.
				String cmdCriacaoTabela = ambientProp.getProperty("cmdCriacaoTabela");
				if (cmdCriacaoTabela == null || cmdCriacaoTabela.isEmpty()) {
					// The product name is only logged.
					String dataBaseName = con.getMetaData().getDatabaseProductName();
					UtilLog.getLog().info("BANCO DE DADOS DAS PROPRIEDADES: " + dataBaseName );
					cmdCriacaoTabela = "create table propriedades_sistema(chave character varying(255), valor character varying(255), CONSTRAINT propriedades_sistema_pkey PRIMARY KEY (chave))";
				}
				Statement stmt = con.createStatement();
				stmt.executeUpdate(cmdCriacaoTabela);
			}
			String sql = "select chave, valor from propriedades_sistema";
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			UtilLog.getLog().debug(sql);
			while (rs.next()) {
				String chave = rs.getString("chave");
				String valor = rs.getString("valor");
				// Properties rejects null with NullPointerException, so rows need a non-null chave
				// and valor.
				propriedades.setProperty(chave, valor);
			}
		} catch (SQLException e) {
			UtilLog.getLog().error(e.getMessage(), e);
			throw new UtilException(e.getMessage(), e);
		} finally {
			// Close errors are only logged, so an exception thrown earlier in the constructor is
			// the one that propagates.
			try {
				con.close();
			} catch (SQLException e) {
				UtilLog.getLog().error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Returns a new connection on each call; the caller owns it and must close it.
	 */
	private Connection getConnection() throws UtilException {
		String jndiDataSource = ambientProp.getProperty("jndiDataSource");
		if (jndiDataSource != null && !jndiDataSource.isEmpty()) {
			try {
				InitialContext context = new InitialContext();
				DataSource ds = (DataSource) context.lookup(jndiDataSource.trim());
				return ds.getConnection();
			} catch (NamingException e) {
				UtilLog.getLog().error(e.getMessage(), e);
				throw new UtilException(e.getMessage(), e);
			} catch (SQLException e) {
				UtilLog.getLog().error(e.getMessage(), e);
				throw new UtilException(e.getMessage(), e);
			}
		} else {
			try {
				String driver = ambientProp.getProperty("database.driver");
				String url = ambientProp.getProperty("database.url");
				// Example: "jdbc:h2:${user.home}/db" becomes "jdbc:h2:/home/ana/db". database.url
				// must be set, or contains throws NullPointerException.
				if (url.contains("${user.home}")) {
					url = url.replace("${user.home}", System.getProperty("user.home"));
				}
				String username = ambientProp.getProperty("database.username");
				String password = ambientProp.getProperty("database.password");
				// Loads the driver class so that drivers that register themselves on loading are
				// available to DriverManager.
				Class.forName(driver);
				return DriverManager.getConnection(url, username, password);
			} catch (ClassNotFoundException e) {
				UtilLog.getLog().error(e.getMessage(), e);
				throw new UtilException(e.getMessage(), e);
			} catch (SQLException e) {
				UtilLog.getLog().error(e.getMessage(), e);
				throw new UtilException(e.getMessage(), e);
			}
		}
	}

	
	private static List<String> listarTabelas(Connection con) throws UtilException {
		try {
			List<String> resultado = new ArrayList<String>();
			DatabaseMetaData dmd = con.getMetaData();
			// The "%" pattern with null catalog and schema lists tables across all schemas, so a
			// same-named table in any schema counts as present. Column 3 is TABLE_NAME.
			ResultSet rs = dmd.getTables(null, null, "%", null);
			while (rs.next()) {
				String tab = rs.getString(3);
				if (tab != null) {
					resultado.add(tab.toLowerCase());
				}
			}
			return resultado;
		} catch (SQLException e) {
			UtilLog.getLog().error("erro ao acessar os dados " + e.getMessage(), e);
			throw new UtilException(e);
		}
	}
	
	@Override
	public void setPropriedade(String chave, String valor) {
		try {
			Connection con = getConnection();
			try {
				String atual = propriedades.getProperty(chave);
				String sql;
				if (atual == null) {
					sql = "insert into propriedades_sistema (valor, chave) values (?, ?)";
				} else {
					sql = "update propriedades_sistema set valor = ? where chave = ?";
				}
				PreparedStatement pstmt = con.prepareStatement(sql);
				pstmt.setString(1, valor);
				pstmt.setString(2, chave);
				pstmt.execute();
				UtilLog.getLog().debug(sql);
				propriedades.setProperty(chave, valor);
			} finally {
				con.close();
			}
		} catch (UtilException e) {
			UtilLog.getLog().error(e.getMessage(), e);
		} catch (SQLException e){
			UtilLog.getLog().error(e.getMessage(), e);
		}
	}

	@Override
	public Properties getPropriedades() {
		return propriedades;
	}
}
