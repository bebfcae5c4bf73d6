package agro.util;

import agro.depuracion.Depuracion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Clase que representa la descripción de
 * un trabajo que proporciona datos (properties) dándole
 * acceso a dichas propiedades
 */
public final class DescripcionTrabajo {	
	
	/**Nombre de la propiedad del sistema que indica el 
	 * directorio donde se buscan los ficheros de propiedades*/	
	public static final String agroEntorno = "agro.entorno";
	/**Cadena constante para indicar el tipo de ficheros que 
	 * debemos buscar como origen de los datos*/
	private static final String properties = ".properties";
	/**Cadena constante que representa a la barra*/
	private static final String barra = "/";
	/**Cadena constante que representa a punto*/
	private static final String punto = ".";	
	/**Nombre de la propiedad que indica si se quiere usar un pool de conexiones.*/
	public static final String POOL="POOL";
	
	private static Properties propiedades = cargaPropiedades();

	private DescripcionTrabajo() {
	}
		
	/**
	 * Obtiene el valor de una propiedad determinada
	 * @param propiedad Nombre de la propiedad
	 * @return Retorna el valor indicado en el fichero de propiedades asociado a esta clase 
	 * 	para el nombre de propiedad indicado.<br> Se  trata de buscar en el directorio indicado 
	 * 	por la propiedad del sistema "agro.entorno" y con el mismo nombre completo de la clase
	 *  (con barras en lugar de puntos para los nombres de directorio)<br>
	 *  Si no existiese el archivo o la propiedad, se busca como recurso en el paquete de la clase
	 */
	public static String getPropiedad(String propiedad) {
		
		Class clase=DescripcionTrabajo.class;
		
		InputStream fichero = null;
		String valor = null;

		try {

			fichero = new FileInputStream(new File(
					System.getProperty(agroEntorno) + barra
					+ clase.getName().replace('.', '/') + properties));

			propiedades.load(fichero);
			fichero.close();

			valor = propiedades.getProperty(propiedad);


		} catch (FileNotFoundException e) {			

		} catch (IOException e) {
									
		}
		
		if (valor == null) {
			try {
	
				fichero = clase
						.getResourceAsStream(clase.getName().substring(
								clase.getName().lastIndexOf(punto) + 1)
								+ properties);

				if(fichero!=null){	
					// La copia del paquete se lee aparte para no pisar en la cache los valores del entorno
					Properties propiedadesPaquete = new Properties();
					propiedadesPaquete.load(fichero);
					fichero.close();
	
					valor = propiedadesPaquete.getProperty(propiedad);
				}
			} catch (IOException e) {
				Depuracion.informarExcepcion(e,
						DescripcionTrabajo.class.getName());
			}
		}
		

		return valor;

	}
		
	/**
	 * Obtiene el objeto Properties asociado al sistema
	 * @return Properties
	 */
	public static Properties cargaPropiedades() {

		Properties propiedades = new Properties();

		Class clase=DescripcionTrabajo.class;
		
		InputStream fichero = null;

		try {

			fichero = new FileInputStream(new File(
					System.getProperty(agroEntorno) + barra
					+ clase.getName().replace('.', '/') + properties));			

			propiedades.load(fichero);
			fichero.close();

		}
		catch (Exception e){

			try {
	
				fichero = clase.getResourceAsStream(clase.getName().substring(
						clase.getName().lastIndexOf(punto) + 1)
						+ properties);
				
				if(fichero!=null){
					propiedades.load(fichero);				
					fichero.close();
				}
			} catch (IOException e1) {				
			}
		}		

		return propiedades;		

	}
	
	/**
	 * Obtiene el objeto Properties <b>EN CACHE</b>, cargado al iniciar la clase
	 * @return Properties Propiedades propias de este ejecutable
	 */
	public static Properties getPropiedades() {
	
		return propiedades;

	}
}
