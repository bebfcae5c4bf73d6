package agro.util.firma;

import agro.util.firma.bean.FirmaBean;
import agro.util.firma.dao.FirmaDao;
import agro.util.firma.excepciones.FirmaNoEncontradaException;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase para la gestión de la Firma por entidad.
 * Extiende a la clase Firma (@see Firma y @see FirmaTomador).
 * Su entidad.
 * Su directorio.
 * Las firmas de los tomadores de la entidad.
 * Su URL, nombre de la imagen con la firma.
 * Su fichero con la firma.
 *
 */
public class FirmaEntidad extends Firma {

    /**
     * Null until the first getFirmaTomadores call loads it.
     */
    private List<FirmaTomador> firmaTomadores;
    
    /**
     * Construye el objeto FirmaEntidad buscando los atributos asociados a la entidad pasada por parámetro.
     * @param entidad Código de entidad a la que se quiere obtener la firma.
     */
    public FirmaEntidad(String entidad) throws FirmaNoEncontradaException, Exception {
       // The parent constructor only stores entidad; the directorio, URL and file are loaded here
       // and may throw FirmaNoEncontradaException.
       super(entidad);
       cargaAtributos(entidad);
    }
    
     /**
     * Construye el objeto FirmaEntidad buscando los atributos asociados a la entidad pasada por parámetro.
     * Si el tomador tiene una entidad antigua se usa la firma de esa entidad.
     * @param entidad Código de entidad
     * @param nifTomador NIF del tomador
     * @throws agro.util.firma.excepciones.FirmaNoEncontradaException
     * @throws java.lang.Exception
     */
    public FirmaEntidad(String entidad,String nifTomador) throws FirmaNoEncontradaException, Exception {
       super(entidad);
       cargaAtributos(entidad,nifTomador);
    }
    
   /**
     * Carga los atributos asociados a la entidad "entidad" pasada por parámetro.
     * @param entidad Código de entidad
     */
    private void cargaAtributos(String entidad) throws FirmaNoEncontradaException, Exception {
       // Throws FirmaNoEncontradaException when the entidad has no active signature, meaning a
       // null or non-positive directorio.
       directorio = FirmaDao.dameFirmaEntidad(entidad);       
       cargaURL(directorio);
       cargaFichero(directorio);
    }

    /**
     * Carga los atributos asociados a la entidad "entidad" pasada por parámetro,
     * o a la entidad antigua del tomador si la tiene.
     * @param entidad Código de entidad
     * @param nifTomador NIF del tomador
     */
    private void cargaAtributos(String entidad, String nifTomador) throws FirmaNoEncontradaException, Exception {
        // A recorded old entidad for the tomador takes precedence for the signature. this.entidad
        // keeps the code passed in, so getEntidad never returns the old one.
        String entidadAntigua=null;
       entidadAntigua=FirmaDao.dameEntidadAntigua(nifTomador);
       // A null result from dameEntidadAntigua means the tomador has no old entidad.
       if (entidadAntigua==null) {
          directorio = FirmaDao.dameFirmaEntidad(entidad);
       }else {
          directorio = FirmaDao.dameFirmaEntidad(entidadAntigua);
       }
       cargaURL(directorio);
       cargaFichero(directorio);
    }
    
    /**
     * Devuelve el código de entidad.
     * @return código de entidad
     */
    public String getEntidad() {
       return this.entidad;
    }

    
    /**
     * Carga el listado de las firmas de la entidad.
     */
    private void cargaFirmaTomadores() throws FirmaNoEncontradaException, Exception {
       // The list is kept only once every signature is loaded. If the query or a signature file
       // throws, firmaTomadores stays null and the next call tries again.
       List<FirmaTomador> tomadores = new ArrayList<FirmaTomador>();
       List<FirmaBean> firmas = FirmaDao.dameListadoFirmaTomadores(entidad);
       FirmaTomador aux = null;
       for(FirmaBean firmaBean:firmas) {
           // This constructor leaves entidad null, hence the next line. It also throws if any
           // signature file is missing, which aborts the whole list.
           aux = new FirmaTomador(firmaBean.getCiftomador(), firmaBean.getDirectorio());
           aux.entidad=entidad;
           tomadores.add(aux);
       }
       firmaTomadores = tomadores;
    }
    
    /**
     * Devuelve el listado de firmas de la entidad.
     * @return Listado de firmas.
     */
    public List<FirmaTomador> getFirmaTomadores() throws FirmaNoEncontradaException, Exception {
       if (firmaTomadores==null) cargaFirmaTomadores();
       return firmaTomadores;
    }
    
}
