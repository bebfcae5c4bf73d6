/*
 * Covers the local-disk side of Fichero: copying while keeping the modification time, writing a
 * stream to a file, deleting directory trees, creating temporary directories, the
 * directory-listing entry, wildcard detection and JPEG thumbnails. Each test works in a fresh
 * JUnit temporary folder and uses the ZipTest helpers to write and read text files.
 */
package agro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FicheroTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void copiarConservaLaFechaYGrabarFlujo() throws Exception {
		File origen = ZipTest.escribir(new File(carpeta.getRoot(), "a.txt"), "contenido");
		// Fixing the source time lets the copy's time be compared against an exact value.
		origen.setLastModified(1700000000000L);
		File destino = new File(carpeta.getRoot(), "b.txt");
		assertTrue(new Fichero(origen).copiar(destino));
		assertEquals("contenido", ZipTest.leer(destino));
		assertEquals(1700000000000L, destino.lastModified());

		File grabado = new File(carpeta.getRoot(), "c.txt");
		assertTrue(Fichero.grabarAFichero(new ByteArrayInputStream("flujo".getBytes("UTF-8")), grabado));
		assertEquals("flujo", ZipTest.leer(grabado));
		// A missing source makes the static copiar return false rather than throw.
		assertFalse(Fichero.copiar(new File(carpeta.getRoot(), "no.txt"), destino));
	}

	@Test
	public void borrarArbolYDirectorioTemporal() throws Exception {
		File raiz = carpeta.newFolder("arbol");
		ZipTest.escribir(new File(raiz, "x/y/z.txt"), "z");
		ZipTest.escribir(new File(raiz, "w.txt"), "w");
		// borrarArbolDir must remove nested folders, their files and the root itself.
		assertTrue(new Fichero(raiz).borrarArbolDir());
		assertFalse(raiz.exists());

		File temporal = Fichero.crearDirTemp("PRU", carpeta.getRoot());
		assertTrue(temporal.isDirectory());
		assertTrue(temporal.getName().startsWith("PRU"));
		// Without arguments, the temporary directory name starts with Fichero.PREFIJO.
		assertTrue(Fichero.crearDirTemp().getName().startsWith(Fichero.PREFIJO));
	}

	@Test
	public void entradaDirConHoraDeTarde() throws Exception {
		File fichero = ZipTest.escribir(new File(carpeta.getRoot(), "tarde.txt"), "1234");
		// An afternoon time of 14:05 shows the hour is written on the 24-hour clock; a 12-hour
		// pattern would give 02.
		GregorianCalendar tarde = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 5, 0);
		fichero.setLastModified(tarde.getTimeInMillis());
		Fichero.EntradaDIR entrada = new Fichero(fichero).getEntradaDIR();
		assertEquals("05/03/2024", entrada.getFecha());
		assertEquals("14:05:00", entrada.getHora());
		assertEquals(Fichero.EntradaDIR.TIPO_FICHERO, entrada.getTipo());
		// toString joins date, time, the type tag, padding, the size and the name in that order.
		assertEquals("05/03/2024 14:05:00 *FICHERO                    4 tarde.txt", entrada.toString());
	}

	@Test
	public void patrones() {
		assertTrue(Fichero.isPatron("*.PDF"));
		assertTrue(new Fichero("/tmp/a?.txt").isPatron());
		assertFalse(Fichero.isPatron("a.txt"));
		// A null name is simply not a pattern and raises no exception.
		assertFalse(Fichero.isPatron(null));
	}

	@Test
	public void miniaturaConservaLaProporcion() throws Exception {
		File jpeg = new File(carpeta.getRoot(), "foto.jpg");
		// A 160 × 80 source has a 2:1 ratio.
		ImageIO.write(new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
		File miniatura = new File(carpeta.getRoot(), "mini.jpg");
		Fichero.crearImagenThumbnail(new FileInputStream(jpeg), miniatura.getPath(), 40);
		BufferedImage imagen = ImageIO.read(miniatura);
		// Scaled to width 40, the height becomes 80 × 40 / 160 = 20.
		assertEquals(40, imagen.getWidth());
		assertEquals(20, imagen.getHeight());
	}

	@Test
	public void miniaturaNoAgrandaUnaImagenPequeña() throws Exception {
		File jpeg = new File(carpeta.getRoot(), "foto.jpg");
		ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
		File miniatura = new File(carpeta.getRoot(), "mini.jpg");
		// The requested width of 400 is larger than the 100-pixel source, and the result keeps
		// 100, so a small image is not enlarged.
		Fichero.crearImagenThumbnail(new FileInputStream(jpeg), miniatura.getPath(), 400);
		assertEquals(100, ImageIO.read(miniatura).getWidth());
	}
}
