/*
 * Mutable key/value bean; the tests list these from UtilProperties, change a value and pass the
 * list back to alterarPropriedades.
 */
package br.com.solvavel.util;

/**
 * Par chave/valor de uma propriedade do sistema.
 */
public class Propriedade {

	private String chave;

	private String valor;

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

}
