/*
 * Checked exception with an optional message; code that throws it must declare it.
 */
package agro.util.exceptions;

public class CCCIncorrecta extends Exception {

    public CCCIncorrecta() {
	super();
    }

    public CCCIncorrecta(String mensaje) {
	super(mensaje);

    }
}
