package agro.util.datosvariables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import agro.util.IBMiPrueba;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DatosVariablesFactoryTest {

	@BeforeClass
	public static void datos() throws Exception {
		IBMiPrueba.cargarEsquema();
		// PCFM455 ties concept codes to the tables holding their values; DESTINOS, CPMODULOS and
		// FRANQUICIA are created when missing and emptied so every run starts from the same rows.
		IBMiPrueba.ejecutar("AGRODTA",
				"DELETE FROM DATOS_VARIABLES", "DELETE FROM PCFM455", "DELETE FROM ECFM0950", "DELETE FROM PCFM36",
				"DELETE FROM PCFM253", "DELETE FROM PCFM390", "DELETE FROM PCFM279", "DELETE FROM COBERTURAS_DATOS_VARIABLES",
				"CREATE TABLE IF NOT EXISTS DESTINOS (CODIGO INTEGER, DESCRIPCION VARCHAR(30))", "DELETE FROM DESTINOS",
				"CREATE TABLE IF NOT EXISTS CPMODULOS (CODIGO INTEGER, DESCRIPCION VARCHAR(30))", "DELETE FROM CPMODULOS",
				"INSERT INTO DATOS_VARIABLES VALUES (2024, 107, 'Denominación de origen', 'DenOrig', 'Numerico', 1),"
						+ " (2024, 217, 'Riesgo cubierto', 'CodRCub', 'Numerico', 2), (2024, 174, 'Concepto principal', 'CPMod', 'Numerico', 3),"
						+ " (2024, 120, 'Sistema de cultivo', 'SisCult', 'Numerico', 4), (2024, 131, 'Destino', 'Dest', 'Numerico', 5),"
						+ " (2024, 132, 'Nombre parcela', 'NomParc', 'Alfanumerico', 6), (2024, 621, 'Medida preventiva', 'medPrev', 'Alfanumerico', 7),"
						+ " (2024, 140, 'Fecha siembra', 'FecSiem', 'Date', 8), (2023, 131, 'Destino 2023', 'Dest', 'Numerico', 1),"
						+ " (2024, 135, 'Tipo de franquicia', 'tipFranq', 'Numerico', 9)",
				"INSERT INTO PCFM455 VALUES (2024, 131, 'DESTINOS'), (2024, 174, 'CPMODULOS'), (2024, 135, 'FRANQUICIA'), (2024, 900, 'ECFM0950')",
				"CREATE TABLE IF NOT EXISTS FRANQUICIA (CODIGO INTEGER, DESCRIPCION VARCHAR(30))", "DELETE FROM FRANQUICIA",
				"INSERT INTO DESTINOS VALUES (5, 'Texto'), (6, 'Otro')", "INSERT INTO CPMODULOS VALUES (5, 'Básico')",
				"INSERT INTO FRANQUICIA VALUES (1, 'Absoluta'), (2, 'Daños')",
				"INSERT INTO ECFM0950 VALUES (3, 'Subvención')",
				"INSERT INTO PCFM36 VALUES (2024, 401, 12, 'Rioja')",
				"INSERT INTO PCFM253 VALUES (2024, 401, '1', 7, 'Pedrisco'), (2024, 401, '1', 8, 'Helada')",
				"INSERT INTO PCFM390 VALUES (621, 'X', 'Medida X')",
				"INSERT INTO PCFM279 VALUES (2024, 401, 120, 3, 'Regadío')",
				"INSERT INTO COBERTURAS_DATOS_VARIABLES VALUES (2024, 401, '1', 5, 7, 131, 'Destino en pedrisco')");
		DatosVariablesFactory.cargaDefinicionesDatosVariables(2024);
	}

	private static String descripcion(String etiqueta, String valor) throws Exception {
		List<DatoVariable> datos = DatosVariablesFactory.getDatoVariable(401, "1", etiqueta, valor);
		assertEquals(1, datos.size());
		return datos.get(0).getDescripcionValorDato();
	}

	@Test
	public void valoresSegunElTipoYLaClaveDelConcepto() throws Exception {
		// Coded values become a three-digit zero-padded code, a space and the description: 5 gives
		// 005 Texto and X gives 00X Medida X. The label dest finds Dest, so labels match
		// regardless of case, while alphanumeric values pass through unchanged.
		assertEquals("005 Texto", descripcion("dest", "5"));
		assertEquals("Finca-Norte", descripcion("NomParc", "Finca-Norte"));
		assertEquals("00X Medida X", descripcion("medPrev", "X"));
		// Date values are rewritten from yyyy-MM-dd to dd/MM/yyyy.
		assertEquals("05/03/2024", descripcion("FecSiem", "2024-03-05"));
		// DenOrig, CodRCub and SisCult take descriptions from the line tables PCFM36, PCFM253 (per
		// module) and PCFM279 rather than from a PCFM455 table.
		assertEquals("012 Rioja", descripcion("DenOrig", "12"));
		assertEquals("007 Pedrisco", descripcion("CodRCub", "7"));
		assertEquals("003 Regadío", descripcion("SisCult", "3"));
		// A value with no row in DESTINOS comes back as given, without padding.
		assertEquals("9", descripcion("Dest", "9"));
		// The franquicia value D is expected to resolve to code 2, Daños.
		assertEquals("002 Daños", descripcion("tipFranq", "D"));
		// toString puts the concept's description before the formatted value.
		assertEquals("Destino: 005 Texto", DatosVariablesFactory.getDatoVariable(401, "1", "Dest", "5").get(0).toString());
	}

	@Test
	public void variosValoresYCopiasIndependientes() throws Exception {
		// A space-separated value yields one DatoVariable per part, in order.
		List<DatoVariable> datos = DatosVariablesFactory.getDatoVariable(401, "1", "Dest", "5 6");
		assertEquals(2, datos.size());
		assertEquals("005 Texto", datos.get(0).getDescripcionValorDato());
		assertEquals("006 Otro", datos.get(1).getDescripcionValorDato());
		// primero must keep 5 after a later lookup of 6, so each call returns its own objects
		// rather than one shared instance.
		DatoVariable primero = DatosVariablesFactory.getDatoVariable(401, "1", "Dest", "5").get(0);
		DatosVariablesFactory.getDatoVariable(401, "1", "Dest", "6");
		assertEquals("005 Texto", primero.getDescripcionValorDato());
		assertEquals("5", primero.getValorDato());
	}

	@Test
	public void etiquetaDesconocida() throws Exception {
		// Unknown labels raise DatoVariableNoEncontradoException in both the plain and the
		// coverage form.
		try {
			DatosVariablesFactory.getDatoVariable(401, "1", "NoExiste", "1");
			fail();
		} catch (DatoVariableNoEncontradoException e) {
		}
		try {
			DatosVariablesFactory.getDatoVariable(401, "1", 5, 7, "NoExiste", "1");
			fail();
		} catch (DatoVariableNoEncontradoException e) {
		}
	}

	@Test
	public void coberturasConYSinTexto() throws Exception {
		// With a COBERTURAS_DATOS_VARIABLES row for concept 5 and risk 7, toString joins the
		// CPMODULOS value, that row's text and the plain value text.
		DatoVariableCoberturas conTexto = DatosVariablesFactory.getDatoVariable(401, "1", 5, 7, "Dest", "5");
		assertEquals("005 Básico/Destino en pedrisco...Destino: 005 Texto", conTexto.toString());
		// Risk 8 has no coverage row, yet its description and code still come from PCFM253.
		DatoVariableCoberturas sinTexto = DatosVariablesFactory.getDatoVariable(401, "1", 5, 8, "Dest", "6");
		assertEquals("008 Helada", sinTexto.getDescripcionRiesgoCubierto());
		assertEquals(Integer.valueOf(8), sinTexto.getCodRiesgo());
	}

	@Test
	public void descripcionesDeValoresDeConceptos() {
		// The two-argument form finds the table through PCFM455, ECFM0950 included, and gives null
		// for a missing code; the line form returns a missing code as text, and the module form
		// accepts "1 " with a trailing space.
		assertEquals("Texto", DatosVariablesFactory.getDescripcionValorConcepto(131, 5));
		assertEquals("Subvención", DatosVariablesFactory.getDescripcionValorConcepto(900, 3));
		assertNull(DatosVariablesFactory.getDescripcionValorConcepto(131, 9));
		assertEquals("Rioja", DatosVariablesFactory.getDescripcionValorConcepto(401, 107, 12));
		assertEquals("9", DatosVariablesFactory.getDescripcionValorConcepto(401, 107, 9));
		assertEquals("Pedrisco", DatosVariablesFactory.getDescripcionValorConcepto(401, "1 ", 217, 7));
	}
}
