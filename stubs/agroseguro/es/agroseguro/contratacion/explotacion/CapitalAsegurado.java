/*
 * Sustituto (stub) de la clase homónima de las clases de póliza de Agroseguro, que aquí no se
 * tienen: solo los miembros que usa agro.util (listas vivas, códigos Integer) y lo que los rellena.
 */
package es.agroseguro.contratacion.explotacion;

import es.agroseguro.contratacion.datosvariables.DatosVariables;

import java.util.ArrayList;
import java.util.List;

public class CapitalAsegurado {

    private Integer tipo;
    private DatosVariables datosVariables;
    private List<Animales> animales;

    public Integer getTipo() { return tipo; }
    public void setTipo(Integer tipo) { this.tipo = tipo; }
    public DatosVariables getDatosVariables() { return datosVariables; }
    public void setDatosVariables(DatosVariables datosVariables) { this.datosVariables = datosVariables; }

    /** Lista viva de los animales */
    public List<Animales> getAnimales() {
        if (animales == null) animales = new ArrayList<Animales>();
        return animales;
    }
}
