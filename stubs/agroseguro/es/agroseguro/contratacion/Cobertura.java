/*
 * Sustituto (stub) de la clase homónima de las clases de póliza de Agroseguro, que aquí no se
 * tienen: solo los miembros que usa agro.util (listas vivas, códigos Integer) y lo que los rellena.
 */
package es.agroseguro.contratacion;

import es.agroseguro.contratacion.datosvariables.DatosVariables;

public class Cobertura {

    private String modulo;
    private DatosVariables datosVariables;

    public String getModulo() { return modulo; }
    public void setModulo(String modulo) { this.modulo = modulo; }
    public DatosVariables getDatosVariables() { return datosVariables; }
    public void setDatosVariables(DatosVariables datosVariables) { this.datosVariables = datosVariables; }
}
