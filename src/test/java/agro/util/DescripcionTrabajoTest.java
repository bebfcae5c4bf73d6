package agro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DescripcionTrabajoTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@After
	public void quitarEntorno() {
		System.clearProperty(DescripcionTrabajo.agroEntorno);
	}

	@Test
	public void elFicheroDelEntornoGanaALaCopiaDelClasspath() throws Exception {
		assertEquals("AGRO", DescripcionTrabajo.getPropiedad("POOL"));
		assertEquals("firmas/", agro.util.firma.DescripcionTrabajo.getPropiedad("rutaCarpetaFirmas"));
		assertEquals("localhost", agro.util.datosvariables.DescripcionTrabajo.getPropiedad("ServerName"));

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
	}
}
