/*
 * Static helpers for the local file system and for in-memory zip data. They move, write, read,
 * copy and delete files and folders, pack and unpack zip archives, and resolve classpath
 * resources. Most writers call garantirExistencia first, so parent folders and the target exist
 * before a stream opens. Byte readers all go through lerInputStream, and the zip and unzip pairs
 * share it, so a single-entry archive made by zip can be read back by unzip. Text reads go through
 * getConteudos, whose last flag decides whether line endings become the system separator or stay
 * as they are, and copiarArquivo relies on that flag.
 */
package br.com.solvavel.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Holds only static members and is never instantiated by the code shown.
 */
public abstract class UtilArquivo {

	/**
	 * Creates the destination's parent folders, then tries a plain rename, and falls back to
	 * copy-and-delete only when renameTo returns false. A destination with no parent path makes
	 * garantirExistencia throw IllegalArgumentException before anything is moved. The fallback
	 * reads the source into one array sized by length(), so it is bounded by the int range.
	 */
	public static void moverArquivo(File file, File filedest) throws IOException {
		garantirExistencia(filedest.getParentFile(), true);
		if(!file.renameTo(filedest)) {
			// When the rename fails and the source is empty, no destination file is written and
			// the source stays where it is.
			if(file.length() > 0) {
				OutputStream os = new FileOutputStream(filedest);
				FileInputStream input = new FileInputStream(file);
				byte[] arquivoTemp = new byte[(int) file.length()];
				input.read(arquivoTemp);
				os.write(arquivoTemp);
				os.flush();
				os.close();
				input.close();
				file.delete();
			}
		}
	}

	/**
	 * String overload; relative paths resolve against the working directory before delegating.
	 */
	public static void moverArquivo(String origem, String destino) throws IOException {
		File file = new File(origem);
		File filedest = new File(destino);
		moverArquivo(file, filedest);
	}
	
	/**
	 * Metodo para geração de arquivos em um determinado caminho.
	 * 
	 * @param xml - String contendo xml.
	 * @param nomeArquivo - Caminho/nome do arquivo para gravação.
	 * @param input - InputStream para gravação.
	 * @throws Exception
	 */
	public static void gerarArquivo(String xml, String nomeArquivo, InputStream input) throws Exception {
		
		// Opens the target first, creating or truncating it. No parent folders are created here,
		// so a missing folder makes FileOutputStream throw FileNotFoundException.
		OutputStream os = new FileOutputStream(nomeArquivo);

		// Drains input to its end; any read failure comes back as UtilException.
		byte[] arquivoTemp = lerInputStream(input);

		os.write(arquivoTemp);
		os.flush();
		os.close();
		// Closes the caller's stream after the write, so callers give up ownership of input.
		input.close();
	}

	/**
	 * Recebe uma lista de arquivos, compacta-os e grava o resultado no objeto OutputStream passado como parâmetro.
	 * 
	 * @param arquivos lista de arquivos a serem compactados.
	 * @param destino stream de saida para escrita do zip.
	 * @throws UtilException caso ocorra erro ao compactar os arquivos
	 */
    public static void compactar(List<Arquivo> arquivos, OutputStream destino) throws UtilException {
    	// Each Arquivo becomes one entry named by getNome, with getDados as its content.
    	ZipOutputStream saida = null;
    	ZipEntry entry = null;
    	try {
        saida = new ZipOutputStream(new BufferedOutputStream(destino));
			
			for (Arquivo arquivo : arquivos) {
            // A repeated name makes putNextEntry throw ZipException, which the catch below turns
            // into UtilException.
            entry = new ZipEntry(arquivo.getNome());
				saida.putNextEntry(entry);
				saida.write(arquivo.getDados());
        }
			// Closing writes the zip central directory, flushes the buffer and also closes
			// destino, so the caller's stream is closed on success.
			saida.close();
		} catch (Exception e) {
        // Any failure, including a null list or null data, is logged with its cause. The thrown
        // UtilException carries only a fixed message.
        UtilLog.getLog().error("erro ao compactar: "+e.getMessage(),e);
        throw new UtilException("Erro ao compactar arquivos");
    }
    }
    
    
    /**
     * Descompacta um arquivo compactado. 
     * @param nomeArquivoZipado - Parametro informando o nome do arquivo compactado.
     * @return nome do ultimo arquivo descompactado, ou null em caso de erro
     */
    public static String descompactar(String nomeArquivoZipado) {
    	// Extracts every entry under the current working directory and recreates folders. Returns
    	// the name of the last file entry, or null when there are only directories or when opening
    	// or extracting fails.
    	String nomeArquivo= null;
    	try (ZipFile zipFile = new ZipFile(nomeArquivoZipado)) {
    		//resgata e insere num enumeration os nome dos arquivos compactados.
    		Enumeration<? extends ZipEntry> entries = zipFile.entries();
    		while (entries.hasMoreElements()) {
    			ZipEntry entry = entries.nextElement();
    			// testa se é diretório, e cria ele.
    			if (entry.isDirectory()) {
    				System.err.println("Descompactando diretório: "+entry.getName());
    				// arquivoDestinoEntrada throws IOException for an entry that resolves outside
    				// the working directory. That ends the loop with null even though earlier
    				// entries may already be written.
    				arquivoDestinoEntrada(entry.getName()).mkdirs();
    				continue;
    			} //fim do if do teste se é diretório e cria ele.
    			// Overwritten for each file entry, so the result follows the order of entries().
    			nomeArquivo= entry.getName();
    			System.out.println("Descompactando arquivo:"+entry.getName());
    			// copia o arquivo que não é diretório, copia o arquivo do zip. 
    			arquivoDestinoEntrada(entry.getName()).getParentFile().mkdirs();
    			// copyInputStream closes both the entry stream and the file stream once the copy
    			// ends.
    			copyInputStream(zipFile.getInputStream(entry),
    					new BufferedOutputStream(new FileOutputStream(arquivoDestinoEntrada(entry.getName()))));
    		}
    		return nomeArquivo;
    	} catch (IOException ioe) {
    		// try-with-resources has already closed zipFile by the time this handler runs.
    		System.err.println("Erro ao descompactar:" + ioe.getMessage());
    		return null;
    	}
    }

    /**
     * Resolve o nome de uma entrada do zip dentro do diretorio corrente.
     * @param nomeEntrada - nome da entrada no arquivo compactado.
     * @return arquivo de destino dentro do diretorio corrente.
     * @throws IOException - caso a entrada aponte para fora do diretorio corrente
     */
    private static File arquivoDestinoEntrada(String nomeEntrada) throws IOException {
    	// Both paths are canonicalized, which resolves '..' and symbolic links before the check.
    	// With base /srv/app, the entry 'a/../../etc/x' becomes /srv/etc/x, does not start with
    	// /srv/app and is rejected.
    	File base = new File(".").getCanonicalFile();
    	File destino = new File(base, nomeEntrada).getCanonicalFile();
    	// Path.startsWith compares whole name elements, so /srv/app2 does not count as inside
    	// /srv/app.
    	if (!destino.toPath().startsWith(base.toPath())) {
    		throw new IOException("Entrada fora do diretorio de destino: " + nomeEntrada);
    	}
    	return destino;
    }

    /**
     * Copia os bytes de um stream na origem, para um stream destino(no caso o nome do arquivo de destino).
     * @param in - InputStream stream na origem.
     * @param out - OutputStream nome do arquivo de destino.
     * @throws IOException - if an I/O error occurs
     */
    private static final void copyInputStream(InputStream in, OutputStream out) throws IOException {
    	// Copies in 1024-byte chunks; only the len bytes actually read are written each pass.
    	byte[] buffer = new byte[1024];
    	int len;
    	// le origem enquanto o parametro int é >= 0. 
    	while((len = in.read(buffer)) >= 0) {
    		out.write(buffer, 0, len);
    	}
    	
    	// Closing both streams here means callers hand over ownership of in and out.
    	in.close();
    	out.close();
    }
    
    /**
     * Apaga um arquivo do sistema de arquivos.
     * @param caminhoArquivo
     */
    public static void apagarArquivo(String caminhoArquivo) {
    	// A File object to represent the filename
    	File f = new File(caminhoArquivo);

    	// Attempt to delete it
    	boolean success = f.delete();

    	// Reports only on standard output: callers get no result and no exception, and a missing
    	// file is reported as not deleted.
    	if (success) {
    		System.out.println("Arquivo apagado com sucesso.");
    	} else {
    		System.out.println("Arquivo não pode ser apagado.");
    	}
	}
    
	/**
	 * Remove determinado diretorio e seu conteudo. O diretorio deve existir.
	 * 
	 * @param caminhoDiretorio
	 *            Caminho completo do diretorio a ser removido. Nao pode ser
	 *            null, e deve necessariamente ser um diretorio.
	 * @return false, caso nao tenha sido possivel remover o diretorio e seu
	 *         conteudo
	 */
	public static boolean apagarDiretorio(File caminhoDiretorio) {
		// Apaga o diretorio recursivamente apagando cada um de seus arquivos/subdiretorios
		if (!esvaziarDiretorio(caminhoDiretorio)) {
			// Stops before deleting the folder itself, because File.delete succeeds only on an
			// empty folder.
			UtilLog.getLog().warn(
					"Nao foi possivel esvaziar o diretorio: " + caminhoDiretorio.getAbsolutePath());
			return false;
		}
		// Apaga o diretorio definitivamente, somente quando ele estiver vazio
		return caminhoDiretorio.delete();
	}

	/**
	 * Remove todos os arquivos/subdiretorios de determinado diretorio, sem
	 * excluir o proprio diretorio.
	 * 
	 * @param caminhoDiretorio
	 *            O caminho completo do diretorio a ser removido. Nao pode ser
	 *            null. Caso aponte para um arquivo, sera emitida uma IllegalArgumentException.
	 * @return false, caso nao tenha sido possivel remover o diretorio e seu
	 *         conteudo
	 */
	public static boolean esvaziarDiretorio(File caminhoDiretorio) {
		// dispara exception caso usuario tente apagar um arquivo; retorna false caso o diretorio nao exista
		if (!caminhoDiretorio.isDirectory()) {
			// A path that is neither a folder nor a file is treated as missing: it is logged and
			// gives false.
			if (caminhoDiretorio.isFile()) {
				throw new IllegalArgumentException("O parametro especificado aponta para um arquivo, e nao para um diretorio.");
			} else {
				UtilLog.getLog().warn("O diretorio nao existe para que seja apagado: " + caminhoDiretorio.getAbsolutePath());
			}
			return false;
		}
		// obtem listagem de arquivos do diretorio atual
		File[] oldFiles = caminhoDiretorio.listFiles();
		// A file that fails to delete is only logged and the loop goes on. A subfolder that fails
		// stops the loop at once. The two methods call each other to walk the tree depth first.
		for (int i = 0; i < oldFiles.length; i++) {
			if (oldFiles[i].isFile()) {
				if (!oldFiles[i].delete()) {
					UtilLog.getLog().warn("Nao foi possivel apagar o arquivo: " + oldFiles[i].getAbsolutePath());
				}
			} else {
				if (!apagarDiretorio(oldFiles[i])) {
					UtilLog.getLog().warn("Nao foi possivel apagar o subdiretorio:" + oldFiles[i].getAbsolutePath());
					return false;
				}
			}
		}
		// The final listing decides the result. With three files and one locked, one entry
		// remains, length is 1 and the method returns false.
		return caminhoDiretorio.listFiles().length == 0;
	}
    

	/**
	 * Este metodo le um objeto ZipInputStream e guarda o conteudo do mesmo em um
	 * buffer e devolve esse buffer.
	 * 
	 * @param in
	 *            Objeto ZipInputStream
	 * @return buffer ou vazio
	 */
	public static byte[] lerZipEntry(ZipInputStream in) throws UtilException {
		// Does no entry positioning: ZipInputStream reports end of data at the end of the current
		// entry. The caller must already have called getNextEntry, and only that entry is read.
		return UtilArquivo.lerInputStream(in);
	}

	/**
	 * Reads in 2048-byte chunks until -1, so an empty stream gives a zero-length array. The stream
	 * is left open for the caller.
	 */
	public static byte[] lerInputStream(InputStream in) throws UtilException {
		try{
		  ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		  
		  byte[] bytes = new byte[2048];
		  int bytesRead = -1;
		  while ((bytesRead = in.read(bytes)) != -1) {
			 buffer.write(bytes, 0, bytesRead);
		  }
		  
		  return buffer.toByteArray();
		} catch (IOException e) {
		  UtilLog.getLog().error(e.getMessage(),e);
		  throw new UtilException("Erro ao ler stream de dados: "+e.getMessage());
		} catch (Exception e) {
		  UtilLog.getLog().error(e.getMessage(),e);
		  throw new UtilException("Erro ao ler stream de dados: "+e.getMessage());
		}
	}

    /**
     * Uses the platform default charset and rewrites line endings.
     */
    public static String getConteudos( File aFile ) {
		return getConteudos(aFile, null);
	}
    
	/**
	 * Lê todo o conteúdo do arquivo especificado. 
	 * <P>O conteudo quebra de linha é substituído pela formatação do sistema.
	 * 
	 * @param aFile arquivo a ser lido
	 * @param charset charset utilizado para a leitura do arquivo
	 * @return conteúdo do arquivo em uma única string
	 */
    public static String getConteudos( File aFile, String charset ) {
		return getConteudos(aFile, charset, true);
	}

	/**
	 * Lê todo o conteúdo do arquivo especificado .
	 * 
	 * @param aFile arquivo a ser lido
	 * @param charset charset utilizado para a leitura do arquivo
	 * @param systemLineSeparator informa se o conteúdo quebra de linha
	 *        será substituído pela formatação do sistema
	 * @return conteúdo do arquivo em uma única string
	 */
	public static String getConteudos( File aFile, String charset, boolean systemLineSeparator ) {
		
		// On FileNotFoundException or IOException the stack trace is printed and whatever was
		// appended is returned. A missing file therefore yields an empty string instead of an
		// exception.
		StringBuffer   contents = new StringBuffer();
		BufferedReader input = null; 
		FileInputStream fileInput = null;
		InputStreamReader reader = null;
		
		try {
			fileInput = new FileInputStream(aFile);

			if (charset != null) {
				reader = new InputStreamReader(fileInput, charset);
			} else {
				reader = new InputStreamReader(fileInput);
			}
			
			// Every line gets the system separator, the last one included. 'a\r\nb' becomes 'a' +
			// sep + 'b' + sep, so a file without a final newline gains one.
			if (systemLineSeparator) {
				//use buffering, reading one line at a time
				input = new BufferedReader(reader);
				
				String line = null; //not declared within while loop
				/*
				 * readLine is a bit quirky : it returns the content of a line
				 * MINUS the newline. It returns null only at the end of the
				 * file. Therefore null is the only way to detect
				 * the end of a file!
				 */
				String lineSeparator = System.getProperty("line.separator");
				while (( line = input.readLine()) != null){
					contents.append(line);
					contents.append(lineSeparator);
				}
			} else {
				if (aFile.length() > Integer.MAX_VALUE) {
					throw new IllegalArgumentException(
					   "O tamanho do arquivo excede o limite maximo de " + Integer.MAX_VALUE + " bytes");
				}
				// The byte length sizes the array. Reading stops when the array is full or at end
				// of stream, and lidos trims the String to the characters actually decoded. The
				// 4-byte UTF-8 text 'olá' fills 3 of 4 slots and returns 'olá'.
				char[] chars = new char[(int) aFile.length()];
				int lidos = 0;
				int n;
				while (lidos < chars.length && (n = reader.read(chars, lidos, chars.length - lidos)) != -1) {
					lidos += n;
				}
				// Returns from inside try; the finally block below still closes the streams.
				return new String(chars, 0, lidos);
			}
			
		} catch (FileNotFoundException ex) {
      ex.printStackTrace();
		} catch (IOException ex){
			ex.printStackTrace();
		} finally {
			try {
				// In raw mode input stays null, so only the explicit closes of fileInput and
				// reader below take effect.
				if (input != null) {
					//close both "input" and its underlying reader
					input.close();
				}
				
				if (fileInput != null) {
					fileInput.close();
				}
				
				if (reader != null) {
					reader.close();
				}
				
			} catch (IOException ex) {
				UtilLog.getLog().error(ex.getMessage(), ex);
			}
		}
    return contents.toString();
  }
	
  /**
   * Only overwrites an existing, writable regular file. Unlike salvarArquivo, it never creates the
   * file or its folders.
   */
  public static void setConteudos(File aFile, String aContents) throws FileNotFoundException, IOException {
    if(aFile == null) {
      throw new IllegalArgumentException("File should not be null.");
    }
    if(!aFile.exists()) {
      throw new FileNotFoundException ("File does not exist: " + aFile);
    }
    if(!aFile.isFile()) {
      throw new IllegalArgumentException("Should not be a directory: " + aFile);
    }
    if(!aFile.canWrite()) {
      throw new IllegalArgumentException("File cannot be written: " + aFile);
    }

    //use buffering
    Writer output = null;
    try {
      //FileWriter always assumes default encoding is OK!
      output = new BufferedWriter(new FileWriter(aFile));
      // A null aContents makes Writer.write throw NullPointerException; the finally still closes
      // the writer.
      output.write( aContents );
    } finally {
      //flush and close both "output" and its underlying FileWriter
      if (output != null) output.close();
    }
  }
  
  /**
   * Checa se o tamanho do arquivo excede o tamanho limite esperado.
   * @param arquivo
   * @param tamanhoLimiteKB
   * @throws IOException
   */
  public static void validaTamanhoLimite(File arquivo, long tamanhoLimiteKB) throws IOException {
    // length() returns 0 both for a missing file and for an empty one, so one message covers both.
    long tamanho = arquivo.length();
    if(tamanho == 0) {
    	throw new IOException("O arquivo " + arquivo.getName() + " é inexistente ou está vazio.");
    }
    // Integer division truncates. With a limit of 100, 103423 bytes gives 100 KB and passes, while
    // 103424 bytes gives 101 KB and is rejected.
    int tamanhoKB = (int) (tamanho / 1024);
    if(tamanhoKB > tamanhoLimiteKB) {
      throw new IOException("O arquivo ultrapassou o tamanho máximo de "+tamanhoLimiteKB+"KB estabelecido.");
    }
  }


	/**
	 * Creates parent folders and the file first; FileOutputStream then replaces any earlier
	 * content.
	 */
	public static void salvarArquivoBinario(File arquivo, byte[] content) throws IOException {
		garantirExistencia(arquivo);
	    FileOutputStream fos = new FileOutputStream(arquivo);
	    fos.write(content);
	    fos.close();
	}
	
	static public void salvarArquivo(File file, String conteudo) throws IOException {
		// Defaults the charset to UTF-8.
		salvarArquivo(file, conteudo, "UTF-8");
	}

	/**
	 * A folder at the target path makes garantirExistencia throw IOException before any stream
	 * opens.
	 */
	static public void salvarArquivo(File file, String conteudo, String charset)
			throws IOException {
		UtilArquivo.garantirExistencia(file);
		Writer write = new OutputStreamWriter(new FileOutputStream(file), charset);
	    write.flush();
	    write.write(conteudo);
	    write.close();
	}
	
	/**
	 * Copies text, not bytes. The source is decoded with charset in raw mode, keeping line
	 * endings, and encoded again with the same charset, so bytes that are invalid in that charset
	 * are replaced while decoding.
	 */
	public static void copiarArquivo(File origem, File destino, String charset) throws IOException {
		if (!origem.isFile()) {
			throw new IllegalArgumentException("O arquivo de origem nao existe para ser copiado: "+origem);
		}
		garantirExistencia(destino);
		// getConteudos returns an empty string on read errors, so a failed read produces an empty
		// destination instead of an exception.
		salvarArquivo(destino, getConteudos(origem, charset, false), charset);
	}
	
	public static void copiarArquivo(File origem, File destino) throws IOException {
		copiarArquivo(origem, destino, "UTF-8");
	}
	
	/**
	 * When createDirectory is true, creates the whole folder chain. Otherwise it creates any
	 * missing parent folders and then an empty file. An existing path is left alone unless its
	 * kind conflicts with the request, which raises IOException.
	 */
	public static void garantirExistencia(File arquivo, boolean createDirectory) throws IOException {
		if(arquivo == null) {
			throw new IllegalArgumentException("O arquivo nao pode ser null!");
		}
	    if(!arquivo.exists()){
	    	if (createDirectory) {
	    		arquivo.mkdirs();
	    	} else {
	    		// A null parent means a bare name in the working directory, so no folder is
	    		// needed.
	    		if((arquivo.getParentFile() != null) && !arquivo.getParentFile().isDirectory()) {
		    		arquivo.getParentFile().mkdirs();
		    	}
	    		arquivo.createNewFile();
	    	}
	    } else {
	    	if ((createDirectory) && arquivo.isFile()) {
	    		throw new IOException("Existe um arquivo com o nome do diretorio cuja criacao foi solicitada: "+arquivo.getAbsolutePath());
	    	} else if ((!createDirectory) && arquivo.isDirectory()) {
	    		throw new IOException("Existe uma pasta com o nome do arquivo cuja criacao foi solicitada.");
	    	}
	    }
	}

	public static void garantirExistencia(File arquivo) throws IOException {
		UtilArquivo.garantirExistencia(arquivo, false);
	}
	
	public static byte[] toByteArray(File file) throws FileNotFoundException, IOException {
		// The array is sized from length() before the file is opened. A missing file gives length
		// 0, and then FileInputStream throws FileNotFoundException.
		byte[] b = new byte[(int) file.length()];
		try (FileInputStream input = new FileInputStream(file)) {
			input.read(b);
		}
		return b;
	}
	
	/**
	 * Retorna a array de bytes de um determinado arquivo
	 * @param caminhoArquivo
	 * @return
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public static byte[] toByteArray(String caminhoArquivo) throws FileNotFoundException, IOException {
		return toByteArray(new File(caminhoArquivo));
	}
	
	public static String garantirBarraInicio(String path){
		// Leaves paths that start with a slash, or that have a colon after the first character as
		// in 'C:\x', unchanged. Otherwise it prefixes a backslash when a backslash appears past
		// the first character, else a slash: 'a\b' becomes '\a\b' and 'conf/x.xml' becomes
		// '/conf/x.xml'.
		if(!path.startsWith("/") && !path.startsWith("\\") && (path.indexOf(":") <= 0)){
          path =  (path.indexOf("\\") > 0) ? "\\"+path : "/"+path;
		}
		return path;
	}

	public static String garantirBarraFim(String dirPath) { 
		if (dirPath == null) {
			throw new IllegalArgumentException("Parametro nao pode ser nulo");
		}
		// The regex requires a trailing slash or backslash. The added separator follows any
		// backslash already present: 'C:\dir' becomes 'C:\dir\', 'dir/sub' becomes 'dir/sub/', and
		// an empty string becomes '/'.
		if (!dirPath.matches(".*[\\\\/]")) { //not already ending with / or \
			dirPath = dirPath + ((dirPath.indexOf('\\') >= 0) ? "\\" : "/"); //add a / or a \
		}
		return dirPath;
	}
	
	public static String removerBarraInicio(String path){
		// Removes only one leading separator, or, when none leads, everything up to the first
		// colon: '//x' becomes '/x' and 'C:\x' becomes '\x'.
		if(path.startsWith("/") || path.startsWith("\\")){
          path = path.substring(1);
		}else if(path.indexOf(":") > 0){
		  path = path.substring(path.indexOf(":")+1);	
		}
		return path;
	}
	
	public static File getArquivoRelativoClasspath(String caminhoRelativo) throws FileNotFoundException {
	   // The forced leading slash makes the lookup start at the classpath root.
	   URL url = UtilArquivo.class.getResource(garantirBarraInicio(caminhoRelativo));
	   if (url == null) {
		   throw new FileNotFoundException("O caminho especificado nao aponta para um arquivo ou diretorio existente relativo aa raiz do classpath: "+caminhoRelativo);
	   }
	   try {
		   // A resource inside a JAR has a non-file URI, so File(URI) throws. The fallback builds
		   // a File from the URL path, which need not exist on disk.
		   return new File(url.toURI());
	   } catch (Exception e) {
		   // recurso fora do sistema de arquivos, como dentro de um JAR
		   return new File(url.getPath());
	   }
	}
	
	public static InputStream getInputStreamRelativoClasspath(String caminhoRelativo) throws FileNotFoundException {
		// The returned stream belongs to the caller, who must close it.
		InputStream is = UtilArquivo.class.getResourceAsStream(garantirBarraInicio(caminhoRelativo));
		if (is == null) {
			throw new FileNotFoundException("O caminho especificado nao aponta para um arquivo existente relativo aa raiz do classpath.");
		}
		return is;
	}
	
	public static byte[] zip(File file, int level) throws IOException{
		// The entry takes the file's bare name; the stream opened here is closed inside
		// zip(InputStream, ...).
		String entryName = file.getName();
		FileInputStream fis = new FileInputStream(file);
		return zip(fis,level,entryName);
	}
	
	public static byte[] zip(InputStream is, int level, String entryName) throws IOException{
		// The buffer starts at 64 KiB and grows as needed.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(65536);
		ZipOutputStream zipOutputStream = new ZipOutputStream(baos);
		zipOutputStream.putNextEntry(new ZipEntry(entryName));
		// The level is set before any data is written, so it applies to this entry. Deflater
		// accepts 0 to 9 or -1 and throws IllegalArgumentException for anything else.
		zipOutputStream.setLevel(level);  
		byte[] buffer = new byte[4096];  
		int bytesRead;  
		while ((bytesRead = is.read(buffer)) != -1){
			zipOutputStream.write(buffer, 0, bytesRead);  
		}
		is.close();  
		// Closing finishes the entry and writes the central directory, so baos is complete only
		// after this call.
		zipOutputStream.close(); 
		
		return baos.toByteArray();
	}
	public static byte[] zip(String string,int level, String entryName) {
		try {
			// Java always provides UTF-8, so this catch only satisfies the checked exception.
			return zip(string.getBytes("UTF-8"),level,entryName);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(),e);
		}
	}
	
	public static byte[] zip(byte[] bytes, int level, String entryName) {
		try {
			// The buffer starts at the input length and grows when the archive is larger, as with
			// tiny inputs where zip headers dominate.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length);  
			ZipOutputStream zos = new ZipOutputStream(baos);
			zos.putNextEntry(new ZipEntry(entryName));
			zos.setLevel(level);
			zos.write(bytes);
			zos.close();
			return baos.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("Erro inesperado: "+e.getMessage(),e);
		}
	}
	
	public static byte[] unzip(byte[] bytes) {
		try {
			// Turns the checked UtilException of the stream overload into a RuntimeException.
			return unzip(new ByteArrayInputStream(bytes));
		} catch (Exception e) {
				throw new RuntimeException("Erro inesperado: "+e.getMessage(),e);
		}
	}
	
	public static String unzipString(byte[] bytes) {
		try {
			// Expects the entry to hold UTF-8 text, matching zip(String, ...).
			return new String(unzip(bytes),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(),e);
		}
	}
	

	public static byte[] unzip(InputStream input) throws UtilException {
		try {
			ZipInputStream zis = new ZipInputStream(input);
			// Moves to the first entry only, so later entries are ignored. With no entry,
			// getNextEntry returns null, the read ends at once and an empty array comes back.
			zis.getNextEntry();
			return lerInputStream(zis);
		} catch (IOException e) {
			UtilLog.getLog().error(e.getMessage(),e);
			throw new UtilException(e.getMessage(),e);
		}
  }
	
	public static InputStreamReader getFileReader(File file,String encoding) throws FileNotFoundException, UnsupportedEncodingException {
		FileInputStream fis = new FileInputStream(file);
    // The caller owns the reader; closing it also closes the file stream.
    return new InputStreamReader(fis,encoding);
  }
	
	public static InputStreamReader getFileReader(File file) throws FileNotFoundException {
    try {
	    return UtilArquivo.getFileReader(file,"UTF-8");
    } catch (UnsupportedEncodingException e) {
    	throw new RuntimeException("Erro inesperado: "+e.getMessage(),e);
    }
  }
  
  /**
   * Reads the whole file into memory, then splits on runs of CR and LF. 'a\r\n\r\nb' gives ['a',
   * 'b'], so empty lines never appear in the result.
   */
  public static String[] readLines(File arq, String encoding) throws IOException {
	  char[] buffer = new char[4096];
	  StringBuffer sb = new StringBuffer(4096);
	  int lidos = 0;
	  try (InputStreamReader fr = UtilArquivo.getFileReader(arq,encoding)) {
		  while ((lidos=fr.read(buffer)) > 0){
			  sb.append(buffer,0,lidos);
		  }
	  }
	  StringTokenizer st = new StringTokenizer(sb.toString(),"\r\n");
	  // countTokens is taken before iterating, so the array size matches the number of tokens
	  // exactly.
	  String[] lines = new String[st.countTokens()];
	  int j = 0;
	  while (st.hasMoreTokens()){
		  lines[j++] = st.nextToken();
	  }
	  return lines;
  }
  
  public static String[] readLines(File f) throws IOException{
	  return UtilArquivo.readLines(f,"UTF-8");
  }
	

}
