package agro.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Incorpora funcionalidades de criptograf?a en algunas funciones y, en general,
 * en la obtenci?n de datos sobre ficheros
 */

public class StringMD {

	public final static String MD2 = "MD2";

	public final static String MD5 = "MD5";

	public final static String SHA1 = "SHA-1";
	
	public final static String SHA256 = "SHA-256";
	
	public final static String SHA384 = "SHA-384";

	public final static String SHA512 = "SHA-512";

	public static String toHexadecimal (byte[] digest) {
		String hash="";
		for(byte aux : digest) {
			int b = aux & 0xff;
			if (Integer.toHexString(b).length() == 1) hash += "0";
			hash += Integer.toHexString(b);
		}
		return hash;
	}	
	
	/**
	 * Lee el fichero completamente en un array de bytes
	 * 
	 * @param file
	 *  Nombre del fichero
	 * @return byte[] 
	 * 
	 * @throws Exception, IOException
	 */
	public static byte[] read2arrayFast (String file) throws Exception,IOException {
		// Abrir el fichero y crear el File (objFile) y determinar su tama?o
		File objFile = new File(file);
		long fileSize = objFile.length(); 
		// Esto es porque el array de byte s?lo se puede dimensionar con un int
		if (fileSize > Integer.MAX_VALUE) {
			throw new IOException("El fichero '" + file + "' es demasiado grande: " + fileSize + " bytes.");
		}
		byte[] out = new byte[(int)fileSize]; // Donde se vuelcan lo ficheros
		// Preparar el canal de lectura
		InputStream in = new BufferedInputStream(new FileInputStream(objFile));
		try {
			// Leer datos. Peligro:No garantiza leer todo el array (int)fileSize
			int readFileSize = in.read(out, 0, (int)fileSize);
			if (readFileSize < fileSize)
				throw new IOException("No se ha podido leer el fichero completo " + file);
		}
		finally {
			if (in != null)
				try {
					in.close();
				}
			catch(Exception e) { }
		}
		return out;
	}

	/**
	 * Obtiene la clave hash (SHA-1 si no se indica algoritmo) para un objeto InputStream
	 * @param is, InputStream
	 * @param algorithm, String nombre del algoritmo de hash
	 * @return clave hash
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static String getClaveHash (InputStream is, String algorithm) throws NoSuchAlgorithmException, 
																																	UnsupportedEncodingException, 
																																	FileNotFoundException, 
																																	IOException {
		byte[] digest = null;
		byte[] buffer = new byte[1048576]; // Array de 1MByte
		int  bytes_leidos = 0;
		MessageDigest md = MessageDigest.getInstance(algorithm!=null?algorithm:SHA1);
		DigestInputStream dis = new DigestInputStream(is, md);
		while ((bytes_leidos = dis.read(buffer)) != -1) {
		}
		dis.close();
		digest = md.digest();
		return toHexadecimal (digest);
	}



}
