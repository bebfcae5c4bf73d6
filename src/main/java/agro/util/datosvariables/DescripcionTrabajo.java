package agro.util.datosvariables;

import agro.depuracion.Depuracion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Clase que proporciona informacion acerca del entorno de
 * desarrollo al que pertenece el codigo de este programa
 */
public final class DescripcionTrabajo {
	
	/** String que contiene el punto */
	private static final String punto = ".";

	/** String que contiene la extension .properties */
	private static final String properties = ".properties";

	/** String que contiene una barra simple */
	private static final String barra = "/";
	
	/** String que contiene el nombre de la propiedad que contiene el entorno de trabajo */
	public static final String agroEntorno = "agro.entorno";
	
	/** String que contiene el nombre de la etiqueta para el entorno */
	public static final String ENTORNO = "ENTORNO";
	
	/** String que contiene el nombre de la etiqueta para el usuario */
	public static final String USER = "User";
	
	/** String que contiene el nombre de la etiqueta para el password */
	public static final String PASSWORD = "Password";
	
	/** String que contiene el nombre de la etiqueta para el JndiName */
	public static final String JndiName = "JndiName";
	
	/** String que contiene el nombre de la etiqueta para el ServerName */
	public static final String ServerName = "ServerName";
	
	/** propiedades cargadas del fichero de entorno */
	private static Properties propiedades = cargaPropiedades();
	
	/**
	 * Constructor por defecto
	 */
	private DescripcionTrabajo(){
		
	}


	/**
	 * Devuelve una propiedad a partir del nombre dado
	 * @param propiedad Clave de la propiedad
	 * @return Valor de la propiedad
	 */
	public static String getPropiedad(String propiedad){
		// Reads the key first from agro/util/datosvariables/DescripcionTrabajo.properties under
		// the agro.entorno directory, then from the copy next to the class on the classpath. The
		// first is loaded into the shared propiedades, which adds and overwrites keys but never
		// removes them; the second is read apart. An unset agro.entorno gives a path starting with
		// "null", which is simply not found.
		Class clase = DescripcionTrabajo.class;
		InputStream fichero = null;
		String valor=null;

		try {		
			fichero = new FileInputStream(new File(System.getProperty(agroEntorno) + barra + clase.getName().replace('.','/') + properties));
			propiedades.load(fichero);
			fichero.close();

			valor = propiedades.getProperty(propiedad);
         } catch (FileNotFoundException e) {
         } catch (IOException e) {
         }

        // Reached when the file is missing, unreadable or lacks the key. The jar copy is read into
        // its own Properties, so getPropiedades keeps the agro.entorno values.
        if(valor==null){        
           // setea propiedades del jar como ultima opcion
           try {
              
               // A relative resource name resolves against the class's package.
               fichero = clase.getResourceAsStream(clase.getName().substring(clase.getName().lastIndexOf(punto) + 1) +
                                                   properties);
              
              
               if (fichero != null) {
                   Properties propiedadesJar = new Properties();
                   propiedadesJar.load(fichero);
                   fichero.close();
                   valor = propiedadesJar.getProperty(propiedad);
               }
           } catch (IOException e) {
               Depuracion.informarExcepcion(e,
                                            DescripcionTrabajo.class.getName());
           }
       }  

		// Returns null when neither source has the key.
		return valor; 
	} 
	

	/**
     * Carga el fichero de propiedades del entorno de la aplicacion
     * @return Un objeto Properties con la lista de propiedades cargada
     */
    public static Properties cargaPropiedades() {
		// Runs once, at class initialisation. The jar copy is read only if the file load throws.
		// If that also fails, an empty Properties is returned.
		Properties propiedades = new Properties();
        Class clase = DescripcionTrabajo.class;
        InputStream fichero = null;

    	try {
    		fichero = new FileInputStream(new File(System.getProperty(agroEntorno)+ barra +clase.getName().replace('.','/')+properties));
    		propiedades.load(fichero);
    		fichero.close();
		}catch(Exception e){
            // setea propiedades del jar como ultima opcion
            try {
                
                fichero =
                       clase.getResourceAsStream(clase.getName().substring(clase.getName().lastIndexOf(punto) +
                                                                           1) +
                                                  properties);
                
                
                if (fichero != null) {
                    propiedades.load(fichero);
                    fichero.close();
                }
            } catch (IOException ee) {
                
            }
            
		}

		return propiedades;
	}
	
	/**
	 * Devuelve las propiedades cargadas
	 * @return Properties
	 */
	public static Properties getPropiedades(){
		// Returns the same instance that getPropiedad reloads into, so its contents can change
		// between calls.
		return propiedades;
	}
}
