/*
 * Holds the application's settings behind one static facade. A static initializer reads the
 * "ambient-prop" resource, builds the storage backend named by its "manager" key by reflection,
 * and then merges default values into it. The static getters read from the backend's Properties
 * map, and the typed variants return null when a key is absent or its text does not parse. setProp
 * and the default loading write through the backend's setPropriedade. Backend constructors read
 * ambientProp, so it has to be assigned before the backend is built.
 */
package br.com.solvavel.propriedade;

import br.com.solvavel.util.RecursoNaoEncontradoException;
import br.com.solvavel.util.UtilException;
import br.com.solvavel.util.UtilLog;
import br.com.solvavel.util.UtilRecurso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public abstract class PropertyManager {

	/**
	 * Single backend that every static method delegates to; if the initializer logs a fatal error
	 * before assigning it, it stays null.
	 */
	private static PropertyManager utilPropriedade;
	/**
	 * Package-private so backend constructors can read their own settings from it, such as
	 * arquivoPropriedades, jndiDataSource and database.*.
	 */
	static Properties ambientProp;

	static {
		try {
			// Assigned before the backend is instantiated, because backend constructors read it.
			ambientProp = UtilRecurso.getProperties("ambient-prop");
			String manager = ambientProp.getProperty("manager");
			if (manager == null || manager.isEmpty()) {
				manager = "br.com.solvavel.propriedade.PropertyManagerFile";
			}
			// newInstance needs a public no-argument constructor; a class that does not extend
			// PropertyManager fails the cast and lands in the generic catch.
			utilPropriedade = (PropertyManager) Class.forName(manager).newInstance();
			// Runs only on this path, so the fallback branch below loads no defaults.
			carregarPropriedadesModoSilencioso();
		} catch (RecursoNaoEncontradoException e) {
			// With the resource missing, an empty ambientProp makes PropertyManagerFile use its
			// built-in defaults.
			try {
				ambientProp = new Properties();
				utilPropriedade = new PropertyManagerFile();
			} catch (UtilException e1) {
				UtilLog.getLog().fatal("Erro ao obter propriedades de ambient.properties " + e1.getMessage(), e1);
			}
		} catch (Exception e) {
			UtilLog.getLog().fatal("Erro ao obter propriedades: " + e.getMessage(), e);
		}
	}

	/**
	 * Each ambientProp key starting with "recursoPadrao." has a resource name as its value; every
	 * key in that resource is written only when the backend has no value yet, so stored values
	 * win. Example: stored timeout=30 and default timeout=10 keeps 30. When two resources share a
	 * key, the first one processed wins, and that order follows the hash order of the keys. Writes
	 * go through setPropriedade, so defaults are persisted too.
	 */
	private static void carregarPropriedadesModoSilencioso() {
		Properties propriedades = utilPropriedade.getPropriedades();
		List<String> recursos = new ArrayList<String>();
		for (Object chave : ambientProp.keySet()) {
			if (chave instanceof String) {
				if (((String) chave).startsWith("recursoPadrao.")) {
					recursos.add((String) chave);
				}
			}
		}
		for (String recurso : recursos) {
			try {
				Properties props = UtilRecurso.getProperties(ambientProp.getProperty(recurso));
				for (Object key : props.keySet()) {
					if (propriedades.get(key) == null) {
						utilPropriedade.setPropriedade(key.toString(), props.getProperty(key.toString()));
					}
				}
			} catch (UtilException e) {
				UtilLog.getLog().error("erro ao carregar propriedades de "+ recurso , e);
			}
		}
	}

	public static String getProp(String chave) {
		return utilPropriedade.getPropriedades().getProperty(chave);
	}
	
	/**
	 * Boolean.valueOf yields true only for "true" in any case; any other text, such as "sim",
	 * gives false, not null.
	 */
	public static Boolean getPropAsBoolean(String chave) {
		try {
			String valor = getProp(chave);
			if (valor != null) {
				return Boolean.valueOf(valor);
			} else {
				UtilLog.getLog().info("PROPRIEDADE '" + chave + "' NAO ENCONTRADA");
				return null;
			}
		} catch (Exception e) {
			UtilLog.getLog().info(e.getMessage(), e);
			return null;
		}
	}

	public static Integer getPropAsInteger(String chave) {
		try {
			String valor = getProp(chave);
			if (valor != null) {
				// No trimming, so " 42" throws NumberFormatException, which is caught and turned
				// into null.
				return Integer.valueOf(valor);
			} else {
				UtilLog.getLog().info("PROPRIEDADE '" + chave + "' NAO ENCONTRADA");
				return null;
			}
		} catch (Exception e) {
			UtilLog.getLog().info(e.getMessage(), e);
			return null;
		}
	}
	
	public static Double getPropAsDouble(String chave) {
		try {
			String valor = getProp(chave);
			if (valor != null) {
				return Double.valueOf(valor);
			} else {
				UtilLog.getLog().info("PROPRIEDADE '" + chave + "' NAO ENCONTRADA");
				return null;
			}
		} catch (Exception e) {
			UtilLog.getLog().info(e.getMessage(), e);
			return null;
		}
	}
	
	public static Date getPropAsDate(String chave, String pattern) {
		try {
			String valor = getProp(chave);
			if (valor != null) {
				// A new formatter per call; lenient parsing reads from the start and ignores
				// trailing text, and text that does not parse returns null.
				return new SimpleDateFormat(pattern).parse(valor);
			} else {
				UtilLog.getLog().info("PROPRIEDADE '" + chave + "' NAO ENCONTRADA");
				return null;
			}
		} catch (Exception e) {
			UtilLog.getLog().info(e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * Skips the backend write when the value is null or unchanged, so a key cannot be cleared
	 * through this method.
	 */
	public static void setProp(String chave, String valor) {
		String atual = utilPropriedade.getPropriedades().getProperty(chave);
		if (valor != null && !valor.equals(atual)) {
			utilPropriedade.setPropriedade(chave, valor);
		}
	}

	/**
	 * Implementations persist the value and also update the map returned by getPropriedades.
	 */
	public abstract void setPropriedade(String chave, String valor);

	/**
	 * Returns the live map that every read goes through.
	 */
	public abstract Properties getPropriedades();

}
