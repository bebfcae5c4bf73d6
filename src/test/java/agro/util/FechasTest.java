/*
 * Checks the Fechas date helpers for parsing, formatting, arithmetic, week bounds, validation and
 * commercial-year differences. For the whole class the JVM default time zone is switched to
 * Europe/Madrid. That zone moves its clocks in late March and late October, so day counts across
 * those weeks show whether a result depends on hour differences. The previous default zone is
 * saved before any test and put back after all of them, so other test classes see the zone they
 * started with.
 */
package agro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FechasTest {

	/**
	 * Holds the default zone from before the class so restaurarZona can put it back.
	 */
	private static TimeZone zonaOriginal;

	@BeforeClass
	public static void zonaConHorarioDeVerano() {
		zonaOriginal = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
	}

	@AfterClass
	public static void restaurarZona() {
		TimeZone.setDefault(zonaOriginal);
	}

	@Test
	public void convertirYFormatear() {
		// Day and month without leading zeros and with slashes are accepted on input, while the
		// output pads both to two digits and uses hyphens.
		assertEquals("05-03-2024", Fechas.aStringFecha(Fechas.aGregorianCalendar("5/3/2024")));
		assertEquals("14:05:09", Fechas.aStringHora(Fechas.aGregorianCalendar("05", "03", "2024", "14", "05", "09")));
		// construirFecha takes year, month and day and returns them zero-padded in year-month-day
		// order.
		assertEquals("2024-03-05", Fechas.construirFecha("2024", "3", "5"));
		// 90061001 ms is 86400000 + 3600000 + 60000 + 1000 + 1, that is 1 day, 1 h, 1 min, 1 s and
		// 1 ms; the expected 01:01:01.001 shows the whole day is dropped.
		assertEquals("01:01:01.001", Fechas.getCadenaTimestamp(90061001L));
	}

	@Test
	public void compararCruzandoElCambioDeHora() {
		// 25 March to 1 April 2024 includes the spring change, so one day lasts 23 hours; the
		// result must still be 7 whole days, positive when the second date is later.
		assertEquals(7, Fechas.comparar(Fechas.aGregorianCalendar("25-03-2024"), Fechas.aGregorianCalendar("01-04-2024")));
		// The autumn change, a 25-hour day, falls between these dates, and the count is negative
		// because the second date is earlier.
		assertEquals(-7, Fechas.comparar(Fechas.aGregorianCalendar("31-10-2024"), Fechas.aGregorianCalendar("24-10-2024")));
	}

	@Test
	public void inicioYFinDeSemana() {
		// 6 March 2024 is a Wednesday, and weeks run from Monday 4 to Sunday 10.
		assertEquals("04-03-2024", Fechas.fechaInicioSemana("06-03-2024"));
		assertEquals("10-03-2024", Fechas.fechaFinSemana("06-03-2024"));
		// The week bounds must cross a month end, the 2024 leap day and a year end.
		assertEquals("26-02-2024", Fechas.fechaInicioSemana("01-03-2024"));
		assertEquals("03-03-2024", Fechas.fechaFinSemana("29-02-2024"));
		assertEquals("30-12-2024", Fechas.fechaInicioSemana("02-01-2025"));
		assertEquals("05-01-2025", Fechas.fechaFinSemana("31-12-2024"));
		// diasSemana gives only the bounds: the Monday at index 0 and the Sunday at index 1.
		ArrayList semana = Fechas.diasSemana("01-03-2024");
		assertEquals("26-02-2024", semana.get(0));
		assertEquals("03-03-2024", semana.get(1));
	}

	@Test
	public void finDeSemanaAlFinalDeFebreroYEnMesDe31() {
		// 28 February 2026 is a Saturday, so its Sunday falls on 1 March in a non-leap year.
		assertEquals("01-03-2026", Fechas.fechaFinSemana("28-02-2026"));
		assertEquals("02-03-2025", Fechas.fechaFinSemana("24-02-2025"));
		assertEquals("30-03-2025", Fechas.fechaFinSemana("24-03-2025"));
	}

	@Test
	public void diasDeLaSemanaCruzandoMesYAño() {
		// diasDeLaSemana lists all seven days from Monday, carrying the month and the year over.
		assertArrayEquals(new String[] {"26-02-2024", "27-02-2024", "28-02-2024", "29-02-2024", "01-03-2024", "02-03-2024", "03-03-2024"},
				Fechas.diasDeLaSemana("01-03-2024"));
		assertArrayEquals(new String[] {"30-12-2024", "31-12-2024", "01-01-2025", "02-01-2025", "03-01-2025", "04-01-2025", "05-01-2025"},
				Fechas.diasDeLaSemana("31-12-2024"));
	}

	@Test
	public void sumarYRestar() {
		assertEquals("01-03-2024", Fechas.sumarDiasAFecha(Fechas.aGregorianCalendar("28-02-2024"), 2));
		assertEquals("27-02-2024", Fechas.restarDiasAFecha(Fechas.aGregorianCalendar("01-03-2024"), 3));
		assertEquals("04-01-2025", Fechas.sumarSemanasAFecha(Fechas.aGregorianCalendar("28-12-2024"), 1));
		assertEquals("28-12-2024", Fechas.restarSemanasAFecha(Fechas.aGregorianCalendar("04-01-2025"), 1));
		// One month before 31 March clamps to the last day of February, which is 29 in 2024.
		assertEquals("29-02-2024", Fechas.restarMesesAFecha(Fechas.aGregorianCalendar("31-03-2024"), 1));
		assertEquals("31-01-2025", Fechas.sumarMesesAFecha(Fechas.aGregorianCalendar("31-12-2024"), 1));
		// With the arguments 1, 3, 1 the date moves forward exactly one year, from 05-03-2024 to
		// 05-03-2025.
		assertEquals("05-03-2025", Fechas.aStringFecha(Fechas.SumaRestaDiasFecha(Fechas.aGregorianCalendar("05-03-2024").getTime(), 1, 3, 1)));
	}

	@Test
	public void rangosYFechasIncorrectas() {
		// A range whose start equals its end counts as valid.
		assertTrue(Fechas.validarRangoFechas("01-01-2024", "01-01-2024"));
		assertFalse(Fechas.validarRangoFechas("02-01-2024", "01-01-2024"));
		// An impossible start date makes the range invalid instead of rolling over into March.
		assertFalse(Fechas.validarRangoFechas("31-02-2024", "01-03-2024"));
		// isCorrecta rejects single-digit day and month, even though aGregorianCalendar accepts
		// them above.
		assertFalse(Fechas.isCorrecta("1-1-2020"));
		assertFalse(Fechas.isCorrecta("31-02-2024"));
		assertTrue(Fechas.isCorrecta("29-02-2024"));
	}

	@Test
	public void diasDeAñoComercial() {
		// 2021 to 2025 gives 1460 = 4 × 365, so the leap day of 2024 is not counted.
		assertEquals(1460, Fechas.diferenciaDiasAnioComercial(Fechas.aGregorianCalendar("01-01-2021").getTime(),
				Fechas.aGregorianCalendar("01-01-2025").getTime()));
		// March 2023 to March 2024 includes 29 February 2024 yet still gives 365.
		assertEquals(365, Fechas.diferenciaDiasAnioComercial(Fechas.aGregorianCalendar("01-03-2023").getTime(),
				Fechas.aGregorianCalendar("01-03-2024").getTime()));
	}
}
