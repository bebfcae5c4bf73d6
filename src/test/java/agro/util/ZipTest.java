/*
 * Tests Zip against files in a JUnit temporary folder: compressing two files, listing the entries
 * and extracting all of them or a chosen subset, then how extraction treats directory entries,
 * nested paths, an entry that climbs out of the target and a backslash in a name. escribir and
 * leer are package-level UTF-8 helpers that ServletsTest also uses.
 */
package agro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * Creates missing parent folders first so callers can write into new nested paths, and returns
	 * the same File so it can be used inline.
	 */
	static File escribir(File fichero, String texto) throws IOException {
		fichero.getParentFile().mkdirs();
		Files.write(fichero.toPath(), texto.getBytes("UTF-8"));
		return fichero;
	}

	static String leer(File fichero) throws IOException {
		return new String(Files.readAllBytes(fichero.toPath()), "UTF-8");
	}

	@Test
	public void comprimirListarYDescomprimir() throws Exception {
		File a = escribir(new File(carpeta.getRoot(), "origen/a.txt"), "uno");
		File b = escribir(new File(carpeta.getRoot(), "origen/b.txt"), "dos");
		Zip zip = new Zip(new File(carpeta.getRoot(), "datos.zip"));
		// Entries are stored by file name alone, without the origen folder, as the listing of
		// a.txt and b.txt shows.
		assertEquals(true, zip.comprimir(new File[] {a, b}));
		// The archive is closed before list and descomprimir read it back.
		zip.cerrar();

		ArrayList<String> nombres = new ArrayList<String>();
		for (Enumeration e = zip.list(); e.hasMoreElements();)
			nombres.add(((ZipEntry) e.nextElement()).getName());
		assertEquals("[a.txt, b.txt]", nombres.toString());

		File[] todos = zip.descomprimir(carpeta.newFolder("todos"));
		assertEquals("uno", leer(todos[0]));
		assertEquals("dos", leer(todos[1]));

		// The name array limits extraction to those entries, so a.txt must not appear in the
		// target.
		File[] unos = zip.descomprimir(carpeta.newFolder("uno"), new String[] {"b.txt"});
		assertEquals("dos", leer(unos[0]));
		assertFalse(new File(carpeta.getRoot(), "uno/a.txt").exists());
	}

	@Test
	public void soloArchivosYEntradaQueSaleDeLaCarpeta() throws Exception {
		File fichero = new File(carpeta.getRoot(), "rutas.zip");
		ZipOutputStream salida = new ZipOutputStream(new FileOutputStream(fichero));
		// Written directly with ZipOutputStream: a directory entry, a nested file and an entry
		// whose name starts with ../.
		salida.putNextEntry(new ZipEntry("docs/"));
		salida.putNextEntry(new ZipEntry("docs/sub/c.txt"));
		salida.write("tres".getBytes("UTF-8"));
		salida.putNextEntry(new ZipEntry("../fuera.txt"));
		salida.write("mal".getBytes("UTF-8"));
		salida.close();
		Zip zip = new Zip(fichero);

		// Flat extraction drops folder parts, putting c.txt directly in planos, and returns two
		// elements for the three entries.
		File[] planos = zip.descomprimirSoloArchivos(carpeta.newFolder("planos"));
		assertEquals(2, planos.length);
		assertEquals("tres", leer(new File(carpeta.getRoot(), "planos/c.txt")));

		File destino = carpeta.newFolder("destino");
		// Full extraction keeps folders; the directory entry takes no slot, and the ../ entry gets
		// null and is not written outside destino.
		File[] extraidos = zip.descomprimir(destino);
		assertEquals("tres", leer(new File(destino, "docs/sub/c.txt")));
		assertEquals(new File(destino, "docs/sub/c.txt").getPath(), extraidos[0].getPath());
		assertNull(extraidos[1]);
		assertFalse(new File(carpeta.getRoot(), "fuera.txt").exists());

		File mixto = new File(carpeta.getRoot(), "mixto.zip");
		salida = new ZipOutputStream(new FileOutputStream(mixto));
		// A name mixing / and \ is cut at its last separator of either kind, leaving d.txt.
		salida.putNextEntry(new ZipEntry("docs/win\\d.txt"));
		salida.write("cuatro".getBytes("UTF-8"));
		salida.close();
		File[] mixtos = new Zip(mixto).descomprimirSoloArchivos(carpeta.newFolder("mixtos"));
		assertEquals(new File(carpeta.getRoot(), "mixtos/d.txt"), mixtos[0]);
	}
}
