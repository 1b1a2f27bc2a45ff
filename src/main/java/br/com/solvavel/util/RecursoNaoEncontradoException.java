/*
 * Subclass of UtilException, so a catch of UtilException also catches it. Each constructor passes
 * its arguments to the matching superclass constructor.
 */
package br.com.solvavel.util;

/**
 * Recurso informado não encontrado ou inexistente
 */
public class RecursoNaoEncontradoException extends UtilException {

	private static final long serialVersionUID = 1L;
	
	public RecursoNaoEncontradoException() {
		super();
	}

	public RecursoNaoEncontradoException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public RecursoNaoEncontradoException(String mensagem) {
		super(mensagem);
	}

	public RecursoNaoEncontradoException(Throwable cause) {
		super(cause);
	}
	
}
