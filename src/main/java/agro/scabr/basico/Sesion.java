package agro.scabr.basico;

/**
 * Sesion del trabajo en curso: el usuario para el que trabaja es el de la propiedad
 * del sistema user.name, el perfil con el que se lanza el trabajo
 */
public class Sesion {

	public static Usuario getUsuario()
	{
		return new Usuario(System.getProperty("user.name"));
	}
}
