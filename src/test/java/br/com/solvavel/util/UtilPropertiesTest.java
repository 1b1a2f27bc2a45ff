/*
 * Walks UtilProperties through its load rules on a fresh database. Loading the configuracao
 * resource keeps values already stored in the table. Edits saved through alterarPropriedades
 * survive a reload, while an explicit carregarPropriedades overwrites stored values. A reload that
 * fails leaves the previous instance in place.
 */
package br.com.solvavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import br.com.solvavel.propriedade.PropertyManager;

/**
 * Roda com src/test/ambiente-bd no classpath, numa JVM propria.
 */
public class UtilPropertiesTest {

	@BeforeClass
	public static void bancoNovo() {
		UtilArquivo.apagarDiretorio(new File(System.getProperty("user.home"), "bd"));
	}

	@Test
	public void carregaConfiguracaoSemSobrescreverAlteraESobrescreve() throws Exception {
		// guardado na mesma tabela antes de UtilProperties carregar o recurso configuracao
		PropertyManager.setProp("padrao.a", "guardado");
		UtilProperties utilProperties = UtilProperties.getInstance();
		assertEquals("guardado", UtilProperties.getPropriedade("padrao.a"));
		assertEquals("do recurso b", UtilProperties.getPropriedade("padrao.b"));

		List<Propriedade> propriedades = utilProperties.listarPropriedades();
		for (Propriedade propriedade : propriedades) {
			if (propriedade.getChave().equals("padrao.b")) {
				propriedade.setValor("alterado");
			}
		}
		// Saves the whole list; only padrao.b changed, and the reload that follows shows the edit
		// reached the table.
		utilProperties.alterarPropriedades(propriedades);
		UtilProperties.carregarPropriedadesPadrao();
		assertEquals("alterado", UtilProperties.getPropriedade("padrao.b"));

		// Loading the resource by name overwrites stored values, so padrao.a goes from guardado to
		// the resource's value.
		UtilProperties.getInstance().carregarPropriedades("configuracao");
		UtilProperties.carregarPropriedadesPadrao();
		assertEquals("do recurso a", UtilProperties.getPropriedade("padrao.a"));

		// After this two-argument read of recurso-teste, a reload makes chave readable through the
		// one-argument getter as well.
		assertEquals("valor do recurso", UtilProperties.getPropriedade("recurso-teste", "chave"));
		UtilProperties.carregarPropriedadesPadrao();
		assertEquals("valor do recurso", UtilProperties.getPropriedade("chave"));

		// tabela sem a coluna valor: a carga falha e a instancia anterior fica
		Connection con = UtilConexao.getConnection(PropriedadesConexao.getPropriedadesConexaoPadrao());
		con.createStatement().execute("alter table propriedades_sistema drop column valor");
		con.close();
		try {
			UtilProperties.carregarPropriedadesPadrao();
			fail("a tabela nao tem a coluna valor");
		} catch (UtilException e) {
			assertEquals("valor do recurso", UtilProperties.getPropriedade("chave"));
		}
	}

}
