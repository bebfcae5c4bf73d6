package agro.util;

import java.util.StringTokenizer;

/**
 * Formatos de cadenas y fechas usados por las clases de agro.util
 */
public class Formatos {

	/**
	 * Rellena la cadena hasta la longitud indicada, sin recortarla nunca
	 * @param str_valor Cadena a rellenar
	 * @param str_relleno Caracter de relleno
	 * @param int_longitud Longitud final
	 * @param str_lado "I" rellena por la izquierda, "D" por la derecha
	 * @return Cadena rellena
	 */
	public static String pad(String str_valor, String str_relleno, int int_longitud, String str_lado)
	{
		StringBuffer str_resultado = new StringBuffer(str_valor);
		while (str_resultado.length() < int_longitud)
		{
			if (str_lado.equalsIgnoreCase("I"))
				str_resultado.insert(0, str_relleno);
			else
				str_resultado.append(str_relleno);
		}
		return str_resultado.toString();
	}

	/**
	 * Convierte d-m-aaaa (o d/m/aaaa) en dd-mm-aaaa
	 * @param str_fecha Fecha con dia, mes y año separados por - o /
	 * @return Fecha en formato dd-mm-aaaa
	 */
	public static String fecha_dmaaaa(String str_fecha)
	{
		StringTokenizer st = new StringTokenizer(str_fecha, "-/");
		String str_dia = st.nextToken().trim();
		String str_mes = st.nextToken().trim();
		String str_ano = st.nextToken().trim();
		return pad(str_dia, "0", 2, "I") + "-" + pad(str_mes, "0", 2, "I") + "-" + pad(str_ano, "0", 4, "I");
	}

	/**
	 * Convierte una fecha de formulario dd-mm-aaaa en aaaa-mm-dd (literal DATE de SQL)
	 * @param str_fecha Fecha en formato dd-mm-aaaa o dd/mm/aaaa
	 * @return Fecha en formato aaaa-mm-dd
	 */
	public static String fecha_aaaammdd(String str_fecha)
	{
		String str_dmaaaa = fecha_dmaaaa(str_fecha);
		return str_dmaaaa.substring(6) + "-" + str_dmaaaa.substring(3, 5) + "-" + str_dmaaaa.substring(0, 2);
	}

	/**
	 * Convierte una fecha ISO aaaa-mm-dd en dd-mm-aaaa. La cadena vacia se devuelve vacia
	 * @param str_fecha Fecha ISO
	 * @return Fecha en formato dd-mm-aaaa
	 */
	public static String fecha_ISO_ddmmaaaa(String str_fecha)
	{
		if (str_fecha == null || str_fecha.trim().length() == 0)
			return "";
		return str_fecha.substring(8, 10) + "-" + str_fecha.substring(5, 7) + "-" + str_fecha.substring(0, 4);
	}

	/**
	 * Convierte un timestamp ISO (aaaa-mm-dd-hh.mm.ss.mmmmmm o aaaa-mm-dd hh:mm:ss.m)
	 * en dd-mm-aaaa hh:mm:ss.mmmmmm
	 * @param str_fecha Timestamp ISO
	 * @return Timestamp en formato dd-mm-aaaa hh:mm:ss.mmmmmm
	 */
	public static String fecha_ISO_ddmmaaaahhmmssmmmmmm(String str_fecha)
	{
		String str_hora = str_fecha.substring(11).replace('.', ':');
		StringTokenizer st = new StringTokenizer(str_hora, ":");
		String str_hh = st.nextToken();
		String str_mm = st.nextToken();
		String str_ss = st.nextToken();
		String str_micro = st.hasMoreTokens() ? st.nextToken() : "";
		return fecha_ISO_ddmmaaaa(str_fecha) + " " + str_hh + ":" + str_mm + ":" + str_ss + "."
				+ pad(str_micro, "0", 6, "D");
	}
}
