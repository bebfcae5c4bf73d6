package agro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CadenasTest {

	@Test
	public void cadenaAleatoriaUsaSoloElAlfabeto() {
		String cadena = Cadenas.cadenaAleatoria(50, "xyz");
		assertEquals(50, cadena.length());
		assertTrue(cadena.matches("[xyz]+"));
	}

	@Test
	public void criterioLikeCambiaLoQueNoEsAlfanumerico() {
		assertEquals("ca%a%1", Cadenas.criterio_LIKE_SQL("ca_a 1"));
		assertEquals("", Cadenas.criterio_LIKE_SQL(null));
	}

	@Test
	public void htmlIdaYVuelta() {
		String texto = "<a href=\"x\">(1) & #2</a>";
		String html = Cadenas.stringToHtml(texto);
		assertEquals("&lt;a href=&quot;x&quot;&gt;&#40;1&#41; &amp; &#35;2&lt;/a&gt;", html);
		assertEquals(texto, Cadenas.htmlToString(html));
	}

	@Test
	public void htmlConBlancosDelante() {
		assertEquals("x&gt;y", Cadenas.stringToHtml("  x>y"));
	}

	@Test
	public void sustituirNoVuelveASustituirLoSustituido() {
		assertEquals("aYYbYYc", Cadenas.sustituir("aXbXc", "X", "YY"));
		assertEquals("aab", Cadenas.sustituir("ab", "a", "aa"));
	}

	@Test
	public void duplicadosYSaltosDeLinea() {
		assertEquals("a b c", Cadenas.quitarDuplicados("  a  b     c ", " "));
		assertEquals("a<br><br>b", Cadenas.retornoCarroToBr("a\r\nb"));
		assertEquals("a b c", Cadenas.retornoCarroToEspacio("a\tb\nc"));
		assertEquals("a?b?", Cadenas.sustituirISOControlChars("a\u0001b\u007f", "?"));
		assertEquals("cba", Cadenas.invertirCadena("abc"));
	}

	@Test
	public void conversionesDeNifYNumeros() {
		assertEquals("012345678Z", Conversiones.cambiaNifCif10("12345678Z"));
		assertEquals("B1234567  ", Conversiones.cambiaNifCif10("B1234567"));
		assertEquals("12345678Z", Conversiones.cambiaNifCif9("012345678Z"));
		assertEquals(null, Conversiones.cambiaNifCif9("B123456789"));
		assertEquals(166, Conversiones.euros_a_pesetas(1.0));
		assertEquals("  125 ", Conversiones.numero_a_StringFijo(12.5, 4, 2));
		assertEquals("  12,5 ", Conversiones.numero_a_StringFijo(12.5, 4, 2, ","));
		assertEquals("12345", Formatos.pad("12345", "0", 3, "I"));
		assertArrayEquals(new String[] {"a", "b", "c"}, Conversiones.string_a_array(" a ; b ;c", ";"));
	}

	@Test
	public void numerosCompararYRedondear() {
		assertEquals(0, Numeros.comparar(1.004, 1.0049, 2));
		assertEquals(1, Numeros.comparar(1.01, 1.0, 2));
		assertEquals(-1, Numeros.comparar(1.0, 1.01, 2));
		assertEquals(-0.12, Numeros.redondear(-0.125, 2), 0.0);
		assertEquals(3.0, Numeros.redondear(2.5, 0), 0.0);
	}
}
