/*
 * A checked exception with an optional message and no extra state.
 */
package agro.util.modulo;

public class ModuloSinFilasExcepcion extends Exception {

    public ModuloSinFilasExcepcion() {
    }

    public ModuloSinFilasExcepcion(String cadena) {
        super(cadena);
    }
}
