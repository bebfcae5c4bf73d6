/*
 * Runs integration tests against an embedded Jetty server built by Ejemplo, plus two extra
 * servlets that exercise UploadRequest and Fichero.download. arrancar installs one process-wide
 * CookieManager before any request, so the login made by entrar carries into later requests; parar
 * stops the server and clears that handler. Every request goes through pedir, which builds the URL
 * from raiz and disables redirects so a 302 can be asserted directly. The printing test prepares
 * queue and spool files through IBMiPrueba and uses a background thread to change them while the
 * request is still waiting.
 */
package agro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServletsTest {

	private static Server servidor;
	private static String raiz;
	/**
	 * Both paths are turned into local files through IBMiPrueba.local: COLA holds the queue
	 * entries that /impresion waits on, and CARPETA holds the PDF it serves and then removes.
	 */
	private static final String COLA = "/QSYS.LIB/QUSRSYS.LIB/COLAPDF.OUTQ/PRUEBA/";
	private static final String CARPETA = "/TMP/SPOOL/QPRTJOB/PRUEBA/";

	/** Servlet de una aplicacion que recibe ficheros con UploadRequest */
	public static class Subida extends HttpServlet {
		/**
		 * With a carpeta parameter the upload is saved into that folder; otherwise UploadRequest
		 * gets true and the maximo limit. An IOException from either constructor, such as a body
		 * larger than maximo, is answered with the plain text rechazada rather than an error
		 * status.
		 */
		protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
			UploadRequest subida;
			try {
				subida = req.getParameter("carpeta") != null ? new UploadRequest(req, req.getParameter("carpeta"))
						: new UploadRequest(req, true, Integer.parseInt(req.getParameter("maximo")));
			} catch (IOException e) {
				res.getWriter().print("rechazada");
				return;
			}
			Fichero uno = subida.getFichero("uno");
			Fichero dos = subida.getFichero("dos");
			// The reply joins each file's name and content and the plain field, so one string
			// comparison checks files and field together.
			String respuesta = uno.getName() + "=" + ZipTest.leer(uno) + " " + dos.getName() + "=" + ZipTest.leer(dos) + " " + subida.getParameter("campo");
			// Only in the size-limited mode is the saved tree removed; the reply then adds the
			// result of borrarArbolDirSalvado and whether the first file's folder still exists,
			// expected as true false.
			if (req.getParameter("carpeta") == null)
				respuesta += " " + subida.borrarArbolDirSalvado() + " " + uno.getParentFile().exists();
			res.getWriter().print(respuesta);
		}
	}

	/** Servlet de una aplicacion que descarga un fichero o un flujo con Fichero.download */
	public static class Descarga extends HttpServlet {
		protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, javax.servlet.ServletException {
			// A fichero parameter sends that file from disk; without it a fixed UTF-8 text is
			// streamed with a caller-given type and name, so both download forms are covered.
			if (req.getParameter("fichero") != null)
				new Fichero(req.getParameter("fichero")).download(res);
			else
				Fichero.download(res, new ByteArrayInputStream("del flujo".getBytes("UTF-8")), "text/plain", "flujo.txt");
		}
	}

	@BeforeClass
	public static void arrancar() throws Exception {
		// Set before the first request so every HttpURLConnection in this JVM shares one cookie
		// store; the login from entrar only lasts because of it.
		CookieHandler.setDefault(new CookieManager());
		// Port 0 lets the server pick a free port, which Ejemplo.puerto reads back to build raiz.
		servidor = Ejemplo.servidor(0);
		// The handler from Ejemplo.servidor is cast so the test servlets can be mounted beside the
		// paths it already serves.
		ServletContextHandler contexto = (ServletContextHandler) servidor.getHandler();
		contexto.addServlet(new ServletHolder(new Subida()), "/subida");
		contexto.addServlet(new ServletHolder(new Descarga()), "/descarga");
		raiz = "http://localhost:" + Ejemplo.puerto(servidor);
	}

	@AfterClass
	public static void parar() throws Exception {
		servidor.stop();
		// Clearing the default handler keeps this cookie store out of other test classes run in
		// the same JVM.
		CookieHandler.setDefault(null);
	}

	private static HttpURLConnection pedir(String ruta) throws IOException {
		HttpURLConnection cn = (HttpURLConnection) new URL(raiz + ruta).openConnection();
		// Redirects are not followed, so the 302 to the access page reaches the caller.
		cn.setInstanceFollowRedirects(false);
		return cn;
	}

	private static byte[] cuerpo(HttpURLConnection cn) throws IOException {
		return cn.getInputStream().readAllBytes();
	}

	private static void entrar() throws IOException {
		assertEquals(200, pedir(Ejemplo.RUTA_ACCESO + "?usuario=PRUEBA").getResponseCode());
	}

	@Test
	public void impresionEsperaLaColaYDescargaElPdfUnaVez() throws Exception {
		entrar();
		ZipTest.escribir(IBMiPrueba.local(COLA + "IMP42"), "en cola");
		ZipTest.escribir(IBMiPrueba.local(COLA + "OTRA"), "en cola");
		IBMiPrueba.local(CARPETA).mkdirs();
		Fichero.grabarAFichero(new ByteArrayInputStream(Ejemplo.pdf()), IBMiPrueba.ifs(CARPETA + "QZ_IMP42_A_000001.PDF"));
		// Deletes the IMP42 queue entry after 1.5 seconds; the request below must block until
		// then, which the elapsed-time check of at least 1500 ms confirms. OTRA stays in the
		// queue, so only the entry named by idimpresion is waited on.
		new Thread() {
			public void run() {
				Tiempo.esperar(1500);
				IBMiPrueba.local(COLA + "IMP42").delete();
			}
		}.start();
		long inicio = System.currentTimeMillis();
		HttpURLConnection cn = pedir("/impresion?idimpresion=IMP42");
		assertEquals(200, cn.getResponseCode());
		assertTrue(System.currentTimeMillis() - inicio >= 1500);
		assertEquals("application/pdf", cn.getContentType());
		assertArrayEquals(Ejemplo.pdf(), cuerpo(cn));
		// The PDF is served once: after the download it is gone from the spool folder.
		assertFalse(IBMiPrueba.local(CARPETA + "QZ_IMP42_A_000001.PDF").exists());
	}

	@Test
	public void impresionSinUsuarioOConIdNoValido() throws Exception {
		// A fresh cookie store drops any earlier login, so this request is anonymous and is
		// redirected to the access path.
		CookieHandler.setDefault(new CookieManager());
		HttpURLConnection cn = pedir("/impresion?idimpresion=IMP1");
		assertEquals(302, cn.getResponseCode());
		assertTrue(cn.getHeaderField("Location").endsWith(Ejemplo.RUTA_ACCESO));

		entrar();
		for (String consulta : new String[] {"", "?idimpresion=", "?idimpresion=../X", "?idimpresion=*"}) {
			cn = pedir("/impresion" + consulta);
			// Length picks the expected message: "" (0 characters) and "?idimpresion=" (13) lack a
			// value, while "?idimpresion=../X" (17) and "?idimpresion=*" (14) carry a value that
			// is refused.
			String error = consulta.length() > 13 ? "El parámetro 'idimpresion' no es válido para la descarga"
					: "Falta el parámetro 'idimpresion' para la descarga";
			// Errors come back with code and text in custom headers and the same text in an
			// ISO-8859-1 body ending in CRLF.
			assertEquals("500", cn.getHeaderField("codigo-respuesta"));
			assertEquals(error, cn.getHeaderField("texto-respuesta"));
			assertEquals("ERROR = " + error + "\r\n", new String(cuerpo(cn), "ISO-8859-1"));
		}
	}

	private static String subir(String consulta, String cuerpo) throws IOException {
		HttpURLConnection cn = pedir("/subida?" + consulta);
		cn.setDoOutput(true);
		// The caller's body must use LIMITE as its boundary and CRLF line ends.
		cn.setRequestProperty("Content-Type", "multipart/form-data; boundary=LIMITE");
		OutputStream salida = cn.getOutputStream();
		salida.write(cuerpo.getBytes("UTF-8"));
		salida.close();
		return new String(cuerpo(cn), "UTF-8");
	}

	@Test
	public void subidaDeDosFicheros() throws Exception {
		String cuerpo = "--LIMITE\r\nContent-Disposition: form-data; name=\"campo\"\r\n\r\nvalor\r\n"
				+ "--LIMITE\r\nContent-Disposition: form-data; name=\"uno\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\nprimero\r\n"
				+ "--LIMITE\r\nContent-Disposition: form-data; name=\"dos\"; filename=\"b.txt\"\r\nContent-Type: text/plain\r\n\r\nsegundo\r\n"
				+ "--LIMITE--\r\n";
		assertEquals("a.txt=primero b.txt=segundo valor true false", subir("maximo=100000", cuerpo));
		File carpeta = new File(System.getProperty("java.io.tmpdir"), "subida" + System.nanoTime());
		carpeta.mkdirs();
		// With a target folder the files stay on disk under their client names, so b.txt is read
		// back and the folder is then removed here.
		assertEquals("a.txt=primero b.txt=segundo valor", subir("carpeta=" + carpeta.getPath(), cuerpo));
		assertEquals("segundo", ZipTest.leer(new File(carpeta, "b.txt")));
		assertTrue(Fichero.borrarArbolDir(carpeta));
		// The same body, well over 100 bytes, exceeds maximo=100 and is rejected.
		assertEquals("rechazada", subir("maximo=100", cuerpo));
	}

	@Test
	public void descargaDeFicheroYDeFlujo() throws Exception {
		File fichero = ZipTest.escribir(File.createTempFile("descarga", ".txt"), "contenido");
		HttpURLConnection cn = pedir("/descarga?fichero=" + fichero.getPath());
		// A file download uses a fixed content type regardless of extension and a
		// Content-Disposition ending in a semicolon; length 9 is the byte count of contenido.
		assertEquals("agroseguro/descargas", cn.getContentType());
		assertEquals("attachment; filename=\"" + fichero.getName() + "\";", cn.getHeaderField("Content-Disposition"));
		assertEquals(9, cn.getContentLength());
		assertEquals("contenido", new String(cuerpo(cn), "UTF-8"));
		fichero.delete();

		cn = pedir("/descarga");
		// For a stream the type and name passed by the caller are used; no length is checked.
		assertEquals("text/plain", cn.getContentType());
		assertEquals("attachment; filename=\"flujo.txt\";", cn.getHeaderField("Content-Disposition"));
		assertEquals("del flujo", new String(cuerpo(cn), "UTF-8"));
	}
}
