package agro.util.firma;

import agro.util.firma.dao.FirmaDao;
import agro.util.firma.excepciones.FirmaNoEncontradaException;

/**
 * Clase para la gestión de la Firma por tomador.
 * Extiende a la clase Firma (@see Firma y @see FirmaEntidad)
 * Su entidad.
 * Su NIF de tomador propietario.
 * Su directorio.
 * Su URL, nombre de la imagen con la firma.
 * Su fichero con la firma.
 *
 */
public class FirmaTomador extends Firma {

    private String nifTomador;

    /**
     * Construye el objeto FirmaTomador buscando la firma del tomador en la entidad pasada por parámetro.
     * @param entidad Código de entidad a la que se quiere obtener la firma.
     * @param nifTomador NIF del tomador
     */
    public FirmaTomador(String entidad, String nifTomador) throws FirmaNoEncontradaException, Exception {
        super(entidad);
        this.nifTomador = nifTomador;
        cargaAtributos(entidad, nifTomador);
    }

    /**
     * Constructor que recibe el nif del tomador y el directorio.
     * @param nifTomador NIF del tomador
     * @param directorio directorio de la firma
     */
    public FirmaTomador(String nifTomador, Integer directorio) throws FirmaNoEncontradaException {
        super(directorio);
        this.nifTomador = nifTomador;
    }

    /**
     * Carga los atributos asociados a la firma del tomador con nif "nifTomador"
     * a partir de su entidad.
     * @param entidad Código de entidad
     * @param nifTomador NIF del tomador
     */
    private void cargaAtributos(String entidad, String nifTomador) throws FirmaNoEncontradaException, Exception {
        // A missing or non-positive directorio makes the DAO throw.
        directorio = FirmaDao.dameFirmaTomador(entidad, nifTomador);
        cargaURL(directorio);
        cargaFichero(directorio);
    }

    /**
     * Devuelve el nif del tomador al que pertenece esta firma.
     * @return String
     */
    public String getNifTomador() {
        return this.nifTomador;
    }

    /**
     * Devuelve el código de entidad.
     * @return código de entidad
     */
    public String getEntidad() {
        return this.entidad;
    }
}
