/*
 * Checked exception carrying an optional message, so callers must catch or declare it.
 */
package agro.util.exceptions;

public class IBANNoCorrespondeACCC extends Exception {

    public IBANNoCorrespondeACCC() {
	super();
    }

    public IBANNoCorrespondeACCC(String mensaje) {
	super(mensaje);

    }
}
