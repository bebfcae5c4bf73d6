/*
 * Fills two tables of library AGRODTA through IBMiPrueba with fixed rows, then checks the rows
 * that CoberturasModulo.getCoberturasModulo returns for the policy built by
 * CoberturasModuloTest.poliza(2024). It also checks that a policy built with null is rejected with
 * PolizaIncorrectaExcepcion.
 */
package agro.util.modulo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import agro.util.IBMiPrueba;

import es.agroseguro.contratacion.Poliza;

import java.util.List;

import org.junit.Test;

public class ModuloDaoTest {

	@Test
	public void filasDelModuloLeidasDeLaBaseDeDatos() throws Exception {
		// The schema is loaded first so that the DELETE and INSERT statements below find their
		// tables. The two DELETEs empty both tables so that rows from earlier runs cannot change
		// the count checked below.
		IBMiPrueba.cargarEsquema();
		IBMiPrueba.ejecutar("AGRODTA", "DELETE FROM FACTORES_MODULO", "DELETE FROM FILAS_MODULO",
				"INSERT INTO FACTORES_MODULO VALUES (2024, 401, '1', 1, 5, 0, 0, 'N', 'C', 'T1', 1, 999, 4, 999, 6, 999, 999, 999, 999, 999, 999),"
						+ " (2024, 401, '1', 2, 5, 0, 0, 'N', 'C', 'T2', 9, 999, 999, 999, 999, 999, 999, 999, 999, 999, 999),"
						+ " (2024, 401, '1', 3, 5, 7, 0, 's', 'C', 'T3', 999, 999, 999, 999, 999, 999, 999, 999, 999, 999, 999),"
						+ " (2024, 401, '2', 4, 5, 0, 0, 'N', 'C', 'T4', 1, 999, 999, 999, 999, 999, 999, 999, 999, 999, 999)",
				"INSERT INTO FILAS_MODULO VALUES (2024, 401, '1', 1, 1, 10, 'Cabecera', NULL, NULL, NULL, NULL, NULL),"
						+ " (2024, 401, '1', 2, 1, 10, 'Básica', 5, 0, NULL, NULL, NULL), (2024, 401, '1', 3, 1, 10, 'Otra especie', 5, 0, NULL, NULL, NULL),"
						+ " (2024, 401, '1', 4, 1, 10, 'Pedrisco', 5, 7, NULL, 'C', NULL), (2024, 401, '1', 5, 1, 10, 'Módulo 2', 5, 0, NULL, NULL, NULL)");
		List<FilasModulo> filas = new CoberturasModulo().getCoberturasModulo(CoberturasModuloTest.poliza(2024), true);
		// Of the five FILAS_MODULO rows, three are expected back, in this order: Cabecera, Básica
		// and Pedrisco. The rows "Otra especie" and "Módulo 2" are expected to be left out.
		assertEquals(3, filas.size());
		assertEquals("Cabecera", filas.get(0).getValor());
		assertEquals("Básica", filas.get(1).getValor());
		assertEquals("T1", filas.get(1).getTipoFila());
		assertEquals("Pedrisco", filas.get(2).getValor());
		assertTrue(filas.get(2).isElegible());
		assertEquals("T3", filas.get(2).getTipoFila());

		// fail() is reached only if no exception is thrown, so the empty catch makes
		// PolizaIncorrectaExcepcion the expected outcome.
		try {
			new CoberturasModulo().getCoberturasModulo(CoberturasModuloTest.poliza(null), true);
			fail();
		} catch (PolizaIncorrectaExcepcion e) {
		}
	}
}
