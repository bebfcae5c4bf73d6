package agro.util;

import java.util.GregorianCalendar;

/**
 * Tiempo
 *
 * Algunas funcionalidades relacionadas con el manejo de tiempo
 */
public class Tiempo {

    /**
     * Constructor Tiempo
     */
    public Tiempo() {
    }

    public static void esperar(long tiempo_ms) {
        GregorianCalendar ahora = new GregorianCalendar();
        long ms = ahora.getTime().getTime();
        while (new GregorianCalendar().getTime().getTime() - ms < tiempo_ms) {
            ;
        }
    }
}
