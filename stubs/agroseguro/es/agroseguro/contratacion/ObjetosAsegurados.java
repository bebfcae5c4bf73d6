/*
 * Sustituto (stub) de la clase homónima de las clases de póliza de Agroseguro, que aquí no se
 * tienen: solo los miembros que usa agro.util (listas vivas, códigos Integer) y lo que los rellena.
 */
package es.agroseguro.contratacion;

import java.util.ArrayList;
import java.util.List;

public class ObjetosAsegurados {

    private List<Object> any;

    /** Lista viva de los objetos asegurados (Explotacion) */
    public List<Object> getAny() {
        if (any == null) any = new ArrayList<Object>();
        return any;
    }
}
