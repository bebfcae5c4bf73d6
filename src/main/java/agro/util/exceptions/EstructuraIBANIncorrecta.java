/*
 * Checked exception; the message constructor hands its text to Exception.
 */
package agro.util.exceptions;

public class EstructuraIBANIncorrecta extends Exception {

    public EstructuraIBANIncorrecta() {
	super();
    }

    public EstructuraIBANIncorrecta(String mensaje) {
	super(mensaje);

    }
}
