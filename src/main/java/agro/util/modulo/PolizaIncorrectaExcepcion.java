/*
 * A checked exception with an optional message and no extra state.
 */
package agro.util.modulo;

public class PolizaIncorrectaExcepcion extends Exception {

    public PolizaIncorrectaExcepcion() {
    }

    public PolizaIncorrectaExcepcion(String cadena) {
        super(cadena);
    }
}
