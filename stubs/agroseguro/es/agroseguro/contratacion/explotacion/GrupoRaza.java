/*
 * Sustituto (stub) de la clase homónima de las clases de póliza de Agroseguro, que aquí no se
 * tienen: solo los miembros que usa agro.util (listas vivas, códigos Integer) y lo que los rellena.
 */
package es.agroseguro.contratacion.explotacion;

import es.agroseguro.contratacion.datosvariables.DatosVariables;

import java.util.ArrayList;
import java.util.List;

public class GrupoRaza {

    private Integer grupoRaza;
    private DatosVariables datosVariables;
    private List<CapitalAsegurado> capitalAsegurado;

    public Integer getGrupoRaza() { return grupoRaza; }
    public void setGrupoRaza(Integer grupoRaza) { this.grupoRaza = grupoRaza; }
    public DatosVariables getDatosVariables() { return datosVariables; }
    public void setDatosVariables(DatosVariables datosVariables) { this.datosVariables = datosVariables; }

    /** Lista viva de los capitales asegurados */
    public List<CapitalAsegurado> getCapitalAsegurado() {
        if (capitalAsegurado == null) capitalAsegurado = new ArrayList<CapitalAsegurado>();
        return capitalAsegurado;
    }
}
