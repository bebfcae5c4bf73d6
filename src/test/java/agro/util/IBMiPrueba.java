package agro.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSJavaFile;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Ayudas de las pruebas sobre el sistema IBM i sustituto (stubs/ibmi): el de localhost,
 * el mismo al que apuntan AgroPool.properties y AgroSql.properties
 */
public class IBMiPrueba {

	public static AS400 sistema() {
		return new AS400("localhost", "AGROUSR", "AGROPWD");
	}

	public static IFSJavaFile ifs(String ruta) {
		return new IFSJavaFile(sistema(), ruta);
	}

	/** Fichero local que guarda el fichero del IFS */
	public static File local(String ruta) {
		return new File(System.getProperty("as400.ifs"), ruta);
	}

	private static boolean esquemaCargado = false;

	/** Crea una vez las tablas de esquema.sql en AGRODTA, la biblioteca de los mapas SQL */
	public static synchronized void cargarEsquema() throws Exception {
		if (esquemaCargado)
			return;
		InputStream ddl = IBMiPrueba.class.getResourceAsStream("/agro/util/esquema.sql");
		String texto = new String(ddl.readAllBytes(), "UTF-8").replaceAll("(?m)^--.*$", "");
		ejecutar("AGRODTA", texto.trim().split(";\\s*"));
		esquemaCargado = true;
	}

	/** Ejecuta las sentencias, con naming=system, en la biblioteca indicada */
	public static void ejecutar(String biblioteca, String... sentencias) throws Exception {
		Class.forName("com.ibm.as400.access.AS400JDBCDriver");
		Connection cn = DriverManager.getConnection("jdbc:as400://localhost;libraries=" + biblioteca + ";naming=system;", "AGROUSR", "AGROPWD");
		Statement st = cn.createStatement();
		for (String sentencia : sentencias)
			st.execute(sentencia);
		cn.close();
	}
}
