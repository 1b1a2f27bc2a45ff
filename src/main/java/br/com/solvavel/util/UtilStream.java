package br.com.solvavel.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers for zipping files and draining input streams into an output stream or a byte
 * array.
 */
public abstract class UtilStream {
	/**
	 * Each Arquivo becomes one zip entry named by getNome(). Closing the zip stream also closes
	 * destino. An empty list still writes a valid empty archive.
	 */
	public static void compactar (List<Arquivo> arquivos, OutputStream destino) throws UtilException {
		//preparando o stream de saída para compactação
		ZipOutputStream saida = null;
		
		//entrada zipada
		ZipEntry entry = null;

		try {
			//criando o stream de escrita
			saida = new ZipOutputStream (new BufferedOutputStream (destino));			

			// putNextEntry closes the previous entry, so no closeEntry call is needed. A repeated
			// name makes it throw ZipException, which is an IOException and ends up as
			// UtilException.
			for (Arquivo arquivo : arquivos) {
				//criando o registro de nova entrada
				entry =  new ZipEntry (arquivo.getNome());

				//colocando a entrada no zipo corrente
				saida.putNextEntry(entry);

				//copiando a entrada do arquivo ao zipo
				copiarInputStream (arquivo.getInputStream(), saida);
			}
			
			//fechando o stream
			saida.close ();
		} catch (IOException e) {
			UtilLog.getLog().error ("erro ao compactar: " + e.getMessage(), e);
			throw new UtilException ("Erro ao compactar arquivos. " + e.getMessage(), e);
		}
	}
	
	/**
	 * Metodo responsável por copiar todo o conteúdo do stream de entrada para o stream de saída.
	 * @param in stream de entrada
	 * @param out stream de saída
	 * @throws UtilException
	 */
	public static final void copiarInputStream(InputStream in, OutputStream out)  throws UtilException { 
		// Neither stream is closed here, so the caller keeps ownership of both.
		try {
			//byte que representa 8k de dados a serem armazenados
			byte[] buffer = new byte[8*1024]; 
			// read returns -1 only at end of stream. A read of zero bytes writes nothing and the
			// loop continues.
			int bytesRead = -1; 

			//comparando se a quantidade lida é diferente de -1, ou seja, existem dados
			while((bytesRead = in.read(buffer)) != -1) { 
				//gravando os dados no stream de saída
				out.write(buffer, 0, bytesRead); 
			} 
			
		} catch (IOException e) {
			UtilLog.getLog().error(e.getMessage(), e);
			throw new UtilException (e.getMessage(), e);
		}
	}
	
	/**
	 * Metodo responsável por ler o stream e retornar o array de bytes do stream.
	 * @param in stream de entrada
	 * @return bytes lidos do stream
	 * @throws UtilException
	 */
	public static byte[] lerInputStream (InputStream in) throws UtilException {
		try {
			//buffer de saida para guardar os dados
			ByteArrayOutputStream bytesStream = new ByteArrayOutputStream ();
			
			//byte que representa 8k de dados a serem armazenados
			byte[] buffer = new byte[8*1024]; 
			int bytesRead = -1; 

			//comparando se a quantidade lida é diferente de -1, ou seja, existem dados
			while((bytesRead = in.read(buffer)) != -1) { 
				//gravando os dados no buffer de saida
				bytesStream.write(buffer, 0, bytesRead); 
			} 

			// An empty stream gives a zero-length array, never null.
			return bytesStream.toByteArray();
		} catch (IOException e) {
			UtilLog.getLog().error(e.getMessage(), e);
			throw new UtilException (e.getMessage(), e);
		}
	}
	
}
