/*
 * Builds the settings for the system-properties table from the ambient-prop classpath resource: a
 * DataSource, the table-creation SQL and the resources to load. The only way in is the static
 * factory. Each call reads the resource again and chooses either a JNDI lookup or a commons-dbcp2
 * BasicDataSource built from the database.* keys. The instance then only hands out those choices
 * unchanged.
 */
package br.com.solvavel.util;

import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * Conexao com o banco da tabela propriedades_sistema, lida do recurso ambient-prop com as mesmas
 * chaves de PropertyManagerBD.
 */
public class PropriedadesConexao {

	/**
	 * Used when cmdCriacaoTabela is absent or empty; chave is the primary key, so each key holds
	 * exactly one row.
	 */
	private static final String SQL_CRIACAO_PADRAO = "create table propriedades_sistema(chave character varying(255), valor character varying(255), CONSTRAINT propriedades_sistema_pkey PRIMARY KEY (chave))";

	private final DataSource dataSource;

	private final String sqlCriacao;

	/**
	 * The varargs array as received; it is an empty array when the factory is called with no
	 * arguments.
	 */
	private final String[] recursosCarregar;

	private PropriedadesConexao(DataSource dataSource, String sqlCriacao, String[] recursosCarregar) {
		this.dataSource = dataSource;
		this.sqlCriacao = sqlCriacao;
		this.recursosCarregar = recursosCarregar;
	}

	/**
	 * Um jndiDataSource nao vazio tem precedencia sobre as chaves database.*.
	 * @param recursos recursos carregados sem sobrescrever os valores da tabela
	 * @throws RecursoNaoEncontradoException se nao houver ambient-prop no classpath
	 */
	public static PropriedadesConexao getPropriedadesConexaoPadrao(String... recursos) throws UtilException {
		Properties ambientProp = UtilRecurso.getProperties("ambient-prop");
		String cmdCriacaoTabela = ambientProp.getProperty("cmdCriacaoTabela");
		if (cmdCriacaoTabela == null || cmdCriacaoTabela.isEmpty()) {
			cmdCriacaoTabela = SQL_CRIACAO_PADRAO;
		}
		DataSource ds;
		String jndiDataSource = ambientProp.getProperty("jndiDataSource");
		if (jndiDataSource != null && !jndiDataSource.isEmpty()) {
			try {
				ds = (DataSource) new InitialContext().lookup(jndiDataSource.trim());
			} catch (NamingException e) {
				// Logged here and rethrown, so callers get a UtilException with the
				// NamingException as its cause.
				UtilLog.getLog().error(e.getMessage(), e);
				throw new UtilException(e.getMessage(), e);
			}
		} else {
			String url = ambientProp.getProperty("database.url");
			// Only this placeholder is expanded. For example, prefix${user.home}/bd becomes
			// prefix/home/u/bd when user.home is /home/u. No other system property is substituted.
			if (url.contains("${user.home}")) {
				url = url.replace("${user.home}", System.getProperty("user.home"));
			}
			BasicDataSource bds = new BasicDataSource();
			bds.setDriverClassName(ambientProp.getProperty("database.driver"));
			bds.setUrl(url);
			bds.setUsername(ambientProp.getProperty("database.username"));
			bds.setPassword(ambientProp.getProperty("database.password"));
			ds = bds;
		}
		return new PropriedadesConexao(ds, cmdCriacaoTabela, recursos);
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public String getSqlCriacao() {
		return sqlCriacao;
	}

	public String[] getRecursosCarregar() {
		return recursosCarregar;
	}

}
