/*
 * Exercises the string utilities of the package through their visible results: Encriptacion round
 * trips and error messages, StringEncrypter's line-wrapped Base64 output and its null on bad
 * input, StringMD digests of a stream and a file read into bytes, and the delay of Tiempo.esperar.
 * Each test builds its own objects, so the tests share no state and can run in any order.
 */
package agro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.GregorianCalendar;

import org.junit.Test;

public class EncriptacionTest {

	@Test
	public void idaYVueltaConLlavePorDefectoYDada() throws Exception {
		// The no-argument constructor uses a built-in key; getting the plain text back needs the
		// same instance and the same second argument.
		Encriptacion porDefecto = new Encriptacion();
		String cifrado = porDefecto.encriptar("Hola123ñÑ", "01932");
		assertNotEquals("Hola123ñÑ", cifrado);
		assertEquals("Hola123ñÑ", porDefecto.desencriptar(cifrado, "01932"));

		// A 64-digit key must give a different cipher text for the same input and password, so the
		// key takes part in the result.
		Encriptacion conLlave = new Encriptacion("9876543210987654321098765432109876543210987654321098765432109876");
		assertNotEquals(cifrado, conLlave.encriptar("Hola123ñÑ", "01932"));
		assertEquals("Hola123ñÑ", conLlave.desencriptar(conLlave.encriptar("Hola123ñÑ", "01932"), "01932"));
	}

	@Test
	public void caracterFueraDelAlfabetoYClaveVacia() throws Exception {
		Encriptacion encriptacion = new Encriptacion();
		try {
			// A space is outside the accepted characters, so encriptar must throw, and the message
			// quotes the rejected character between single quotes.
			encriptacion.encriptar("a b", "1");
			fail();
		} catch (EncriptacionException e) {
			assertEquals("Se ha encontrado un caracter no permitido en la cadena a encriptar: ' '", e.getMessage());
		}
		try {
			// An empty password is rejected by its length, with a message of its own.
			encriptacion.encriptar("ab", "");
			fail();
		} catch (EncriptacionException e) {
			assertEquals("La longitud de la contraseña debe ser mayor que cero.", e.getMessage());
		}
	}

	@Test
	public void stringEncrypterIdaYVueltaEnLineasComoElCodificadorAntiguo() throws Exception {
		StringEncrypter encrypter = new StringEncrypter("frase secreta");
		// 80 bytes cifrados: una línea llena y otra sin separador; 456 (8 x 57): ocho llenas, la última con él
		String[] textos = {"Un texto bastante largo para que el cifrado ocupe más de una línea de base64",
				new String(new char[450]).replace('\0', 'x')};
		for (int i = 0; i < textos.length; i++) {
			String cifrado = encrypter.encrypt(textos[i]);
			// Decoding with the MIME decoder and re-encoding without breaks gives the Base64 as
			// one line; the regex then adds the platform line separator after every complete run
			// of 76 characters, including a final full one, and this must equal encrypt's output
			// exactly.
			String plano = Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(cifrado));
			assertEquals(plano.replaceAll("(.{76})", "$1" + System.getProperty("line.separator")), cifrado);
			// A fresh instance with the same phrase must decrypt, so decryption does not depend on
			// state left by encrypt.
			assertEquals(textos[i], new StringEncrypter("frase secreta").decrypt(cifrado));
		}
	}

	@Test
	public void stringEncrypterDevuelveNullSiNoEsBase64() throws Exception {
		// "abcde" is not valid Base64, and decrypt answers with null rather than an exception.
		assertNull(new StringEncrypter("frase secreta").decrypt("abcde"));
	}

	@Test
	public void hashDeFlujoYFicheroABytes() throws Exception {
		// With a null algorithm the digest comes back as 40 lowercase hex digits; with
		// StringMD.MD5 it is 32.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
				StringMD.getClaveHash(new ByteArrayInputStream("abc".getBytes("UTF-8")), null));
		assertEquals("900150983cd24fb0d6963f7d28e17f72",
				StringMD.getClaveHash(new ByteArrayInputStream("abc".getBytes("UTF-8")), StringMD.MD5));
		File fichero = File.createTempFile("agro", ".bin");
		fichero.deleteOnExit();
		FileOutputStream salida = new FileOutputStream(fichero);
		salida.write(new byte[] {1, 2, 3, 4});
		salida.close();
		// read2arrayFast must return exactly the four bytes written, and its last byte must match
		// what Files.readAllBytes reads.
		assertEquals(4, StringMD.read2arrayFast(fichero.getPath()).length);
		assertEquals(Files.readAllBytes(fichero.toPath())[3], StringMD.read2arrayFast(fichero.getPath())[3]);
	}

	@Test
	public void esperarDejaPasarElTiempo() {
		new GregorianCalendar();
		long inicio = System.nanoTime();
		Tiempo.esperar(60);
		// The check allows 10 ms of slack below the requested 60 ms: 50,000,000 ns is 50 ms.
		assertTrue(System.nanoTime() - inicio >= 50000000L);
	}
}
