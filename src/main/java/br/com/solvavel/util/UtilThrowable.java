package br.com.solvavel.util;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilThrowable {

	/**
	 * Formats class, message and every stack frame, then appends the cause chain and, for
	 * SQLException, the next-exception chain. Both are followed recursively.
	 */
	private static String readThrowable(final Throwable e) {
		StringBuffer sb = new StringBuffer(String.format("%s: %s\n", e.getClass().getName(), e.getMessage()));
		// Frames without debug info print "null" as the file name and a negative line number.
		for (StackTraceElement ste : e.getStackTrace())
			sb.append(String.format("      at %s.%s(%s:%d)\n", ste.getClassName(), ste.getMethodName(), ste.getFileName(), ste.getLineNumber()));
		if (e.getCause() != null) {
			sb.append("Caused by: ");
			sb.append(readThrowable(e.getCause()));
		}
		// The SQL next-exception chain is separate from getCause, so it is printed after the cause
		// block.
		if ((e instanceof SQLException) && (((SQLException) e).getNextException() != null)) {
			sb.append("Calling .getNextException(): ");
			sb.append(readThrowable(((SQLException) e).getNextException()));
		}
		return sb.toString();
	}

	public static String readThrowableRecursively(Throwable e) {
		// The message appears twice: once in this timestamped header and again in the class line
		// below.
		StringBuffer sb = new StringBuffer(String.format("%s - %s.\n", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), e.getMessage()));
		sb.append(readThrowable(e));
		sb.append("-------------------------------------\n\n");
		return sb.toString();
	}
	
	/**
	 * Método responsável por percorrer o throwable a procura da causa que possua
	 * o tipo passado como parametro para retornar a <i>exception</i>.
	 * 
	 * @param	e	<i>Throwable</i> a ser pesquisado.
	 * @param	classe	classe de <i>exception</i> que deve ser filtrada.
	 * @return	instância da exception ou
	 * 			<b>null</b> se a <i>exception</i> não foi encontrada.
	 */
	public static <E extends Throwable> E getExceptionOfType(Throwable e, Class<E> classe) {
		if(e==null) {
			return null;
		}
		// primeiro compara o parametro
		if(e.getClass().equals(classe)) {
			// Only an exact class match counts, so a subclass of classe is not returned.
			return (E) e;
		}
		// procura pela excecao dentro da excecao
		if(e.getCause()!=null) {
			// Walks outward-in, so the outermost matching throwable wins.
			return getExceptionOfType(e.getCause(), classe);
		} else {
			return null;
		}
	}
	
	/**
	 * Método privado para verificar se a classe está entre as classes informadas.
	 * 
	 * @param classe	<i>Class</i> a ser verificada.
	 * @param classes	array de classes para comparar.
	 * @return			<b>true</b> se for, <b>false</b> caso contrário.
	 */
	private static boolean isClasse(Class<? extends Throwable> classe, Class<? extends Throwable>[] classes) {
		// equals is used, so subclasses of the listed classes are not treated as listed.
		for (Class<?> se : classes) {
			if(se.equals(classe)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Método responsável por percorrer o throwable a procura da causa que NÃO
	 * possua o tipo passado como parametro para retornar a <i>exception</i>.
	 * 
	 * @param	e	<i>Throwable</i> a ser pesquisado.
	 * @param	classes	classes de <i>exception</i> que NÃO devem ser filtradas.
	 * @return	instância da exception ou
	 * 			<b>null</b> se a <i>exception</i> não foi encontrada.
	 */
	public static <E extends Throwable> E getExceptionNotType(Throwable e, Class ... classes) {
		// Returns the outermost throwable whose class is not listed. With no classes it returns e
		// itself. If every throwable in the chain is listed, it returns null.
		Throwable t = null;
		// compara o parametro a ser filtrado
		if(isClasse(e.getClass(), classes)) {
			// recupera o throwable da causa
			t = e.getCause();
			return (t==null ? null : getExceptionNotType(t, classes));
		} else {
			return (E) e;
		}
	}
}
