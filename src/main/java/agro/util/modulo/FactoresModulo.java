/*
 * A mutable bean that holds one result row of the DAO's "Modulo.getFactoresModulo" query, which is
 * looked up by plan, linea and modulo. It has one getter and one setter per field and no other
 * logic. The only conversion is in the elegible setter, which takes a String and stores a boolean.
 * Integer and String fields stay null until their setter is called, so callers must handle null
 * for any column that is not filled.
 */
package agro.util.modulo;

public class FactoresModulo {

    /**
     * Together with linea and modulo, this field holds the same values the DAO uses as query
     * parameters for the row.
     */
    private Integer plan;
    private Integer linea;
    private String modulo;
    private Integer codValor;
    private Integer riesgoCubierto;
    private Integer riesgoTasable;
    private Integer fila;
    /**
     * This is a primitive, so isElegible returns false until setElegible is called.
     */
    private boolean elegible;
    private String nivelEleccion;
    private String tipoFila;
    private Integer especie;
    private Integer regimenManejo;
    private Integer grupoRaza;
    private Integer tipoCapital;
    private Integer tipoAnimal;
    private Integer autorizacionEspecial;
    private Integer destino;
    private Integer pureza;
    private Integer calificacionSaneamiento;
    private Integer duracionPeriodoProductivo;
    private Integer tipoAseguradoGanado;

    public Integer getPlan() {
        return plan;
    }

    public void setPlan(Integer plan) {
        this.plan = plan;
    }

    public Integer getLinea() {
        return linea;
    }

    public void setLinea(Integer linea) {
        this.linea = linea;
    }

    public String getModulo() {
        return modulo;
    }

    public void setModulo(String modulo) {
        this.modulo = modulo;
    }

    public Integer getCodValor() {
        return codValor;
    }

    public void setCodValor(Integer codValor) {
        this.codValor = codValor;
    }

    public Integer getRiesgoCubierto() {
        return riesgoCubierto;
    }

    public void setRiesgoCubierto(Integer riesgoCubierto) {
        this.riesgoCubierto = riesgoCubierto;
    }

    public Integer getRiesgoTasable() {
        return riesgoTasable;
    }

    public void setRiesgoTasable(Integer riesgoTasable) {
        this.riesgoTasable = riesgoTasable;
    }

    public Integer getFila() {
        return fila;
    }

    public void setFila(Integer fila) {
        this.fila = fila;
    }

    public boolean isElegible() {
        return elegible;
    }

    /**
     * The getter returns a boolean, but this setter takes a String flag and turns it into that
     * boolean. Callers and any row mapping must pass text here, not a boolean.
     */
    public void setElegible(String elegible) {
        // The match ignores case, so "S" and "s" both give true. A null argument throws
        // NullPointerException, because the method is called on the argument itself.
        if (elegible.equalsIgnoreCase("S")) {
            this.elegible = true;
        } else {
            this.elegible = false;
        }
    }

    public String getNivelEleccion() {
        return nivelEleccion;
    }

    public void setNivelEleccion(String nivelEleccion) {
        this.nivelEleccion = nivelEleccion;
    }

    public String getTipoFila() {
        return tipoFila;
    }

    public void setTipoFila(String tipoFila) {
        this.tipoFila = tipoFila;
    }

    public Integer getEspecie() {
        return especie;
    }

    public void setEspecie(Integer especie) {
        this.especie = especie;
    }

    public Integer getRegimenManejo() {
        return regimenManejo;
    }

    public void setRegimenManejo(Integer regimenManejo) {
        this.regimenManejo = regimenManejo;
    }

    public Integer getGrupoRaza() {
        return grupoRaza;
    }

    public void setGrupoRaza(Integer grupoRaza) {
        this.grupoRaza = grupoRaza;
    }

    public Integer getTipoCapital() {
        return tipoCapital;
    }

    public void setTipoCapital(Integer tipoCapital) {
        this.tipoCapital = tipoCapital;
    }

    public Integer getTipoAnimal() {
        return tipoAnimal;
    }

    public void setTipoAnimal(Integer tipoAnimal) {
        this.tipoAnimal = tipoAnimal;
    }

    public Integer getAutorizacionEspecial() {
        return autorizacionEspecial;
    }

    public void setAutorizacionEspecial(Integer autorizacionEspecial) {
        this.autorizacionEspecial = autorizacionEspecial;
    }

    public Integer getDestino() {
        return destino;
    }

    public void setDestino(Integer destino) {
        this.destino = destino;
    }

    public Integer getPureza() {
        return pureza;
    }

    public void setPureza(Integer pureza) {
        this.pureza = pureza;
    }

    public Integer getCalificacionSaneamiento() {
        return calificacionSaneamiento;
    }

    public void setCalificacionSaneamiento(Integer calificacionSaneamiento) {
        this.calificacionSaneamiento = calificacionSaneamiento;
    }

    public Integer getDuracionPeriodoProductivo() {
        return duracionPeriodoProductivo;
    }

    public void setDuracionPeriodoProductivo(Integer duracionPeriodoProductivo) {
        this.duracionPeriodoProductivo = duracionPeriodoProductivo;
    }

    public Integer getTipoAseguradoGanado() {
        return tipoAseguradoGanado;
    }

    public void setTipoAseguradoGanado(Integer tipoAseguradoGanado) {
        this.tipoAseguradoGanado = tipoAseguradoGanado;
    }
}
