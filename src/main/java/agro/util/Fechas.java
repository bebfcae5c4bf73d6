/*
 * Converts dates between text, Date, java.sql.Date, Timestamp and GregorianCalendar, and derives
 * related values from them: day differences, week bounds, week numbers, and shifted dates. Text
 * dates are split on '-' or '/' in day-month-year order, rebuilt through aGregorianCalendar, and
 * returned in dd-MM-yyyy form. isCorrecta is the shared validity check. The week routines and
 * diasDeLaSemana use it to probe month lengths, trying day 31, then 30, 29 and 28, instead of
 * asking the calendar. The class keeps no mutable state apart from the month-name array, whose
 * reference getNombresMes hands out.
 */
package agro.util;

import agro.depuracion.Depuracion;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class Fechas
{
	/**
	 * Positions of the day, month and year strings inside the list built by aArrayList.
	 */
	public static final int DIA = 0;
	public static final int MES = 1;
	public static final int ANO = 2;

	/**
	 * Positions of the hour, minute and second strings in the same list, which follow the three
	 * date fields.
	 */
	public static final int HORA = 3;
	public static final int MINUTO = 4;
	public static final int SEGUNDO = 5;

	/**
	 * Spanish month names in calendar order, so month number m is at index m - 1.
	 */
	private static final String[] nombresMes =
	{
		"Enero",
		"Febrero",
		"Marzo",
		"Abril",
		"Mayo",
		"Junio",
		"Julio",
		"Agosto",
		"Septiembre",
		"Octubre",
		"Noviembre",
		"Diciembre"
	};

	/**
	 * Goes through aGregorianCalendar(Date), so a null date reaches the overload below as null and
	 * yields an empty list.
	 */
	public static ArrayList aArrayList(Date fecha)
	{
		return aArrayList(aGregorianCalendar(fecha));
	}

	/**
	 * Builds six zero-padded strings in the order fixed by DIA..SEGUNDO: two digits each, except
	 * four for the year. A null calendar gives an empty list, so get(DIA) on it throws.
	 */
	public static ArrayList aArrayList(GregorianCalendar fecha)
	{
		ArrayList resultado = new ArrayList();
		if (fecha != null)
		{
			resultado.add(aString(fecha.get(Calendar.DAY_OF_MONTH), 2));
			// Calendar.MONTH is zero-based, so the third month is stored as 2 and printed here as
			// "03".
			resultado.add(aString(fecha.get(Calendar.MONTH) + 1, 2));
			resultado.add(aString(fecha.get(Calendar.YEAR), 4));
			resultado.add(aString(fecha.get(Calendar.HOUR_OF_DAY), 2));
			resultado.add(aString(fecha.get(Calendar.MINUTE), 2));
			resultado.add(aString(fecha.get(Calendar.SECOND), 2));
		}
		return resultado;
	}

	/**
	 * Keeps the full instant in milliseconds, including the time of day. A null calendar returns
	 * null.
	 */
	public static java.sql.Date aDate(GregorianCalendar fecha)
	{
		if (fecha == null)
			return null;
		java.sql.Date resultado = new java.sql.Date(fecha.getTime().getTime());
		return resultado;
	}

	/**
	 * Parses a day-month-year string with '-' or '/' separators; the parts are not validated here,
	 * and the overload below is lenient. Non-numeric parts throw NumberFormatException.
	 */
	public static GregorianCalendar aGregorianCalendar(String fech)
    {
        String dia = null;
        String mes = null;
        String anno = null;
        int diaInt = 0;
        int mesInt = 0;
		int annoInt = 0;
        
        StringTokenizer st = new StringTokenizer (fech,"-/");
        // Each pass consumes three tokens, so only the last complete triple survives. A token
        // count that is not a multiple of three throws NoSuchElementException.
        while (st.hasMoreTokens())
        {
            dia  = (String) st.nextElement();
            mes  = (String) st.nextElement();
            anno = (String) st.nextElement();
        }
        diaInt = (new Integer(dia)).intValue();
        mesInt = (new Integer(mes)).intValue();
        annoInt = (new Integer(anno)).intValue();
        GregorianCalendar fecha = aGregorianCalendar(dia, mes, anno);
        
        return fecha;
    }

	/**
	 * Subtracts 1 from the month because GregorianCalendar months start at 0. The calendar is
	 * lenient by default, so day 32 of a 31-day month rolls into the next month rather than
	 * failing.
	 */
	public static GregorianCalendar aGregorianCalendar(String dia, String mes, String ano)
	{
		return
			new GregorianCalendar(
				(new Integer(ano)).intValue(),
				(new Integer(mes)).intValue() - 1,
				(new Integer(dia)).intValue());
	}

	/**
	 * Same conversion as the date-only overload, with hour-of-day and minute added.
	 */
	public static GregorianCalendar aGregorianCalendar(String dia, String mes, String ano, String hor, String min)
	{
		return
			new GregorianCalendar(
				(new Integer(ano)).intValue(),
				(new Integer(mes)).intValue() - 1,
				(new Integer(dia)).intValue(),
				(new Integer(hor)).intValue(),
				(new Integer(min)).intValue());
	}

	public static GregorianCalendar aGregorianCalendar(String dia, String mes, String ano, String hor, String min, String seg)
	{
		return
			new GregorianCalendar(
				(new Integer(ano)).intValue(),
				(new Integer(mes)).intValue() - 1,
				(new Integer(dia)).intValue(),
				(new Integer(hor)).intValue(),
				(new Integer(min)).intValue(),
				(new Integer(seg)).intValue());
	}

	/**
	 * The time is set on a new calendar in the default time zone and locale. A null argument
	 * returns null, as in the two overloads that follow.
	 */
	public static GregorianCalendar aGregorianCalendar(java.sql.Date fecha)
	{
		if (fecha == null)
			return null;
		GregorianCalendar resultado = new GregorianCalendar();
		resultado.setTime(fecha);
		return resultado;
	}

	public static GregorianCalendar aGregorianCalendar(java.sql.Timestamp fecha)
	{
		if (fecha == null)
			return null;
		GregorianCalendar resultado = new GregorianCalendar();
		resultado.setTime(fecha);
		return resultado;
	}

	public static GregorianCalendar aGregorianCalendar(Date fecha)
	{
		if (fecha == null)
			return null;
		GregorianCalendar resultado = new GregorianCalendar();
		resultado.setTime(fecha);
		return resultado;
	}

	/**
	 * Left-pads n with zeros to width l and never truncates: 7 with width 2 gives "07", and 2024
	 * with width 2 stays "2024".
	 */
	private static String aString(int n, int l)
	{
		// Negative values are clamped to 0 before formatting, so -3 with width 2 becomes "00".
		String incompleto = Integer.toString(Math.max(0, n));
		return ceros(l - incompleto.length()) + incompleto;
	}

	public static String aStringFecha(Date fecha)
	{
		return aStringFecha(aGregorianCalendar(fecha));
	}

	/**
	 * Returns dd-MM-yyyy for a non-null calendar and "" for null. Each of the three get calls
	 * builds its own list through aArrayList.
	 */
	public static String aStringFecha(GregorianCalendar fecha)
	{
		String rtn;
		String dia, mes, ano;

		rtn = "";
		if (fecha == null)
			return rtn;

		dia = (String) aArrayList(fecha).get(DIA);
		mes = (String) aArrayList(fecha).get(MES);
		ano = (String) aArrayList(fecha).get(ANO);
		rtn = dia + "-" + mes + "-" + ano;
		return rtn;
	}

	public static String aStringHora(Date fecha)
	{
		return aStringHora(aGregorianCalendar(fecha));
	}

	/**
	 * Returns HH:mm:ss on a 24-hour clock, or "" for a null calendar.
	 */
	public static String aStringHora(GregorianCalendar fecha)
	{
		String rtn;
		String hora, minuto, segundo;

		rtn = "";
		if (fecha == null)
			return rtn;

		hora = (String) aArrayList(fecha).get(HORA);
		minuto = (String) aArrayList(fecha).get(MINUTO);
		segundo = (String) aArrayList(fecha).get(SEGUNDO);

		rtn = hora + ":" + minuto + ":" + segundo;

		return rtn;
	}

	/**
	 * Like aDate, keeps the full millisecond instant and maps null to null.
	 */
	public static java.sql.Timestamp aTimestamp(GregorianCalendar fecha)
	{
		if (fecha == null)
			return null;
		java.sql.Timestamp resultado = new java.sql.Timestamp(fecha.getTime().getTime());
		return resultado;
	}

	/**
	 * Recursion builds n zeros, one per level; zero or negative n gives "".
	 */
	private static String ceros(int n)
	{
		if (n > 0)
			return ceros(n - 1) + "0";
		return "";
	}

	/**
	 * Devuelve el número de días transcurridos entre las dos fechas. Si el parametro fechaFin es menor que el parametro fechaInicio el valor devuelto es negativo.
	 * Las horas de ambas fechas se ponen a cero.
	 * @param fechaInicio fecha inicial
	 * @param fechaFin fecha final
	 * @return los días entre ambas fechas
	 */
	public static long comparar(GregorianCalendar fechaInicio, GregorianCalendar fechaFin)

	{

		// Both arguments are changed in place: their time fields are cleared, so callers see
		// midnight afterwards. A null argument throws NullPointerException.
		long MILISEGUNDOS_DIA = (24 * 60 * 60 * 1000);
		long dias = 0;
		
		fechaInicio.set (GregorianCalendar.HOUR, 0);
		fechaInicio.set (GregorianCalendar.HOUR_OF_DAY, 0);
		fechaInicio.set (GregorianCalendar.MINUTE, 0);
		fechaInicio.set (GregorianCalendar.SECOND, 0);		
		fechaInicio.set (GregorianCalendar.MILLISECOND, 0);		
		
		fechaFin.set (GregorianCalendar.HOUR, 0);
		fechaFin.set (GregorianCalendar.HOUR_OF_DAY, 0);
		fechaFin.set (GregorianCalendar.MINUTE, 0);
		fechaFin.set (GregorianCalendar.SECOND, 0);	
		fechaFin.set (GregorianCalendar.MILLISECOND, 0);	
		
    	long msFechaFin = fechaFin.getTime().getTime() - fechaInicio.get(GregorianCalendar.DST_OFFSET);
    	long msFechaInicio = fechaInicio.getTime().getTime() - fechaFin.get(GregorianCalendar.DST_OFFSET);
    	
    	// Long division truncates toward zero, so any leftover short of a whole day is dropped
    	// rather than rounded.
    	long ms = msFechaFin - msFechaInicio;
    	if (ms != 0)
    		dias = ms / MILISEGUNDOS_DIA;

		return dias;

	}

	/**
	 * Construye una fecha con formato aaaa-mm-dd a partir de tres elementos que la componen (año, mes, dia).
	 * Devuelve null si el año es nulo, si los tres parametros están vacíos o si se produce un error.
	 * @param anio año
	 * @param mes mes
	 * @param dia día
	 * @return la fecha construida
	 */
	public static String construirFecha(String anio, String mes, String dia)
	{
		try
		{
			String fecResultante = null;

			// Because of short-circuit evaluation, a non-empty year skips the mes and dia tests. A
			// null mes or dia then fails in the padding line, and the catch below returns null.
			if (anio !=null && (!anio.trim().equalsIgnoreCase("") || !mes.trim().equalsIgnoreCase("") || !dia.trim().equalsIgnoreCase("")))
			{
				// Each trimmed part is passed to Formatos.pad with "0" and widths 4, 2 and 2,
				// joined year first with hyphens.
				fecResultante = Formatos.pad(anio.trim(),"0",4,"I") + "-" + Formatos.pad(mes.trim(),"0",2,"I") + "-" +  Formatos.pad(dia.trim(),"0",2,"I");
			}

			return fecResultante;
		}

		catch (Exception e)
		{
			// Any exception, including a null month or day, is reported through Depuracion and
			// turns into a null result.
			Depuracion.informarExcepcion(e, "Error en agro.util.Fechas.construirFecha()");
			return null;
		}

	}

	/**
	 * Fills seven slots, starting with the week start from fechaInicioSemana. Each later slot is
	 * computed from the slot before it, so one empty slot corrupts those that follow.
	 */
	public static String[] diasDeLaSemana(String fecha)
	{
		String[] diasSemana = {"","","","","","",""};
		diasSemana[0] = fechaInicioSemana(fecha);
		fecha=Formatos.fecha_dmaaaa(fecha);

		for (int i=1; i<7 ;i++)
		{
			int dia=0;
			int mes=0;
			int anno=0;
			// The previous slot is split back into numbers. If that slot is still "", the loop
			// never runs and day, month and year stay 0.
			StringTokenizer st = new StringTokenizer (diasSemana[i-1],"-/");
			while (st.hasMoreTokens())
			{
				dia  = (new Integer((String) st.nextElement())).intValue();
			    mes  = (new Integer((String) st.nextElement())).intValue();
		        anno = (new Integer((String) st.nextElement())).intValue();
		    }
			// First candidate is the next day in the same month. For example, day 30 of a 30-day
			// month gives 31, which isCorrecta rejects.
			String diaS = (dia + 1) + "-" + mes + "-" + anno;
			diaS=Formatos.fecha_dmaaaa(diaS);
			if (isCorrecta(diaS))
				diasSemana[i]=Formatos.fecha_dmaaaa(diaS);
			else
			{
				// When the next day does not exist, the next candidate is day 1 of the following
				// month.
				int mesAux=mes+1;
				dia=1;
		        diaS = (dia) + "-" + mesAux + "-" + anno;
				diaS=Formatos.fecha_dmaaaa(diaS);
				if (isCorrecta(diaS))
					diasSemana[i]=Formatos.fecha_dmaaaa(diaS);
				else
				{
					// When the month number overflows past 12, the last candidate is day 1 of
					// month 1 of the next year. If even this fails, the slot keeps "".
					int annoAux=anno+1;
					mes=1;
					diaS = (dia) + "-" + mes + "-" + annoAux;
					diaS=Formatos.fecha_dmaaaa(diaS);
					if (isCorrecta(diaS))
						diasSemana[i]=Formatos.fecha_dmaaaa(diaS);
				}//else
			}//else
		}//for

		return diasSemana;
	}


	/**
	 * Returns a two-element list: the week start at index 0 and the week end at index 1, both
	 * passed through Formatos.fecha_dmaaaa.
	 */
	public static ArrayList diasSemana(String fecha)
	{
		ArrayList arrayDiaSemana = new ArrayList();
		String fechaInicioSemana = null;
		String fechaFinSemana = null;

		fechaInicioSemana = fechaInicioSemana(fecha);
		fechaFinSemana = fechaFinSemana(fecha);
		fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
		fechaFinSemana = Formatos.fecha_dmaaaa(fechaFinSemana);

		arrayDiaSemana.add(0,fechaInicioSemana);
		arrayDiaSemana.add(1,fechaFinSemana);

		return arrayDiaSemana;
	}

	/**
	 * Finds the Sunday closing the Monday-to-Sunday week containing the given day-month-year
	 * string. It adds the days left until Sunday and, on month overflow, subtracts the month
	 * length found by probing.
	 */
	public static String fechaFinSemana (String fech)
    {
		String fechaFinSemana = null;
        String dia = null;
        String mes = null;
        String anno = null;
        int diaInt = 0;
        int mesInt = 0;
		int annoInt = 0;
		int diaIntFin = 0;
		int indice = 0;
		int indiceSemana = -1;

        StringTokenizer st = new StringTokenizer (fech,"-/");
        while (st.hasMoreTokens())
        {
            dia  = (String) st.nextElement();
            mes  = (String) st.nextElement();
            anno = (String) st.nextElement();
        }
        diaInt = (new Integer(dia)).intValue();
        mesInt = (new Integer(mes)).intValue();
        annoInt = (new Integer(anno)).intValue();
        GregorianCalendar fecha = aGregorianCalendar(dia, mes, anno);
		indiceSemana = fecha.get(fecha.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so indice is the number of days
		// left until Sunday: 0 on Sunday, 6 on Monday, 1 on Saturday.
		if (indiceSemana == 1)
			indice = 0;
		else if (indiceSemana == 2)
			indice = 6;
		else if (indiceSemana == 3)
			indice = 5;
		else if (indiceSemana == 4)
			indice = 4;
		else if (indiceSemana == 5)
			indice = 3;
		else if (indiceSemana == 6)
			indice = 2;
		else if (indiceSemana == 7)
			indice = 1;

		// Example: day 28 on a Thursday (5) gives indice 3 and a tentative day of 31.
		diaIntFin = diaInt + indice;
		// A valid tentative day is used as is; otherwise the month length is found by testing
		// which of 31, 30, 29 or 28 is a valid day of this month.
		if (!isCorrecta(Formatos.fecha_dmaaaa(diaIntFin + "-" + mesInt + "-" + anno)))
		{
			// Continuing the example in a 30-day month: "31" fails, 30 validates, and 31 - 30
			// leaves day 1 of the next month.
			int diaIntFinMes = 31;
			String fechaFin = diaIntFinMes + "-" + mesInt + "-" + anno;
			fechaFin = Formatos.fecha_dmaaaa(fechaFin);
			
			if (isCorrecta(fechaFin))
			{
				// Only this 31-day branch rolls December over into month 1 of the next year.
				diaIntFin = diaIntFin - diaIntFinMes;
				if (diaIntFin == 0)
					diaIntFin = 31;
				else
				{
					mesInt = mesInt + 1;
					if (mesInt>12)
					{
						annoInt++;
						mesInt=1;
					}
				}
				fechaFinSemana = diaIntFin + "-" + mesInt + "-" + annoInt;
			}	
			else
			{
				diaIntFinMes = 30;
				fechaFin = diaIntFinMes + "-" + mesInt + "-" + anno;
				fechaFin = Formatos.fecha_dmaaaa(fechaFin);
				if (isCorrecta(fechaFin))
				{
					diaIntFin = diaIntFin - diaIntFinMes;
					if (diaIntFin == 0)
						diaIntFin = 30;
					else
					{
						mesInt = mesInt + 1;
					}
					fechaFinSemana = diaIntFin + "-" + mesInt + "-" + anno;
				}
				else
				{
					diaIntFinMes = 29;
					fechaFin = diaIntFinMes + "-" + mesInt + "-" + anno;
					fechaFin = Formatos.fecha_dmaaaa(fechaFin);
					if (isCorrecta(fechaFin))
					{
						diaIntFin = diaIntFin - diaIntFinMes;
						if (diaIntFin == 0)
							diaIntFin = 29;
						else
						{
							mesInt = mesInt + 1;
						}
						fechaFinSemana = diaIntFin + "-" + mesInt + "-" + anno;
					}
					else
					{
						diaIntFinMes = 28;
						fechaFin = diaIntFinMes + "-" + mesInt + "-" + anno;
						fechaFin = Formatos.fecha_dmaaaa(fechaFin);
						if (isCorrecta(fechaFin))
						{
							diaIntFin = diaIntFin - diaIntFinMes;
							if (diaIntFin == 0)
								diaIntFin = 28;
							else
							{
								mesInt = mesInt + 1;
							}
							fechaFinSemana = diaIntFin + "-" + mesInt + "-" + anno;
						}
					}
				}
			}
		}
		else
			fechaFinSemana = diaIntFin + "-" + mesInt + "-" + anno;

		return Formatos.fecha_dmaaaa(fechaFinSemana);
    }

	/**
	 * Finds the Monday opening the week containing the given date, going back into the previous
	 * month or year when that Monday falls before day 1.
	 */
	public static String fechaInicioSemana (String fech)
    {
            String fechaInicioSemana = null;
            String dia = null;
            String mes = null;
			String anno = null;
            int diaInt = 0;
            int mesInt = 0;
			int annoInt = 0;
			int diaIntInicio = 0;
			int indice = 0;
			int indiceSemana = -1;
        
			StringTokenizer st = new StringTokenizer (fech,"-/");
            while (st.hasMoreTokens())
            {
                dia  = (String) st.nextElement();
                mes  = (String) st.nextElement();
                anno = (String) st.nextElement();
            }
            diaInt = (new Integer(dia)).intValue();
            mesInt = (new Integer(mes)).intValue();
			annoInt = (new Integer(anno)).intValue();
            GregorianCalendar fecha = aGregorianCalendar(dia, mes, anno);
            indiceSemana = fecha.get(fecha.DAY_OF_WEEK);
			// indice is the number of days since Monday: Sunday (1) maps to 6, and days 2 to 7 map
			// to DAY_OF_WEEK - 2, so Monday is 0.
			if (indiceSemana == 1)
				indice = 6;
			else if (indiceSemana<1 || indiceSemana>7)
					;
			else
				indice = indiceSemana - 2;
			// If the Monday falls inside the same month, it is simply diaInt - indice; for
			// example, day 10 on a Wednesday gives day 8.
			if (indice<diaInt)
			{
				diaIntInicio = diaInt - indice;
				fechaInicioSemana = diaIntInicio + "-" + mes + "-" + anno;
				fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
			}
			else if (indice>diaInt)
			{
				// Here the Monday lies in the previous month, indice - diaInt days before its last
				// day. For example, day 3 on a Saturday gives indice 5 and an offset of 2, so day
				// 29 of a 31-day previous month.
				indice = indice - diaInt;
				int diaIntFin = 31;
				// A month number of 0 means the previous month is December of the prior year,
				// which always has 31 days, so no probing is needed.
				mesInt--; 
				if (mesInt == 0)
				{
					annoInt--;
					mesInt=12;
					diaIntInicio = diaIntFin - indice;
					fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + annoInt;
					fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
				}
				else
				{
					// For other months, the length of the previous month is found by testing 31,
					// then 30, 29 and 28 with isCorrecta.
					String fechaFin = diaIntFin + "-" + mesInt + "-" + anno;
					fechaFin = Formatos.fecha_dmaaaa(fechaFin);
					if (isCorrecta(fechaFin))
					{
						diaIntInicio = diaIntFin - indice;
						fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
					}
					else
					{
						diaIntFin = 30;
						fechaFin = diaIntFin + "-" + mesInt + "-" + anno;
						fechaFin = Formatos.fecha_dmaaaa(fechaFin);
						if (isCorrecta(fechaFin))
						{
							diaIntInicio = diaIntFin - indice;
							fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
						}
						else
						{
							diaIntFin = 29;
							fechaFin = diaIntFin + "-" + mesInt + "-" + anno;
							fechaFin = Formatos.fecha_dmaaaa(fechaFin);
							if (isCorrecta(fechaFin))
							{
								diaIntInicio = diaIntFin - indice;
								fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
							}
							else
							{
								diaIntFin = 28;
								fechaFin = diaIntFin + "-" + mesInt + "-" + anno;
								fechaFin = Formatos.fecha_dmaaaa(fechaFin);
								if (isCorrecta(fechaFin))
								{
									diaIntInicio = diaIntFin - indice;
									fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
								}
							}
						}
					}
				}
			}//else if
			else if (indice == diaInt)
			{
				// When indice equals the day number, the Monday is exactly the last day of the
				// previous month, found by the same 31-to-28 probing.
				diaIntInicio = 31;
				mesInt--;
				fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
				fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
				// Formatting has already run with month 0 on the line above; here that result is
				// replaced with day 31 of month 12 of the prior year.
				if (mesInt == 0)
				{
					annoInt--;
					fechaInicioSemana = diaIntInicio + "-" + "12" + "-" + annoInt;
					fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
				}
				else
				{
					if (isCorrecta(fechaInicioSemana))
						fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
					else
					{
						diaIntInicio = 30;
						fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
						fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
						if (isCorrecta(fechaInicioSemana))
							fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
						else
						{
							diaIntInicio = 29;
							fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
							fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
							if (isCorrecta(fechaInicioSemana))
								fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
							else
							{
								diaIntInicio = 28;
								fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
								fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
								if (isCorrecta(fechaInicioSemana))
									fechaInicioSemana = diaIntInicio + "-" + mesInt + "-" + anno;
							}
						}
					}
				}
			}

			return Formatos.fecha_dmaaaa(fechaInicioSemana);
    }

	public static String getFechaActual()
	{
		// These wrappers fix a pattern for getFechaHoraActual. The long form spells the month name
		// in the default locale and keeps the quoted words as literal text.
		return getFechaHoraActual("dd-MM-yyyy");
	}

	public static String getFechaActualLarga()
	{
		return getFechaHoraActual("dd' de 'MMMMMMMMMM' de 'yyyy");
	}

	public static String getFechaHoraActual()
	{
		return getFechaHoraActual("dd-MM-yyyy HH:mm:ss");
	}

	/**
	 * Formats the current moment with a new SimpleDateFormat on every call, using the default time
	 * zone and locale.
	 */
	public static String getFechaHoraActual(String formato)
	{
		SimpleDateFormat formatter = new SimpleDateFormat(formato);
		Date fecha_actual = new Date();
		return formatter.format(fecha_actual);
	}

	public static String getHoraActual()
	{
		return getFechaHoraActual("HH:mm:ss");
	}

	/**
	 * Takes a 1-based month number, so 1 gives the first name. Values outside 1 to 12 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getNombreMes(int mes)
	{
		return nombresMes[mes - 1];
	}

	/**
	 * Returns the internal array itself, so a caller that writes into it changes what getNombreMes
	 * returns afterwards.
	 */
	public static String[] getNombresMes()
	{
		return nombresMes;
	}

	public static boolean isCorrecta(String fecha)
	{
		return isCorrecta(fecha, "dd-MM-yyyy");
	}

	/**
	 * Checks in three steps: equal length, then a per-position digit check, then a strict parse. A
	 * null fecha throws before the try block.
	 */
	public static boolean isCorrecta(String fecha, String formato)
	{
		// Lengths must match exactly, so "5-3-2020" fails against dd-MM-yyyy even though it
		// parses.
		if (fecha.length() != formato.length())
			return false;

		// Positions under the pattern letters d, M, y, h, H, m and s must be digits, and every
		// other position must not be a digit, so separators are checked by position.
		for (int i = 0; i < formato.length(); i++)
		{
			char caracter = formato.charAt(i);
			if (caracter == 'd' || caracter == 'M' || caracter == 'y' || caracter == 'h' || caracter == 'H' || caracter == 'm' || caracter == 's')
			{
				if (!Character.isDigit(fecha.charAt(i)))
					return false;
			}
			else
			{
				if (Character.isDigit(fecha.charAt(i)))
					return false;
			}
		}

		try
		{
			SimpleDateFormat df = new SimpleDateFormat(formato);
			// Non-lenient parsing rejects out-of-range fields, such as day 31 in a 30-day month,
			// which the digit check alone lets through.
			df.setLenient(false);
			df.parse(fecha);
			return true;
		}
		catch (ParseException e)
		{
		}
		catch (Exception e)
		{
			Depuracion.informarExcepcion(e, "Error en agro.util.Fechas.isCorrecta()");
		}
		return false;
	}

	//devuelve el número de semana del año de la fecha indicada, o -1 si se produce un error
	public static int numSemana(String fecha)
	{
		int numSemana = -1;
		try
		{
			GregorianCalendar GCfecha = aGregorianCalendar(fecha);
			// WEEK_OF_YEAR depends on the default locale's first day of the week and minimal days
			// in the first week. Parse failures from aGregorianCalendar fall into the catch and
			// give -1.
			numSemana = GCfecha.get(GregorianCalendar.WEEK_OF_YEAR); 
			return numSemana;
		}
		catch (Exception e)
		{
			Depuracion.informarExcepcion(e, "Error en agro.util.Fechas.numSemana()");
			return numSemana;
		}
	}

	/**
	 * Copies the instant through aDate into a new calendar, so the caller's calendar is not
	 * changed. Returns dd-MM-yyyy text; the variants below follow the same pattern.
	 */
	public static String restarDiasAFecha(GregorianCalendar fechaInicio, int dias){
		String fechaFinal;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(aDate(fechaInicio));
		calendar.add(GregorianCalendar.DAY_OF_MONTH, -dias);
		fechaFinal=aStringFecha(calendar.getTime());
		return fechaFinal;
	}

	public static String restarMesesAFecha(GregorianCalendar fechaInicio, int meses){
		String fechaFinal;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(aDate(fechaInicio));
		calendar.add(GregorianCalendar.MONTH, -meses);
		fechaFinal=aStringFecha(calendar.getTime());
		return fechaFinal;
	}

	public static String restarSemanasAFecha(GregorianCalendar fechaInicio, int semanas){
		String fechaFinal;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(aDate(fechaInicio));
		// Adding to WEEK_OF_MONTH moves the date by whole weeks of seven days each.
		calendar.add(GregorianCalendar.WEEK_OF_MONTH, -semanas);
		fechaFinal=aStringFecha(calendar.getTime());
		return fechaFinal;
	}

	public static String sumarDiasAFecha(GregorianCalendar fechaInicio, int dias){
		String fechaFinal;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(aDate(fechaInicio));
		calendar.add(GregorianCalendar.DAY_OF_MONTH, dias);
		fechaFinal=aStringFecha(calendar.getTime());
		return fechaFinal;
	}

	public static String sumarMesesAFecha(GregorianCalendar fechaInicio, int meses){
		String fechaFinal;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(aDate(fechaInicio));
		calendar.add(GregorianCalendar.MONTH, meses);
		fechaFinal=aStringFecha(calendar.getTime());
		return fechaFinal;
	}

	public static String sumarSemanasAFecha(GregorianCalendar fechaInicio, int semanas){
		String fechaFinal;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(aDate(fechaInicio));
		calendar.add(GregorianCalendar.WEEK_OF_MONTH, semanas);
		fechaFinal=aStringFecha(calendar.getTime());
		return fechaFinal;
	}
	
	/**
	 * Returns true only when both strings pass isCorrecta for dd-MM-yyyy and the end is not before
	 * the start; the same day counts as valid.
	 */
	public static boolean validarRangoFechas (String fechaD, String fechaH)
	{
		if (! isCorrecta (fechaD))
			return false;
		
		if (! isCorrecta (fechaH))
			return false;
			
		GregorianCalendar fechaDesde = aGregorianCalendar(fechaD);
		GregorianCalendar fechaHasta = aGregorianCalendar(fechaH);
		// comparar clears the time fields, but these calendars are local copies, so the change
		// does not reach the caller.
		long dias = Fechas.comparar(fechaDesde, fechaHasta);
		
		if (dias >= 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Devuelve la duración indicada en milisegundos con el formato HH:mm:ss.SSS.
	 * @param milis milisegundos
	 * @return la cadena formateada, o 00:00:00.000 si el valor es negativo
	 */
	public static String getCadenaTimestamp (long milis)
	{
		if (milis >= 0)
		{		
			DateFormat df=new SimpleDateFormat("HH':'mm':'ss'.'SSS");
			// Formatting in GMT+0 makes the epoch offset read as 00:00:00. For example, 3,723,004
			// ms prints "01:02:03.004". Only HH is printed, so 90,000,000 ms wraps to
			// "01:00:00.000".
			df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			
			return df.format(new Date(milis));
		}
		else
			return "00:00:00.000";
	}
	
	/**
	* Calcula los dias entre dos fechas sin considerar los dias 29 de febrero.
	* @param inferior La fecha anterior.
	* @param superior La fecha posterior.
	* @return Los dias transcurridos entre las dos fechas.
	*/
	public static int diferenciaDiasAnioComercial(Date inferior, Date superior)
	{
	// Both dates are copied into calendars in the default time zone. A null argument throws at
	// setTime.
	GregorianCalendar gregorianInf = new GregorianCalendar();
	GregorianCalendar gregorianSup = new GregorianCalendar();
	gregorianInf.setTime(inferior);
	gregorianSup.setTime(superior);
	//Ajustar las fechas para que la diferencia no cuente los años bisiestos
	while((gregorianInf.isLeapYear(gregorianInf.get(GregorianCalendar.YEAR))) ||
	gregorianSup.isLeapYear(gregorianSup.get(GregorianCalendar.YEAR)))
	{
	gregorianInf.add(GregorianCalendar.YEAR, 1);
	gregorianSup.add(GregorianCalendar.YEAR, 1);
	}
	// Dividing by 86,400,000 ms per day and rounding absorbs an hour of daylight-saving difference
	// between the two instants.
	long diferencia = Math.round((gregorianSup.getTimeInMillis() - gregorianInf.getTimeInMillis())/86400000D);
	// Integer division by 4 removes one day per full four years of difference. For example, years
	// 8 apart remove 2 days, while years 3 apart remove none.
	int extra = (gregorianSup.get(GregorianCalendar.YEAR)-gregorianInf.get(GregorianCalendar.YEAR))/4;
	return ((int)diferencia)-extra;
	}

	/**
	 * Suma o resta un cierto número de días, meses o años a la fecha introducida.
	 * @param fecha  fecha de entrada
	 * @param valor  número de días, meses o años
	 * @param entidad  1. días   2. meses   3. años
	 * @param operacion   1. suma  2. resta
	 * @return la fecha resultante
	 */
	public static Date SumaRestaDiasFecha(Date fecha, int valor, int entidad, int operacion)
	{
		
		// An operacion other than 1 or 2 is reported on standard error and then applied as an
		// addition. An entidad other than 1 to 3 is reported and leaves the date unchanged.
		GregorianCalendar aux = new GregorianCalendar();
		aux.setTime(fecha);

		//Operación resta: se invierte el signo del valor
		if(operacion==2)
			valor = -valor;
		else if(operacion!=1)
			System.err.println("ERROR: La operaci\u00f3n indicada es incorrecta --- 1.Suma --- 2.Resta");

		//entidad para días
		if(entidad==1)
			aux.add(GregorianCalendar.DAY_OF_YEAR, valor);

		//entidad para meses
		else if(entidad==2)
			aux.add(GregorianCalendar.MONTH, valor);

		//entidad para años
		else if(entidad==3)
			aux.add(GregorianCalendar.YEAR, valor);

		else
			System.err.println("ERROR: La entidad a calcular es incorrecta --- 1.D\u00edas --- 2.Meses --- 3.A\u00f1os");

		// Returns a new Date; the fecha passed in is only read and not modified.
		return aux.getTime();
	}


}
