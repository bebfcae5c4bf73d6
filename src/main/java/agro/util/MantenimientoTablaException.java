/*
 * SQLException subtype built from a reason, SQL state and vendor code, or copied from another
 * SQLException.
 */
package agro.util;

import java.sql.SQLException;

public class MantenimientoTablaException extends SQLException {

	public MantenimientoTablaException(String razon, String estado, int codigo) {
		super(razon, estado, codigo);
	}

	/**
	 * Copies only message, SQL state and error code; the given exception is not kept as cause.
	 */
	public MantenimientoTablaException(SQLException e)
	{
		super(e.getMessage(), e.getSQLState(), e.getErrorCode());
	}

}
