/*
 * Holds a file name and its bytes in memory; the bytes are read back either whole or as a fresh
 * stream on each call.
 */
package br.com.solvavel.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Arquivo mantido em memória: nome e conteúdo.
 */
public class Arquivo {

	private final String nome;

	/**
	 * Kept by reference: the array passed to the constructor is the same object that getDados
	 * returns.
	 */
	private final byte[] dados;

	public Arquivo(String nome, byte[] dados) {
		this.nome = nome;
		this.dados = dados;
	}

	public String getNome() {
		return nome;
	}

	public byte[] getDados() {
		return dados;
	}

	/**
	 * Cada chamada devolve um novo stream sobre os mesmos bytes.
	 */
	public InputStream getInputStream() {
		return new ByteArrayInputStream(dados);
	}

}
