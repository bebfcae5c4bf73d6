/*
 * Checked exception whose only content is the message passed by the thrower.
 */
package agro.util.firma.excepciones;

public class FirmaNoEncontradaException extends Exception {

    public FirmaNoEncontradaException(String message) {
        super(message);
    }
}
