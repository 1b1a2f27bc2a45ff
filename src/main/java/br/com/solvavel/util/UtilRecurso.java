/*
 * Reads classpath resources. getProperties loads a .properties resource through UtilArquivo.
 * getInputStreamRecursoDiretorio first looks for a file relative to the classpath root directory,
 * then falls back to a classpath resource.
 */
package br.com.solvavel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Leitura de recursos do classpath.
 */
public abstract class UtilRecurso {

	/**
	 * Lê o recurso "recurso.properties" da raiz do classpath.
	 * @param recurso nome do recurso, sem a extensão
	 * @return propriedades do recurso
	 * @throws RecursoNaoEncontradoException se o recurso não existir
	 * @throws UtilException se o recurso não puder ser lido
	 */
	public static Properties getProperties(String recurso) throws UtilException {
		// Opening and loading are caught separately. A missing resource becomes
		// RecursoNaoEncontradoException, so getProperties("x") fails with Recurso nao encontrado:
		// x.properties. A read failure is logged and becomes a UtilException.
		InputStream is;
		try {
			is = UtilArquivo.getInputStreamRelativoClasspath(recurso + ".properties");
		} catch (FileNotFoundException e) {
			throw new RecursoNaoEncontradoException("Recurso nao encontrado: " + recurso + ".properties", e);
		}
		try {
			// Every call reads the resource again into a new Properties; nothing is cached.
			Properties props = new Properties();
			props.load(is);
			is.close();
			return props;
		} catch (IOException e) {
			UtilLog.getLog().error("erro ao ler o recurso " + recurso, e);
			throw new UtilException("Erro ao ler o recurso " + recurso + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Abre o arquivo no caminho relativo ao diretorio raiz do classpath (de um WAR, WEB-INF/classes)
	 * ou, se ele nao existir, o recurso do classpath com esse caminho (dentro de um JAR).
	 * @param caminho caminho relativo, que pode subir com "../"
	 * @return stream do arquivo ou do recurso, ou null se nenhum existir
	 * @throws IOException se o arquivo existir e nao puder ser aberto
	 */
	public static InputStream getInputStreamRecursoDiretorio(String caminho) throws IOException {
		try {
			// Resolved against the root directory, so ../ segments can climb above it, for example
			// ../../pom.xml from target/test-classes.
			File arquivo = new File(UtilArquivo.getArquivoRelativoClasspath("/"), caminho);
			if (arquivo.isFile()) {
				return new FileInputStream(arquivo);
			}
		} catch (FileNotFoundException e) {
			// o classpath nao tem diretorio raiz, apenas JARs
			UtilLog.getLog().debug("classpath sem diretorio raiz: " + e.getMessage());
		}
		// Reached when there is no root directory and also when the path is not a regular file
		// there. The leading slash makes the lookup start at the classpath root, and null comes
		// back if no resource matches.
		return UtilRecurso.class.getResourceAsStream(UtilArquivo.garantirBarraInicio(caminho));
	}

}
