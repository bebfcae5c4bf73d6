/*
 * Sustituto (stub) de la clase homónima de las clases de póliza de Agroseguro, que aquí no se
 * tienen: solo los miembros que usa agro.util (listas vivas, códigos Integer) y lo que los rellena.
 */
package es.agroseguro.contratacion.datosvariables;

public class AutorizacionEspecial {

    private Integer valor;

    public AutorizacionEspecial(Integer valor) { this.valor = valor; }
    public Integer getValor() { return valor; }
}
