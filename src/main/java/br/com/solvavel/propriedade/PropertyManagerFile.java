/*
 * Keeps the settings in a properties file. The path comes from arquivoPropriedades, defaulting to
 * .ambient.properties, and is placed under user.home unless relativoHomeUsuario disables that. The
 * constructor creates missing directories and the file, then loads it. Each write rewrites the
 * whole file.
 */
package br.com.solvavel.propriedade;

import br.com.solvavel.util.UtilException;
import br.com.solvavel.util.UtilLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyManagerFile extends PropertyManager {
	private final File arqProp;
	private Properties propriedades = new Properties();
	
	public PropertyManagerFile() throws UtilException {
		String arqPropStr = ambientProp.getProperty("arquivoPropriedades");
		if (arqPropStr == null) {
			arqPropStr = ".ambient.properties";
		}
		String relHomeUsuStr = ambientProp.getProperty("relativoHomeUsuario");
		if (relHomeUsuStr == null) {
			relHomeUsuStr = "true";
		}
		// Any value other than "true" (case ignored) uses the path as given, relative to the
		// working directory.
		boolean relHomeUsu = Boolean.valueOf(relHomeUsuStr);
		String caminhoPropStr = "";
		if (relHomeUsu) {
			caminhoPropStr = System.getProperty("user.home") + "/";
		}
		caminhoPropStr = caminhoPropStr + arqPropStr;
		arqProp = new File(caminhoPropStr);
		// a relative file name without directory has no parent
		if (arqProp.getParentFile() != null && !arqProp.getParentFile().exists()) {
			arqProp.getParentFile().mkdirs();
		}
		// Creates an empty file so that loading succeeds on the first run.
		if (!arqProp.exists()) {
			try {
				arqProp.createNewFile();
			} catch (IOException e) {
				UtilLog.getLog().error(e.getMessage(), e);
				throw new UtilException(e.getMessage(), e);
			}
		}
		try (FileInputStream fis = new FileInputStream(arqProp)) {
			propriedades.load(fis);
		} catch (Exception e) {
			UtilLog.getLog().error(e.getMessage(), e);
			throw new UtilException(e.getMessage(), e);
		}
	}
	
	@Override
	public void setPropriedade(String chave, String valor) {
		// The in-memory value keeps the update even if writing the file fails, since that error is
		// only logged.
		propriedades.setProperty(chave, valor);
		try (FileOutputStream fos = new FileOutputStream(arqProp)) {
			// store rewrites every entry with this comment header and a timestamp line; earlier
			// comments and formatting in the file are not kept.
			propriedades.store(fos, "Gerado automaticamente");
		} catch (Exception e) {
			UtilLog.getLog().error(e.getMessage(), e);
		}
	}

	@Override
	public Properties getPropriedades() {
		return propriedades;
	}
	
}
