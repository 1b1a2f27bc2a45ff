/*
 * Exercises UtilArquivo: text and binary writes and reads, copy, move, delete, size limits, zip
 * and unzip, slash helpers and classpath lookups. The assertions state which failures raise
 * IOException and which calls return null. descompactar writes relative to the working directory
 * rather than the temporary folder, so those tests clean up or check paths there.
 */
package br.com.solvavel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilArquivoTest {

	/**
	 * JUnit creates this folder before each test and deletes it after, so files never carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void salvaLeCopiaMoveEApagaArquivos() throws Exception {
		// Neither a nor b exists yet, so salvarArquivo must create the parent directories.
		File dir = new File(pasta.getRoot(), "a/b");
		File texto = new File(dir, "texto.txt");
		UtilArquivo.salvarArquivo(texto, "acao\nlinha 2");
		// The one-argument getConteudos ends every line with the platform separator. For example,
		// acao, newline, linha 2 reads back as acao + sep + linha 2 + sep.
		String sep = System.getProperty("line.separator");
		assertEquals("acao" + sep + "linha 2" + sep, UtilArquivo.getConteudos(texto));
		File utf8 = new File(dir, "utf8.txt");
		UtilArquivo.salvarArquivo(utf8, "ação\nlinha 2");
		// The three-argument form returns the text exactly as written, accents included and with
		// no trailing separator.
		assertEquals("ação\nlinha 2", UtilArquivo.getConteudos(utf8, "UTF-8", false));
		assertArrayEquals(new String[] {"ação", "linha 2"}, UtilArquivo.readLines(utf8));
		assertEquals('a', UtilArquivo.getFileReader(texto).read());

		UtilArquivo.setConteudos(texto, "novo");
		assertEquals("novo", UtilArquivo.getConteudos(texto, "UTF-8", false));

		// Neither c nor its file exists yet, so the binary writer must create the directory too.
		File binario = new File(dir, "c/dados.bin");
		UtilArquivo.salvarArquivoBinario(binario, new byte[] {1, 2, 3});
		assertArrayEquals(new byte[] {1, 2, 3}, UtilArquivo.toByteArray(binario.getPath()));

		File gerado = new File(dir, "gerado.xml");
		// Only the stream's bytes are expected in the file; the <a/> argument does not appear in
		// it.
		UtilArquivo.gerarArquivo("<a/>", gerado.getPath(), new ByteArrayInputStream("<raiz>texto</raiz>".getBytes()));
		assertEquals("<raiz>texto</raiz>", UtilArquivo.getConteudos(gerado, "UTF-8", false));

		File copia = new File(pasta.getRoot(), "copia/texto.txt");
		UtilArquivo.copiarArquivo(texto, copia);
		assertEquals("novo", UtilArquivo.getConteudos(copia, "UTF-8", false));
		File movido = new File(pasta.getRoot(), "movido/texto.txt");
		UtilArquivo.moverArquivo(copia.getPath(), movido.getPath());
		assertFalse(copia.exists());
		assertTrue(movido.isFile());
		UtilArquivo.apagarArquivo(movido.getPath());
		assertFalse(movido.exists());

		// Emptying keeps the directory itself and returns true. apagarDiretorio then removes the
		// whole tree under a, files included.
		assertTrue(UtilArquivo.esvaziarDiretorio(new File(dir, "c")));
		assertTrue(new File(dir, "c").isDirectory());
		assertTrue(UtilArquivo.apagarDiretorio(new File(pasta.getRoot(), "a")));
		assertFalse(new File(pasta.getRoot(), "a").exists());
	}

	@Test
	public void garantirExistenciaRecusaTipoErrado() throws Exception {
		File arquivo = pasta.newFile("arquivo");
		// A plain file asked to exist as a directory must raise IOException and stay a file. The
		// one-argument form expects a file, so an existing directory fails the same way.
		try {
			UtilArquivo.garantirExistencia(arquivo, true);
			fail("um arquivo nao pode virar diretorio");
		} catch (IOException e) {
			assertTrue(arquivo.isFile());
		}
		try {
			UtilArquivo.garantirExistencia(pasta.getRoot());
			fail("um diretorio nao pode virar arquivo");
		} catch (IOException e) {
			assertTrue(pasta.getRoot().isDirectory());
		}
	}

	@Test
	public void validaTamanhoLimiteRecusaVazioOuGrande() throws Exception {
		// newFile leaves it at zero bytes, which fails any limit with a message saying it is
		// empty.
		File arquivo = pasta.newFile("limite.bin");
		try {
			UtilArquivo.validaTamanhoLimite(arquivo, 1);
			fail("arquivo vazio");
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("vazio"));
		}
		// 2048 bytes passes a limit of 2 and fails a limit of 1 with a message naming 1KB, so the
		// limit is counted in 1024-byte units.
		UtilArquivo.salvarArquivoBinario(arquivo, new byte[2048]);
		UtilArquivo.validaTamanhoLimite(arquivo, 2);
		try {
			UtilArquivo.validaTamanhoLimite(arquivo, 1);
			fail("acima do limite");
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("1KB"));
		}
	}

	@Test
	public void compactaEDescompacta() throws Exception {
		ByteArrayOutputStream destino = new ByteArrayOutputStream();
		// Entries must come out in list order, each named after its Arquivo.
		UtilArquivo.compactar(Arrays.asList(new Arquivo("a.txt", "um".getBytes()), new Arquivo("b.txt", "dois".getBytes())), destino);
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(destino.toByteArray()));
		assertEquals("a.txt", zis.getNextEntry().getName());
		assertEquals("um", new String(UtilArquivo.lerZipEntry(zis)));
		assertEquals("b.txt", zis.getNextEntry().getName());
		assertEquals("dois", new String(UtilArquivo.lerZipEntry(zis)));

		byte[] zip = UtilArquivo.zip("texto ação", 9, "t.txt");
		assertEquals("texto ação", UtilArquivo.unzipString(zip));
		File arquivo = pasta.newFile("z.txt");
		UtilArquivo.salvarArquivo(arquivo, "do arquivo");
		assertEquals("do arquivo", UtilArquivo.unzipString(UtilArquivo.zip(arquivo, 5)));

		// descompactar grava no diretorio de trabalho, a raiz do projeto nos testes
		File zipado = pasta.newFile("d.zip");
		// The entry name is a relative path, so descompactar recreates its folders under the
		// working directory and returns that path.
		UtilArquivo.salvarArquivoBinario(zipado, UtilArquivo.zip("conteudo", 9, "target/descompactado-teste/sub/a.txt"));
		assertEquals("target/descompactado-teste/sub/a.txt", UtilArquivo.descompactar(zipado.getPath()));
		File saida = new File("target/descompactado-teste/sub/a.txt");
		assertEquals("conteudo", UtilArquivo.getConteudos(saida, "UTF-8", false));
		UtilArquivo.apagarDiretorio(new File("target/descompactado-teste"));
	}

	@Test
	public void descompactarRecusaEntradaForaDoDiretorio() throws Exception {
		File zipado = pasta.newFile("fora.zip");
		// An entry starting with ../ would land outside the working directory. nanoTime keeps the
		// name unique, so no leftover file can hide a write.
		String nome = "../fora-" + System.nanoTime() + ".txt";
		UtilArquivo.salvarArquivoBinario(zipado, UtilArquivo.zip("conteudo", 9, nome));
		// Refusal is reported as null, and nothing may exist at the resolved path.
		assertNull(UtilArquivo.descompactar(zipado.getPath()));
		assertFalse(new File(nome).exists());
	}

	@Test
	public void barrasEClasspath() throws Exception {
		// A slash is added only when missing, and it matches the separator style already in use. A
		// drive-letter path such as C:/a is left unchanged.
		assertEquals("/a/b", UtilArquivo.garantirBarraInicio("a/b"));
		assertEquals("\\a\\b", UtilArquivo.garantirBarraInicio("a\\b"));
		assertEquals("C:/a", UtilArquivo.garantirBarraInicio("C:/a"));
		assertEquals("a/", UtilArquivo.garantirBarraFim("a"));
		assertEquals("a\\b\\", UtilArquivo.garantirBarraFim("a\\b"));
		assertEquals("a/", UtilArquivo.garantirBarraFim("a/"));
		// It also drops a drive prefix, so C:/a becomes /a.
		assertEquals("a", UtilArquivo.removerBarraInicio("/a"));
		assertEquals("/a", UtilArquivo.removerBarraInicio("C:/a"));

		// Lookups work with or without a leading slash. A missing resource raises
		// FileNotFoundException, whose message mentions the classpath.
		assertTrue(UtilArquivo.getArquivoRelativoClasspath("recurso-teste.properties").isFile());
		assertEquals('c', UtilArquivo.getInputStreamRelativoClasspath("/recurso-teste.properties").read());
		try {
			UtilArquivo.getInputStreamRelativoClasspath("inexistente.txt");
			fail("recurso inexistente");
		} catch (java.io.FileNotFoundException e) {
			assertTrue(e.getMessage().contains("classpath"));
		}
	}
}
