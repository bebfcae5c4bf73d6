package agro.depuracion;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Envia al registro (java.util.logging) los mensajes y excepciones de depuracion
 */
public class Depuracion {

	private static final Logger logger = Logger.getLogger("agro");

	public static void informar(String str_mensaje)
	{
		logger.info(str_mensaje);
	}

	public static void informarExcepcion(Throwable e, String str_mensaje)
	{
		logger.log(Level.SEVERE, str_mensaje, e);
	}
}
