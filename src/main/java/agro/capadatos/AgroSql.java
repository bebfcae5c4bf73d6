package agro.capadatos;

import agro.depuracion.Depuracion;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Conexion JDBC con la base de datos de la AS400 (driver de jt400). Los valores vacios
 * se toman de AgroSql.properties (sistema, usuario, clave, biblioteca, propiedades)
 */
public class AgroSql {

	private static final String DRIVER = "com.ibm.as400.access.AS400JDBCDriver";

	private Connection cn;

	public AgroSql() {
		this("", "", "", "", "");
	}

	/**
	 * @param sistema Sistema AS400
	 * @param usuario Usuario
	 * @param clave Clave del usuario
	 * @param biblioteca Biblioteca por defecto
	 * @param propiedades Propiedades que se añaden a la URL, p.e. ";naming=system;"
	 */
	public AgroSql(String sistema, String usuario, String clave, String biblioteca, String propiedades) {
		Properties ajustes = new Properties();
		try {
			InputStream fichero = AgroSql.class.getResourceAsStream("AgroSql.properties");
			if (fichero != null) {
				ajustes.load(fichero);
				fichero.close();
			}
			Class.forName(DRIVER);
			String url = "jdbc:as400://" + valor(sistema, ajustes, "sistema")
					+ ";libraries=" + valor(biblioteca, ajustes, "biblioteca")
					+ valor(propiedades, ajustes, "propiedades");
			cn = DriverManager.getConnection(url, valor(usuario, ajustes, "usuario"), valor(clave, ajustes, "clave"));
		} catch (IOException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroSql: no se pudo leer AgroSql.properties");
		} catch (ClassNotFoundException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroSql: no se encuentra " + DRIVER);
		} catch (SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroSql: no se pudo conectar");
		}
	}

	private static String valor(String valor, Properties ajustes, String clave) {
		return (valor == null || valor.equals("")) ? ajustes.getProperty(clave, "") : valor;
	}

	public Connection getCn() {
		return cn;
	}

	public ResultSet sqlConsulta(String sql) throws SQLException {
		return cn.createStatement().executeQuery(sql);
	}

	public int sqlActualizacion(String sql) throws SQLException {
		Statement st = cn.createStatement();
		try {
			return st.executeUpdate(sql);
		} finally {
			st.close();
		}
	}

	/**
	 * Inicia una transaccion (sin autocommit) ejecutando la sentencia indicada
	 */
	public void sqlBeginTrans(String sql) throws SQLException {
		cn.setAutoCommit(false);
		sqlActualizacion(sql);
	}

	public void sqlCommit() throws SQLException {
		cn.commit();
		cn.setAutoCommit(true);
	}

	public void sqlRollback() throws SQLException {
		cn.rollback();
		cn.setAutoCommit(true);
	}

	public void desconecta() {
		try {
			if (cn != null && !cn.isClosed())
				cn.close();
		} catch (SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroSql.desconecta()");
		}
	}
}
