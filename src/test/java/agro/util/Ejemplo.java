package agro.util;

import agro.scabr.basico.Usuario;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Ejemplo de uso de agro.util sobre los sustitutos de stubs/: muestra algunos resultados y
 * sirve con Jetty el ImpresionServlet con una impresion preparada hasta que se detiene
 */
public class Ejemplo {

	/** Ruta en la que otra aplicacion identifica a los usuarios (ver ImpresionServlet) */
	public static final String RUTA_ACCESO = "/scabr/servlet/agro.scabr.control.AccesoIdentificadoServlet";

	/**
	 * Sustituto de la pagina de acceso de la otra aplicacion: deja en la sesion el Usuario
	 * del parametro usuario, como lo haria ella, y vuelve a la ruta del parametro volver
	 */
	public static class AccesoIdentificado extends HttpServlet {
		protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
			req.getSession().setAttribute("sesionUsuario", new Usuario(req.getParameter("usuario")));
			if (req.getParameter("volver") != null)
				res.sendRedirect(req.getParameter("volver"));
		}
	}

	/** Arranca Jetty en localhost con ImpresionServlet en /impresion y el acceso sustituto */
	public static Server servidor(int puerto) throws Exception {
		Server servidor = new Server(new InetSocketAddress("localhost", puerto));
		ServletContextHandler contexto = new ServletContextHandler(ServletContextHandler.SESSIONS);
		contexto.addServlet(new ServletHolder(new ImpresionServlet()), "/impresion");
		contexto.addServlet(new ServletHolder(new AccesoIdentificado()), RUTA_ACCESO);
		servidor.setHandler(contexto);
		servidor.start();
		return servidor;
	}

	public static int puerto(Server servidor) {
		return ((ServerConnector) servidor.getConnectors()[0]).getLocalPort();
	}

	/** Un PDF minimo de una pagina, como el que deja la impresion en el IFS */
	public static byte[] pdf() throws IOException {
		return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
				+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes("ISO-8859-1");
	}

	public static void main(String[] args) throws Exception {
		System.out.println("NIF a 10 posiciones: '" + Conversiones.cambiaNifCif10("12345678Z") + "'");
		System.out.println("Semana del 31-12-2024: " + Arrays.toString(Fechas.diasDeLaSemana("31-12-2024")));
		System.out.println("Dentro de 30 dias: " + Fechas.sumarDiasAFecha(new GregorianCalendar(), 30));
		Encriptacion encriptacion = new Encriptacion();
		String cifrado = encriptacion.encriptar("Agroseguro2024", "1234");
		System.out.println("Encriptado: " + cifrado + " -> " + encriptacion.desencriptar(cifrado, "1234"));

		File carpeta = IBMiPrueba.local("/TMP/SPOOL/QPRTJOB/EJEMPLO");
		carpeta.mkdirs();
		Fichero impresion = new Fichero(IBMiPrueba.ifs("/TMP/SPOOL/QPRTJOB/EJEMPLO/EJEMPLO_000001.PDF"));
		Fichero.grabarAFichero(new java.io.ByteArrayInputStream(pdf()), IBMiPrueba.ifs(impresion.getPath()));
		System.out.println("Impresion preparada en el IFS: " + impresion.getEntradaDIR());

		Server servidor = servidor(Integer.getInteger("puerto", 8080));
		String url = "http://localhost:" + puerto(servidor) + RUTA_ACCESO + "?usuario=EJEMPLO&volver=/impresion?idimpresion=EJEMPLO";
		System.out.println("Servidor en marcha; para descargar la impresion (una vez):");
		System.out.println("  curl -L -b '' -o impresion.pdf '" + url + "'");
		servidor.join();
	}
}
