package agro.util;

import agro.depuracion.Depuracion;

/**
 *  Clase que contiene m&eacute;todos para operaciones con cadenas
 */
public class Cadenas {
	
	/**
	 * Cadena de caracteres que se considerar&aacute;n en criterios 'LIKE' de SQL.<br> 
	 * Cualquier otro caracter se considerar&aacute; como 'wildcard' y en su lugar se pondr&aacute; % 
	 */
	static final String JUEGO_CARACTERES_LIKE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	
	
	/**
	 * Genera cadena aleatoria del tama&ntilde;o indicado por la longuitud, formada por caracteres
	 *  pertenecientes al alfabeto pasado como par&aacute;metro
	 * @param int_longitud Longuitud de la cadena
	 * @param str_alfabeto Cadena que contiene los caracteres que se podr&aacute;n utilizar para formar
	 *  la cadena resultado
	 * @return Cadena de longuitud indicada y que contenga caracteres incluidos en el alfabeto pasado
	 *  por par&aacute;metro
	 */
	public static String cadenaAleatoria(int int_longitud, String str_alfabeto)
	{
		String str_resultado = "";
		int int_PosAletoriaAlfabeto = 0;
		try {
			for (int i = 0; i<int_longitud; i++)
			{
				//para cada posicion de la cadena resultante buscar una caracter aleatoriamente en el alfabeto
				int_PosAletoriaAlfabeto = (int)(Math.random() * str_alfabeto.length());
				str_resultado += str_alfabeto.substring(int_PosAletoriaAlfabeto, int_PosAletoriaAlfabeto + 1);
			}
		} catch (Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.util.Cadenas.cadenaAleatoria()");
		}
		return str_resultado;
	}		
	
	/**
	 * Filtra la cadena pasada como par&aacute;metro cambiando todos los caracteres distintos de a-z,A-Z,0-9 por %.<br>
	 * Si str_in es null devolver&aacute; &quot;&quot;
	 * @param str_in Cadena a filtrar
	 * @return Cadena devuelta despu&eacute;s del filtrado
	 */
	public static String criterio_LIKE_SQL(String str_in)
	{
		String str_out = "";
		char caracter;
		int i;
		
		try {
			for (i=0;i<str_in.length();i++)
			{
				caracter = str_in.charAt(i);
				if (JUEGO_CARACTERES_LIKE.indexOf(caracter) < 0)
				{//El caracter obtenido no es numerico ni alfabetico
					str_out += '%';
				}
				else 
				{
					str_out += caracter;
				}//procesar siguiente caracter 
			}
		} catch (Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.util.Cadenas.criterio_LIKE_SQL()");
		}
		return str_out;
		
	}

	
	/**
	 * Obtiene una cadena formada por uno o más espacios
	 * @param lng_numero N&uacute;mero de espacios que tendr&aacute; la cadena resultante
	 * @return Cadena con el n&uacute;mero de espacios deseado
	 */
	public static String espacios(int lng_numero)
	{
		String str_resultado ="";
		try {
			for (int i=0;i<lng_numero;i++)
			{
				str_resultado += " ";
			}
		} catch (Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.util.Cadenas.espacios()");
		}
		return str_resultado;
	}
	
		
	/**
	 * Devuelve la cadena pasada de par&aacute;metro sustitutyendo los c&oacute;digos HTML
	 * &amp;#40;, &amp;#41;, &amp;quot;, &amp;lt;, &amp;gt;, &amp;#35; y &amp;amp; por (, ), &quot;, &lt;, &gt;, # y &amp;.
	 * Si la cadena es null o vacia, devuelve la cadena original
	 * @param str_cadena  Cadena HTML a convertir
	 * @return Cadena con los caracteres especiales filtrados, o la misma cadena si es null o vacia
	 */
	public static String htmlToString (String str_cadena) 
	{	
		if (str_cadena != null && str_cadena.trim().length() > 0) {
			try {
				str_cadena=sustituir(str_cadena, "&#40;", "(");
				str_cadena=sustituir(str_cadena, "&#41;", ")");
				str_cadena=sustituir(str_cadena, "&quot;", "\"");
				str_cadena=sustituir(str_cadena, "&lt;", "<");
				str_cadena=sustituir(str_cadena, "&gt;", ">");
				str_cadena=sustituir(str_cadena, "&#35;", "#");
				str_cadena=sustituir(str_cadena, "&amp;","&");
			} catch (Exception e) {
				Depuracion.informarExcepcion(e,"Error en agro.util.Cadenas.htmlToString()");
			}
		}
		return str_cadena;
	}	
	
	/**
	 * Indica si la cadena pasada por par&aacute;metro est&aacute; compuesta &uacute;nicamente por un
	 * n&uacute;mero de tipo Double
	 * @param cadena Cadena a comprobar
	 * @return true si la cadena se puede convertir a Double; false en otro caso
	 */
	public static boolean isDouble(String cadena) {
		boolean ret = true;
		
		try {
			Double.parseDouble(cadena);						
		} catch (Exception e) {
			ret = false;
		}
		
		return ret;
	}

	/**
	 * Indica si la cadena pasada por par&aacute;metro est&aacute; compuesta &uacute;nicamente por digitos
	 * @param cadena Cadena a comprobar
	 * @return true si la cadena est&aacute; compuesta por d&iacute;gitos (tambi&eacute;n si es vacia);
	 *  false en otro caso
	 */
	public static boolean isNumerica(String cadena) {
		boolean ret = true;
		
		try {						
			for (int i=0; i<cadena.length(); i++){
				if (!Character.isDigit(cadena.charAt(i))){
					ret = false;
					break;
				}
			}			
		} catch (Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.util.Cadenas.isNumerica()");
			ret = false;
		}
		return ret;
	}
	
	/**
	 *  Quita caracteres duplicados de una cadena
	 * @param str_cadena cadena de la que se quieren quitar los caracteres duplicados
	 * @param str_caracter Caracter cuyas repeticiones consecutivas se quieren eliminar
	 * @return Cadena resultado sin apariciones consecutivas repetidas del caracter
	 */
	public static String quitarDuplicados(String str_cadena, String str_caracter) 
	{
		str_cadena = str_cadena.trim();
		String cadAnterior = "";
		while (!str_cadena.equalsIgnoreCase(cadAnterior)){
			cadAnterior = str_cadena;
			str_cadena = Cadenas.sustituir(str_cadena,str_caracter+str_caracter, str_caracter);	
		}
		
		return str_cadena;

	}
	
	/**
	 *Reemplaza los caracteres de codigo 10 y 13 
	 * (salto de linea y retorno de carro) por los string br 
	 * (para representacion en html)
	 * 
	 * @param texto cadena en la que se buscan caracteres 10 y 13 para ser sustituidos por br
	 * @return cadena con los caracteres sustituidos
	 */	
	public static String retornoCarroToBr(String texto){
	
		char[] caracteres=texto.toCharArray();
		StringBuffer textoFinal=new StringBuffer();
		
		for (int i = 0; i < caracteres.length; i++) {
			switch(caracteres[i]){
				case 10://salto de linea
				case 13://retorno de carro
					textoFinal.append("<br>");
					break;
				default:
					
					textoFinal.append(caracteres[i]);
				break;
			}//switch
		}//for

		return textoFinal.toString();
	}
	
	/**
	 *Reemplaza los caracteres de espacio en blanco 
	 * (incluidos retorno de linea y salto de carro) por espacio,
	 * para compatibilidad y uniformidad 
	 * de los sistemas operativos
	 * 
	 * @param texto cadena en la que se buscan caracteres en blanco para ser sustituidos por espacio
	 * @return cadena con los caracteres sustituidos o null si el parametro es null.
	 */	
	public static String retornoCarroToEspacio(String texto){
		try{
			if(texto!=null){
			char[] caracteres=texto.toCharArray();
			StringBuffer textoFinal=new StringBuffer();
			
			for (int i = 0; i < caracteres.length; i++) {
				if(Character.isWhitespace(caracteres[i])){
					textoFinal.append(" ");
				}else{	
					textoFinal.append(caracteres[i]);
				}
			}//for
						
			return textoFinal.toString();
			}else{
				return null;
			}
		}catch (Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.util.Cadenas.retornoCarroToEspacio()");
			return null;
		}
	}
	
	
	
	/**
	 * Filtra la cadena pasada de par&aacute;metro cambiando los caracteres
	 * &amp;, &quot;, &lt;, &gt;, #, ( y ) por los c&oacute;digos HTML &amp;amp;, &amp;quot;, &amp;lt;, &amp;gt;, &amp;#35;, &amp;#40; y &amp;#41; respectivamente 
	 * Si la cadena es null devuelve una cadena vacia
	 * @param str_cadena Cadena de la que se desean convertir los caracteres especiales
	 * @return Cadena con los caracteres especiales convertidos
	 */
	public static String stringToHtml (String str_cadena) 
	{	
		char c;
		StringBuffer cadenaFiltrada= new StringBuffer();
		
		try {
			if (str_cadena != null) {
				for (int i=0; i<str_cadena.trim().length(); i++) {						
					c=str_cadena.trim().charAt(i);					
					cadenaFiltrada.append(c == '&'?"&amp;" : 
								c == '\"' ? "&quot;" :
									c == '<' ? "&lt;" : 
										c == '>' ? "&gt;" : 
											c == '#' ? "&#35;" : 
												c == '(' ? "&#40;" : 
													c == ')' ? "&#41;" :String.valueOf(c));
				}
			}		
		} catch(Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.util.Cadenas.stringToHtml()");
		}
		return cadenaFiltrada.toString();
	}
	
	/**
	 * Obtiene los X primeros caracteres de una cadena
	 * @param cadena String
	 * @param longitud int
	 * @return String
	 */
	public static String substring(String cadena, int longitud) {
		
		String str_resultado;
		
		if(cadena.length() <= longitud) {
			str_resultado = cadena;
		} else {
			str_resultado = cadena.substring(0,longitud);
		}
			
		return str_resultado;
	}
		
	/**
	 * Sustituye en la cadena que se pasa como par&aacute;metro el str_buscar por str_sust
	 * @param str_cadena Cadena en cual se quieren realizar la sustituci&oacute;n
	 * @param str_buscar Cadena a buscar
	 * @param str_sust Cadena por la que sustituir a str_buscar
	 * @return Cadena resultado despu&eacute;s de sustituir str_buscar por str_sust
	 */
	public static String sustituir(String str_cadena, String str_buscar, String str_sust) {
		
		String str_cadRet = null;		
		
		if (str_cadena != null) {
			
			try {
				
				str_cadRet = str_cadena;				
				int i = str_cadRet.indexOf(str_buscar);
				
				if (i >= 0) {
				
					int lenbus = str_buscar.length();
					int lensus = str_sust.length();
					
					while (i != -1) {
						str_cadRet = str_cadRet.substring(0, i) + str_sust + str_cadRet.substring(i + lenbus);
						i = str_cadRet.indexOf(str_buscar, i + lensus);
					}
					
				}
				
			} catch(Exception e) {
				Depuracion.informarExcepcion(e,"Error en agro.util.Cadenas.sustituir()");
			}
		}
		
		return str_cadRet;
	
	}
	
	
	/**
	 * Devuelve la cadena pasada por par&aacute;metro con todos los caracteres
	 * ISOControl (Caracteres de control) reemplazados
	 * @param cadenaOrigen Cadena a la que se desean 
	 * reemplazar los caracteres.
	 * @param cadenaSustituta Cadena por la que se 
	 * reemplazarán los caracteres ISOControl. 
	 * @return cadenaOrigen tras realizar los 
	 * cambios necesarios. Si no habia que
	 * cambiar nada devolverá la misma cadena que la original.
	 */
	public static String sustituirISOControlChars( 
			String cadenaOrigen,
			String cadenaSustituta)
	{	
		char[] caracteres=cadenaOrigen.toCharArray();
		StringBuffer textoFinal=new StringBuffer();
		for (int i = 0; i < caracteres.length; i++) {
			if(Character.isISOControl(caracteres[i])){
				textoFinal.append(cadenaSustituta);
			}//if
			else{
				textoFinal.append(caracteres[i]);
			}//else
		}//for
		
		return textoFinal.toString();
		
	}//sustituirISOControlChars
	
	
	/**
	 * Invierte el orden de una cadena de texto
	 * 
	 * @param cadena Cadena a invertir
	 * @return Cadena invertida
	 */	
	public static String invertirCadena(String cadena) {
		String cadenaInvertida="";		
		for (int i=cadena.length()-1;i>=0;i--) 
			cadenaInvertida+=cadena.charAt(i);
		return cadenaInvertida;
	}
	
	
}
