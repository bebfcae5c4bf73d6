package agro.util.firma;

import agro.depuracion.AgroLogger;
import agro.util.Fichero;
import agro.util.firma.excepciones.FirmaNoEncontradaException;

/**
 * Clase para la gestion y manejo de la Firma.
 */
public class Firma {

    private static final String propEntorno = "os.name";
    private static final String cuatrocientos = "OS/400";
    /**
     * Root used on any system whose os.name does not contain OS/400.
     */
    private static final String local = "Z:/"; // Letra que aparecera el servidor
    private static final String barra = "/"; //En la As400

    protected Integer directorio;
    private String urlFirma;
    private Fichero fichero;
    protected String entidad; // esto es un String, no un Integer!!
    protected static AgroLogger logger = new AgroLogger(Firma.class);

    /**
     * Loads nothing; subclasses assign directorio and then call cargaURL and cargaFichero.
     */
    protected Firma(String entidad) {
        this.entidad = entidad;
    }

    /**
     * Construye el objeto Firma dado el directorio de la firma.
     * @param directorio directorio de la firma
     */
    public Firma(Integer directorio) throws FirmaNoEncontradaException {
        this.directorio = directorio;
        cargaURL(directorio);
        cargaFichero(directorio);
    }

    /**
     * Carga la url de la firma
     * @param directorio directorio de la firma
     */
    protected void cargaURL(Integer directorio) {
        // Example: folder "firmas/", prefix "F", directorio 123 and extension "jpg" give
        // "firmas/F0000123.jpg". A missing property is concatenated as the text "null".
        try {
            urlFirma = DescripcionTrabajo.getPropiedad(DescripcionTrabajo.rutaCarpetaFirmas) + DescripcionTrabajo.getPropiedad(DescripcionTrabajo.PrefijoFicherosFirma) + Utilidades.formatNumCeros(directorio.toString(), 7) + "." + DescripcionTrabajo.getPropiedad(DescripcionTrabajo.ExtensionFicherosFirma);
        } catch (Exception ex) {
            // A null directorio ends here, and urlFirma keeps its previous value.
            logger.error(ex.getMessage(), ex);
        }

    }

    public String getURL() {
        return urlFirma;
    }

    /**
     * Carga el fichero de la firma.
     * @param directorio directorio de la firma
     */
    protected void cargaFichero(Integer directorio) throws FirmaNoEncontradaException {
        // Recomputes the URL, so this works even if cargaURL was not called first.
        cargaURL(directorio);
        // OS/400 paths are rooted at "/"; elsewhere the folder is reached through drive Z:.
        String entorno = System.getProperty(propEntorno).indexOf(cuatrocientos) != -1 ? barra : local;
        fichero = new Fichero(entorno + urlFirma);
        // fichero is assigned even when this throws.
        if (!fichero.exists()) {
            throw new FirmaNoEncontradaException("El fichero de la firma no se encuentra en la carpeta de Firmas y Sellos");
        }
    }

    /**
     * Devuelve el objeto Fichero con la firma.
     * @return fichero con la firma
     */
    public Fichero getFichero() {
        return fichero;
    }
}
