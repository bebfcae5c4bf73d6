/*
 * Tests signature lookups against FIRMAS rows marked E, read by FirmaEntidad, or T, read by
 * FirmaTomador, each with an S or N flag; ENTIDADES_ANTIGUAS links a NIF to another entity, and
 * POLIZAS and ENVIOS feed the FirmaDao queries. datos also creates empty image files for some
 * directory numbers, because a lookup fails when the row exists but its file does not, as entity
 * 3058 shows.
 */
package agro.util.firma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import agro.util.IBMiPrueba;
import agro.util.firma.bean.FirmaBean;
import agro.util.firma.bean.FirmaPoliza;
import agro.util.firma.dao.FirmaDao;
import agro.util.firma.excepciones.FirmaNoEncontradaException;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class FirmaTest {

	@BeforeClass
	public static void datos() throws Exception {
		IBMiPrueba.cargarEsquema();
		IBMiPrueba.ejecutar("AGRODTA", "DELETE FROM FIRMAS", "DELETE FROM POLIZAS", "DELETE FROM ENVIOS", "DELETE FROM ENTIDADES_ANTIGUAS",
				"INSERT INTO FIRMAS VALUES (123, 'E', '0182', NULL, 'S'), (124, 'E', '2038', NULL, 'N'), (125, 'E', '3058', NULL, 'S'),"
						+ " (200, 'T', '0182', '11111111H', 'S'), (201, 'T', '0182', '22222222J', 'S'), (203, 'T', '0182', '44444444A', 'N'),"
						+ " (202, 'E', '0049', NULL, 'S')",
				"INSERT INTO ENTIDADES_ANTIGUAS VALUES ('33333333P', '0049')",
				"INSERT INTO POLIZAS VALUES (2024, 'A000001', NULL, '0182', '11111111H', 77), (2024, 'A000002', 'C000002', '0182', '22222222J', 77)",
				"INSERT INTO ENVIOS VALUES ('FTPUSR', 'ENVIO1.TXT', 2024, 'A000001')");
		// Fuera de OS/400 las firmas se leen bajo Z:/ (la carpeta Z: del directorio de trabajo)
		for (String nombre : new String[] {"F0000123.jpg", "F0000200.jpg", "F0000201.jpg", "F0000202.jpg"}) {
			// F plus the directory number padded to seven digits, with a jpg extension.
			File firma = new File("Z:/firmas/" + nombre);
			firma.getParentFile().mkdirs();
			firma.createNewFile();
		}
	}

	@Test
	public void firmaDeLaEntidadYDeSuEntidadAntigua() throws Exception {
		FirmaEntidad firma = new FirmaEntidad("0182");
		// getURL is relative to the images folder, while getFichero resolves under Z:/.
		assertEquals("firmas/F0000123.jpg", firma.getURL());
		assertEquals("Z:/firmas/F0000123.jpg", firma.getFichero().getPath());
		assertTrue(firma.getFichero().exists());
		// A NIF listed in ENTIDADES_ANTIGUAS switches to entity 0049's signature, directory 202,
		// though getEntidad still reports the entity passed in; an unlisted NIF keeps the entity's
		// own signature.
		assertEquals("firmas/F0000202.jpg", new FirmaEntidad("0182", "33333333P").getURL());
		assertEquals("firmas/F0000123.jpg", new FirmaEntidad("0182", "11111111H").getURL());
		assertEquals("0182", new FirmaEntidad("0182", "33333333P").getEntidad());
	}

	@Test
	public void firmasDeLosTomadores() throws Exception {
		FirmaEntidad entidad = new FirmaEntidad("0182");
		// Removing one holder's image makes getFirmaTomadores fail as a whole; finally restores
		// the file so later assertions and tests still find it.
		File falta = new File("Z:/firmas/F0000201.jpg");
		falta.delete();
		try {
			entidad.getFirmaTomadores();
			fail("falta la firma de un tomador");
		} catch (FirmaNoEncontradaException e) {
		} finally {
			falta.createNewFile();
		}
		List<FirmaTomador> tomadores = entidad.getFirmaTomadores();
		// Holder 203 is flagged N and left out, leaving 200 and 201 in that order.
		assertEquals(2, tomadores.size());
		assertEquals("11111111H", tomadores.get(0).getNifTomador());
		assertEquals("firmas/F0000200.jpg", tomadores.get(0).getURL());
		assertEquals("0182", tomadores.get(1).getEntidad());
		FirmaTomador tomador = new FirmaTomador("0182", "22222222J");
		assertEquals("firmas/F0000201.jpg", tomador.getURL());
		assertTrue(tomador.getFichero().exists());
	}

	@Test
	public void firmaInactivaOSinFichero() throws Exception {
		// 2038 is flagged N, 3058 has no image and 9999 has no row; each must raise
		// FirmaNoEncontradaException.
		for (String entidad : new String[] {"2038", "3058", "9999"}) {
			try {
				new FirmaEntidad(entidad);
				fail(entidad);
			} catch (FirmaNoEncontradaException e) {
			}
		}
		try {
			new FirmaTomador("0182", "44444444A");
			fail();
		} catch (FirmaNoEncontradaException e) {
		}
	}

	@Test
	public void consultasPorPolizaColectivoYEnvio() throws Exception {
		// The entity signature for a policy comes from its entity, the holder signature from the
		// policy's NIF: A000002 has 22222222J, directory 201.
		assertEquals(Integer.valueOf(123), FirmaDao.dameFirmaEntidad(2024, "A000001"));
		assertEquals(Integer.valueOf(201), FirmaDao.dameFirmaTomadorPoliza(2024, "A000002"));
		List<FirmaBean> colectivo = FirmaDao.dameListadoFirmasColectivo(77);
		assertEquals(2, colectivo.size());
		assertEquals("22222222J", colectivo.get(1).getCiftomador());
		assertEquals(Integer.valueOf(201), colectivo.get(1).getDirectorio());
		// User and file name match despite lowercase; for the single policy in the envio the
		// entity signature comes first, then the holder's.
		List<FirmaPoliza> envio = FirmaDao.dameListadoFirmasEnvioPolizas("ftpusr", "envio1.txt");
		assertEquals(2, envio.size());
		assertEquals("E", envio.get(0).getTipoFirma());
		assertEquals(Integer.valueOf(123), envio.get(0).getDirectorioFirma());
		assertEquals(Integer.valueOf(200), envio.get(1).getDirectorioFirma());
		assertEquals("A000001", envio.get(1).getReferencia_poliza());
		assertEquals("11111111H", envio.get(1).getNifTomador());
		// A missing policy, collective or envio raises FirmaNoEncontradaException instead of
		// giving an empty result.
		try {
			FirmaDao.dameFirmaTomadorPoliza(2024, "A000009");
			fail();
		} catch (FirmaNoEncontradaException e) {
		}
		try {
			FirmaDao.dameListadoFirmasColectivo(78);
			fail();
		} catch (FirmaNoEncontradaException e) {
		}
		try {
			FirmaDao.dameListadoFirmasEnvioPolizas("FTPUSR", "OTRO.TXT");
			fail();
		} catch (FirmaNoEncontradaException e) {
		}
	}
}
