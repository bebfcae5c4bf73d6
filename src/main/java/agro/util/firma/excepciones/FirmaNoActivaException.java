/*
 * Checked exception with no message, detail or cause; callers learn only its type.
 */
package agro.util.firma.excepciones;

public class FirmaNoActivaException extends Exception {

    public FirmaNoActivaException() {
        super();
    }
}
