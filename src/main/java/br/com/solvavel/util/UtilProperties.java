/*
 * Keeps system properties as key/value pairs in a database table named propriedades_sistema, with
 * an in-memory Properties copy. Loading creates the table if absent, reads every row, then fills
 * in keys from resource files that the table lacks, writing those back through addPropriedade. The
 * latest loaded instance sits in a static field that the static getters read, and every later
 * write updates both the map and the table.
 */
package br.com.solvavel.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Classe utilitária para manipulação de operações referente a propriedades de
 * um sistema.
 */
public class UtilProperties {

	/**
	 * In-memory copy of the table; addPropriedade checks it to choose between update and insert.
	 */
	private Properties propriedades = new Properties();
	
	/**
	 * Connection settings kept from loading; addPropriedade uses them for each write.
	 */
	private PropriedadesConexao props;
	
	/**
	 * The last instance that loaded fully; getInstance creates one on demand when this is still
	 * null.
	 */
	private static UtilProperties utilProperties;
	
	/**
	 * The new object is reachable only through the static field, which carregar sets on success.
	 */
	private UtilProperties(PropriedadesConexao props) throws UtilException {
		carregar(props);
	}

	/**
	 * Reloads with default settings and the given resources, replacing the shared instance.
	 */
	public static void carregarPropriedadesPadrao(String... recursos) throws UtilException{
		new UtilProperties(PropriedadesConexao.getPropriedadesConexaoPadrao(recursos));
	}
	
	private void carregar(PropriedadesConexao props) throws UtilException {
		Connection con = null;
		try{
			this.props = props;
			List<String> tabelas = UtilBd.listarTabelas(props);
			con = props.getDataSource().getConnection();
			// Both lower- and upper-case names are checked because the table listing may report
			// either case.
			if (!tabelas.contains("propriedades_sistema")
					&& !tabelas.contains("PROPRIEDADES_SISTEMA")) {
				Statement stmt = con.createStatement();
				stmt.execute(props.getSqlCriacao());
				stmt.close();
			}

			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery("select * from propriedades_sistema");
			while (rs.next()) {
				propriedades.put(rs.getString("chave"), rs.getString("valor"));
			}
			rs.close();
			stmt.close();
			con.close();

			// Table rows go in first, so resource values only fill keys the table lacks: with
			// table a=1 and a resource holding a=2, b=3, the result is a=1, b=3, and b is inserted
			// into the table.
			for (String recurso : props.getRecursosCarregar()) {
				carregarPropriedadesModoSilencioso(recurso);
			}
			// The instance is published only after the table and resources have loaded. If loading
			// fails, the error is logged and thrown, and the previous instance stays.
			utilProperties = this;//sempre guarada a ultima instancia
			UtilLog.getLog().info("...SISTEMA DE PROPRIEDADES CARREGADO COM SUCESSO...");
		} catch (UtilException e) {
			UtilLog.getLog().error("erro ao carregar tabela de propriedades",e);
			throw e;
		} catch (SQLException e) {
			UtilLog.getLog().error("erro ao carregar tabela de propriedades",e);
			throw new UtilException("Erro ao carregar tabela de propriedades: " + e.getMessage(), e);
		} finally {
			// Closes the connection again on the error paths; a failed close is only logged.
			fecharConexao(con);
		}
	}

	private static void fecharConexao(Connection con) {
		try {
			if (con != null) {
				con.close();
			}
		} catch (SQLException e) {
			UtilLog.getLog().error(e.getMessage(), e);
		}
	}

	/**
	 * obtem a instancia utilizando a configuracao com os valores padroes;
	 * 
	 * @return
	 * @throws UtilException
	 */
	public static UtilProperties getInstance() throws UtilException {
		// Builds the default instance from the "configuracao" resource; if loading throws, the
		// exception propagates and the field stays null.
		if(utilProperties == null){
			new UtilProperties(PropriedadesConexao.getPropriedadesConexaoPadrao("configuracao"));
		}
		return utilProperties;
	}

	public static String getPropriedade(String chave) throws UtilException{
		return getInstance().getProperties().getProperty(chave);
	}
	
	/**
	 * Merges the resource on every call, without overwriting existing keys, before the lookup.
	 */
	public static String getPropriedade(String recurso,String chave) throws UtilException{
		UtilProperties utilProperties = getInstance();
		utilProperties.carregarPropriedadesModoSilencioso(recurso);
		return utilProperties.getProperties().getProperty(chave);
	}
	
	public Properties getProperties() {
		return propriedades;
	}

	/**
	 * Returns a new list built from the map, so changes to the list don't reach the map or the
	 * table.
	 */
	public List<Propriedade> listarPropriedades() {
		List<Propriedade> result = new ArrayList<Propriedade>();
		for (Object keyObj : propriedades.keySet()) {
			Propriedade prop = new Propriedade();
			prop.setChave(keyObj.toString());
			prop.setValor(propriedades.getProperty(keyObj.toString()));
			result.add(prop);
		}
		return result;
	}

	public void alterarPropriedades(List<Propriedade> propriedades) {
		for (Propriedade p : propriedades) {
			addPropriedade(p.getChave(), p.getValor());
		}

	}

	/**
	 * Unlike the silent variant, every key from the resource overwrites the current value in the
	 * map and the table.
	 */
	public void carregarPropriedades(String recurso) {
		try {
			Properties props = UtilRecurso.getProperties(recurso);
			for (Object keyObj : props.keySet()) {
				addPropriedade(keyObj.toString(), props.getProperty(keyObj
						.toString()));
			}
		} catch (UtilException e) {
			UtilLog.getLog().error("erro ao carregar propriedades de " + recurso, e);
		}

	}

	/**
	 * Resource errors are logged, never thrown.
	 */
	public void carregarPropriedadesModoSilencioso(String recurso) {
		try {
			Properties props = UtilRecurso.getProperties(recurso);
			for (Object keyObj : props.keySet()) {
				// Skips any key already present, keeping values from the table.
				if (propriedades.get(keyObj) == null) {
					addPropriedade(keyObj.toString(), props.getProperty(keyObj.toString()));
				}
			}
		} catch (UtilException e) {
			UtilLog.getLog().error("erro ao carregar propriedades de " + recurso, e);
		}

	}

	public void addPropriedade(String chave, String valor) {
		Connection con = null;
		try {
			con = UtilConexao.getConnection(props);
			PreparedStatement pstmt;
			// A key not yet in the map is treated as a new row.
			if (propriedades.get(chave) != null) {
				pstmt = con.prepareStatement("update propriedades_sistema set valor = ? where chave = ?");
				pstmt.setString(1, valor);
				pstmt.setString(2, chave);
			} else {
				pstmt = con.prepareStatement("insert into propriedades_sistema (chave, valor) values (?, ?)");
				pstmt.setString(1, chave);
				pstmt.setString(2, valor);
			}
			// The map changes before the statement runs, so if the write fails it is only logged
			// and the map keeps the new value.
			propriedades.put(chave, valor);
			pstmt.execute();
			pstmt.close();
			con.close();
		} catch (UtilException e) {
			UtilLog.getLog().error(String.format(
					"erro ao adicionar propriedades: %s - %s", chave, valor), e);
		} catch (SQLException e) {
			UtilLog.getLog().error(String.format(
					"erro ao adicionar propriedades: %s - %s", chave, valor), e);
		} catch(Exception e) {
			UtilLog.getLog().error(String.format(
					"erro ao adicionar propriedades: %s - %s", chave, valor), e);
		} finally {
			fecharConexao(con);
		}
	}
}
