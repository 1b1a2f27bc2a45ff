/*
 * Lists table names from JDBC metadata using a connection from the PropriedadesConexao data
 * source, and closes that connection afterwards. SQL failures are logged and rethrown as
 * UtilException.
 */
package br.com.solvavel.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class UtilBd {

	public static List<String> listarTabelas(PropriedadesConexao props) throws UtilException {
		try{
			Connection con = props.getDataSource().getConnection();
			List<String> resultado = new ArrayList<String>();
			try{
				DatabaseMetaData dmd = con.getMetaData();
				ResultSet rs = dmd.getTables(null,null,"%",null);
				while (rs.next()){
					// Column 3 of getTables is TABLE_NAME.
					resultado.add(rs.getString(3));
				}
			}finally{
				con.close();
			}
			return resultado;
		}catch (SQLException e) {
			UtilLog.getLog().error("erro ao acessar os dados",e);
			throw new UtilException(e);
		}
	}
}
