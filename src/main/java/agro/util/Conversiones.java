package agro.util;

import agro.depuracion.Depuracion;

import java.util.StringTokenizer;

/**
 * Realiza conversi&oacute;n entre diferentes tipos de datos.<br>
 * Las distintas funciones devuelven null en caso de producirse excepci&oacute;n.<br><br>
 * Los errores en las conversiones se enviar&aacute;n a agro.depuracion.Depuracion
 */
public class Conversiones {
	


	/**
	 * Dada una cadena que representa un nif o cif de 9 posiciones devuelve una cadena de 10 posiciones
	 * @param nifcif9 NIF o CIF en campo de 9 posiciones de longuitud 
	 * @return Retorna Nif cif en formato 10 posiciones.<br>
	 *  Concretamente y a tal efecto, se determina en base a la primera letra el tipo:
	 *  Si la primera letra es un d&iacute;gito, rellena con ceros por la izquierda;
	 *  en otro caso (si comienza por alg&uacute;n caracter que no sea un d&iacute;gito) rellena de espacios por la derecha 
	 */
	public static String cambiaNifCif10(String nifcif9) {

		//Declaración de objetos
		String nifcif10 = null;	
	
		
		try {

			nifcif9 = nifcif9.trim();
			
			if(nifcif9.length()<=9){//El metodo solo actua si se le pasa un nifcif con longitud de 9 o menos
				//Dependiendo del primer caracter se sabe si se trata de un nif o cif
				if(Character.isDigit(nifcif9.trim().charAt(0))){
					//Es un nif
					nifcif10 = Formatos.pad(nifcif9,"0",10,"I");
				}
				else {
					//Es un cif					
					nifcif10 = Formatos.pad(nifcif9," ",10,"D");
				}	
			}else{//si se le pasa un nifcif con longitud mayor de 9, se devuelve el mismo nifcif recibido
				nifcif10 = nifcif9;
			}
		} catch (Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.util.Conversiones.cambiaNifCif10()."+
					" \nNifCif: '"+nifcif9+"'");
		}
		
		return nifcif10;

	}
	
	/**
	 * Dada una cadena que representa un nif o cif de 10 posiciones devuelve una cadena de 9 posiciones
	 * @param nifcif10 NIF o CIF en campo de 10 posiciones de longuitud 
	 * @return Nif cif en formato 9 posiciones.<br>
	 *  Concretamente y a tal efecto, se determina en base a la primera letra el tipo:
	 *  Si la primera letra es un d&iacute;gito, quita el caracter de la izquierda;
	 *  en otro caso (si comienza por alg&uacute;n caracter que no sea un d&iacute;gito) devuelve null.<br>
	 *  Si la cadena tiene 9 posiciones o menos se devuelve sin modificar 
	 */
	public static String cambiaNifCif9(String nifcif10) {
		//Declaración de objetos
		String nifcif9 = null;	
		
		try {
			nifcif10 = nifcif10.trim();

			if(nifcif10.length()>9){//El metodo solo actua si se le pasa un nifcif con longitud de 10 o más
				//Dependiendo del primer caracter se sabe si se trata de un nif o cif
				if(Character.isDigit(nifcif10.trim().charAt(0))) {
					//Es un nif: se quita el primer caracter
					nifcif9 = nifcif10.substring(1); //En java el primer caracter es el cero 
				}
			}else{//si se le pasa un nifcif con longitud menor de 10, se devuelve el mismo nifcif recibido
				nifcif9 = nifcif10;
			}
		} catch (Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.util.Conversiones.cambiaNifCif9()."+
					" \nNifCif: '"+nifcif9+"'");
		}
		return nifcif9;

	}
	
	/**
	 * Obtiene un entero en pesetas a partir de la cifra en euros pasada como par&aacute;metro
	 * @param dbl_euros Cantidad en euros a convertir
	 * @return Entero con el valor en pesetas convertido
	 */
	public static int euros_a_pesetas(double dbl_euros) {
		return (int)(dbl_euros * 166.386);
	}

	/**
	 * Obtiene una cadena de longuitud constante representando el n&uacute;mero pasado como par&aacute;metro,
	 * sin separador entre la parte entera y la decimal.<br>
	 * La parte entera se rellena con espacios por la izquierda y la decimal con espacios por la derecha.<br>
	 * Si la longitud resultante supera la m&aacute;xima (int_PosEnteras + int_PosDecimales), no da error, pero lo registra en Depuracion.informar()
	 * @param dbl_numero N&uacute;mero a convertir
	 * @param int_PosEnteras N&uacute;mero de d&iacute;gitos que como m&aacute;ximo debe tener la parte entera
	 * @param int_PosDecimales  N&uacute;mero de d&iacute;gitos que como m&aacute;ximo podr&aacute; tener la parte decimal
	 * @return Cadena formada por la parte entera seguida de la parte decimal
	 */
	public static String numero_a_StringFijo(double dbl_numero, int int_PosEnteras, 
			int int_PosDecimales)
	{
		return numero_a_StringFijo(dbl_numero, int_PosEnteras, 
				int_PosDecimales, "");
	}
	
	/**
	 * Obtiene una cadena de longuitud constante representando el n&uacute;mero pasado como par&aacute;metro, con el separador
	 * decimal indicado.<br>
	 * La parte entera se rellena con espacios por la izquierda y la decimal con espacios por la derecha.<br>
	 * Si la longitud resultante supera la m&aacute;xima (int_PosEnteras + longitud del separador + int_PosDecimales), no da error, pero lo registra en Depuracion.informar()
	 * @param dbl_numero N&uacute;mero a convertir
	 * @param int_PosEnteras N&uacute;mero de d&iacute;gitos que como m&aacute;ximo debe tener la parte entera
	 * @param int_PosDecimales  N&uacute;mero de d&iacute;gitos que como m&aacute;ximo podr&aacute; tener la parte decimal
	 * @param str_SeparadorDecimal Cadena que se situar&aacute; justo despu&eacute;s de la parte entera.
	 * @return Cadena formada por la parte entera, el separador decimal y la parte decimal
	 */
	public static String numero_a_StringFijo(double dbl_numero, int int_PosEnteras, 
			int int_PosDecimales, String str_SeparadorDecimal)
	{
		String str_resultado = null; 
		
		try {
			String str_aux = Double.toString(dbl_numero);
			int int_PosPuntoDecimal = str_aux.indexOf(".");
			String str_enteros = Formatos.pad(str_aux.substring(0, int_PosPuntoDecimal),
					" ", int_PosEnteras,"I"); 
			String str_decimales = Formatos.pad(str_aux.substring(int_PosPuntoDecimal + 1),
					" ", int_PosDecimales,"D");
			
			str_resultado = str_enteros + str_SeparadorDecimal + str_decimales;
			
			if (str_resultado.length() > int_PosEnteras + str_SeparadorDecimal.length() + int_PosDecimales)
			{
				Depuracion.informar("Error en agro.util.Conversiones.numero_a_StringFijo():" +
						" La longitud de la cadena resultado excede la indicada por los parametros." +  
						" \nn\u00famero entrada: "+str_aux+
						"\nposiciones enteras: "+int_PosEnteras+
						"\nposiciones decimales: "+ int_PosDecimales+
						"\nseparador decimal: '" + str_SeparadorDecimal + "'"+
						"\ncadena resultado: '" + str_resultado+"'");
				
			}
		}catch (Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.util.Conversiones.numero_a_StringFijo()");
		}
		return str_resultado;
	}
	
	
	/** 
	 * Descompone una cadena en un array de cadenas separadas por el separador indicado como segundo par&aacute;metro
	 * @param cadena La cadena que se desea descomponer
	 * @param separador Los caracteres existentes en cadena que se quieren considerar como separadores
	 * @return El array de cadenas que estaban separadas por el separador.<br>
	 * 	 Si alguna de las cadenas devueltas contiene espacios al inicio o final, se devolver&aacute; sin ellos.<br>
	 * En caso de que el par&aacute;metro cadena sea nulo, devolver&aacute; null
	 */
	public static String[] string_a_array(String cadena, String separador) 
	{
		String[] ret=(String [])null;
		try{
		if(cadena!=null){
			StringTokenizer st=new StringTokenizer(cadena, separador);
			int numElementos=st.countTokens();
			ret=new String[st.countTokens()];
			for(int i=0;i<numElementos;i++)
				ret[i]=st.nextToken().trim();
		}
		}catch(Exception e){
			Depuracion.informarExcepcion(e,"Error en agro.util.Conversiones.string_a_array()");
			return null;
		}
		return ret;
	}
	
}
