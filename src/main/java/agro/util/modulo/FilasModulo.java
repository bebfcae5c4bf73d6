/*
 * A mutable bean that holds one result row of the DAO's "Modulo.getFilasModulo" query. Numeric
 * fields are BigDecimal and start as null. modulo starts as an empty string, so it is never null
 * unless null is passed to its setter. Unlike FactoresModulo, elegible is set here directly as a
 * boolean.
 */
package agro.util.modulo;

import java.math.BigDecimal;

public class FilasModulo {

    /**
     * This is the shared initial value for modulo, so getModulo returns "" rather than null on a
     * new instance.
     */
    private static final String blanco = "";
    private BigDecimal fila;
    private BigDecimal columna;
    private BigDecimal ancho;
    private String valor;
    private BigDecimal codigo;
    private BigDecimal codRiesgo;
    private BigDecimal codigoConcepto;
    private String nivelec;
    private String tablaVinculada;
    private String modulo = blanco;
    /**
     * This is a primitive flag that reads false until it is set.
     */
    private boolean elegible;
    private String tipoFila;

    public BigDecimal getFila() {
        return fila;
    }

    public void setFila(BigDecimal fila) {
        this.fila = fila;
    }

    public BigDecimal getColumna() {
        return columna;
    }

    public void setColumna(BigDecimal columna) {
        this.columna = columna;
    }

    public BigDecimal getAncho() {
        return ancho;
    }

    public void setAncho(BigDecimal ancho) {
        this.ancho = ancho;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public BigDecimal getCodigo() {
        return codigo;
    }

    public void setCodigo(BigDecimal codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getCodRiesgo() {
        return codRiesgo;
    }

    public void setCodRiesgo(BigDecimal codRiesgo) {
        this.codRiesgo = codRiesgo;
    }

    public BigDecimal getCodigoConcepto() {
        return codigoConcepto;
    }

    public void setCodigoConcepto(BigDecimal codigoConcepto) {
        this.codigoConcepto = codigoConcepto;
    }

    public String getNivelec() {
        return nivelec;
    }

    public void setNivelec(String nivelec) {
        this.nivelec = nivelec;
    }

    public String getTablaVinculada() {
        return tablaVinculada;
    }

    public void setTablaVinculada(String tablaVinculada) {
        this.tablaVinculada = tablaVinculada;
    }

    public String getModulo() {
        return modulo;
    }

    public void setModulo(String modulo) {
        this.modulo = modulo;
    }

    public boolean isElegible() {
        return elegible;
    }

    public void setElegible(boolean elegible) {
        this.elegible = elegible;
    }

    public String getTipoFila() {
        return tipoFila;
    }

    public void setTipoFila(String tipoFila) {
        this.tipoFila = tipoFila;
    }
}
