/*
 * Turns strings into Base64 text of their encrypted UTF-8 bytes and back, using a pair of Cipher
 * objects built once in a constructor. Each constructor sets up ecipher to encrypt and dcipher to
 * decrypt with the same key and parameters, so decrypt reverses text that encrypt produced under
 * the same key or passphrase. encrypt goes from string to UTF-8 bytes, through the cipher, to MIME
 * Base64; decrypt runs those steps in reverse. Checked failures are reported through
 * Depuracion.informarExcepcion instead of being thrown, and the two string methods then return
 * null.
 */
package agro.util;

import agro.depuracion.Depuracion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import java.util.Base64;

public class StringEncrypter {
	/**
	 * Set to ENCRYPT_MODE by a constructor and used by encrypt; doFinal returns it to its
	 * initialised state, so it serves repeated sequential calls.
	 */
	Cipher ecipher;
	/**
	 * Set to DECRYPT_MODE with the same key and parameters as ecipher, and used by decrypt.
	 */
	Cipher dcipher;
	
	/**
	 * Constructor StringEncrypter. Ojo, no pasar LLAVES DE CUALQUIER ALGORITMO
	 * @param key SecretKey NO PUEDE SER NULL. Est? llave debe ser creada por una KeyGenerator
	 * @param algorithm String No puede ser null, algoritmo que coincide con el utilizado para crear la llave (key) 
	 */
	public StringEncrypter(SecretKey key, String algorithm) {
		// If getInstance or init fails, the catch reports it and the object is still created, with
		// a cipher field left unset or not initialised.
		try {
			ecipher = Cipher.getInstance(algorithm);
			dcipher = Cipher.getInstance(algorithm);
			ecipher.init(Cipher.ENCRYPT_MODE, key);
			dcipher.init(Cipher.DECRYPT_MODE, key);
		} catch (NoSuchPaddingException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(SecretKey key, String algorithm)");
		} catch (NoSuchAlgorithmException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(SecretKey key, String algorithm)");
		} catch (InvalidKeyException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(SecretKey key, String algorithm)");
		}
	}

	/**
	 * Derives a PBEWithMD5AndDES key from the passphrase with a fixed salt and 19 iterations;
	 * because these are constants, two instances made from the same passphrase produce and accept
	 * the same ciphertext for the same text.
	 */
	public StringEncrypter(String passPhrase) {
		// 8-byte Salt
		byte[] salt = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
		// Iteration count
		int iterationCount = 19;

		try {
			KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt,
					iterationCount);
			SecretKey key = SecretKeyFactory.getInstance(
					"PBEWithMD5AndDES").generateSecret(keySpec);

			ecipher = Cipher.getInstance("PBEWithMD5AndDES");
			dcipher = Cipher.getInstance("PBEWithMD5AndDES");

			// Prepare the parameter to the ciphers
			AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt,
					iterationCount);

			// Create the ciphers
			ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			// The decryption cipher must get the same salt and count as the encryption one, or it
			// derives different key material and doFinal fails on padding or yields other bytes.
			dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		} catch (InvalidAlgorithmParameterException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(String passPhrase)");
		} catch (InvalidKeySpecException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(String passPhrase)");
		} catch (NoSuchPaddingException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(String passPhrase)");
		} catch (NoSuchAlgorithmException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(String passPhrase)");
		} catch (InvalidKeyException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(String passPhrase)");
		}		
	}

	/**
	 * Works like the passphrase constructor, but the given name is used for both SecretKeyFactory
	 * and Cipher; since the key spec and parameters are PBE ones, it must name a PBE algorithm the
	 * provider knows, or a catch below reports the error.
	 */
	public StringEncrypter(String passPhrase, String algoritmo) {
		// 8-byte Salt
		byte[] salt = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
		// Iteration count
		int iterationCount = 19;

		try {
			KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt,
					iterationCount);
			SecretKey key = SecretKeyFactory.getInstance(algoritmo).generateSecret(keySpec);

			ecipher = Cipher.getInstance(algoritmo);
			dcipher = Cipher.getInstance(algoritmo);

			// Prepare the parameter to the ciphers
			AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt,
					iterationCount);

			// Create the ciphers
			ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		} catch (InvalidAlgorithmParameterException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(String passPhrase, String algoritmo)");
		} catch (InvalidKeySpecException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(String passPhrase, String algoritmo)");
		} catch (NoSuchPaddingException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(String passPhrase, String algoritmo)");
		} catch (NoSuchAlgorithmException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(String passPhrase, String algoritmo)");
		} catch (InvalidKeyException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".StringEncrypter(String passPhrase, String algoritmo)");
		}		
	}

	public String encrypt(String str) {
		try {
			// Encode the string into bytes using utf-8
			byte[] utf8 = str.getBytes("UTF8");

			// Encrypt
			byte[] enc = ecipher.doFinal(utf8);

			// Encode bytes to base64 to get a string: lines of 76 characters, each full line ended
			// by the line separator, as the old sun.misc encoder wrote them
			String separador = System.getProperty("line.separator");
			// The MIME encoder breaks the output into 76-character lines with the separator
			// between lines, but writes none after the last line.
			String str_base64 = Base64.getMimeEncoder(76, separador.getBytes("UTF8")).encodeToString(enc);
			// Every 57 input bytes fill one 76-character line, so a multiple of 57 ends on a full
			// line and gets a trailing separator: 57 bytes give 76 characters plus separator,
			// while 60 bytes give 76 characters, separator and 4 more, with nothing after them.
			return enc.length % 57 == 0 ? str_base64 + separador : str_base64;
		} catch (BadPaddingException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".encrypt(String str)");
		} catch (IllegalBlockSizeException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".encrypt(String str)");
		} catch (UnsupportedEncodingException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".encrypt(String str)");
		}
		// Reached only after one of the caught failures.
		return null;
	}

	public String decrypt(String str) {
		// The MIME decoder skips characters outside the Base64 alphabet, so the line separators
		// that encrypt inserts need no stripping; malformed Base64 raises
		// IllegalArgumentException, caught below.
		try {
			// Decode base64 to get bytes
			byte[] dec = Base64.getMimeDecoder().decode(str);

			// Decrypt
			byte[] utf8 = dcipher.doFinal(dec);

			// Decode using utf-8
			return new String(utf8, "UTF8");
		} catch (BadPaddingException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".decrypt(String str)");
		} catch (IllegalBlockSizeException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".decrypt(String str)");
		} catch (UnsupportedEncodingException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".decrypt(String str)");
		} catch (IllegalArgumentException e) {
			Depuracion.informarExcepcion(e, "Error en "+this.getClass().getName()+".decrypt(String str)");
		}
		// Reached after any caught failure, such as a wrong key, which usually surfaces as
		// BadPaddingException, or decoded bytes whose length is not a multiple of the cipher's
		// block size.
		return null;
	}

}
