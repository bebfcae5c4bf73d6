/*
 * Mutable holder for one row of policy signature data, returned in lists by
 * FirmaDao.dameListadoFirmasEnvioPolizas; it has no logic beyond getters and setters.
 */
package agro.util.firma.bean;

public class FirmaPoliza {

    /**
     * Fields have package access and no initial values, so every getter returns null until its
     * setter is called.
     */
    Integer plan;
    String referencia_poliza;
    String ref_complementario;
    /**
     * Held as an Integer, the same type as the directory numbers FirmaDao hands to Firma.
     */
    Integer directorioFirma;
    String tipoFirma;
     String codigoEntidad;
    String nifTomador;

    public Integer getPlan() {
        return plan;
    }

    public void setPlan(Integer plan) {
        this.plan = plan;
    }

    /**
     * The accessor names keep the field's underscores, so the bean property is referencia_poliza
     * rather than a camel-case name.
     */
    public String getReferencia_poliza() {
        return referencia_poliza;
    }

    public void setReferencia_poliza(String referencia_poliza) {
        this.referencia_poliza = referencia_poliza;
    }

    public String getRef_complementario() {
        return ref_complementario;
    }

    public void setRef_complementario(String ref_complementario) {
        this.ref_complementario = ref_complementario;
    }

    public Integer getDirectorioFirma() {
        return directorioFirma;
    }

    public void setDirectorioFirma(Integer directorioFirma) {
        this.directorioFirma = directorioFirma;
    }

    public String getTipoFirma() {
        return tipoFirma;
    }

    public void setTipoFirma(String tipoFirma) {
        this.tipoFirma = tipoFirma;
    }
    public String getCodigoEntidad() {
        return codigoEntidad;
    }

    public void setCodigoEntidad(String codigoEntidad) {
        this.codigoEntidad = codigoEntidad;
    }

    public String getNifTomador() {
        return nifTomador;
    }

    public void setNifTomador(String nifTomador) {
        this.nifTomador = nifTomador;
    }
    
}
