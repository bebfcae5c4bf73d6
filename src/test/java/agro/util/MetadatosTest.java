/*
 * Tests Metadatos, which writes DDL scripts from a list of objects kept in a file on the IFS,
 * writes data-load scripts into zip files, and records a script in an audit table. The META schema
 * and its list file are built once for the class: two tables, an index on CLIENTE, a view joining
 * both, and one list line without a schema. Tests compare whole generated scripts, check that the
 * written file matches the returned buffer, and count database sessions before and after to show
 * the calls leave no connection open.
 */
package agro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agro.capadatos.AgroSql;

public class MetadatosTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@BeforeClass
	public static void tablas() throws Exception {
		IBMiPrueba.ejecutar("META",
				"DROP SCHEMA IF EXISTS META CASCADE", "CREATE SCHEMA META", "SET SCHEMA META",
				"CREATE TABLE META/CLIENTE (ID DECIMAL(5, 0) NOT NULL, NOMBRE VARCHAR(30) DEFAULT 'nadie', ALTA DATE, PRIMARY KEY (ID))",
				"CREATE TABLE META/PEDIDO (NUM DECIMAL(7, 0) NOT NULL, ID DECIMAL(5, 0), PRIMARY KEY (NUM))",
				"CREATE INDEX META/IXNOMBRE ON META/CLIENTE (NOMBRE, ALTA)",
				"CREATE VIEW META/VCLIPED AS SELECT C.NOMBRE, P.NUM FROM META/CLIENTE C JOIN META/PEDIDO P ON P.ID = C.ID");
		// The names mix cases and the last line has no schema, which covers case handling and the
		// comment for a malformed entry.
		ZipTest.escribir(IBMiPrueba.local("/META/tablas.txt"), "meta.cliente\nMETA.IXNOMBRE\nMETA.VCLIPED\nSINBIBLIOTECA\n");
	}

	/**
	 * The arguments are the list path, the schema used under unicoEsquema, the output path,
	 * qualification, single schema and DEFAULT clauses; the returned text must equal the file
	 * written.
	 */
	private static String generar(boolean calificado, boolean unicoEsquema, boolean conDefault) throws Exception {
		StringBuffer script = Metadatos.generar_script("/META/tablas.txt", "SERVI", "/META/script.sql", calificado, unicoEsquema, conDefault);
		assertEquals(script.toString(), ZipTest.leer(IBMiPrueba.local("/META/script.sql")));
		return script.toString();
	}

	/** Conexiones abiertas con la base de datos del sistema sustituto (H2 cierra a veces las que recoge el GC) */
	private static int sesiones() throws Exception {
		// The counting connection is closed before returning, so it does not inflate the next
		// count.
		AgroSql agroSql = new AgroSql();
		ResultSet rs = agroSql.sqlConsulta("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		rs.next();
		int sesiones = rs.getInt(1);
		agroSql.desconecta();
		return sesiones;
	}

	@Test
	public void scriptSinCalificarConDefault() throws Exception {
		int sesiones = sesiones();
		// The expected text shows the layout: DEFAULT kept, blank lines between objects, the join
		// view written only as a comment, and a comment for the line without a schema.
		assertEquals("CREATE TABLE CLIENTE(\n"
				+ "ID DECIMAL (5, 0) NOT NULL,\n"
				+ "NOMBRE VARCHAR (30) DEFAULT 'nadie',\n"
				+ "ALTA DATE,\n"
				+ "PRIMARY KEY (ID));\n\n\n"
				+ "\n\nCREATE INDEX IXNOMBRE ON CLIENTE\n(NOMBRE, ALTA);\n\n\n"
				+ "--El lógico VCLIPED es un JOIN\n\n\n"
				+ "--SINBIBLIOTECA no tiene la estructura correcta: ESQUEMA.FICHERO\n\n\n", generar(false, false, true));
		// Fewer sessions than before are allowed, since H2 may close collected ones, but not more.
		assertTrue(sesiones() <= sesiones);
	}

	@Test
	public void scriptCalificadoYCalificadoConElEsquemaDeServicios() throws Exception {
		String calificado = generar(true, false, false);
		// Without conDefault the DEFAULT 'nadie' clause is dropped, and calificado prefixes each
		// object with its own schema.
		assertTrue(calificado, calificado.startsWith("CREATE TABLE META.CLIENTE(\nID DECIMAL (5, 0) NOT NULL,\nNOMBRE VARCHAR (30),\n"));
		assertTrue(calificado, calificado.contains("CREATE INDEX META.IXNOMBRE ON META.CLIENTE\n(NOMBRE, ALTA);"));
		String servicios = generar(true, true, false);
		// With unicoEsquema, SERVI replaces META in every qualified name.
		assertTrue(servicios, servicios.startsWith("CREATE TABLE SERVI.CLIENTE(\n"));
		assertTrue(servicios, servicios.contains("CREATE INDEX SERVI.IXNOMBRE ON SERVI.CLIENTE\n(NOMBRE, ALTA);"));
	}

	@Test
	public void indiceAntesQueSuTablaYTablaSinClave() throws Exception {
		// IF NOT EXISTS keeps this repeatable, because the META schema is built only once for the
		// class.
		IBMiPrueba.ejecutar("META", "CREATE TABLE IF NOT EXISTS META/NOTAS (TEXTO VARCHAR(10))",
				"CREATE UNIQUE INDEX IF NOT EXISTS META/IXPEDCLI ON META/PEDIDO (ID)");
		// The index is listed before its table, and NOTAS has no key.
		ZipTest.escribir(IBMiPrueba.local("/META/indice.txt"), "META.IXNOMBRE\nMETA.NOTAS\nMETA.IXPEDCLI\n");
		String script = Metadatos.generar_script("/META/indice.txt", "SERVI", "/META/indice.sql", false, false, false).toString();
		// An index listed first brings its table's CREATE TABLE ahead of it.
		assertTrue(script, script.startsWith("CREATE TABLE CLIENTE(\nID DECIMAL (5, 0) NOT NULL,\nNOMBRE VARCHAR (30),\nALTA DATE);\n\n"
				+ "CREATE INDEX IXNOMBRE ON CLIENTE\n(NOMBRE, ALTA);\n\n\n"));
		// A table without a key gets an index named INDEX_ plus the table name.
		assertTrue(script, script.contains("CREATE TABLE NOTAS(\nTEXTO VARCHAR (10));\n\nCREATE INDEX INDEX_NOTAS ON NOTAS\n"));
		// IXPEDCLI brings in PEDIDO, written here with its primary key, before the index.
		assertTrue(script, script.contains("CREATE TABLE PEDIDO(\nNUM DECIMAL (7, 0) NOT NULL,\nID DECIMAL (5, 0),\nPRIMARY KEY (NUM));\n\n"
				+ "CREATE INDEX IXPEDCLI ON PEDIDO\n(ID);\n\n\n"));
	}

	@Test
	public void scriptDeCargaConTablasDeControl() throws Exception {
		// CTL_COLUMNASVACIAS names the columns whose values are blanked in the script, and
		// CTL_EXPORTACION names the plan and line columns of PRODUCTO.
		IBMiPrueba.ejecutar("CARGA",
				"DROP SCHEMA IF EXISTS CARGA CASCADE", "CREATE SCHEMA CARGA", "SET SCHEMA CARGA",
				"CREATE TABLE CTL_COLUMNASVACIAS (TABLA_ORIGEN VARCHAR(30), COLUMNA VARCHAR(30))",
				"CREATE TABLE CTL_EXPORTACION (TABLA_ORIGEN VARCHAR(30), TABLA_DESTINO VARCHAR(30), CAMPO_PLAN VARCHAR(30), CAMPO_LINEA VARCHAR(30))",
				"CREATE TABLE PRODUCTO (PLAN DECIMAL(4, 0), LINEA DECIMAL(3, 0), NOMBRE VARCHAR(20), ALTA DATE, SECRETO VARCHAR(10))",
				"CREATE TABLE TARIFA (COD CHAR(2), PRECIO DECIMAL(5, 2), MOMENTO TIMESTAMP, INICIO DATE, FACTOR DOUBLE, NOTA CLOB)",
				"INSERT INTO CTL_COLUMNASVACIAS VALUES ('PRODUCTO', 'SECRETO'), ('TARIFA', 'INICIO')",
				"INSERT INTO CTL_EXPORTACION VALUES ('PRODUCTO', 'PRODUCTO', 'PLAN', 'LINEA')",
				"INSERT INTO PRODUCTO VALUES (2024, 401, 'O''Brien', '2024-03-05', 'clave'), (2024, 401, 'Trigo', '0001-01-01', 'otra')",
				"INSERT INTO TARIFA VALUES ('A1', 12.5, '2024-03-05 14:30:00.123456', '2024-01-01', 1.25, 'Moneda ''única''')",
				"INSERT INTO TARIFA VALUES ('A2', NULL, NULL, NULL, NULL, NULL)");
		File ruta = carpeta.getRoot();
		Metadatos.generar_script_carga("CARGA", "CTL_", ruta.getPath(), "carga", 2025, 402, 2);

		// Two zips result: one with "-hash" in its name and one without, sharing the same numeric
		// part.
		String[] zips = ruta.list();
		java.util.Arrays.sort(zips);
		assertEquals(2, zips.length);
		assertTrue(zips[0], zips[0].matches("carga\\d+-hash\\.zip"));
		assertEquals(zips[0].replace("-hash", ""), zips[1]);

		String producto = "DELETE FROM PRODUCTO WHERE PLAN = 2025 AND LINEA = 402;\n"
				+ "INSERT INTO PRODUCTO (PLAN, LINEA, NOMBRE, ALTA, SECRETO) VALUES (2024, 401, 'O''Brien', '2024-03-05', ' ');\n"
				+ "INSERT INTO PRODUCTO (PLAN, LINEA, NOMBRE, ALTA, SECRETO) VALUES (2024, 401, 'Trigo', '1900-01-01', ' ');\n";
		// TARIFA has no CTL_EXPORTACION row, so its DELETE has no condition; 12.5 keeps the two
		// decimals of DECIMAL(5, 2), the timestamp is cut to milliseconds, the blanked date INICIO
		// becomes 1900-01-01 even when null, and other nulls stay null.
		String tarifa = "DELETE FROM TARIFA;\n"
				+ "INSERT INTO TARIFA (COD, PRECIO, MOMENTO, INICIO, FACTOR, NOTA) VALUES ('A1', 12.50, '2024-03-05 14:30:00.123', '1900-01-01', 1.25, 'Moneda ''única''');\n"
				+ "INSERT INTO TARIFA (COD, PRECIO, MOMENTO, INICIO, FACTOR, NOTA) VALUES ('A2', null, null, '1900-01-01', null, null);\n";
		ZipFile hash = new ZipFile(new File(ruta, zips[0]));
		ArrayList<String> nombres = new ArrayList<String>();
		for (Enumeration e = hash.entries(); e.hasMoreElements();)
			nombres.add(((ZipEntry) e.nextElement()).getName());
		Collections.sort(nombres);
		// Each entry of the hash zip is named after its table and the SHA-1 of its UTF-8 content
		// in hex.
		assertEquals("[PRODUCTO_" + sha1(producto) + ".sql, TARIFA_" + sha1(tarifa) + ".sql]", nombres.toString());
		assertEquals(producto, leer(hash, nombres.get(0)));
		hash.close();

		ZipFile completo = new ZipFile(new File(ruta, zips[1]));
		// The other zip holds one .sql named like the zip, with each table's script followed by a
		// blank line.
		String todo = leer(completo, zips[1].replace(".zip", ".sql"));
		assertTrue(todo, todo.contains(producto + "\n") && todo.contains(tarifa + "\n"));
		completo.close();

		try {
			// A missing destination folder raises FileNotFoundException instead of being created.
			Metadatos.generar_script_carga("CARGA", "CTL_", new File(ruta, "no/existe").getPath(), "carga", 2025, 402, 2);
			fail("sin la carpeta de destino no hay script de carga");
		} catch (java.io.FileNotFoundException e) {
		}
	}

	@Test
	public void grabarResultadosConElUsuarioDelTrabajo() throws Exception {
		// Emptying the audit table makes the single row read back the one written here.
		IBMiPrueba.ejecutar("SERVI", "CREATE SCHEMA IF NOT EXISTS SERVI",
				"CREATE TABLE IF NOT EXISTS SERVI/AUDITORIA (ENTIDAD CHAR(4), MOMENTO TIMESTAMP, SCRIPT CLOB, USUARIO VARCHAR(30))",
				"DELETE FROM SERVI/AUDITORIA");
		int sesiones = sesiones();
		// The arguments are the script, the entity code, the schema and the table.
		Metadatos.grabar_resultados(new StringBuffer("CREATE TABLE X(A CHAR(1));"), "e123", "SERVI", "AUDITORIA");
		assertTrue(sesiones() <= sesiones);
		AgroSql agroSql = new AgroSql();
		ResultSet rs = agroSql.sqlConsulta("SELECT ENTIDAD, SCRIPT, USUARIO, MOMENTO FROM SERVI.AUDITORIA");
		assertTrue(rs.next());
		// The entity is stored upper-cased, and the user is the JVM's user.name upper-cased.
		assertEquals("E123", rs.getString(1));
		assertEquals("CREATE TABLE X(A CHAR(1));", rs.getString(2));
		assertEquals(System.getProperty("user.name").toUpperCase(), rs.getString(3));
		assertTrue(rs.getTimestamp(4) != null);
		agroSql.desconecta();
	}

	private static String sha1(String texto) throws Exception {
		// Gives the same digest in the same hex form as the names expected in the hash zip.
		return StringMD.toHexadecimal(MessageDigest.getInstance("SHA-1").digest(texto.getBytes("UTF-8")));
	}

	private static String leer(ZipFile zip, String nombre) throws Exception {
		// Reads one zip entry whole as UTF-8 text.
		return new String(zip.getInputStream(zip.getEntry(nombre)).readAllBytes(), "UTF-8");
	}
}
