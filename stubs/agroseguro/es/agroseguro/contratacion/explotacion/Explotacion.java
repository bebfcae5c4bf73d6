/*
 * Sustituto (stub) de la clase homónima de las clases de póliza de Agroseguro, que aquí no se
 * tienen: solo los miembros que usa agro.util (listas vivas, códigos Integer) y lo que los rellena.
 */
package es.agroseguro.contratacion.explotacion;

import es.agroseguro.contratacion.datosvariables.DatosVariables;

import java.util.ArrayList;
import java.util.List;

public class Explotacion {

    private Integer especie;
    private Integer regimen;
    private DatosVariables datosVariables;
    private List<GrupoRaza> grupoRaza;

    public Integer getEspecie() { return especie; }
    public void setEspecie(Integer especie) { this.especie = especie; }
    public Integer getRegimen() { return regimen; }
    public void setRegimen(Integer regimen) { this.regimen = regimen; }
    public DatosVariables getDatosVariables() { return datosVariables; }
    public void setDatosVariables(DatosVariables datosVariables) { this.datosVariables = datosVariables; }

    /** Lista viva de los grupos de raza */
    public List<GrupoRaza> getGrupoRaza() {
        if (grupoRaza == null) grupoRaza = new ArrayList<GrupoRaza>();
        return grupoRaza;
    }
}
