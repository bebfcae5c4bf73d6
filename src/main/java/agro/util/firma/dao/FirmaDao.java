/*
 * Runs named iBATIS statements prefixed Firmas. to look up signature directory numbers and
 * signature lists. All of them share one SqlMapClient, built lazily from SqlMapConfig.xml on the
 * classpath. Each lookup puts its arguments into a HashMap under the parameter names the statement
 * expects, calls getSqlMap, then checks the result: a directory must be non-null and positive, and
 * a list must be non-empty, or FirmaNoEncontradaException is thrown. dameEntidadAntigua skips that
 * check and returns whatever the query gives, null included.
 */
package agro.util.firma.dao;

import agro.util.firma.bean.FirmaBean;
import agro.util.firma.bean.FirmaPoliza;
import agro.util.firma.excepciones.FirmaNoEncontradaException;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.Reader;
import java.util.HashMap;
import java.util.List;

public class FirmaDao {
    
        private static SqlMapClient sqlMap = null;
           
	
	/**
	 * Synchronized, so concurrent first calls build only one client, and later calls get the
	 * cached instance. If the build throws, sqlMap stays null and the next call tries again. The
	 * reader is closed in finally, whether or not the build succeeds.
	 */
	protected static synchronized SqlMapClient getSqlMap() throws Exception{
            if(sqlMap==null){
		String resource = "agro/util/firma/dao/SqlMapConfig.xml";
		Reader reader = Resources.getResourceAsReader (resource);
		try {
		    sqlMap = SqlMapClientBuilder.buildSqlMapClient(reader);   
		} finally {
		    reader.close();
		}
            }
	    return sqlMap;	
	}
    
        /**
         * Looks up the entity signature directory for a policy by plan and reference. A null
         * result or a value such as 0 or -1 takes the else branch and throws, so callers only ever
         * receive a positive directory.
         */
        public static Integer dameFirmaEntidad(Integer plan, String referencia) throws Exception {
            HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();
            pMap.put("plan", plan);
            pMap.put("referencia", referencia);
            Integer directorio = (Integer) getSqlMap().queryForObject("Firmas.getFirmaEntidadPoliza", pMap);        
            if(directorio != null && directorio >0){
                return directorio;
            }
            else{
                throw new FirmaNoEncontradaException("La firma de la entidad no está activa o no se encuentra en el sistema.");
            }
        }
    
         /**
          * FirmaEntidad feeds the result to cargaURL and cargaFichero. For example, 42 later
          * becomes the seven-digit "0000042" in the file name.
          */
         public static Integer dameFirmaEntidad(String entidad) throws Exception {
            HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();
            pMap.put("entidad", entidad);
            Integer directorio = (Integer) getSqlMap().queryForObject("Firmas.getFirmaEntidad", pMap);        
            if(directorio != null && directorio >0){
                return directorio;
            }
            else{
                throw new FirmaNoEncontradaException("La firma de la entidad no está activa o no se encuentra en el sistema.");
            }
        }
        
        /**
         * Same check as the entity lookups, applied to the policy holder's signature.
         */
        public static Integer dameFirmaTomadorPoliza(Integer plan, String referencia) throws Exception {
            HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();
            pMap.put("plan", plan);
            pMap.put("referencia", referencia);
            Integer directorio = (Integer) getSqlMap().queryForObject("Firmas.getFirmaTomadorPoliza", pMap);        
            if(directorio != null && directorio >0){
                return directorio;
            }
            else{
                throw new FirmaNoEncontradaException("La firma del tomador no está activa o no se encuentra en el sistema.");
            }
        }
        
        /**
         * FirmaTomador calls this when built from an entity and NIF; the positive-directory rule
         * applies unchanged.
         */
        public static Integer dameFirmaTomador(String entidad, String nifTomador) throws Exception {
            HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();
            pMap.put("entidad", entidad);
            pMap.put("nifTomador", nifTomador);
            Integer directorio = (Integer) getSqlMap().queryForObject("Firmas.getFirmaTomador", pMap);        
            if(directorio != null && directorio >0){
                return directorio;
            }
            else{
                throw new FirmaNoEncontradaException("La firma del tomador no está activa o no se encuentra en el sistema.");
            }
        }
        
        /**
         * Null or empty results throw, and the message names the colectivo, so an empty list is
         * never returned.
         */
        public static List<FirmaBean> dameListadoFirmasColectivo(Integer colectivo) throws Exception {
            HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();
            pMap.put("colectivo", colectivo);
            List<FirmaBean> firmas = getSqlMap().queryForList("Firmas.getFirmasColectivo", pMap);        
            if(firmas != null && firmas.size() >0){
                return firmas;
            }
            else{
                throw new FirmaNoEncontradaException("El colectivo " + colectivo + " no tiene ninguna firma digitalizada.");
            }
        }
        
        /**
         * Both arguments are uppercased before binding, so the caller's case does not matter, but
         * a null argument throws NullPointerException before any query runs.
         */
        public static List<FirmaPoliza> dameListadoFirmasEnvioPolizas(String usuarioFTP, String nombreFicheroEnvio) throws Exception {
            HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();
            pMap.put("usuarioFTP", usuarioFTP.toUpperCase());
            pMap.put("nombreFicheroEnvio", nombreFicheroEnvio.toUpperCase());
            List<FirmaPoliza> firmas = getSqlMap().queryForList("Firmas.getFirmasEnvioPolizas", pMap);        
            if(firmas != null && firmas.size() >0){
                return firmas;
            }
            else{
                throw new FirmaNoEncontradaException("No se han encotrado firmas para el envio.");
            }
        }
        
         /**
          * FirmaEntidad.getFirmaTomadores builds one FirmaTomador per returned bean. An entity
          * without signatures therefore produces this exception rather than an empty list.
          */
         public static List<FirmaBean> dameListadoFirmaTomadores(String entidad) throws Exception {
            HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();
            pMap.put("entidad", entidad);
            List<FirmaBean> firmas = getSqlMap().queryForList("Firmas.getFirmaTomadores", pMap);        
            if(firmas != null && firmas.size() >0){
                return firmas;
            }
            else{
                throw new FirmaNoEncontradaException("La entidad " + entidad + " no tiene ninguna firma digitalizada.");
            }
        }

    /**
     * Returns the query result without any check, so the method gives null when no row matches.
     * FirmaEntidad reads that null as "use the entity it was given".
     */
    public static String dameEntidadAntigua(String nifTomador) throws Exception {
        HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();
        pMap.put("nifTomador", nifTomador);
        String entidadAntigua = (String) getSqlMap().queryForObject("Firmas.getEntidadAntigua", pMap);
        return entidadAntigua;
    }
}
