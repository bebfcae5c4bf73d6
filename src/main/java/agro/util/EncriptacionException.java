package agro.util;

/**
 *  Se&ntilde;ala un error en el proceso de encriptaci&oacute;n y/o desencriptaci&oacute;n de textos.
 *  La descripci&oacute;n del error obtenible con el método getMessage() que hereda de Exception.
 */
public class EncriptacionException extends Exception{
	/**
	 * Constructor de la clase
	 * @param str_Error Descripci&oacute;n del error producido
	 */
	public EncriptacionException(String str_Error)
	{
		super(str_Error);
	}
}
