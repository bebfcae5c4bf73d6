package agro.util.firma.bean;

/**
 * Firma digitalizada de un tomador: su CIF/NIF y el directorio (numero) de la firma
 */
public class FirmaBean {

    private String ciftomador;
    private Integer directorio;

    public String getCiftomador() {
        return ciftomador;
    }

    public void setCiftomador(String ciftomador) {
        this.ciftomador = ciftomador;
    }

    public Integer getDirectorio() {
        return directorio;
    }

    public void setDirectorio(Integer directorio) {
        this.directorio = directorio;
    }
}
