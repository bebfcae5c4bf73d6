/*
 * Sustituto (stub) de la clase homónima de las clases de póliza de Agroseguro, que aquí no se
 * tienen: solo los miembros que usa agro.util (listas vivas, códigos Integer) y lo que los rellena.
 */
package es.agroseguro.contratacion.explotacion;

import es.agroseguro.contratacion.datosvariables.DatosVariables;

public class Animales {

    private Integer tipo;
    private DatosVariables datosVariables;

    public Integer getTipo() { return tipo; }
    public void setTipo(Integer tipo) { this.tipo = tipo; }
    public DatosVariables getDatosVariables() { return datosVariables; }
    public void setDatosVariables(DatosVariables datosVariables) { this.datosVariables = datosVariables; }
}
