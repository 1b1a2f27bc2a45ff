/*
 * Checks stream copying and reading. It also checks that UtilStream.compactar writes one zip entry
 * per Arquivo, keeping the name as given.
 */
package br.com.solvavel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import org.junit.Test;

public class UtilStreamTest {

	@Test
	public void copiaELeStreams() throws Exception {
		// 20000 non-zero bytes, so a copy that stops early or leaves zeros fails the array
		// comparison.
		byte[] dados = new byte[20000];
		Arrays.fill(dados, (byte) 5);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		UtilStream.copiarInputStream(new ByteArrayInputStream(dados), out);
		assertArrayEquals(dados, out.toByteArray());
		assertArrayEquals(dados, UtilStream.lerInputStream(new ByteArrayInputStream(dados)));
		// UtilArquivo.lerInputStream must return the same bytes as the UtilStream version.
		assertArrayEquals(dados, UtilArquivo.lerInputStream(new ByteArrayInputStream(dados)));
	}

	@Test
	public void compactaArquivos() throws Exception {
		ByteArrayOutputStream destino = new ByteArrayOutputStream();
		UtilStream.compactar(Arrays.asList(new Arquivo("x/a.txt", "um".getBytes())), destino);
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(destino.toByteArray()));
		// The slash stays in the entry name, so x/a.txt is stored as a nested path.
		assertEquals("x/a.txt", zis.getNextEntry().getName());
		assertEquals("um", new String(UtilArquivo.lerZipEntry(zis)));
	}

}
