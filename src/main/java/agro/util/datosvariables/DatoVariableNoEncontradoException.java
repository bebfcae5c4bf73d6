package agro.util.datosvariables;

/**
 * Checked exception that holds only a message, so callers must catch or declare it.
 */
public class DatoVariableNoEncontradoException extends Exception
{
  public DatoVariableNoEncontradoException(String mensaje)
  {
    super(mensaje);
  }
}
