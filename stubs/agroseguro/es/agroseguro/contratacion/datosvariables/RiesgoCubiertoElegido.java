/*
 * Sustituto (stub) de la clase homónima de las clases de póliza de Agroseguro, que aquí no se
 * tienen: solo los miembros que usa agro.util (listas vivas, códigos Integer) y lo que los rellena.
 */
package es.agroseguro.contratacion.datosvariables;

public class RiesgoCubiertoElegido {

    private Integer cPMod;
    private Integer codRCub;
    private String valor;

    public RiesgoCubiertoElegido(Integer cPMod, Integer codRCub, String valor) {
        this.cPMod = cPMod;
        this.codRCub = codRCub;
        this.valor = valor;
    }

    public Integer getCPMod() { return cPMod; }
    public Integer getCodRCub() { return codRCub; }
    public String getValor() { return valor; }
}
