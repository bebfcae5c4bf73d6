/*
 * Sustituto (stub) de la clase homónima de las clases de póliza de Agroseguro, que aquí no se
 * tienen: solo los miembros que usa agro.util (listas vivas, códigos Integer) y lo que los rellena.
 */
package es.agroseguro.contratacion;

public class Poliza {

    private Integer plan;
    private Integer linea;
    private Cobertura cobertura;
    private ObjetosAsegurados objetosAsegurados;

    public Integer getPlan() { return plan; }
    public void setPlan(Integer plan) { this.plan = plan; }
    public Integer getLinea() { return linea; }
    public void setLinea(Integer linea) { this.linea = linea; }
    public Cobertura getCobertura() { return cobertura; }
    public void setCobertura(Cobertura cobertura) { this.cobertura = cobertura; }
    public ObjetosAsegurados getObjetosAsegurados() { return objetosAsegurados; }
    public void setObjetosAsegurados(ObjetosAsegurados objetosAsegurados) { this.objetosAsegurados = objetosAsegurados; }
}
