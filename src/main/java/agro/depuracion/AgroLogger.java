package agro.depuracion;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Registro (java.util.logging) con el nombre de la clase que lo usa
 */
public class AgroLogger {

	private Logger logger;

	public AgroLogger(Class clase)
	{
		logger = Logger.getLogger(clase.getName());
	}

	public void error(String str_mensaje, Throwable e)
	{
		logger.log(Level.SEVERE, str_mensaje, e);
	}
}
