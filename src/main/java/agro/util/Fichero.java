package agro.util;

import agro.depuracion.Depuracion;

import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;
import com.ibm.as400.access.IFSJavaFile;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * A File that can wrap an IFSJavaFile. When one is wrapped, delete, exists, isFile, isDirectory,
 * copiar, download, borrarArbolDir and getEntradaDIR act on the IFS file. Otherwise they act on
 * the local path held by File.
 */
public class Fichero extends File {

	
    /**
     * Set only by the Fichero(File) constructor when it receives an IFSJavaFile. Null means every
     * operation uses the local file system.
     */
    private IFSJavaFile ifsJavaFile;
    public final static String PREFIJO = "AGR";
    
    public class EntradaDIR {
        private String nombre, longitud, tipo, fecha, hora;
        public final static String TIPO_ERROR = "*ERROR";
        public final static String TIPO_FICHERO = "*FICHERO";
        public final static String TIPO_DIRECTORIO = "*DIRECTORIO";
        
        private EntradaDIR() {
        }
        
        /**
         * @return Nombre del Fichero o del Directorio.
         */
        public String getNombre() {
            return nombre;
        }

        /**
         * @return Longitud del Fichero con Puntos de Millar.
         */
        public String getLongitud() {
            return longitud;
        }

        /**
         * @return Tipo : TIPO_ERROR, TIPO_FICHERO o TIPO_DIRECTORIO.
         * @see TIPO_ERROR, TIPO_FICHERO, TIPO_DIRECTORIO
         */
        public String getTipo() {
            return tipo;
        }

        /**
         * @return Fecha de Modificación del Fichero o del Subdirectorio.
         */
        public String getFecha() {
            return fecha;
        }
        
        /**
         * @return Hora de Modificación.
         */
        public String getHora() {
            return hora;
        }        
        
        @Override
        public String toString() {
            // Pads the type to 11 columns and right-aligns the length in 17. For example,
            // "*FICHERO" (8 chars) gets 3 spaces, and a 9-char length such as "1,234,567" gets 8
            // spaces.
            return getFecha() + " " + 
            getHora() + " " + 
            getTipo() + Cadenas.espacios(11 - getTipo().length()) + " " +
            Cadenas.espacios(17 - getLongitud().length()) + getLongitud() + " " + 
            getNombre();
        }
    }

    /**
     * Copia un Objeto File sobre el Objeto Actual File 
     * @param fichero
     */
    public Fichero(File fichero) {
        // The inherited path is rebuilt from parent and name, so it names the same string on the
        // local system. Only the methods that check ifsJavaFile reach the IFS. A null parent makes
        // File behave as if built from the name alone.
        this(fichero.getParentFile(), fichero.getName());
        if (isIFSJava(fichero))
            ifsJavaFile = (IFSJavaFile) fichero;
    }

    public Fichero(File parent, String child) {
        super(parent, child);
    }

    public Fichero(String pathname) {
        super(pathname);
    }

    public Fichero(String parent, String child) {
        super(parent, child);
    }

    /**
     * Borra el Objeto Actual y o su Arbol de Directorios y Ficheros si hubiese
     * @see java.io.File#delete()
     */
    public boolean borrarArbolDir() throws SecurityException {
        if (ifsJavaFile == null)
            return borrarArbolDir(this);
        else
            return borrarArbolDir(ifsJavaFile);        
    }


    /**
     * Borra un Fichero, un Directorio, Todo su Arbol de Directorios y Ficheros si lo hubiese.
     * @see java.io.File#delete()
     */
    public static boolean borrarArbolDir(File dirRaiz) throws SecurityException {
        // listFiles returns null for a plain file or an unlistable directory. In that case only
        // the root itself is deleted, which fails for a directory that still has content.
        boolean algunoNoBorrado = false;
        File[] dir = dirRaiz.listFiles();
        
        if (dir == null)
            return dirRaiz.delete();
        
        //Borrar desde las Hojas
        for (int i = 0; i < dir.length; i++) {
            if (dir[i].isFile()) {                
                if (! dir[i].delete())
                    algunoNoBorrado = true;                
            } else // dir[i] es un Directorio
                if (! borrarArbolDir(dir[i]))
                    algunoNoBorrado = true;                
        }
        
        //Borrar el Directorio Raiz
        if (! dirRaiz.delete())
            algunoNoBorrado = true;
        
        return ! algunoNoBorrado;
    }
    
    public boolean copiar(File destino) { 
        // Unwraps a Fichero destination so the write goes to its IFS file rather than to the local
        // path with the same name.
        if (getClass().isInstance(destino) && ((Fichero) destino).ifsJavaFile != null )
            destino = ((Fichero) destino).ifsJavaFile; 
        if (ifsJavaFile == null)
            return copiar(this, destino);
        else
            return copiar(ifsJavaFile, destino);
    }
    
    /**
     * Copia el Fichero/Directorio Origen a Fichero/Directorio Destino
     * @param origen Fichero/Directorio a Copiar
     * @param destino Nombre Completo del Fichero/Directorio de Destino
     * @return Verdadero si lo ha conseguido. Excepciones Capturadas.
     */
    public static boolean copiar(File origen, File destino) {
        boolean salida = false;
        InputStream sorigen = null;
        
        try {            
            // SHARE_NONE keeps other jobs from opening the IFS source while it is copied.
            if (isIFSJava(origen))
                sorigen = new IFSFileInputStream( ((IFSJavaFile) origen).getSystem(), (IFSJavaFile) origen, IFSFileOutputStream.SHARE_NONE);
            else
                sorigen = new FileInputStream(origen);
            // The source time is passed on so the copy keeps it. A value of 0 makes grabarAFichero
            // leave the destination time unchanged.
            long lastModified = origen.lastModified();
            salida = grabarAFichero(sorigen, destino, lastModified);         
        }
          catch(Exception e) {
            // Every failure is logged and reported only as false, never thrown.
            Depuracion.informarExcepcion(e, "Fallo la Copia");
        } 
        
        return salida;    
    }
    
    /**
     * Crea un Directorio Temporal en java.io.tmpdir/PREFIJO(AGR)Time_Milis
     * @see java.io.File#File(File parent, String child)
     */
    public static File crearDirTemp() throws IOException {
        return crearDirTemp(PREFIJO, null);
    }
      
    /**
     * Crea un Directorio Temporal en dirPadre/prefijo+Time_Milis
     * @see java.io.File#File(File parent, String child)
     */
    public static File crearDirTemp(String prefijo, File dirPadre) throws IOException {
        File fichero = null;

        if(dirPadre == null) {
            // Falls back to "/AGRtemporal" only when java.io.tmpdir is not set.
            dirPadre = new Fichero(System.getProperty("java.io.tmpdir", "/AGRtemporal"));
        }

        // The name is prefijo followed by the current millisecond count. It retries until no entry
        // with that name exists, so two calls in the same millisecond get different names.
        do  {
            if (isIFSJava(dirPadre))
                fichero = new IFSJavaFile(((IFSJavaFile) dirPadre).getSystem(), (IFSJavaFile) dirPadre, prefijo+new Date().getTime());
            else
                fichero = new Fichero(dirPadre, prefijo+new Date().getTime());
        } while(fichero.exists());
        // mkdirs also creates missing parents. When it fails, the result is null rather than an
        // exception.
        if(fichero.mkdirs())
            return fichero;
        return null;
    }
    
    /**
     * Crea una Imagen Thumbnail (Reducida) a partir de la Actual
     * @param origen Fichero de una Imagen 
     * @param imgReducida Nombre Completo del Fichero Destino de la Imagen Reducida
     * @param maxDimension Valor máximo del Mayor Lado 
     */        
    @SuppressWarnings("deprecation")
	public static void crearImagenThumbnail(InputStream origen, String imgReducida, int maxDimension) {
        OutputStream salida = null;
        
        try {
            // Cargar el Fichero Origen
            byte[] datosImagen = new byte[4096];
            // Decofidicar la Imagen
             BufferedImage imagen = ImageIO.read(origen);

            // Fits the longer side to maxDimension and never enlarges. For a 1600x1200 image with
            // maxDimension 400, escala = 400/1600 = 0.25, giving 400x300; a 100x50 image stays 100x50.
            double escala = (double) maxDimension / imagen.getHeight(null);
            if (imagen.getWidth(null) > imagen.getHeight(null))
                escala = (double) maxDimension / imagen.getWidth(null);
            escala = Math.min(escala, 1.0d);

            // Escalar la Imagen si hiciera falta
            int escalaAncho = (int) (escala * imagen.getWidth(null));
            // The int casts truncate. A maxDimension of 0 gives a zero size, and BufferedImage
            // then throws IllegalArgumentException, which the IOException catch does not handle.
            int escalaAlto = (int) (escala * imagen.getHeight(null));
            
            // Crear un contexto para poner la imagen con la fuente original y otro con el tama&ntildeo deseado.
            BufferedImage imgFinal = new BufferedImage(escalaAncho, escalaAlto, BufferedImage.TYPE_INT_RGB);
            AffineTransform transformador = new AffineTransform();
            // Only reductions go through the transform; with escala 1.0 the image is drawn at its
            // own size.
            if (escala < 1.0d)
                transformador.scale(escala, escala);
            Graphics2D g2 = imgFinal.createGraphics();
            g2.drawImage(imagen, transformador, null);
            g2.dispose();

            // Crear el Fichero Destino con la imagen reducida 
            salida = new FileOutputStream(imgReducida);
            ImageIO.write(imgFinal, "jpeg", salida);
        } catch (IOException e) {
            Depuracion.informarExcepcion(e, "agro.util.Fichero.crearImagenThumbnail():Error al crear imagen thumbnail: ");
        } finally {
            // The caller's stream is closed here, so it must not be reused after the call.
            if(origen != null) try {
                origen.close();
            } catch (IOException e) {
                Depuracion.informarExcepcion(e, "Fallo el Cierre de la Fuente Origen");
            }
            if(salida != null) try {
                salida.close();
            } catch (IOException e) {
                Depuracion.informarExcepcion(e, "Fallo el Cierre Fichero Destino");
            }
        }
    }
    
    @Override
    public boolean delete() {
        if (ifsJavaFile == null)
            return super.delete();
        else
            return ifsJavaFile.delete();
    }
    
    /**
     * @see #download(HttpServletResponse, String)
     */
    public void download(HttpServletResponse response) throws ServletException, FileNotFoundException, IOException {
        download(response, "agroseguro/descargas");
    }

    /**
     * @see #download(HttpServletResponse, String)
     */
    public static void download(HttpServletResponse response, File origen) throws ServletException, FileNotFoundException, IOException {
        download(response, origen, "agroseguro/descargas");
    }
    
    
    /**
     * Descarga el Fichero Actual o el Especificado.
     * @param response Respuesta HttpServlet para obtener el OutputStream
     * @param contentType Cadena com el Tipo Mime: "agroseguro/descargas" para normales
     * @see HttpServletResponse#getOutputStream() 
     * @see HttpServletResponse#setContentType(String type)
     * @param origen Fichero Origen a Enviar
     */

    public static void download(HttpServletResponse response, File origen, 
                                     String contentType) throws ServletException, FileNotFoundException, IOException {
        // Any failure to open the source propagates as an exception, except the AS400 security
        // one, which is rethrown unchecked.
        ServletOutputStream salida = response.getOutputStream();
        InputStream sorigen = null;
        
        try {            
            // SHARE_ALL lets other jobs keep the IFS file open while it is sent, unlike the
            // exclusive open in copiar.
            if (isIFSJava(origen)) 
                sorigen = new IFSFileInputStream( ((IFSJavaFile) origen).getSystem(), (IFSJavaFile) origen, IFSFileOutputStream.SHARE_ALL);            
            else 
                sorigen = new FileInputStream(origen);
        
            // Headers must be set before the first body byte, because once the response is
            // committed they are ignored.
            response.setContentType(contentType);
            response.setHeader("Content-Disposition", "attachment; filename=\"" + origen.getName() + "\";");
            // The cast to int only gives a correct length for files below 2^31 bytes.
            response.setContentLength((int) origen.length());

            int bytesRead;
             int total=0;
            byte[] buf = new byte[4*1024]; // 4K buffer
            
            while ((bytesRead = sorigen.read(buf)) != -1) {
                salida.write(buf, 0, bytesRead);
            }                
            
            salida.flush();
            salida.close();
            
        } catch(SocketException e){
            
            Depuracion.informarExcepcion(e, "agro.envios.Download:" +
            		"Error en la descarga del fichero: " + origen.getName());
            
        } catch (AS400SecurityException e) {
            // Turns the AS400 checked exception into the unchecked java.lang.SecurityException.
            throw new SecurityException(e.toString());
        } finally {
            // Only the source is closed here. The servlet stream is closed only after a complete
            // transfer.
            if(sorigen != null) sorigen.close();
        }            
   }  
    
    /**
     * Descarga el Flujo de Entrada en el Flujo Response con el Nombre de Fichero indicado.
     * @param response Respuesta HttpServlet para obtener el OutputStream
     * @param contentType Cadena com el Tipo Mime: "agroseguro/descargas" para normales
     * @see HttpServletResponse#getOutputStream() 
     * @see HttpServletResponse#setContentType(String type)
     */
       
    public static void download(HttpServletResponse response, InputStream origen, 
            String contentType, String nombreFichero) throws ServletException, FileNotFoundException, IOException {
        ServletOutputStream salida = response.getOutputStream();
        InputStream sorigen = null;

        try {            
            response.setContentType(contentType);
            // No Content-Length is set because the stream size is unknown.
            response.setHeader("Content-Disposition", "attachment; filename=\"" + nombreFichero + "\";");
    
            int bytesRead;
            int total=0;
            byte[] buf = new byte[4*1024]; // 4K buffer
            
            while ((bytesRead = origen.read(buf)) != -1) {
                salida.write(buf, 0, bytesRead);
            }                
            
            salida.flush();
            salida.close();

        } catch(SocketException e){
            Depuracion.informarExcepcion(e, "agro.envios.Download:" +
                    "Error en la descarga del fichero: " + nombreFichero);
        } finally {
            // Closes the caller's stream on every path; the caller gives up ownership.
            if(origen != null) origen.close();
        }            
   }       
       
    /**
     * Descarga el Fichero Actual.
     * @see #download(HttpServletResponse, String)
     */
    public void download(HttpServletResponse response, 
                                     String contentType) throws ServletException, FileNotFoundException, IOException {        
        if (ifsJavaFile == null)
            download(response, this, contentType);
        else
            download(response, ifsJavaFile, contentType);
    }    
   
    /**
     * @see java.io.File#exists()
     */
    public boolean exists() {
        if (ifsJavaFile == null)
            return super.exists();
        else {
            // On the IFS path, a name containing * or ? is never reported as existing. The local
            // path goes straight to File.
            if (isPatron()) 
                return false;
            else
                return ifsJavaFile.exists();
        }
    }
    
    /**
	 * <p>
	 * Devuelve una cadena que representa un directorio en formato parecido al
	 * comando dir de la AS400.
	 * </p>
	 * <p>
	 * La cadena tiene el siguiente formato :<br />
	 * [Fecha Modificación(dd/MM/yyyy)]<br />
	 * [Hora Modificación(hh:MM:ss)]<br />
	 * [Cadena(Para que la longitud total del bloque SIEMPRE sea 11 caracteres)]<br />
	 * [Espacio Obligatorio]<br />
	 * [Espacios Necesarios Para Que la Longitud sea En formato #,##0 Siempre 17]<br />
	 * [Longitud Del Fichero o Del Directorio En formato #,##0]<br />
	 * [Espacio Obligatorio]<br />
	 * [Nombre Del Fichero]<br />
	 * </p>
	 * @return Un objeto de tipo EntradaDIR.
	 * @see EntradaDIR
	 * 
	 */
    public EntradaDIR getEntradaDIR() {
        EntradaDIR entrada = new EntradaDIR();
        File file = null;
        Locale español = new Locale("es", "ES");
        
        if (ifsJavaFile == null)
            file = this;
        else
            file = ifsJavaFile;
        
        entrada.nombre = file.getName();
        // DecimalFormat without a Locale uses the default one. For example, 1234567 gives
        // "1.234.567" under Spanish and "1,234,567" under English.
        entrada.longitud = new DecimalFormat("#,##0").format(file.length());                
        entrada.tipo = file.isFile() ? EntradaDIR.TIPO_FICHERO : 
                       (file.isDirectory() ? EntradaDIR.TIPO_DIRECTORIO: EntradaDIR.TIPO_ERROR);
        entrada.fecha = new SimpleDateFormat("dd/MM/yyyy", español).format(new Date(file.lastModified()));
        entrada.hora = new SimpleDateFormat("HH:mm:ss", español).format(new Date(file.lastModified()));

        return entrada;         
    }

    /**
     * Graba el Flujo de Entrada sobre un nuevo Fichero Destino.
     * @param origen Fuente de Entrada
     * @param destino Nombre Completo del Fichero Destino
     * @return <p>
     * Grabado Correcto: Verdadero.<br/>
     * Grabado Incorrecto: Falso.<br/>
     * Excepciones : Capturadas<br/>
     * </p>
     */
        
    public static boolean grabarAFichero(InputStream sorigen, File destino) {
        // A fechaHora of 0 keeps the time set by the write.
        return grabarAFichero(sorigen, destino, 0);
    }
    
    /**
     * 
     * Graba el Flujo de Entrada sobre un nuevo Fichero Destino.
     * @param origen Fuerte de Entrada
     * @param destino Nombre Completo del Fichero Destino
     * @return <p>
     * Grabado Correcto: Verdadero.<br/>
     * Grabado Incorrecto: Falso.<br/>
     * Excepciones : Capturadas<br/>
     * </p>
     */
    public static boolean grabarAFichero(InputStream sorigen, File destino, long fechaHora) {
        boolean salida = false;
        OutputStream fdestino = null;
        byte[] buffer = new byte[64*1024]; 
        
        try {

            // append is false, so an existing IFS file is overwritten. SHARE_NONE blocks other
            // access during the write.
            if (isIFSJava(destino))
                fdestino = new IFSFileOutputStream( ((IFSJavaFile) destino).getSystem(), (IFSJavaFile) destino, IFSFileOutputStream.SHARE_NONE, false, 0x333);
            else
                fdestino = new FileOutputStream(destino);

            for (int n = sorigen.read(buffer); n > 0; n = sorigen.read(buffer))                
                fdestino.write(buffer, 0, n);
            
            // Both streams are closed before setLastModified, so no later flush or close can
            // change the time that is set.
            sorigen.close();
            fdestino.close();
            
            if (fechaHora != 0)
                destino.setLastModified(fechaHora);
            salida = true;
        }
          catch(Exception e) {
            Depuracion.informarExcepcion(e, "Fallo la Grabación");
        } 
        finally {
            // sorigen is always closed, so the caller's stream is consumed on every path. A close
            // failure turns a successful write into false.
            if (sorigen != null) 
                try {
                    sorigen.close();
                } catch (IOException e) {
                    Depuracion.informarExcepcion(e, "Fallo el Cierre de la Fuente Origen");
                    salida = false;
                }
            
            if (fdestino != null) 
                try {
                    fdestino.close();
                } catch (IOException e) {
                    Depuracion.informarExcepcion(e, "Fallo el Cierre Fichero Destino");
                    salida = false;
                }
        }
        
         return salida;   
    }

    /**
     * @see java.io.File#isDirectory()
     */
    public boolean isDirectory() {
        if (ifsJavaFile == null)
            return super.isDirectory();
        else {
            if (isPatron()) 
                return false;
            else
                return ifsJavaFile.isDirectory();            
        }
    }
    
    /**
     * @see java.io.File#isFile()
     */
    public boolean isFile() {
        if (ifsJavaFile == null)
            return super.isFile();
        else {
            if (isPatron()) 
                return false;
            else
                return ifsJavaFile.isFile(); 
        }       
    }

    public static boolean isIFSJava(File fichero) {
        // isInstance returns false for null, so a null file is treated as local.
        return IFSJavaFile.class.isInstance(fichero);        
    }    
    
    /**
     * Indica si el Nombre Actual del Fichero es un Patrón
     * con carácteres genéricos * y ?.
     * @return Verdadero si contiene * o ?
     */
    public boolean isPatron() {
            return isPatron(getName());
    }
    
    /**
     * Indica si el Nombre del Fichero es un Patrón
     * con carácteres genéricos * y ?.
     * @return Verdadero si contiene * o ?
     */
    public static boolean isPatron (String nombre) {
        // A null name is not a pattern.
        if (nombre != null && (nombre.indexOf('*') != -1 || nombre.indexOf('?') != -1))
            return true;
        else
            return false;
    }
}
