/*
 * Maps each message case to a fixed key string, which getChave returns.
 */
package br.com.solvavel.util;

public enum Mensagem {
	
	ERRO_INCLUIR("erroIncluir"), 
	ERRO_ALTERAR("errroAlterar"),  
	ERRO_CONSULTAR("erroConsultar"), 
	ERRO_EXCLUIR("erroExcluir"), 
	SUCESSO_ALTERAR("sucessoAlterar"), 
	SUCESSO_EXCLUIR("sucessoExcluir"), 
	SUCESSO_INCLUIR("sucessoIncluir");

	/**
	 * Key text exactly as given in each constant's constructor call.
	 */
	private final String chave;
	
	private Mensagem(String chave) {
		this.chave = chave;
	}
	
	public String getChave(){
		return chave;
	}
	
}
