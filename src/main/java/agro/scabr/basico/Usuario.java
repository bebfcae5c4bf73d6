package agro.scabr.basico;

import java.io.Serializable;

/**
 * Usuario de la aplicacion, identificado por su id (perfil de usuario de la AS400)
 */
public class Usuario implements Serializable {

	private String id;

	public Usuario(String id)
	{
		this.id = id;
	}

	public String getID()
	{
		return id;
	}
}
