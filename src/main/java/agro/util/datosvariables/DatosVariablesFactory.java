/*
 * Turns the value of a variable data item, named by its XML tag, into display text for one plan.
 * cargaDefinicionesDatosVariables must run first: it stores the plan and fills the static maps of
 * definitions, descriptions and coverages from the database. After that, getDatoVariable looks up
 * the definition, copies it, sets the value and passes it to formateaValorSegunTipoDeDato. That
 * method either reformats a date, keeps plain text, or fetches a description through
 * getDescripcion. Every caller shares the static state, so reloading for another plan changes the
 * results of all later calls.
 */
package agro.util.datosvariables;

import agro.depuracion.AgroLogger;
import agro.util.Cadenas;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static state and static methods; the loaded maps stay in place until the next load.
 */
public class DatosVariablesFactory{

    private enum TipoDatoVariable {
        muliple(2),simple(3);
        private TipoDatoVariable(int codigo){

        }
    };
    // descriptivos de los conceptos
    private static HashMap<String,String> mapDescriptivosConceptos;
    /**
     * Keyed by concept identifier; getDescripcion only checks whether a key is present, to pick
     * the plan-linea key form.
     */
    private static HashMap<String,String> mapConceptosPCFM279;
    /**
     * Keyed by the XML tag in lower case, so callers lower-case the tag before each lookup and the
     * match ignores case.
     */
    private static HashMap<String, DatoVariable> mapDatosVariables;
    
    /**
     * Keys join linea, trimmed modulo, principal concept code, risk code and concept identifier
     * with no separators, as built in cargaDefinicionesDatosVariables.
     */
    private static HashMap<String,String> mapCoberturas;

    // listado de los campos de tipo string que queremos descriptivizar
    private static List<String> descripciones;

    /**
     * Set by cargaDefinicionesDatosVariables and passed as the plan to every description lookup.
     */
    private static Integer iPlan;

    private final static String dospuntos = ": ";
    private final static String blanco = "";
    private final static String formatoFecha = "dd/MM/yyyy";

    private final static String fecha = "Date";
    private final static String string = "Alfanumerico";
    private final static String numerico = "Numerico";
    private final static String decimal = "Decimal";

    private final static String codigoReduccionRdtos = "codRedRdto";
    private final static String daniosCubiertos = "dnCbtos";
    private final static String tipoFranquicia = "tipFranq";
    private final static String indicadorGastosSalvamento = "indGastSalv";
    private static final String medidaPreventiva = "medPrev";
    private static final String tipoSubvencionDeclaradaParcela = "tipSubDecPar";
    private static final String dConceptoPrincipalModulo = "CPMod";
    private static final String dCodigoRiesgosCubiertos = "CodRCub";
    
    
	/**
	 * Logger para este  Bean
	 */
	protected static AgroLogger logger = new AgroLogger(DatosVariablesFactory.class);

	/**
	 * Returns one copy of the definition for each space-separated value, each with its value and
	 * formatted description set. An unknown tag throws DatoVariableNoEncontradoException.
	 */
	public static List<DatoVariable> getDatoVariable(Integer iLinea, String modulo, String nombreEtiquetaXml,
                                                     String valorDato) throws ParseException, NumberFormatException, DatoVariableNoEncontradoException{
        List<DatoVariable> lstDatosVariables = new ArrayList<DatoVariable>();
        // obtenemos el dato variable correspondiente al id que nos entra (que es una etiqueta XML)
        DatoVariable datoVariableBean = mapDatosVariables.get(nombreEtiquetaXml.toLowerCase());
        if (datoVariableBean != null) {

            String valorFinalDato="";

            TipoDatoVariable tipoDatoVariable;

            // A space at index 0 does not count, so " 5" is treated as a single value.
            if(valorDato.indexOf(" ") > 0){
                tipoDatoVariable = TipoDatoVariable.muliple;
            }else{
                tipoDatoVariable = TipoDatoVariable.simple;
            }
            
            if(!tipoDatoVariable.equals(TipoDatoVariable.simple)){
            	// Splitting "1 2" gives two copies. Consecutive spaces give empty tokens, and
            	// these reach the formatter as empty values.
            	String[] resultadoMultiple = valorDato.split(" ");
            	for (String dato : resultadoMultiple) {
            		// Each item is cloned again from the map entry, so every list element is a
            		// separate object and the shared definition is never given a value.
            		datoVariableBean = (DatoVariable)mapDatosVariables.get(nombreEtiquetaXml.toLowerCase()).clone();
            		datoVariableBean.setValorDato(dato);
                    valorFinalDato = formateaValorSegunTipoDeDato(iPlan, iLinea, modulo, nombreEtiquetaXml, datoVariableBean);
                    datoVariableBean.setDescripcionValorDato(valorFinalDato);
                    lstDatosVariables.add(datoVariableBean);
            	}
            }else{
            	// The clone keeps the value and description off the definition shared through
            	// mapDatosVariables.
            	datoVariableBean = (DatoVariable)datoVariableBean.clone();
            	datoVariableBean.setValorDato(valorDato); // para la copia cogemos el valor del dato que nos pasan por el campo Valor de un concepto
                valorFinalDato = formateaValorSegunTipoDeDato(iPlan, iLinea, modulo, nombreEtiquetaXml, datoVariableBean);
                datoVariableBean.setDescripcionValorDato(valorFinalDato);
                lstDatosVariables.add(datoVariableBean);
            }
            
            return lstDatosVariables;

        }
        // El dato variable con nombre de etiqueta nombreEtiquetaXml no se encuentra definido
        throw new DatoVariableNoEncontradoException("El dato variable con nombre de etiqueta \"" + nombreEtiquetaXml +
            "\" no se encuentra entre los posibles datos del plan y linea.");
    }

    /**
     * Builds a coverage item for principal concept cpm and risk rc. It fills in the formatted
     * value, the description of cpm, and a risk description taken from the coverage map, or from
     * the risk concept's description when that entry is missing or blank.
     */
    public static DatoVariableCoberturas getDatoVariable(Integer iLinea, String modulo, int cpm, int rc, 
                                                         String nombreEtiqueta, String valorDato) throws ParseException, 
                                                                                                         NumberFormatException, 
                                                                                                         DatoVariableNoEncontradoException{

        String valorFinalDato = "";

        // obtenemos el dato variable correspondiente al id que nos entra (que es una etiqueta XML)
        DatoVariable datoVariable = mapDatosVariables.get(nombreEtiqueta.toLowerCase());

        if (datoVariable != null) {
            DatoVariableCoberturas datoVariableCoberturas = new DatoVariableCoberturas(datoVariable.getIdentificador(),
                                                                                      datoVariable.getEtiqueta(), datoVariable.getEtiquetaXML(),
                                                                                      datoVariable.getTipoDato(), cpm,
                                                                                      rc, "");

            // Sets the risk and principal concept again after the constructor has already received
            // them.
            datoVariableCoberturas.setCodRiesgo(rc);
            datoVariableCoberturas.setConeptoPrincipalModulo(cpm);
            datoVariableCoberturas.setValorDato(valorDato);
            Integer identificador = datoVariableCoberturas.getIdentificador();
            Object coberturas = null;
            // The value is formatted with the tag's own type, exactly as in the list version.
            valorFinalDato = formateaValorSegunTipoDeDato(iPlan, iLinea, modulo, nombreEtiqueta, datoVariableCoberturas);

            datoVariableCoberturas.setDescripcionValorDato(valorFinalDato);
            // con el valor del concepto principal del modulo tenemos que sacar su descriptivo
            datoVariableCoberturas.setDescripcionConeptoPrincipalModulo(getDescripcion(iPlan, iLinea, modulo, 
                                                                                       mapDatosVariables.get(dConceptoPrincipalModulo.toLowerCase()).getIdentificador(), 
                                                                                       cpm, true));
            // accedemos al map de las coberturas para ver si encuentra el valor del concepto - riesgo cubierto
            coberturas = mapCoberturas.get(iLinea + modulo + String.valueOf(cpm) + String.valueOf(rc) + identificador.toString());
            String descCobertura = (String)(coberturas == null ? "" : coberturas);

            // A missing entry becomes "", so both missing and blank entries fall through to the
            // risk concept's description.
            if (!descCobertura.trim().equals("")) {
                datoVariableCoberturas.setDescripcionRiesgoCubierto(descCobertura.trim());
            } else {
                //si no la encuentra, por defecto aplicamos la desc del riesgo cubiero
                datoVariableCoberturas.setDescripcionRiesgoCubierto(getDescripcion(iPlan, iLinea, modulo, 
                                                                                   mapDatosVariables.get(dCodigoRiesgosCubiertos.toLowerCase()).getIdentificador(), 
                                                                                   rc, true));
            }


            return datoVariableCoberturas;

        }


        // El dato variable con nombre de etiqueta nombreEtiqueta no se encuentra definido
        throw new DatoVariableNoEncontradoException("El dato variable con nombre de etiqueta \"" + nombreEtiqueta +
            "\" no se encuentra entre los posibles datos del plan y linea.");

    }
    /**
     * Obtiene la descripcion para la pareja idConcepto,valor.
     */
    public static Object getDescripcionValorConcepto(Integer idConcepto, Object valor) {
        // Uses only the concept-value key, with no plan or linea. Unlike the other overloads, it
        // returns null when no description exists.
        return getDescripcion(idConcepto, valor);
    }
    
    /**
     * Obtiene la descripcion para la pareja idConcepto,valor para la linea indicada
     */
    public static Object getDescripcionValorConcepto(Integer linea, Integer idConcepto, Object valor) {
        // Passes an empty modulo, so for concept 217 the key has an empty modulo segment and is
        // unlikely to match.
        return getDescripcion(iPlan, linea, "", idConcepto, valor.toString(), false);
    }
    
    /**
     * Obtiene la descripcion para la pareja idConcepto,valor para la linea y codigo de modulo indicados
     */
    public static Object getDescripcionValorConcepto(Integer linea, String modulo, Integer idConcepto, Object valor) {
        return getDescripcion(iPlan, linea, modulo.trim(), idConcepto, valor.toString(), false);
    }

    /**
     * Returns the display text for the bean's value, based on its type name, which is compared
     * without regard to case. Dates are reprinted. Alphanumeric values are returned as they are,
     * unless their tag is in descripciones. Every other value is replaced by its description.
     */
    private static String formateaValorSegunTipoDeDato(int plan, int linea, String modulo, String nombreEtiqueta, DatoVariable datoVariableBean) 
                                                                    throws ParseException, NumberFormatException {
        String valorFinalDato = "";
        String valorDato =datoVariableBean.getValorDato().toString();

        if (datoVariableBean.getTipoDato().equalsIgnoreCase(fecha)) { // debemos formaterar la fecha
            // el formato con el que viene aaaa-mm-dd
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            // A dash-separated year-month-day value has its dashes turned into slashes so the
            // yyyy/MM/dd parser accepts it; it is then printed as dd/MM/yyyy. Text that does not
            // parse throws ParseException.
            String aux = Cadenas.sustituir(valorDato.toString(), "-", "/");
            Date fechaAux = df.parse(aux);
            valorFinalDato = formateoFecha(fechaAux, formatoFecha);
        } else { // no es una fecha
            // descripciones holds lower-case tags, so the tag is lower-cased to match.
            if (datoVariableBean.getTipoDato().equalsIgnoreCase(string) && !descripciones.contains(nombreEtiqueta.toLowerCase())){ 
                valorFinalDato = valorDato;
            }else{ // es algun campo de los relleno para las descripciones impl
                
                // For the deductible-type tag, "A" becomes "1" and "D" becomes "2" before the
                // lookup; any other value passes through unchanged.
                if (nombreEtiqueta.equalsIgnoreCase(tipoFranquicia)){
                    if(valorDato.equalsIgnoreCase("A")){
                        valorDato = "1";
                    }else if(valorDato.equalsIgnoreCase("D")){
                        valorDato = "2";
                    }
                }                 

                // A numeric type parses the value as an int, so an empty or non-integer value
                // throws NumberFormatException.
                if (datoVariableBean.getTipoDato().equalsIgnoreCase(numerico)){ 
                    valorFinalDato = getDescripcion(plan, linea, modulo, datoVariableBean.getIdentificador(), Integer.parseInt(valorDato), true);
                }else if (datoVariableBean.getTipoDato().equalsIgnoreCase(decimal)){ 
                    // BigDecimal keeps the scale of the text, so "1.50" builds a key ending in
                    // "1.50", not "1.5".
                    valorFinalDato = getDescripcion(plan, linea, modulo, datoVariableBean.getIdentificador(), new BigDecimal(valorDato), true);
                }else{
                    valorFinalDato = getDescripcion(plan, linea, modulo, datoVariableBean.getIdentificador(), valorDato, true);
                }
            }
            
        }

        return valorFinalDato;
    }

    /**
     * Builds the key for the concept and returns its description. With posicion set, the value is
     * padded to three digits and put in front, so value 7 with description "X" gives "007 X". With
     * no description, the bare value is returned.
     */
    private static String getDescripcion(int plan, int linea, String modulo, Integer concepto, Integer valor, boolean posicion){

        String elDescriptivo = "";
        // Concept 107 uses plan-linea-concept-value; for example, plan 14, linea 301, value 3
        // gives "14-301-107-3".
        if (concepto.equals(107)){
            elDescriptivo =  mapDescriptivosConceptos.get(String.valueOf(plan).trim() + "-" + linea + "-" + concepto + "-" + valor);
            
        //La consulta del pcfm253 utiliza como clave para el mapa el PLAN, LINEA, C.PRINC.MODULO, C.RIESGOS CUBIERTOS
        } else if (concepto.equals(217)){
            // Concept 217 also takes the trimmed modulo: "14-301-M1-217-3".
            elDescriptivo =  mapDescriptivosConceptos.get(String.valueOf(plan).trim() + "-" + linea + "-" + modulo.trim() + "-" + concepto + "-" + valor);
        }else if (mapConceptosPCFM279.get(String.valueOf(concepto)) != null){
            // el plan debe venir sin 0 es decir un String con el numer 600, ni con 003 o 0600
            elDescriptivo =  mapDescriptivosConceptos.get(String.valueOf(plan).trim() + "-" + linea + "-" + concepto + "-" + valor);
        }else{
            // Any other concept not listed in mapConceptosPCFM279 uses only concept-value, for
            // example "55-3".
            elDescriptivo =  mapDescriptivosConceptos.get(concepto + "-" + valor);
        }

        if (elDescriptivo != null){
            if (posicion){
                elDescriptivo = formatNumCeros(valor.toString(),3) + " " + elDescriptivo;
            }
        }else{
            elDescriptivo = valor.toString();
        }

        return elDescriptivo;
    }
    
    
    /**
     * Same key choice and prefixing as the Integer version, with the text value placed in the key
     * as it is.
     */
    private static String getDescripcion(int plan, int linea, String modulo, Integer concepto, String valor, boolean posicion){

        String elDescriptivo = "";
        if (concepto.equals(107)){
            elDescriptivo =  mapDescriptivosConceptos.get(String.valueOf(plan).trim() + "-" + linea + "-" + concepto + "-" + valor);
            
        //La consulta del pcfm253 utiliza como clave para el mapa el PLAN, LINEA, C.PRINC.MODULO, C.RIESGOS CUBIERTOS
        } else if (concepto.equals(217)){
            elDescriptivo =  mapDescriptivosConceptos.get(String.valueOf(plan).trim() + "-" + linea + "-" + modulo.trim() + "-" + concepto + "-" + valor);
        }else if (mapConceptosPCFM279.get(String.valueOf(concepto)) != null){
            // el plan debe venir sin 0 es decir un String con el numer 600, ni con 003 o 0600
            elDescriptivo =  mapDescriptivosConceptos.get(String.valueOf(plan).trim() + "-" + linea + "-" + concepto + "-" + valor);
        }else{
            elDescriptivo =  mapDescriptivosConceptos.get(concepto + "-" + valor);
        }

        if (elDescriptivo != null){
            if (posicion){
                elDescriptivo = formatNumCeros(valor.toString(),3) + " " + elDescriptivo;
            }
        }else{
            elDescriptivo = valor.toString();
        }

        return elDescriptivo;
    }
    
    /**
     * Same key choice and prefixing as the Integer version, with the BigDecimal written by its
     * toString.
     */
    private static String getDescripcion(int plan, int linea, String modulo, Integer concepto, BigDecimal valor, boolean posicion){

        String elDescriptivo = "";
        if (concepto.equals(107)){
            elDescriptivo =  mapDescriptivosConceptos.get(String.valueOf(plan).trim() + "-" + linea + "-" + concepto + "-" + valor);
            
        //La consulta del pcfm253 utiliza como clave para el mapa el PLAN, LINEA, C.PRINC.MODULO, C.RIESGOS CUBIERTOS
        } else if (concepto.equals(217)){
            elDescriptivo =  mapDescriptivosConceptos.get(String.valueOf(plan).trim() + "-" + linea + "-" + modulo.trim() + "-" + concepto + "-" + valor);
        }else if (mapConceptosPCFM279.get(String.valueOf(concepto)) != null){
            // el plan debe venir sin 0 es decir un String con el numer 600, ni con 003 o 0600
            elDescriptivo =  mapDescriptivosConceptos.get(String.valueOf(plan).trim() + "-" + linea + "-" + concepto + "-" + valor);
        }else{
            elDescriptivo =  mapDescriptivosConceptos.get(concepto + "-" + valor);
        }

        if (elDescriptivo != null){
            if (posicion){
                elDescriptivo = formatNumCeros(valor.toString(),3) + " " + elDescriptivo;
            }
        }else{
            elDescriptivo = valor.toString();
        }

        return elDescriptivo;
    }
    
    /**
     * Key is concept-value only; the result is null when absent.
     */
    private static String getDescripcion(Integer concepto, Object valor) {
        return mapDescriptivosConceptos.get(concepto + "-" + valor);

    }

    /**
     * Builds one UNION query that returns id-description pairs and loads them into
     * mapDescriptivosConceptos. The id forms produced are concept-code from each listed table,
     * plan-linea-107-code, plan-linea-modulo-217-code, and plan-linea-concept-value from PCFM279.
     * These match the key forms getDescripcion tries.
     */
    private static void cargarDescriptivos(int plan) throws IOException, SQLException {

        SqlMapClient client = DescriptivosDAO.getSqlMap();
        HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();

        pMap.put("plan", plan);
        
    	// Each table name returned here is written straight into the SQL text, and rows from it
    	// are later matched through PCFM455 by that name.
    	List<String> ficherosDatosVariables = client.queryForList("dv.getFicherosDatosVariables", pMap);

    	StringBuffer sqlDatosVariables = new StringBuffer("SELECT RTRIM(CHAR(IDCONCEPTO)) CONCAT '-' CONCAT RTRIM(CHAR(CODIGO)) AS ID, RTRIM(DESCRIPCION) DESCRIPCION FROM (");
    	for (String ficheroDatosVariables : ficherosDatosVariables){
    		sqlDatosVariables.append("SELECT CODIGO, DESCRIPCION, '").append(ficheroDatosVariables).append("' FICHERO FROM ").append(ficheroDatosVariables).append(" UNION ");
    	}
    	// This fixed SELECT ends the chain, so the trailing " UNION " of the loop always has a
    	// right-hand side, even when the list is empty.
    	sqlDatosVariables.append("SELECT M950TISU CODIGO, M950DESC DESCRIPCION, 'ECFM0950' FICHERO FROM ECFM0950 ");
    	sqlDatosVariables.append(") AS T1 JOIN PCFM455 T2 ON T1.FICHERO=T2.FICHERO");
        // The plan is an int, so it is placed into the WHERE clause as digits.
        sqlDatosVariables.append(" UNION SELECT RTRIM(CHAR(PLAN)) || '-' || RTRIM(CHAR(LINEA)) || '-107-' || RTRIM(CHAR(DENOMINAC_ORIGEN_IGP)) CODIGO, RTRIM(D_DENOMIN_ORIGEN_IGP) DESCRIPCION FROM PCFM36 WHERE PLAN=").append(plan);
        sqlDatosVariables.append(" UNION SELECT RTRIM(CHAR(PLAN)) || '-' || RTRIM(CHAR(LINEA)) || '-' || RTRIM(CHAR(MODULO)) || '-217-' || RTRIM(CHAR(CODRIESGO)) CODIGO, RTRIM(DESCRIPCION) DESCRIPCION FROM PCFM253 WHERE PLAN=").append(plan);
        sqlDatosVariables.append(" UNION SELECT IDCONCEPTO CONCAT '-' CONCAT CODIGO AS CODIGO, RTRIM(DESCRIPCION) DESCRIPCION FROM PCFM390");
        sqlDatosVariables.append(" UNION SELECT RTRIM(CHAR(PLAN)) || '-' || RTRIM(CHAR(LINEA)) || '-' || RTRIM(CHAR(ID_DEDUCIDO)) || '-' || RTRIM(CHAR(V_DEDUCIDO)) CODIGO, RTRIM(DESCRIPCION) DESCRIPCION FROM PCFM279 WHERE PLAN=").append(plan);        

		// The whole SQL text is passed as the parameter of the mapped statement; rows are keyed by
		// column "id" with "descripcion" as the value, and a repeated id keeps only one
		// description.
		mapDescriptivosConceptos = (HashMap<String,String>)client.queryForMap("dv.getDescriptivosDatosVariables", sqlDatosVariables.toString(), "id", "descripcion");
        // Loaded with the plan as text and used only as a set of concept ids.
        mapConceptosPCFM279 = (HashMap<String,String>)client.queryForMap("dv.getConceptosPCFM279", String.valueOf(plan),"id","descripcion");
    }

    /**
     * Loads everything for one plan in this order: the plan, the definitions by lower-case tag,
     * the descriptions, the coverages, and the list of text tags that need descriptions. A
     * repeated tag keeps the last definition.
     */
    public static void cargaDefinicionesDatosVariables(int plan) throws IOException, SQLException {

        iPlan = plan;

        SqlMapClient client = DescriptivosDAO.getSqlMap();
        HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();
        List<DatoVariable> listDatosVariablesDefinicionesBean;

        listDatosVariablesDefinicionesBean = new ArrayList<DatoVariable>();
        // A new map replaces the previous plan's definitions before the queries run.
        mapDatosVariables = new HashMap<String, DatoVariable>();
        try {

            pMap.put("plan", iPlan);
            listDatosVariablesDefinicionesBean =
                    client.queryForList("dv.getDatosVariablesConceptosOrden",
                                        pMap);

            for (DatoVariable bean : listDatosVariablesDefinicionesBean) {
                mapDatosVariables.put(bean.getEtiquetaXML().toLowerCase(),
                                      bean);
            }


            // Must run before any formatting, since getDescripcion reads both maps it fills.
            cargarDescriptivos(iPlan);

            // codigo reducido para obtener el descriptivo de las coberturas
            List<DatosCoberturas> listCoberturas = client.queryForList("dv.getDescCoberturasPorPlan",
                                                                       pMap);
            
            
            
            mapCoberturas =
                    new HashMap<String, String>();
            for (DatosCoberturas cobertura : listCoberturas) {
            	// Concatenation with no separators can make different parts give the same key; the
            	// later row then wins.
            	mapCoberturas.put(cobertura.getLinea() + cobertura.getModulo().trim() + cobertura.getCodigo().toString() +
                                  cobertura.getCodRiesgo().toString() + cobertura.getCodigoConcepto(),
                                  cobertura.getValor());
            }
            listCoberturas = null;



            // cargar el listado de los campos de los que se saca la descripcion

            descripciones = new ArrayList<String>();
            // All entries are lower-cased, because formateaValorSegunTipoDeDato tests the
            // lower-cased tag against them.
            descripciones.add(codigoReduccionRdtos.toLowerCase());
            descripciones.add(daniosCubiertos.toLowerCase());
            descripciones.add(tipoFranquicia.toLowerCase());
            descripciones.add(indicadorGastosSalvamento.toLowerCase());
            descripciones.add(medidaPreventiva.toLowerCase());
            descripciones.add(tipoSubvencionDeclaradaParcela.toLowerCase());

        } catch (SQLException e) {
			// The error is logged and rethrown, and the maps already replaced stay replaced.
			logger.error("Error en la carga de los hashmaps de descripciones de los datos varibles. " + e.getMessage(),e);
			throw e;
        }
    }

    /**
     * Pads num on the left with zeros up to length ceros, so "7" with 3 gives "007". Longer values
     * are returned whole and never cut.
     */
    private static String formatNumCeros(String num, int ceros){

        String cero = "0";
        String numOriginal = num;
        String numFinal = num;
        int tam = 0;
        int diff = 0;
        if (num.length() < ceros){
            tam = num.length();

            diff = ceros - tam;
            while(diff > 0){
                numOriginal = cero + numOriginal;
                diff--;
            }
            numFinal = numOriginal;
        }

        return numFinal;
    }

    /**
     * Creates a new SimpleDateFormat on each call and prints the date with the given pattern.
     */
    private static String formateoFecha(Date fecha, String patron) {
        String formato = patron;
        SimpleDateFormat sdf = new SimpleDateFormat(formato);
        // Se formatea con el formato definido en formato
        String fechaFinal = sdf.format(fecha);
        return fechaFinal;
    }

    /**
     * No state is printed, only the class name in brackets.
     */
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append( "DatosVariablesFactory [" );
        sb.append( "]" );
        return sb.toString();
    }
}
