package agro.pool;

import agro.depuracion.Depuracion;

import com.ibm.as400.access.AS400;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Pool de conexiones AS400 (jt400). Cada pool tiene un nombre; su sistema, usuario y clave
 * se leen de AgroPool.properties (claves NOMBRE.sistema, NOMBRE.usuario y NOMBRE.clave)
 */
public class AgroPool {

	/** Servicios de la AS400 a los que se conectan los objetos del pool */
	public enum Servicio {
		FILE(AS400.FILE), COMMAND(AS400.COMMAND);

		private int servicio;

		private Servicio(int servicio) {
			this.servicio = servicio;
		}

		public int getServicio() {
			return servicio;
		}
	}

	private static HashMap<String, AgroPool> pools = new HashMap<String, AgroPool>();

	private String sistema;
	private String usuario;
	private String clave;
	/** Objetos AS400 devueltos, listos para prestarse de nuevo */
	private ArrayList<AS400> libres = new ArrayList<AS400>();

	private AgroPool(String nombre) {
		Properties propiedades = new Properties();
		try {
			InputStream fichero = AgroPool.class.getResourceAsStream("AgroPool.properties");
			if (fichero != null) {
				propiedades.load(fichero);
				fichero.close();
			}
		} catch (IOException e) {
			Depuracion.informarExcepcion(e, "Error en agro.pool.AgroPool: no se pudo leer AgroPool.properties");
		}
		sistema = propiedades.getProperty(nombre + ".sistema");
		usuario = propiedades.getProperty(nombre + ".usuario");
		clave = propiedades.getProperty(nombre + ".clave");
	}

	public static synchronized AgroPool getInstance(String nombre) {
		AgroPool pool = pools.get(nombre);
		if (pool == null) {
			pool = new AgroPool(nombre);
			pools.put(nombre, pool);
		}
		return pool;
	}

	/**
	 * Presta un objeto AS400 del pool (o uno nuevo si no queda ninguno) conectado al servicio
	 */
	public AS400 obtenerConexion(Servicio servicio) throws Exception {
		AS400 sistemaAS400 = null;
		synchronized (libres) {
			if (libres.size() > 0)
				sistemaAS400 = libres.remove(libres.size() - 1);
		}
		if (sistemaAS400 == null)
			sistemaAS400 = new AS400(sistema, usuario, clave);
		sistemaAS400.connectService(servicio.getServicio());
		return sistemaAS400;
	}

	/**
	 * Devuelve al pool un objeto AS400 prestado por obtenerConexion
	 */
	public void devolverConexion(AS400 sistemaAS400) {
		synchronized (libres) {
			if (!libres.contains(sistemaAS400))
				libres.add(sistemaAS400);
		}
	}
}
