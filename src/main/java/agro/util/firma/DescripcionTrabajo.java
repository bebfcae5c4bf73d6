package agro.util.firma;

import agro.depuracion.Depuracion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Esta clase recibe la propiedad que se le indique, la busca y la devuelve.
 * Se busca primero en la ruta pasándole la constante agro.entorno.
 * Si la propiedad no existe se devuelve null.
 */
public final class DescripcionTrabajo {

    private static final String punto = ".";
    private static final String properties = ".properties";
    private static final String barra = "/";

    public static final String agroEntorno = "agro.entorno";

    //Propiedades
    public static final String ENTORNO = "ENTORNO";
    public static final String USER = "User";
    public static final String PASSWORD = "Password";
    public static final String JndiName = "JndiName";
    public static final String ServerName = "ServerName";
    public static final String rutaCarpetaFirmas = "rutaCarpetaFirmas";
    public static final String PrefijoFicherosFirma = "PrefijoFicherosFirma";
    public static final String ExtensionFicherosFirma = "ExtensionFicherosFirma";

    /**
     * Loaded once when the class initializes. getPropiedad later reloads the agro.entorno file into
     * this same object, so getPropiedades also reflects those reloads.
     */
    private static Properties propiedades = cargaPropiedades();

    private DescripcionTrabajo() {
    }
    /**
     * Obtiene el valor de la propiedad pasada por parámetro.
     * @param propiedad nombre de la propiedad
     * @return valor de la propiedad o null si no se encuentra
     */
    public static String getPropiedad(String propiedad) {
        Class clase = DescripcionTrabajo.class;
        InputStream fichero = null;
        String valor = null;
        try {
            // With agro.entorno=/conf this reads
            // /conf/agro/util/firma/DescripcionTrabajo.properties. If the system property is
            // unset, the path starts with the text "null" and the file is normally not found.
            fichero = new FileInputStream(new File(System.getProperty(agroEntorno) + barra + clase.getName().replace('.', '/') + properties));
            propiedades.load(fichero);
            fichero.close();
            valor = propiedades.getProperty(propiedad);
        } catch (FileNotFoundException e) {
            // si no está el fichero en la ruta de agro.entorno
        } catch (IOException e) {
            // si hay IOException al leer el fichero de agro.entorno
        }
        // Falls back to the classpath when the external file is missing or unreadable, or does not
        // contain the key.
        if (valor == null) { // si no se encuentra la propiedad en la ruta de agro.entorno
            try {
                // The resource name is relative to this class's package:
                // DescripcionTrabajo.properties next to the class. It is read apart, so it does not
                // overwrite the agro.entorno values held in propiedades.
                fichero = clase.getResourceAsStream(clase.getName().substring(clase.getName().lastIndexOf(".")
                        + 1) + properties);
                if (fichero != null) {
                    Properties propiedadesPaquete = new Properties();
                    propiedadesPaquete.load(fichero);
                    fichero.close();
                    valor = propiedadesPaquete.getProperty(propiedad);
                }
            } catch (IOException e) {
                // Only the classpath read is reported; errors reading the external file are
                // ignored.
                Depuracion.informarExcepcion(e, DescripcionTrabajo.class.getName());
            }
        }
        return valor;
    }
    /**
     * Devuelve las propiedades cargadas en esta clase.
     * Primero se busca el fichero en la ruta de agro.entorno y luego dentro del paquete.
     * @return propiedades cargadas
     */
    public static Properties cargaPropiedades() {
        Properties propiedades = new Properties();
        Class clase = DescripcionTrabajo.class;
        InputStream fichero = null;
        try {
            fichero = new FileInputStream(new File(System.getProperty(agroEntorno) + barra + clase.getName().replace('.', '/') + properties));
            propiedades.load(fichero);
            fichero.close();
        } catch (Exception e) {
            try {
                fichero = clase.getResourceAsStream(clase.getName().substring(clase.getName().lastIndexOf(".") + 1) + properties);
                if (fichero != null) {
                    propiedades.load(fichero);
                    fichero.close();
                }
            } catch (IOException e1) {
            }
        }
        return propiedades;
    }
    /**
     * Devuelve las propiedades que tiene cargadas.
     * @return propiedades cargadas
     */
    public static Properties getPropiedades() {
        return propiedades;
    }
}
