/*
 * Checked exception, built empty or with a message passed on to Exception.
 */
package agro.util.exceptions;

public class EstructuraCCCIncorrecta extends Exception {

    public EstructuraCCCIncorrecta() {
	super();
    }

    public EstructuraCCCIncorrecta(String mensaje) {
	super(mensaje);

    }
}
