/*
 * Checked exception for the utility methods, which wrap lower-level failures such as
 * NamingException or IOException as its cause.
 */
package br.com.solvavel.util;

/**
 * Falha verificada das operações utilitárias.
 */
public class UtilException extends Exception {

	private static final long serialVersionUID = 1L;

	public UtilException() {
		super();
	}

	public UtilException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public UtilException(String mensagem) {
		super(mensagem);
	}

	public UtilException(Throwable causa) {
		super(causa);
	}

}
