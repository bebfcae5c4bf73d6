/*
 * Tests MantenimientoTabla, which builds and runs the SQL and the HTML of a table maintenance
 * page, on a schema MANT rebuilt before every test. The schema holds provinces, offices and
 * employees linked by foreign keys, with check constraints, labels, comments, a representation
 * table naming descriptive columns and an error-message table. An H2 trigger class rejects offices
 * inserted with status B, reporting an error code that MENSAJES_ERROR_BD translates. Each test
 * gets its object from mantenimiento, pointed at OFICINA, and checks generated statements, their
 * all-or-nothing execution, and the HTML of forms, filters, delete confirmations and
 * documentation.
 */
package agro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import agro.capadatos.AgroDBMetaData;
import agro.capadatos.AgroSql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class MantenimientoTablaTest {

	/** Disparador que rechaza las oficinas de baja como lo hace DB2: SQLSTATE 09000 con el estado señalado */
	public static class DisparadorBaja implements org.h2.api.Trigger {
		/**
		 * Index 2 of the new row is ESTADO, the third column of OFICINA; the CREATE TRIGGER below
		 * fires this only before inserts.
		 */
		public void fire(Connection cn, Object[] antes, Object[] despues) throws SQLException {
			// The message text carries the code 75001 that MENSAJES_ERROR_BD maps to readable
			// text, while the exception's own SQL state is 09000 with vendor code -443.
			if ("B".equals(despues[2]))
				throw new SQLException("Error en el disparador. SQLSTATE 75001: oficina de baja", "09000", -443);
		}
	}

	@Before
	public void tablas() throws Exception {
		// Dropping and recreating the schema gives every test the same starting rows: provinces 28
		// and 41, office 0001 in province 28 and one employee. The representation rows make NOMPRO
		// the descriptive text of CODPRO and NOTA the descriptive text of CODOFI.
		IBMiPrueba.ejecutar("MANT",
				"DROP SCHEMA IF EXISTS MANT CASCADE", "CREATE SCHEMA MANT", "SET SCHEMA MANT",
				"CREATE DISTINCT TYPE MANT/NOMTABLA AS VARCHAR(30)", "CREATE DISTINCT TYPE MANT/NOMCAMPO AS VARCHAR(30)",
				"CREATE TABLE PROVINCIA (CODPRO DECIMAL(2, 0) NOT NULL PRIMARY KEY, NOMPRO VARCHAR(30) NOT NULL)",
				"CREATE TABLE OFICINA (CODOFI CHAR(4) NOT NULL, CODPRO DECIMAL(2, 0) NOT NULL, ESTADO CHAR(1) CHECK (ESTADO IN ('A', 'B')),"
						+ " ALTA DATE, NOTA VARCHAR(40), FECHA_BAJA_AUD TIMESTAMP, PRIMARY KEY (CODOFI),"
						+ " FOREIGN KEY (CODPRO) REFERENCES PROVINCIA (CODPRO))",
				"CREATE TABLE EMPLEADO (CODOFI CHAR(4) NOT NULL, NUMEMP DECIMAL(3, 0) NOT NULL, NOMEMP VARCHAR(30),"
						+ " TIPCAP DECIMAL(1, 0) CHECK (TIPCAP IN (1, 2, 3)), PRIMARY KEY (CODOFI, NUMEMP), FOREIGN KEY (CODOFI) REFERENCES OFICINA (CODOFI))",
				"CREATE TRIGGER BAJA BEFORE INSERT ON OFICINA FOR EACH ROW CALL \"agro.util.MantenimientoTablaTest$DisparadorBaja\"",
				"LABEL ON TABLE MANT/OFICINA IS 'Oficinas'", "LABEL ON TABLE MANT/EMPLEADO IS 'Empleados'",
				"LABEL ON COLUMN MANT/OFICINA.CODOFI IS 'Código oficina'", "LABEL ON COLUMN MANT/OFICINA.CODPRO IS 'Provincia'",
				"LABEL ON COLUMN MANT/OFICINA.ESTADO IS 'Estado'", "LABEL ON COLUMN MANT/OFICINA.ALTA IS 'Alta'",
				"LABEL ON COLUMN MANT/EMPLEADO.NOMEMP IS 'Nombre'",
				"COMMENT ON TABLE OFICINA IS 'Oficinas de la entidad'", "COMMENT ON COLUMN OFICINA.NOTA IS 'Texto libre'",
				"CREATE TABLE CONDICIONES_REPRESENTACION (TIPOREP DECIMAL(1, 0), NOMTABLA NOMTABLA, NOMCAMPO NOMCAMPO, EXPRSQL VARCHAR(200))",
				"INSERT INTO CONDICIONES_REPRESENTACION VALUES (1, 'PROVINCIA', 'CODPRO', 'NOMPRO'), (1, 'OFICINA', 'CODOFI', 'NOTA')",
				"CREATE TABLE MENSAJES_ERROR_BD (ERCOD CHAR(5), ERDES VARCHAR(100))",
				"INSERT INTO MENSAJES_ERROR_BD VALUES ('75001', 'No se dan de alta oficinas de baja')",
				"INSERT INTO PROVINCIA VALUES (28, 'Madrid'), (41, 'Sevilla')",
				"INSERT INTO OFICINA VALUES ('0001', 28, 'A', '2024-03-05', 'Central', NULL)",
				"INSERT INTO EMPLEADO VALUES ('0001', 7, 'Ana', 1)");
	}

	/**
	 * Builds the object for OFICINA on localhost and library MANT; the AgroSql adds
	 * ";naming=system;" so slash-qualified names resolve. Key values are set only when some are
	 * given.
	 */
	private static MantenimientoTabla mantenimiento(String operacion, String... valoresPK) {
		MantenimientoTabla mt = new MantenimientoTabla("localhost", "MANT", "OFICINA");
		mt.setAgroSql(new AgroSql("", "", "", "MANT", ";naming=system;"));
		mt.setOperacion(operacion);
		if (valoresPK.length > 0)
			mt.setValoresPK(valoresPK);
		return mt;
	}

	/**
	 * Returns a growable ArrayList, because the list from Arrays.asList is fixed in size and one
	 * test adds to it.
	 */
	private static ArrayList valores(String... valores) {
		return new ArrayList(Arrays.asList(valores));
	}

	@Test
	public void sentenciasDeAltaModificacionYBajas() throws Exception {
		MantenimientoTabla mt = mantenimiento("INSERT", "0002");
		// The column metadata comes in table order, matching the order of the values passed with
		// it.
		ArrayList columnas = new AgroDBMetaData("localhost", "MANT", "OFICINA").getColumns(false);
		// 9-1-2024 becomes CAST('2024-01-09' AS DATE), the quote in O'Brien is doubled, the
		// numeric CODPRO goes unquoted, and the trailing empty value leaves FECHA_BAJA_AUD out of
		// the insert.
		assertEquals("INSERT INTO MANT/OFICINA (CODOFI, CODPRO, ESTADO, ALTA, NOTA) VALUES ('0002', 41, 'A', CAST('2024-01-09' AS DATE), 'O''Brien')",
				mt.getSqlInsercion(columnas, valores("0002", "41", "A", "9-1-2024", "O'Brien", "")));
		// In the update the key goes only into WHERE, 01/02/2024 is read day first as 1 February,
		// and empty values become null instead of being skipped.
		assertEquals("UPDATE MANT/OFICINA SET CODPRO=28, ESTADO='A', ALTA='2024-02-01', NOTA=null, FECHA_BAJA_AUD=null WHERE CODOFI='0002'",
				mt.getSqlModificacion(valores("0002", "28", "A", "01/02/2024", "", "")));
		// With only the key value there is nothing to set, so the statement is an empty string.
		assertEquals("", mt.getSqlModificacion(valores("0002")));
		// Physical and logical deletes use the bare table name without the library.
		assertEquals("DELETE FROM OFICINA WHERE CODOFI='0002'", mt.getSqlBorrado());
		// The logical delete toggles FECHA_BAJA_AUD: a null becomes the current timestamp and a
		// set value becomes null.
		assertEquals("UPDATE OFICINA SET FECHA_BAJA_AUD=CASE WHEN FECHA_BAJA_AUD is null then CURRENT_TIMESTAMP ELSE NULL END  WHERE CODOFI='0002'",
				mt.getSqlBajaLogica());
		// NUMEMP, the second key of EMPLEADO, is numeric, so "siete" must fail with
		// NumberFormatException while the statement is built.
		mt.setTabla("EMPLEADO");
		mt.setValoresPK(new String[] {"0001", "siete"});
		try {
			mt.getSqlBorrado();
			fail("un valor numérico que no es un número no entra en la sentencia");
		} catch (NumberFormatException e) {
		}
		// Puts back the table and key that the statements below use.
		mt.setTabla("OFICINA");
		mt.setValoresPK(new String[] {"0002"});

		// Insert, update and logical delete run in one call and in that order, so the row ends up
		// with the updated values and a timestamp set.
		mt.ejecutarSqls(valores(mt.getSqlInsercion(columnas, valores("0002", "41", "A", "9-1-2024", "O'Brien", "")),
				mt.getSqlModificacion(valores("0002", "28", "A", "01/02/2024", "", "")), mt.getSqlBajaLogica()));
		// The check reads through a default AgroSql, so the name is written with a dot.
		ResultSet rs = new AgroSql().sqlConsulta("SELECT CODPRO, ALTA, NOTA, FECHA_BAJA_AUD FROM MANT.OFICINA WHERE CODOFI = '0002'");
		assertTrue(rs.next());
		assertEquals(28, rs.getInt(1));
		assertEquals("2024-02-01", rs.getString(2));
		assertEquals(null, rs.getString(3));
		assertTrue(rs.getTimestamp(4) != null);
	}

	@Test
	public void unaSentenciaQueFallaDeshaceTodo() throws Exception {
		MantenimientoTabla mt = mantenimiento("INSERT");
		try {
			// The second insert fires the trigger; the first one must be undone with it, as the
			// row count below shows.
			mt.ejecutarSqls(valores("INSERT INTO MANT/OFICINA (CODOFI, CODPRO) VALUES ('0003', 28)",
					"INSERT INTO MANT/OFICINA (CODOFI, CODPRO, ESTADO) VALUES ('0004', 28, 'B')"));
			fail();
		} catch (MantenimientoTablaException e) {
			// The text comes from MENSAJES_ERROR_BD for code 75001, and the SQL state 09000 comes
			// from the failing statement.
			assertEquals("No se dan de alta oficinas de baja", e.getMessage());
			assertEquals("09000", e.getSQLState());
		}
		try {
			// Province 99 does not exist, so the foreign key fails; there is no mapped text, and
			// the message only has to name the column.
			mantenimiento("INSERT").ejecutarSqls(valores("INSERT INTO MANT/OFICINA (CODOFI, CODPRO) VALUES ('0005', 99)"));
			fail();
		} catch (MantenimientoTablaException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("CODPRO"));
		}
		try {
			ArrayList sentencias = valores("INSERT INTO MANT/OFICINA (CODOFI, CODPRO) VALUES ('0006', 28)");
			// The StringBuffer is not a String; the call must throw, and the String insert before
			// it must not remain.
			sentencias.add(new StringBuffer("INSERT INTO MANT/OFICINA (CODOFI, CODPRO) VALUES ('0007', 28)"));
			mantenimiento("INSERT").ejecutarSqls(sentencias);
			fail("una sentencia que no es un String no se da por grabada");
		} catch (MantenimientoTablaException e) {
		}
		ResultSet rs = new AgroSql().sqlConsulta("SELECT COUNT(*) FROM MANT.OFICINA");
		rs.next();
		// Only office 0001 from the setup is left, so none of the three failing calls committed a
		// row.
		assertEquals(1, rs.getInt(1));
		// A code found in MENSAJES_ERROR_BD returns its text whatever the exception says.
		assertEquals("No se dan de alta oficinas de baja", MantenimientoTabla.getDescripcionError("75001", new Exception("x"), "MANT"));
		// An unknown code falls back to the exception's toString.
		assertEquals("java.lang.Exception: sin texto", MantenimientoTabla.getDescripcionError("99999", new Exception("sin texto"), "MANT"));
	}

	@Test
	public void camposDeAltaConValoresFijadosYTablaRelacionada() throws Exception {
		MantenimientoTabla mt = mantenimiento("INSERT", "0009");
		// Fixing CODOFI to the key value 0009 makes that field pre-filled and read-only; EMPLEADO
		// is added as a related tab.
		mt.setColumna("CODOFI");
		mt.setTablasRelacionadas("EMPLEADO");
		String html = mt.getHtmlCampos();
		// Tab titles come from the table labels; the main table's tab is selected, and the
		// parentheses in onclick are written as character references.
		assertTrue(html, html.contains("<td class=\"Titulo seleccionada\" onclick=\"sel&#40;this&#41;;\">Oficinas</td>"));
		assertTrue(html, html.contains("<td class=\"Titulo noSeleccionada\" onclick=\"sel&#40;this&#41;;\">Empleados</td>"));
		assertTrue(html, html.contains("<input type=\"hidden\" id=\"OperacionOFICINA\" name=\"OperacionOFICINA\" value=\"INSERT\">"));
		// The field size is maxlength 4 plus 2.
		assertTrue(html, html.contains("<td>Código oficina</td><td><input type=\"text\" id=\"CODOFI\" name=\"CODOFI\" value=\"0009\" class=\"InputL\" readonly size=\"6\" maxlength=\"4\">"));
		// The CHECK list of ESTADO becomes a select with an empty first option and one option for
		// each allowed value.
		assertTrue(html, html.contains("<select id=\"ESTADO\" name=\"ESTADO\" class=\"InputE\"><option value=\"\" selected></option>"
				+ "<option value=\"A\">A</option><option value=\"B\">B</option></select>"));
		// A date column gets a calendar call bound to the form frmMantenimiento.
		assertTrue(html, html.contains("show_calendar('frmMantenimiento.ALTA')"));
		// The foreign key of CODPRO to PROVINCIA opens a lookup and adds a read-only descriptive
		// field, empty when nothing is chosen yet.
		assertTrue(html, html.contains("elements('tabFK').value='PROVINCIA';"));
		assertTrue(html, html.contains("<input type=\"text\" id=\"CODPRO_DESCRIPTIVO\" name=\"CODPRO_DESCRIPTIVO\" value=\"\" readonly size=\"45\" class=\"InputL\">"));
		// NUMEMP, which has no label, is rendered in a hidden row with an empty caption cell.
		assertTrue(html, html.contains("<tr style=\"display:none\" class=\"label10n\"><td></td><td><input type=\"text\" id=\"NUMEMP\""));
		// The size is maxlength 30 plus 2, that is 32.
		assertTrue(html, html.contains("<td>Nombre</td><td><input type=\"text\" id=\"NOMEMP\" name=\"NOMEMP\" value=\"\" class=\"InputE\" size=\"32\" maxlength=\"30\">"));
		assertTrue(html, html.contains("<select id=\"TIPCAP\" name=\"TIPCAP\" class=\"InputE\"><option value=\"\" selected></option>"
				+ "<option value=\"1\">1</option><option value=\"2\">2</option><option value=\"3\">3</option></select>"));
	}

	@Test
	public void campoFijadoQueNoEsElPrimeroConSuDescriptivo() throws Exception {
		// Makes NOTA the descriptive text of ALTA, so a fixed field that is not the first key
		// column can show a description.
		IBMiPrueba.ejecutar("MANT", "INSERT INTO CONDICIONES_REPRESENTACION VALUES (1, 'OFICINA', 'ALTA', 'NOTA')");
		// The value passed as key is the ALTA date; its descriptive field finds "Central", the
		// NOTA of the office registered on 05-03-2024.
		MantenimientoTabla mt = mantenimiento("INSERT", "05-03-2024");
		mt.setColumna("ALTA");
		String html = mt.getHtmlCampos();
		assertTrue(html, html.contains("id=\"ALTA\" name=\"ALTA\" value=\"05-03-2024\" class=\"InputL\" readonly"));
		assertTrue(html, html.contains("id=\"ALTA_DESCRIPTIVO\" name=\"ALTA_DESCRIPTIVO\" value=\"Central\""));
	}

	@Test
	public void camposDeModificacionConDescriptivos() throws Exception {
		// In UPDATE the stored row fills the form: CODOFI read-only with NOTA as its description,
		// CODPRO described by PROVINCIA.NOMPRO, ESTADO preselected and the date shown as
		// dd-MM-yyyy.
		String html = mantenimiento("UPDATE", "0001").getHtmlCampos();
		assertTrue(html, html.contains("value=\"UPDATE\""));
		assertTrue(html, html.contains("id=\"CODOFI\" name=\"CODOFI\" value=\"0001\" class=\"InputL\" readonly"));
		assertTrue(html, html.contains("id=\"CODOFI_DESCRIPTIVO\" name=\"CODOFI_DESCRIPTIVO\" value=\"Central\""));
		assertTrue(html, html.contains("id=\"CODPRO_DESCRIPTIVO\" name=\"CODPRO_DESCRIPTIVO\" value=\"Madrid\""));
		assertTrue(html, html.contains("<option value=\"A\" selected>A</option>"));
		assertTrue(html, html.contains("id=\"ALTA\" name=\"ALTA\" value=\"05-03-2024\""));

		MantenimientoTabla mt = mantenimiento("UPDATE", "0001");
		// Office 0001 has ESTADO 'A', so the filtered query returns at least one row.
		mt.setFiltro("ESTADO = 'A'");
		assertTrue(mt.getRegistros().next());
	}

	@Test
	public void filtroComentarioBajasYDocumentacion() throws Exception {
		MantenimientoTabla mt = mantenimiento("INSERT");
		String filtro = mt.getHtmlFiltro();
		// The filter form reuses the labels and field sizes of the edit form, and NOTA does not
		// appear in it.
		assertTrue(filtro, filtro.contains("<td><label class=\"label10n\">Código oficina</label></td>\n<td><input class=\"InputE\" type=\"text\" id=\"CODOFI\" name=\"CODOFI\" size=\"6\" maxlength=\"4\">"));
		assertTrue(filtro, filtro.contains("id=\"CODPRO_DESCRIPTIVO\""));
		assertFalse(filtro, filtro.contains("id=\"NOTA\""));

		// The table comment shows the COMMENT ON TABLE text, not the label.
		assertTrue(mt.getHtmlComentarioTabla().contains("<tr class=\"captxt\"><td>Oficinas de la entidad</td></tr>"));
		String baja = mt.getHtmlConfirmarBaja(new String[] {"0001"});
		// The confirmation lists each key as label, value and descriptive text, joined by a
		// hyphen.
		assertTrue(baja, baja.contains("<tr class=\"captxt\"><td>Código oficina: </td><td>0001-Central</td></tr>"));
		assertTrue(baja, baja.contains("VALUE=\"BajaConfirmada\"") && baja.contains("NAME=\"CODOFI\" VALUE=\"0001\""));
		String bajaLogica = mt.getHtmlConfirmarBajaLogica(new String[] {"0001"});
		assertTrue(bajaLogica, bajaLogica.contains("0001-Central") && bajaLogica.contains("VALUE=\"BajaLogicaConfirmada\""));
		// A key containing & is escaped both in the text and in the hidden value; no office has
		// that code, so the description is empty and leaves "A&amp;B-".
		baja = mt.getHtmlConfirmarBaja(new String[] {"A&B"});
		assertTrue(baja, baja.contains("<td>A&amp;B-</td>") && baja.contains("VALUE=\"A&amp;B\""));

		String documentacion = mt.getHtmlDocumentacionTabla();
		assertTrue(documentacion, documentacion.contains("<pre class=\"captxt\">Oficinas de la entidad</pre>"));
		// Documentation rows mark PK, FK and CK columns, then show name, label, type, an empty
		// cell, length and N or S for nullability; NOTA has no marker or label and shows its
		// column comment.
		assertTrue(documentacion, documentacion.contains("<td>PK</td><td>CODOFI</td><td>Código oficina</td><td>CHAR</td><td></td><td>4</td><td>N</td>"));
		assertTrue(documentacion, documentacion.contains("<td>FK</td><td>CODPRO</td><td>Provincia</td><td>DECIMAL</td>"));
		assertTrue(documentacion, documentacion.contains("<td>CK</td><td>ESTADO</td><td>Estado</td><td>CHAR</td><td></td><td>1</td><td>S</td>"));
		assertTrue(documentacion, documentacion.contains("<td>NOTA</td><td></td><td>VARCHAR</td><td></td><td>40</td><td>S</td><td><pre class=\"FilaImparGris\">Texto libre</pre></td>"));
	}
}
