/*
 * Checks that each of three DescripcionTrabajo classes reads properties from its classpath copy
 * until the system property named by agroEntorno points at a folder, whose files then win; unknown
 * keys give null, the cached getPropiedades view keeps the folder values, and repeated lookups
 * must not leave files open.
 */
package agro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DescripcionTrabajoTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * Clearing the property after each test keeps later tests on the classpath copies.
	 */
	@After
	public void quitarEntorno() {
		System.clearProperty(DescripcionTrabajo.agroEntorno);
	}

	@Test
	public void elFicheroDelEntornoGanaALaCopiaDelClasspath() throws Exception {
		// Before the property is set, these values come from the classpath copies.
		assertEquals("AGRO", DescripcionTrabajo.getPropiedad("POOL"));
		assertEquals("firmas/", agro.util.firma.DescripcionTrabajo.getPropiedad("rutaCarpetaFirmas"));
		assertEquals("localhost", agro.util.datosvariables.DescripcionTrabajo.getPropiedad("ServerName"));

		// Each file sits under its class's package path inside the temporary folder, so the folder
		// mirrors the classpath layout.
		ZipTest.escribir(new File(carpeta.getRoot(), "agro/util/DescripcionTrabajo.properties"), "POOL=ENTORNO\n");
		ZipTest.escribir(new File(carpeta.getRoot(), "agro/util/firma/DescripcionTrabajo.properties"), "rutaCarpetaFirmas=otra/\n");
		ZipTest.escribir(new File(carpeta.getRoot(), "agro/util/datosvariables/DescripcionTrabajo.properties"), "ServerName=otro\n");
		System.setProperty(DescripcionTrabajo.agroEntorno, carpeta.getRoot().getPath());
		assertEquals("ENTORNO", DescripcionTrabajo.getPropiedad("POOL"));
		assertEquals("otra/", agro.util.firma.DescripcionTrabajo.getPropiedad("rutaCarpetaFirmas"));
		assertEquals("otro", agro.util.datosvariables.DescripcionTrabajo.getPropiedad("ServerName"));

		assertNull(DescripcionTrabajo.getPropiedad("NO_EXISTE"));
		assertNull(agro.util.firma.DescripcionTrabajo.getPropiedad("NO_EXISTE"));
		assertNull(agro.util.datosvariables.DescripcionTrabajo.getPropiedad("NO_EXISTE"));
		// la copia del classpath no pisa en la cache los valores del entorno
		assertEquals("ENTORNO", DescripcionTrabajo.getPropiedades().getProperty("POOL"));
		assertEquals("otra/", agro.util.firma.DescripcionTrabajo.getPropiedades().getProperty("rutaCarpetaFirmas"));
		assertEquals("otro", agro.util.datosvariables.DescripcionTrabajo.getPropiedades().getProperty("ServerName"));

		// cada lectura cierra los ficheros que abre
		int abiertos = new File("/proc/self/fd").list().length;
		// Open descriptors are counted from /proc/self/fd, so this check needs Linux; the 150
		// lookups below must add fewer than 50.
		for (int i = 0; i < 50; i++) {
			DescripcionTrabajo.getPropiedad("NO_EXISTE");
			agro.util.firma.DescripcionTrabajo.getPropiedad("NO_EXISTE");
			agro.util.datosvariables.DescripcionTrabajo.getPropiedad("NO_EXISTE");
		}
		assertTrue(new File("/proc/self/fd").list().length < abiertos + 50);
	}
}
