package agro.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 *  Clase que realiza operaciones de encriptaci&oacute;n s&oacute;lo mediante sustitución.
 */
public class Encriptacion {
	
	/**
	 * Matriz de cadenas de tama&ntilde;o 10xn en las que estar&aacute;n distribuidas las
	 * posibles variaciones del alfabeto para su sustituci&oacute;n en el texto encriptado.
	 */
	private String[] matrizCifrado = new String[10]; 
	/** string conteniendo una llave por defecto para encriptar/desencriptar */
	private String llave = "8341029576018289388454056728710037434893540017273843745011732512";
	/** Cadena conteniendo caracteres válidos para texto a encriptar o cadena de texto encriptado */
	private static String alfabeto = "0123456789abcdefghijklmnñopqrstuvwxyzABCDEFGHIJKLMNÑOPQRSTUVWXYZ" ;
	
	
	
	/**
	 * Constructor de la clase. Inicializa a la llave por defecto que será la definida arriba en esta misma clase 
	 * y la matriz de cifrado
	 */
	public Encriptacion() throws EncriptacionException{
		inicializar(); //cargar matriz de cifrado	
	}

	/**
	 * Constructor de la clase
	 * @param str_llave Llave de encriptar - desencriptar
	 * @throws EncriptacionException Si la matriz de cifrado contiene caracteres fuera del alfabeto
	 */
	public Encriptacion(String str_llave) throws EncriptacionException
	{
		llave = str_llave;
		inicializar(); //cargar matriz de cifrado
	}
	
	
	
	/**
	 * Aplica la llave indicada a la contraseña pasada como par&aacute;metro.
	 * @param str_contraseña String de contraseña a la cual aplicar la llave 
	 * @return Cadena resultante de sustituir cada caracter de la contraseña por el caracter de la llave situado
	 * en la posici&oacute;n que ocupa dicho caracter en el alfabeto.
	 * Es decir, si la contraseña es "01932" y la llave es la de por defecto: "8341029576018289388454056728710037434893540017273843745011732512",
	 *  la cadena devuelta ser&aacute; la cadena formada por los caracteres de la llave en las posiciones 0,1,9,3 y 2: "83614".
	 * @throws EncriptacionException Si se intenta aplicar la llave a una contraseña vacia, de longuitud superior que la llave del objeto
	 * 	o con caracteres fuera del alfabeto
	 */
	private String aplicarLLave(String str_contraseña) throws EncriptacionException
	{
		String str_resultado = "";
		int intPosContraseña;
		int int_PosAlfabeto = 0;
		
		if (str_contraseña.length() > 0)
		{//la contraseña tiene algun caracter
			
			if (str_contraseña.length() <= llave.length())
			{//contraseña más corta que la llave
			
			
				for (intPosContraseña = 0; intPosContraseña < str_contraseña.length(); intPosContraseña++)
				{//Por cada caracter de la contraseña
						
						//Localizar el caracter de la contraseña en la posición actual en el alfabeto
						int_PosAlfabeto = alfabeto.indexOf(str_contraseña.substring(intPosContraseña, intPosContraseña + 1));
						
						if (int_PosAlfabeto >= 0)
						{//La posición se ha determinado el caracter existe
							//Obtener el caracter de la llave en la misma posición que la encontrada y añadirlo al resultado
							str_resultado += llave.substring(int_PosAlfabeto, int_PosAlfabeto + 1);	
						}
						else 
						{//Error encontrado un caracter no permitido
							throw new EncriptacionException("Se ha encontrado un caracter no permitido en la contraseña: '" + str_contraseña.substring(intPosContraseña, intPosContraseña + 1) + "'");
						}
					
				}
			}
			else 
			{//La contraseña es más larga que la llave
				throw new EncriptacionException("La longitud de la contraseña supera a la de la llave");
			}
		}
		else
			
		{//La contraseña debe contener algun caracter para poder aplicar la llave
			throw new EncriptacionException("La longitud de la contraseña debe ser mayor que cero.");
		}
		return str_resultado;
	}


	
	/**
	 * Desencripta la cadena pasada como par&aacute;metro utilizando el par&aacute;metro como contraseña y tomando la
	 * Llave de encriptación y la matriz de cifrado de los atributos del objeto 
	 * @param str_TextoEncriptado cadena a desencriptar
	 * @param str_contraseña contraseña con la que se encriptó el texto
	 * @return String texto recibido desencriptado
	 * @throws EncriptacionException Si la contraseña no es v&aacute;lida o el texto contiene caracteres no permitidos
	 */
	public String desencriptar(String str_TextoEncriptado, String str_contraseña) throws EncriptacionException
	{
		String str_llave =  aplicarLLave(str_contraseña); //Aplicar la llave sobre la contraseña
		String str_Textollano = "";
		int int_PosMatrizCifrado = 0;
		int int_Posllave  = 0;
		
		//El texto encriptado se guarda al revés
		StringBuffer str_Alreves = new StringBuffer(str_TextoEncriptado).reverse();
		str_TextoEncriptado = str_Alreves.toString();
		
		try
		{
			Reader r = new StringReader(str_TextoEncriptado);
			int int_caracter = 0;
			
			
			while ((int_caracter = r.read()) != -1)
			{//Tratar el caracter leido y leer el sig.
				
				/*Buscar el caracter del texto encriptado en la línea de la matriz indicada por la posición actual
				 * de la llave y reemplazarlo por el caracter del alfabeto en la misma columna 
				 */
				//Buscar el caracter en la matriz
				int_PosMatrizCifrado = matrizCifrado[Integer.parseInt(str_llave.substring(int_Posllave, int_Posllave + 1))].indexOf((char)int_caracter);
				
				if(int_PosMatrizCifrado >= 0)
				{//El caracter a desencriptar se ha encontrado en la matriz
					str_Textollano += alfabeto.substring(int_PosMatrizCifrado, int_PosMatrizCifrado + 1);
					
					if (int_Posllave < str_llave.length() - 1)
					{//Seguir recorriendo la líneas de la matriz considerando la siguiente posición en la llave
						int_Posllave++;
					}
					else 
					{
						int_Posllave = 0;
					}
				}
				else
				{//El caracter del texto encriptado no está en el juego de caracteres de la matriz
					throw new EncriptacionException("Se ha encontrado un caracter no permitido en la cadena a desencriptar: '" + (char)int_caracter + "'");
				}
				
			}
			return str_Textollano;
		}
		catch (IOException e)
		{//Error leyendo la cadena
			throw new EncriptacionException("Error de entrada/salida leyendo el texto a desencriptar");
		}
	}
	
	
	
	/**
	 * Encripta la cadena pasada como par&aacute;metro utilizando el par&aacute;metro str_contraseña como contraseña y tomando la
	 * Llave de encriptación y la matriz de cifrado de los atributos del objeto 
	 * @param str_Textollano cadena a encriptar
	 * @param str_contraseña contraseña que se utilizará para encriptar el texto
	 * @return String cadena recibida encriptada
	 * @throws EncriptacionException Si la contraseña no es v&aacute;lida o el texto contiene caracteres no permitidos 
	 */
	public String encriptar(String str_Textollano, String str_contraseña) throws EncriptacionException
	{
		String str_llave =  aplicarLLave(str_contraseña); //Aplicar la contraseña sobre la llave
		String str_TextoEncriptado = "";
		int int_PosAlfabeto = 0;
		int int_Posllave  = 0;
		
		try
		{
			Reader r = new StringReader(str_Textollano);
			int int_caracter=0;
			
			
			while ((int_caracter = r.read()) != -1)
			{//Leer caracter a caracter dándole tratamiento al leido y leyendo el siguiente
			
				//Buscar la posición del caracter en el alfabeto
				int_PosAlfabeto = alfabeto.indexOf((char)int_caracter);
				if (int_PosAlfabeto >= 0)
				{
					//Reemplazar el caracter en el texto encriptado por el indicado en la línea de la matriz determinada por la posición de la llave 
					str_TextoEncriptado += 
						matrizCifrado[Integer.parseInt(str_llave.substring(int_Posllave, int_Posllave + 1))].substring(int_PosAlfabeto, int_PosAlfabeto + 1);
				
					if (int_Posllave < str_llave.length() - 1)
					{//Seguir recorriendo la líneas de la matriz considerando la siguiente posición en la llave
						int_Posllave++;
					}
					else 
					{
						int_Posllave = 0;
					}
				}
				else
				{//El caracter no está en el alfabeto
					throw new EncriptacionException("Se ha encontrado un caracter no permitido en la cadena a encriptar: '" + (char)int_caracter + "'");

				}
			}
				
		}
		catch (IOException e)
		{//Error leyendo la cadena
			throw new EncriptacionException("Error de entrada/salida leyendo el texto a encriptar");
		}

		//Hacer el string al revés para darle un poco más de complejidad
		StringBuffer str_Alreves = new StringBuffer(str_TextoEncriptado).reverse();
		str_TextoEncriptado = str_Alreves.toString();
		return str_TextoEncriptado;
	}
	
	
	/**
	 * Inicializa el array matrizCifrado, asignando a cada una de sus filas una variaci&oacute;n del juego de caracteres del alfabeto.
	 * @throws EncriptacionException si alguno de los caracteres de la matriz no pertenece al alfabeto
	 */
	private void inicializar() throws EncriptacionException
	{		
		
		matrizCifrado[0] = "EzaPdOiZvoFrJe17BImLMxyAknl89pqCWñXYghjDTNuwUV3456bÑ02cfGHQRSstK";
		matrizCifrado[1] = "2349abcwxyzABopqrCDEO5678PQRSFGÑHILñWXde01fghijklmnJKstuvYZMNTUV";
		matrizCifrado[2] = "stuNOPQRñSTIJc12KLMhixyXYZ0ab34gvÑwABCDEUVW56789defFGHzjklmnopqr";
		matrizCifrado[3] = "UVYZ01cdefghiWXjklmnopzABCDEFGHIJqrstuvwxyKLMNOP23Ñ456789ñabQRST";
		matrizCifrado[4] = "ijkLMNOÑPQR0123WXYZlmnoSTUVpqr456789abcdefghstuvwxyzABñCDEFGHIJK";
		matrizCifrado[5] = "345klmn012oHIJKLMN89abcdÑefghijTUVOPQRS6ñ7WXpqrsEFGYZtuvwxyzABCD";
		matrizCifrado[6] = "034efghijCDklRSñTUV12WXYZÑEFGHImn56789abcdopqrstuvwxyzABQJKLMNOP";
		matrizCifrado[7] = "fghijklmnopYZEFqrs012OPQRSñT6345LMN789abcdetuvwÑxyzABCDVWXGHIJKU";
		matrizCifrado[8] = "fgñhijklmnopqrHIJKLM23PQRSTÑUVWXYZstNO01xyzABCDuvw456789abcdeEFG";
		matrizCifrado[9] = "vwxyzJKL012Ñ3VW78ABCDcdefghijXYZ456klmnoEFñGHI9abpqrstuMNOPQRSTU";
		
		int int_FilaMatriz = 0;
		int int_PosAlfabeto = 0;
		
		for (int_FilaMatriz = 0; int_FilaMatriz < 10; int_FilaMatriz++)
		{
			for (int_PosAlfabeto = 0; int_PosAlfabeto < alfabeto.length(); int_PosAlfabeto++)
			{
				if(alfabeto.indexOf(matrizCifrado[int_FilaMatriz].substring(int_PosAlfabeto, int_PosAlfabeto + 1)) < 0)
				{
					throw new EncriptacionException("Error en integridad de matriz de cifrado Fila: " + int_FilaMatriz  + ", Columna: " + int_PosAlfabeto);
				}	
			}	
		}			
	}
}
