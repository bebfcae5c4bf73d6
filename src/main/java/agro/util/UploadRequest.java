package agro.util;

import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Clase para utilizar MultipartRequest de una manera un poco "distinta". Las
 * peticiones de este tipo crean un directorio para salvar los ficheros a
 * recibir. Una vez recibidos los ficheros, el objeto tiene dos formas de
 * comportarse:
 * <br>a) Se crea con un dir, por muy temporal que sea, y nunca se borra.
 * <br>b) Se crea y al finalizar la vida del objeto el dir que contiene los
 * ficheros se borra.
 */
public class UploadRequest extends MultipartRequest {
    /**
     * Tamaño por defecto del tamaño máximo de POST. Su valor es de 5MB. Si se
     * necesita un tamaño mayor hay que suministrarlo en el constructor.
     */
    public static final int DEFECTO_MAX_POST_SIZE = 5242880;
    // Si se borra el directorio donde se almacenan los ficheros en el destructor
    private boolean limpiar = false;
    // Directorio de salvado temporal
    private String dirSalvado = null;

    /**
     * Constructor
     *
     * @param request
     * HttpServletRequest
     */
    public UploadRequest(HttpServletRequest request) throws IOException {
        this(request, Fichero.crearDirTemp().getCanonicalPath(),
                DEFECTO_MAX_POST_SIZE);
        limpiar = true;
    }

    /**
     * Constructor
     *
     * @param request
     * HttpServletRequest
     * @param saveDirectory
     * String
     */
    public UploadRequest(HttpServletRequest request,
            String saveDirectory) throws IOException {
        this(request, saveDirectory, DEFECTO_MAX_POST_SIZE);
    }

    /**
     * Constructor
     *
     * @param request
     * HttpServletRequest
     * @param saveDirectory
     * String
     * @exception IOException
     */
    public UploadRequest(HttpServletRequest request, String saveDirectory,
            int maxPostSize) throws IOException {
        super(request, saveDirectory, maxPostSize);
        dirSalvado = saveDirectory;
    }

    /**
     * Constructor
     *
     * @param request
     * HttpServletRequest
     * @param limpiar
     * boolean
     */
    public UploadRequest(HttpServletRequest request,
            boolean limpiar) throws IOException {
        this(request, Fichero.crearDirTemp().getCanonicalPath(),
                DEFECTO_MAX_POST_SIZE);
        this.limpiar = limpiar;
    }

    /**
     * Constructor
     *
     * @param request
     * HttpServletRequest
     * @param limpiar
     * boolean
     * @param maxPostSize
     * int
     */
    public UploadRequest(HttpServletRequest request, boolean limpiar,
            int maxPostSize) throws IOException {
        this(request, Fichero.crearDirTemp().getCanonicalPath(), maxPostSize);
        this.limpiar = limpiar;
    }

    /**
     * Elimina el directorio donde se han salvado los ficheros.
     *
     * @return boolean
     */
    public boolean borrarArbolDirSalvado() throws SecurityException {
        return Fichero.borrarArbolDir(new File(dirSalvado));
    }

    /**
     * Destructor de objetos UploadRequest.
     *
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        if (limpiar) {
            borrarArbolDirSalvado();
        }
        super.finalize();
    }

    /**
     * Devuelve un objeto Fichero
     *
     * @param nombre
     * String
     * @return Fichero
     */
    public Fichero getFichero(String nombre) {
        Fichero fichero = null;
        try {
            fichero = new Fichero(getFile(nombre));
        } catch (Exception e) {
            fichero = null;
        }
        return fichero;
    }
}
