package agro.util;

import agro.depuracion.Depuracion;
import agro.pool.AgroPool;
import agro.scabr.basico.Usuario;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSJavaFile;
import com.ibm.as400.access.SpooledFile;
import com.ibm.as400.access.SpooledFileList;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the PDF produced for a print job. It waits first for the spooled entry to leave the
 * output queue, then for the PDF to appear in the user's IFS folder.
 */
public class ImpresionServlet extends HttpServlet
{

    public ImpresionServlet()
    {
    }
    
    
   
    public void doGet(HttpServletRequest req,
            HttpServletResponse res)
            throws ServletException,
            IOException 
    {
        procesarPeticion(req, res);
    }

    
    public void doPost(HttpServletRequest req,
            HttpServletResponse res)
            throws ServletException,
            IOException {
        
        procesarPeticion(req, res);
    }
    
 
     private static final String COLA_IMPRESION = "/QSYS.LIB/QUSRSYS.LIB/COLAPDF.OUTQ";
    
	 
     private static final String CARPETA_BASE_IMPRESION = "/TMP/SPOOL/QPRTJOB";
     
     /**
      * 300000 ms = 5 minutes. The limit applies to each of the two waits on its own, so a request
      * can take about 10 minutes plus the sleeps.
      */
     private static final long MAX_TIEMPO_ESPERA_MS = 300000; // 5 minutos
    /**
     * Descarga de los Ficheros Impresos en la AS400
     * @param  usuario Usuario para el que salen los Ficheros.
     * @param  response Flujo para la descarga al presentador
     * @throws IOException
     */    
	private void download(Usuario usuario, String idimpresion, HttpServletResponse response) throws IOException {        		
			
		AS400 sistema = null;
        AgroPool agroPool = null;
        String nombrePool = null;

	    	// Read outside the try, so a failure here reaches the servlet container instead of
	    	// respuestaError.
	    	nombrePool = DescripcionTrabajo.getPropiedad(DescripcionTrabajo.POOL);
                
		try {                		
		// Si el usuario ha disparado alguna impresión y está todavia en la cola...	
			
			//Se conecta con el AS400
	        agroPool = AgroPool.getInstance(nombrePool);                
	        sistema = agroPool.obtenerConexion(AgroPool.Servicio.FILE);
	        
	        // El fichero no se obtendrá mientras esté en la cola de impresión
	        // Esto lo detectamos obteniendo los trabajos que hay actualmente
	        // dentro (estén pendientes o cerrados), y buscamos el id. de nuestra
	        // impresión. Mientras el trabajo esté en la cola, nos esperamos...
	        // ... todo esto mientras no se haya superado el tiempo máximo de espera 
	        boolean ficheroEncolado = true;
	        long inicio_ms = new GregorianCalendar().getTime().getTime();
	        
	        // The list is rebuilt on each pass. The loop continues while any entry for this user
	        // and queue has the job's name.
	        while ( (ficheroEncolado) && ((new GregorianCalendar().getTime().getTime() 
	        		- inicio_ms) < MAX_TIEMPO_ESPERA_MS) ) {	
	        	
	        	ficheroEncolado = false;	        	
	        	SpooledFileList splfList = new SpooledFileList(sistema);
	        	splfList.setUserFilter(usuario.getID());
	        	
	        	splfList.setQueueFilter(COLA_IMPRESION);
	        	splfList.openSynchronously();
	        	
	        	Enumeration enumTrabajosEncolados = splfList.getObjects();
	        	
	        	while (enumTrabajosEncolados.hasMoreElements()) {
	        		SpooledFile splf = (SpooledFile) enumTrabajosEncolados.nextElement();
	        		
	        		if (splf != null) {
		        		// Atributo 104: nombre del fichero en spool
		        		String strSpooledFileName =	splf.getStringAttribute(104);
		        		
		
		        		if (strSpooledFileName.equals(idimpresion)) {
		        			ficheroEncolado = true;		        					        			
		        			// The pause runs once per matching entry, so N matches make one pass
		        			// wait 2N seconds.
		        			Tiempo.esperar(2000);
		        		}		        			        		
	        		}
	        	}		        	
	        		        	
	        	// Closed on each pass so list handles do not build up on the server.
	        	splfList.close();
	        	splfList = null;	        	
	        }
	        
	        // Ya han podido acabar de imprimir (o hemos caducado)
	        
	        IFSJavaFile fichero_ifs = null;	
	        // Lo volvemos a intentar mientras no se haya superado el tiempo máximo de espera
	        inicio_ms = new GregorianCalendar().getTime().getTime();
	        while ( (fichero_ifs == null) && ((new GregorianCalendar().getTime().getTime() 
	        		- inicio_ms) < MAX_TIEMPO_ESPERA_MS) ) {
		        // Each call borrows a second pool connection while this method still holds the
		        // first.
		        fichero_ifs = obtenerFicheroDisponible(usuario, idimpresion);
		        
		        if (fichero_ifs == null) {		        	
		        		Tiempo.esperar(2000);
		        } else		        	
		        	// delay para que cierre completamente el fichero
		        	Tiempo.esperar(5000);		        	
	        }
	        
	        // If nothing was found in time, fichero_ifs is null and the message names the print id.
	        Fichero descargaPDF = (fichero_ifs == null ? null : new Fichero(fichero_ifs));
	        
	        if (descargaPDF != null && descargaPDF.isFile() && (descargaPDF.exists())) {
                descargaPDF.download(response, "application/pdf");
                // Deleted after sending, so a print job can be downloaded only once.
                descargaPDF.delete();
        	} else {
        		String mensajeExcepcion = "El fichero '" + (fichero_ifs == null ? idimpresion : fichero_ifs.getName()) + "' no pudo ser descargado.";
        		respuestaError(response, mensajeExcepcion);        		
        	}
			
		} catch (Exception e) {
			String mensajeExcepcion = "Error general en impresión: " + e.getMessage();
			respuestaError(response, mensajeExcepcion, e);
			
		} finally {			
	        // Liberamos la conexión
	        if (sistema != null && agroPool != null) agroPool.devolverConexion(sistema);
		}
    }

	/**
	* Obtener la ruta completa del fichero correspondiente a la impresión idimpresion
	* @param  usuario Usuario para el que salen los Ficheros.
	* @param  idimpresion idefentificador único de la impresion
	*/		
	private IFSJavaFile obtenerFicheroDisponible(Usuario usuario, String idimpresion) {
		String nombreCompletoFichero = null;
        IFSJavaFile fichero_ifs_disponible = null;
        IFSJavaFile carpeta_ifs = null;
        AS400 sistema = null;        
        AgroPool agroPool = null;
        String nombrePool = null;
		
		// Carpeta de la AS400 del usuario para guardar los ficheros a descargar
	    String carpetaImpresionUsuario = CARPETA_BASE_IMPRESION + "/" + usuario.getID();
	    
	    nombrePool = DescripcionTrabajo.getPropiedad(DescripcionTrabajo.POOL);	    		
	    
        try {
        	// Se conecta con el AS400
            agroPool = AgroPool.getInstance(nombrePool);                
            sistema = agroPool.obtenerConexion(AgroPool.Servicio.FILE);          
            
        
            // Localizamos el fichero identificado con idimpresion, si existe
            carpeta_ifs = new IFSJavaFile(sistema, carpetaImpresionUsuario);        
    	    // For example, id "ABC" matches "XABCY_000001.PDF". isIdImpresionValido keeps * ? /
    	    // and \ out of the id, so it cannot widen the pattern or leave the folder.
    	    File [] pdfs = carpeta_ifs.listFiles("*" + idimpresion + "*_000001.PDF");
	    	        
	    	// La descarga hay que hacerla siempre sobre el _000001.PDF
	    	// Si encontramos más de uno, cojo el primero
	    	if (pdfs.length > 0) {        		
	        	nombreCompletoFichero = pdfs[0].getAbsolutePath();	        	
		    
	        	IFSJavaFile fichero_ifs_aux = new IFSJavaFile(sistema, nombreCompletoFichero);	        
		        // An unreadable match yields null, so the caller polls again.
		        if (fichero_ifs_aux.canRead())
		        	fichero_ifs_disponible = fichero_ifs_aux;
	              
	    	}
	    	        
    	} catch (Exception e) { 
        	String mensajeExcepcion = "Error en agro.util.Metadatos en el método obtenerFicheroDisponible general en impresión: " + e.getMessage();
    		Depuracion.informarExcepcion(e, mensajeExcepcion);    
    	} finally {
    		// Liberamos la conexión
            if (sistema != null && agroPool != null) agroPool.devolverConexion(sistema);
    	}

    	return fichero_ifs_disponible;	        
	}    
    
    private void procesarPeticion(HttpServletRequest req, HttpServletResponse res)
            throws IOException {
        
        String jsp_acceso_identificado = "/scabr/servlet/agro.scabr.control.AccesoIdentificadoServlet";
        
        // HTTPSession
        Usuario usuario = (Usuario)req.getSession().getAttribute("sesionUsuario");
        if (usuario == null) {
            res.sendRedirect(jsp_acceso_identificado);
            return;
        }

        // id. de impresión a descargar
        String idimpresion = req.getParameter("idimpresion");
        
        if (idimpresion != null) {
        	// A missing parameter and an empty one get the same message; only a non-empty invalid
        	// id gets the "no válido" one.
        	if (!idimpresion.equals("") && isIdImpresionValido(idimpresion))
        		download(usuario, idimpresion, res);
        	else if (!idimpresion.equals("")) {
        		String mensajeExcepcion = "El parámetro 'idimpresion' no es válido para la descarga";
        		respuestaError(res, mensajeExcepcion);
        	} else {
        		String mensajeExcepcion = "Falta el parámetro 'idimpresion' para la descarga";
        		respuestaError(res, mensajeExcepcion);
        	}   
        } else {
        	String mensajeExcepcion = "Falta el parámetro 'idimpresion' para la descarga";
    		respuestaError(res, mensajeExcepcion);    		
        }           
    }

    /**
     * Indica si el id. de impresión es un nombre simple, sin separadores de ruta ni caracteres genéricos.
     */
    private static boolean isIdImpresionValido(String idimpresion) {
        return idimpresion.indexOf('/') == -1 && idimpresion.indexOf('\\') == -1
                && !Fichero.isPatron(idimpresion);
    }

    /**
     * Prepara y envía la respuesta de error.
     */
    protected void respuestaError(HttpServletResponse response, String error) throws IOException {
        respuestaError(response, error, null);
    }

    /**
     * Prepara y envía la respuesta de error.
     */
    protected void respuestaError(HttpServletResponse response, String error, Exception e) throws IOException {
        // The HTTP status is not changed. The error is signalled only through these custom headers
        // and the body.
        response.setHeader("codigo-respuesta", "500");
        response.setHeader("texto-respuesta", error);
        ServletOutputStream salida = response.getOutputStream();
        response.setContentType("text/plain");
        salida.println("ERROR = " + error);
        salida.flush();
        salida.close();
        if( e == null) {
        	Depuracion.informar(error);
        } else {
        	Depuracion.informarExcepcion(e, error);
        }
    }    
    
    
}
