package br.com.solvavel.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the Maven version from pom.properties. The WAR variant climbs two directories before
 * META-INF, and the JAR variant looks in META-INF directly.
 */
public abstract class UtilVersao {

	/**
	 * Lê a versão de um WAR.
	 * @param grupo groupId do projeto
	 * @param artefato artifactId do projeto
	 * @return versão do sistema, "DESENVOLVIMENTO" se o pom.properties não existir ou "" em caso de erro
	 */
	public static String getDetalhesVersaoWar (String grupo, String artefato) {
		// A null grupo or artefato becomes the text "null" in the path. A file with no version key
		// yields null.
		InputStream is = null;
		try {
			// classe que armazena a versao
			Properties props = new Properties();
			// recuperando a versao do sistema
			is = UtilRecurso.getInputStreamRecursoDiretorio ("../../META-INF/maven/" + grupo + "/" + artefato + "/pom.properties");
			// verificando se o arquivo existe
			if (is == null) {
				// A missing pom.properties is read as an unpackaged development build.
				return "DESENVOLVIMENTO";
			} else {
				// carregando o arquivo
				props.load (is);
				// lendo os detalhes do sistema
				return props.getProperty ("version");
			}
		} catch (Exception e) {
			UtilLog.getLog().error ("erro ao buscar versao do sistema (WAR)", e);
		} finally {
			fecharStream(is);
		}
		// Reached only after an exception has been logged.
		return "";
	}
	
	/**
	 * Lê a versão de um JAR.
	 * @param grupo groupId do projeto
	 * @param artefato artifactId do projeto
	 * @return versão do sistema, "DESENVOLVIMENTO" se o pom.properties não existir ou "" em caso de erro
	 */
	public static String getDetalhesVersaoJar (String grupo, String artefato) {
		InputStream is = null;
		try {
			// classe que armazena a versao
			Properties props = new Properties();
			// recuperando a versao do sistema
			is = UtilRecurso.getInputStreamRecursoDiretorio ("META-INF/maven/" + grupo + "/" + artefato + "/pom.properties");
			// verificando se o arquivo existe
			if (is == null) {
				return "DESENVOLVIMENTO";
			} else {
				// carregando o arquivo
				props.load (is);
				// lendo os detalhes do sistema
				return props.getProperty ("version");
			}
		} catch (Exception e) {
			UtilLog.getLog().error ("erro ao buscar versao do sistema (JAR)", e);
		} finally {
			fecharStream(is);
		}
		return "";
	}
	/**
	 * Verifica se o JAR está em versão de desenvolvimento, ou seja, sem o pom.properties do maven.
	 * @param grupo groupId do projeto
	 * @param artefato artifactId do projeto
	 * @return <b>true</b> se o pom.properties não existir, <b>false</b> caso contrário ou em caso de erro
	 */
	public static boolean isVersaoJarDesenvolvimento (String grupo, String artefato) {
		InputStream is = null;
		try {
			// recuperando a versao do sistema
			is = UtilRecurso.getInputStreamRecursoDiretorio ("META-INF/maven/" + grupo + "/" + artefato + "/pom.properties");
			// verificando se o arquivo existe
			if (is == null) {
				// Only a missing file gives true. An exception falls through to false, the same
				// answer as a packaged version.
				return true;
			}
		} catch (Exception e) {
			UtilLog.getLog().error ("erro ao buscar versao do sistema (JAR)", e);
		} finally {
			fecharStream(is);
		}
		return false;
	}

	private static void fecharStream(InputStream is) {
		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			UtilLog.getLog().error(e.getMessage(), e);
		}
	}

}
