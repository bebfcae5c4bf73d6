/*
 * Runs the Fichero and Zip helpers on IFS paths of the IBM i system that IBMiPrueba points to, and
 * checks each outcome in the local directory that holds that IFS. Before every test the /PRUIFS
 * tree is deleted and made again, so each test starts empty and the order of tests does not
 * matter. Copies in both directions keep content and modification time, a wildcard name counts as
 * missing, and temporary directories and zips are created inside the IFS.
 */
package agro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.as400.access.IFSJavaFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FicheroIFSTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Before
	public void carpetaIFS() {
		// Deleting and then recreating the tree removes files left by an earlier test; mkdirs also
		// creates any missing parent.
		Fichero.borrarArbolDir(IBMiPrueba.local("/PRUIFS"));
		IBMiPrueba.local("/PRUIFS").mkdirs();
	}

	@Test
	public void copiarDelIFSAlLocalYDelLocalAlIFS() throws Exception {
		IFSJavaFile enIFS = IBMiPrueba.ifs("/PRUIFS/a.txt");
		// The third argument sets the modification time of the written file, which is checked
		// later on the local copy.
		assertTrue(Fichero.grabarAFichero(new ByteArrayInputStream("desde el IFS".getBytes("UTF-8")), enIFS, 1700000000000L));
		File local = new File(carpeta.getRoot(), "a.txt");
		assertTrue(new Fichero(enIFS).copiar(local));
		assertEquals("desde el IFS", ZipTest.leer(local));
		// Copying out of the IFS must carry over the time set when writing.
		assertEquals(1700000000000L, local.lastModified());

		Fichero destino = new Fichero(IBMiPrueba.ifs("/PRUIFS/b.txt"));
		assertTrue(new Fichero(local).copiar(destino));
		assertEquals("desde el IFS", ZipTest.leer(IBMiPrueba.local("/PRUIFS/b.txt")));
		// The IFS object keeps its IFS path as its absolute path, not the local path that holds
		// it.
		assertEquals("/PRUIFS/b.txt", IBMiPrueba.ifs("/PRUIFS/b.txt").getAbsolutePath());
	}

	@Test
	public void existeEsFicheroYPatrones() throws Exception {
		ZipTest.escribir(IBMiPrueba.local("/PRUIFS/x*.txt"), "patron");
		Fichero conPatron = new Fichero(IBMiPrueba.ifs("/PRUIFS/x*.txt"));
		// The IFS file object finds the literal name with an asterisk, but Fichero treats that
		// name as a pattern and reports neither existence nor a regular file.
		assertTrue(IBMiPrueba.ifs("/PRUIFS/x*.txt").exists());
		assertFalse(conPatron.exists());
		assertFalse(conPatron.isFile());
		assertTrue(new Fichero(IBMiPrueba.ifs("/PRUIFS")).isDirectory());
		assertFalse(new Fichero(IBMiPrueba.ifs("/PRUIFS/no.txt")).exists());
	}

	@Test
	public void borrarArbolYTemporalEnElIFS() throws Exception {
		ZipTest.escribir(IBMiPrueba.local("/PRUIFS/arbol/sub/c.txt"), "c");
		assertTrue(new Fichero(IBMiPrueba.ifs("/PRUIFS/arbol")).borrarArbolDir());
		assertFalse(IBMiPrueba.local("/PRUIFS/arbol").exists());

		// With an IFS parent, crearDirTemp returns an IFSJavaFile whose path starts with the
		// parent and the given prefix, and the directory really exists underneath.
		File temporal = Fichero.crearDirTemp("TMP", IBMiPrueba.ifs("/PRUIFS"));
		assertTrue(temporal instanceof IFSJavaFile);
		assertTrue(temporal.getPath().startsWith("/PRUIFS/TMP"));
		assertTrue(IBMiPrueba.local(temporal.getPath()).isDirectory());
	}

	@Test
	public void comprimirFicherosDelIFSEnUnZipDelIFS() throws Exception {
		ZipTest.escribir(IBMiPrueba.local("/PRUIFS/uno.txt"), "1");
		ZipTest.escribir(IBMiPrueba.local("/PRUIFS/dos.txt"), "22");
		Zip zip = new Zip(IBMiPrueba.ifs("/PRUIFS/ficheros.zip"));
		assertTrue(zip.comprimir(new File[] {IBMiPrueba.ifs("/PRUIFS/uno.txt"), IBMiPrueba.ifs("/PRUIFS/dos.txt")}));
		// The zip is closed before it is read so ZipFile sees a complete archive.
		zip.cerrar();
		ZipFile leido = new ZipFile(IBMiPrueba.local("/PRUIFS/ficheros.zip"));
		// dos.txt holds two bytes, so its entry size is 2; entries are found by bare file name,
		// without their folder.
		assertEquals(2, leido.getEntry("dos.txt").getSize());
		assertNotNull(leido.getEntry("uno.txt"));
		leido.close();
	}
}
