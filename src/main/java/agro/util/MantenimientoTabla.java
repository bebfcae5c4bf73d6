/*
 * Generates maintenance forms and SQL statements for a database table. Column metadata is read
 * through AgroDBMetaData and turned into HTML for editing, filtering, confirming deletions and
 * documenting the table. Matching INSERT, UPDATE and DELETE statements are built from the
 * submitted values, and ejecutarSqls runs them in a single transaction. The injected AgroSql
 * connection is shared state: getRegistros, the descriptive-text lookups and ejecutarSqls all use
 * it, so setAgroSql must be called before any of them. Several helpers assume the primary-key
 * columns come first in the metadata column list and that valoresPK lines up with them by
 * position.
 */
package agro.util;

import agro.capadatos.AgroDBMetaData;
import agro.capadatos.AgroSql;
import agro.depuracion.Depuracion;
import agro.htmltags.Div;
import agro.htmltags.Hidden;
import agro.htmltags.Img;
import agro.htmltags.Option;
import agro.htmltags.Select;
import agro.htmltags.Span;
import agro.htmltags.TD;
import agro.htmltags.TR;
import agro.htmltags.Table;
import agro.htmltags.Text;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Agrupa las operaciones pertinentes a cualquier modificación de datos
 * de una tabla.
 */

public class MantenimientoTabla {

  /**
   * Shared connection, injected by setAgroSql; ejecutarSqls calls desconecta on it when it
   * finishes, whether it succeeds or fails.
   */
  private AgroSql agroSql = null;
  private String catalogo = null;
  private String esquema = null;
  private String tabla = null;
  private String columna = null;
  /**
   * Compared with the literals "INSERT" and "UPDATE"; getHtmlCampos calls equals on it, so it must
   * be set before that method runs.
   */
  private String operacion = null;
  /**
   * Primary-key values in the same order as the leading key columns of the metadata column list;
   * getWherePK pairs them by index.
   */
  private String[] valoresPK = null;

  /**
   * Raw SQL condition that getRegistros appends to its WHERE clause.
   */
  private String filtro = null;     // Filtro contruido

  /**
   * Comma-separated table names; each one gets an extra tab in getHtmlCampos.
   */
  private String tablasRelacionadas = null; // Tablas a representar

  /**
   * Value matched against TIPOREP in CONDICIONES_REPRESENTACION to find the expression that
   * produces a row's descriptive text.
   */
  public static final int TIPO_DESCRIPTIVO_ASOCIADO = 1;

		/**
		 * Typed view over one metadata row: index 2 is the name, 3 the type, 4 the user-defined
		 * type name, 5 the length, 6 the nullable flag, 7 the title and 8 the primary-key flag.
		 * Call setDatos before any getter.
		 */
		private class ColumnaMD{
				private ArrayList datos;

		  void setDatos(ArrayList newDatos){
		    datos = newDatos;
		  }

				String getColumnName(){
				  return datos.get(2).toString().trim();
				}
				String getColumnText(){
				  return (datos.get(7) == null) ? "" : datos.get(7).toString().trim();
				}
				String getDataType(){
				  return datos.get(3).toString().trim();
				}
					 String getUserDefinedTypeName(){
					  return (datos.get(4) == null) ? "" : datos.get(4).toString().trim();
					 }
					 int getLength(){
					  String tipo = getDataType();
					  // DATE and TIME use fixed display lengths of 10 and 8; every other type
					  // parses index 5 as an integer.
					  return (tipo.equals("DATE") ? 10 : (tipo.equals("TIME") ? 8 : Integer.parseInt(datos.get(5).toString())));
					 }
					 boolean isPrimaryKey(){
					  // Only the exact string "Y" counts as true; any other value, including null,
					  // gives false.
					  return datos.get(8).equals("Y");
					 }
					 boolean isNullable(){
					  return datos.get(6).equals("Y");
					 }
			}

  /**
   * Constructor
   */
  public MantenimientoTabla() {
    super();
  }

  public MantenimientoTabla(String newCatalogo, String newEsquema, String newTabla) {
    catalogo = newCatalogo;
    esquema = newEsquema;
    tabla = newTabla;
  }

  /**
   * The extra column becomes the fixed column that getHtmlCampos pre-fills and locks with
   * valoresPK[0] in INSERT mode.
   */
  public MantenimientoTabla(String newCatalogo, String newEsquema, String newTabla, String newColumna) {
    catalogo = newCatalogo;
    esquema = newEsquema;
    tabla = newTabla;
    columna = newColumna;
  }

  /**
   * Ejecuta los SQL especificados.
   */

  public void ejecutarSqls(ArrayList aSql) throws MantenimientoTablaException{
    // Any failure is stored here and rethrown from the finally block, so the connection is always
    // released before the caller sees the exception.
    MantenimientoTablaException mte = null;
    try {
      // Every statement in aSql runs inside this single transaction, so either all of them are
      // committed or the rollback below undoes them all.
      agroSql.sqlBeginTrans("SET TRANSACTION ISOLATION LEVEL RS");

      for (int i = 0; i < aSql.size(); i++) {
        agroSql.sqlActualizacion((String)aSql.get(i));
      }

      agroSql.sqlCommit();
    }catch(SQLException e) {
      String error = e.toString();
      try {
        agroSql.sqlRollback();
        // For this SQL state the five characters that follow "SQLSTATE" and one separator in the
        // message text are used as a key into MENSAJES_ERROR_BD. If a row is found, its
        // description replaces the raw message.
        if( e.getSQLState().equals("09000") ){
          int ind = error.indexOf("SQLSTATE") + 9;
          String codError = error.substring(ind,ind + 5);
          ResultSet rs = agroSql.sqlConsulta("SELECT ERDES FROM MENSAJES_ERROR_BD WHERE ERCOD='"+codError+"'");
          if( rs.next() )
            error = rs.getString("ERDES");
        }
      } catch (Exception ex) {}
      // Errors from the rollback or the message lookup are swallowed, so the exception always
      // reports the original SQL state and error code.
      mte = new MantenimientoTablaException(error, e.getSQLState(), e.getErrorCode());
    } catch(Exception e) {
      try {
        agroSql.sqlRollback();
      } catch (Exception ex) {}
      Depuracion.informarExcepcion(e, "Error en " + this.getClass().getName() + ".ejecutarSqls().");
      mte = new MantenimientoTablaException(e.toString(), null, 0);
    } finally {
      if (agroSql != null) {
        agroSql.desconecta();
      }
      if( mte != null )
        throw mte;
    }
  }

  /**
   * Builds one "column=value" assignment. A blank value gives "nombre=null". Numeric types are
   * normalised with BigDecimal, so a value such as "abc" throws NumberFormatException. Example:
   * ("", "IMPORTE", "DECIMAL", " 1.50 ") gives "IMPORTE=1.50". With udtn "T" and type VARCHAR,
   * value x gives "nombre=CAST('x' AS T)".
   */
  public String getCastCampo(String udtn, String nombre, String tipo, String valor) {
    valor = valor.trim();
    StringBuffer s = new StringBuffer("");
    if (valor.length() == 0) {
      s.append(nombre + "=null");
    } else {
      // Dates are converted by Formatos.fecha_aaaammdd before quoting; types that get no delimiter
      // are treated as numbers.
      if( tipo.equals("DATE"))
        valor = Formatos.fecha_aaaammdd(valor);
      else if( getDelimitadorCampo(tipo).equals("") )
        valor = new BigDecimal(valor).toPlainString();

      if (udtn.equals("")) {
        s.append(nombre + "=" + getDelimitadorCampo(tipo) + valor + getDelimitadorCampo(tipo));
      } else if (tipo.equals("DATE") || tipo.equals("TIME")) {
        // DATE and TIME values with a user-defined type are cast twice: first to the base type,
        // then to the distinct type.
        s.append(nombre + "=CAST(CAST(" + getDelimitadorCampo(tipo) + valor +
                 getDelimitadorCampo(tipo) + " AS " + tipo + ") AS " + udtn + ")");
      } else {
        s.append(nombre + "=CAST(" + getDelimitadorCampo(tipo) + valor +
                 getDelimitadorCampo(tipo) + " AS " + udtn + ")");
      }
    }

    return s.toString();
  }

   public String getCatalogo(){
    return catalogo;
   }

   public String getColumna(){
    return columna;
   }

   /**
    * Returns a single quote for character, date, time and timestamp types and an empty string for
    * everything else. Callers use the empty string to decide that a value is numeric.
    */
   private String getDelimitadorCampo(String tipoCampo) {
     String delimitador = "";
     if (tipoCampo.trim().equals("VARCHAR") || tipoCampo.trim().equals("CHARACTER") || tipoCampo.trim().equals("CHAR") ||
         tipoCampo.trim().equals("DATE") || tipoCampo.trim().equals("TIME") ||
         tipoCampo.trim().equals("TIMESTAMP") )
       delimitador = "\'";
     return delimitador;
   }

   /** getDescripcionError
    *
    * Dado el código de error de la base de datos,
    * devuelve su descripción.
    */
    public static String getDescripcionError(String codigoErrorGrabacion, Exception errorExcepcion, String biblioteca){
      // Opens its own connection on the given library with system naming, independent of the
      // agroSql field, and disconnects it before returning.
      String descripcionError = "";
      AgroSql agroSql = new AgroSql("", "", "", biblioteca, ";naming=system;");
      try{
       ResultSet rs = agroSql.sqlConsulta("SELECT ERDES FROM MENSAJES_ERROR_BD WHERE ERCOD='"+Cadenas.sustituir(codigoErrorGrabacion,"'","''")+"'");
             // Falls back to the exception text when no row matches. If the query itself fails,
             // the result stays empty.
             descripcionError = rs.next() ? rs.getString("ERDES") : errorExcepcion.toString();
      }catch(Exception e){
       Depuracion.informarExcepcion(e, "Error en agro.scabr.util.MantenimientoTabla.getDescripcionError()");
      }
      agroSql.desconecta();
      return descripcionError.trim();
    }


  /** getDescriptivoFK
   *
   * Devuelve el descriptivo asociado al valor del campo (clave ajena)
   * en la tabla referenciada
   */
  private String getDescriptivoFK(String campo, String tipo, String udtn, String valor, ArrayList aFK){
     // Looks up the descriptive text for a foreign-key value in two queries: first it reads the
     // SQL expression configured in CONDICIONES_REPRESENTACION of the origin library, then it
     // evaluates that expression on the referenced table. It returns "" when the value is empty,
     // the column is not a foreign key, nothing is configured or any error occurs.
     String ret = "";
     String exprSql = "";
     ResultSet rs = null;

     String bibFK = "", bibOrigen = "", tabFK = "", campoFK = "";
     boolean esFK = false;

      try {
        if( valor.equals("") )
          return ret;

        // Búsqueda de Referencias (FK)
        for( int i = 0; i < aFK.size(); i++ )
         if( ((ArrayList)aFK.get(i)).indexOf(campo) > 0 ){
          // Takes the first imported-key entry that holds the column at a position other than 0.
          // Positions 0, 1, 2 and 4 give the referenced library, table and column, and the origin
          // library.
          bibFK = ((ArrayList)aFK.get(i)).get(0).toString();
          bibOrigen = ((ArrayList)aFK.get(i)).get(4).toString();
          tabFK = ((ArrayList)aFK.get(i)).get(1).toString();
          campoFK = ((ArrayList)aFK.get(i)).get(2).toString();
          esFK = true;
          break;
         }

       if(esFK){
        String sql = "SELECT EXPRSQL FROM "+bibOrigen+"/CONDICIONES_REPRESENTACION"
                            +" WHERE TIPOREP="+TIPO_DESCRIPTIVO_ASOCIADO
                            +" AND NOMTABLA=CAST('"+tabFK+"' AS NOMTABLA)"
                            +" AND NOMCAMPO=CAST('"+campoFK+"' AS NOMCAMPO)";
        rs = agroSql.sqlConsulta(sql);

          if (rs.next()) {
            exprSql = rs.getString("EXPRSQL");
            rs.close();
                   // Quotes in the value are doubled before getCastCampo wraps it, so a value like
                   // O'Neil stays a single literal.
                   sql = "SELECT "+exprSql+" AS DESCRIPTIVO FROM "+bibFK+"/"+tabFK+" WHERE "+getCastCampo(udtn,campoFK,tipo,Cadenas.sustituir(valor,"'","''"));
                   rs = agroSql.sqlConsulta(sql);
                   if( rs.next() )
                    ret = rs.getString("DESCRIPTIVO");
                   rs.close();
          }else{
             rs.close();
          }
       }
      } catch (Exception ex) {
         Depuracion.informarExcepcion(ex, "Error en agro.scabr.util.MantenimientoTabla.getDescriptivoFK");
      }
      return ret;
  }

  /** getDescriptivoPK
   *
   * Devuelve el descriptivo asociado al valor de la columna actual
   * en la propia tabla
   */
  private String getDescriptivoPK(String tipo, String udtn, String valor){
     // Same two-step lookup as getDescriptivoFK, but on this object's own esquema, tabla and
     // columna. Callers must set columna with setColumna first.
     String ret = "";
     String exprSql = "";
     ResultSet rs = null;

     try{
      String sql = "SELECT EXPRSQL FROM "+esquema+"/CONDICIONES_REPRESENTACION"
                          +" WHERE TIPOREP="+TIPO_DESCRIPTIVO_ASOCIADO
                          +" AND NOMTABLA=CAST('"+tabla+"' AS NOMTABLA)"
                          +" AND NOMCAMPO=CAST('"+columna+"' AS NOMCAMPO)";
      rs = agroSql.sqlConsulta(sql);
      if( rs.next() ){
       exprSql = rs.getString("EXPRSQL");
       rs.close();
       // Evaluates the configured expression on the row whose current column equals the given
       // value.
       sql  = "SELECT "+exprSql+" AS DESCRIPTIVO FROM "+esquema+"/"+tabla+" WHERE "+getCastCampo(udtn,columna,tipo,Cadenas.sustituir(valor,"'","''"));
       rs = agroSql.sqlConsulta(sql);
       if( rs.next() ){
        ret = rs.getString("DESCRIPTIVO");
       }
      }
      rs.close();
     }catch(Exception e){
       Depuracion.informarExcepcion(e, "Error en agro.scabr.util.MantenimientoTabla.getDescriptivoPK");
     }
     return ret;
  }

  public String getEsquema(){
   return esquema;
  }

  /** getHtmlCampos
   *
   * Devuelve html con los campos de la tabla
   */

  public String getHtmlCampos(){
    // Builds the data-entry form. Tab 0 is for the current table and one more tab follows for each
    // related table. For UPDATE the fields are filled from getRegistros. On any exception the
    // error is logged and the HTML built so far is returned.
    Img redBox = new Img();
        redBox.setSrc("/images/redbox.gif");

     // The loop below runs length + 1 times. Example: with "A, B" it renders the current table,
     // then A, then B, because tabla is reassigned at the end of each pass. The tabla field
     // therefore holds the last related table afterwards.
     String[] aTablasRelacionadas = getTablasRelacionadas();

     String valorPK = "";
     boolean hayDatos = false;
     boolean bloquearColumna = false;

     String htmlInterroganteFK = "";
     String descriptivoFK = "";
     String descriptivoPK = "";

     String valor = "";
     // Captured once because setColumna is called for every column below, which overwrites the
     // field.
     String columnaFijada = getColumna();

     Div html = new Div();
          html.setEstiloCSS("margin:10px;width:100%");

      Span aviso = new Span();
           aviso.setEstiloCSS("height:20px;");
           aviso.setClaseCSS("Instrucciones");
           aviso.addContenido(redBox);
           aviso.addContenido(" Datos Obligatorios");

     html.addContenido(aviso);

     Table tableSolapas = new Table();
       tableSolapas.setEstiloCSS("width:100%");
     TR solapas = new TR();
        solapas.setId("solapas");
     tableSolapas.addContenido(solapas);

     Div carpetas = new Div();
         carpetas.setId("carpetas");

     html.addContenido(tableSolapas);
     html.addContenido(carpetas);

      ResultSet rs = null;

     try{
      // Each pass opens fresh metadata for the current tabla and closes it at the end of the pass.
      for( int j = 0; j <= aTablasRelacionadas.length; j++ ){
       AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);

       TD solapa = new TD();
        solapa.addContenido(agroDBMetaData.getComentarioCortoTabla());
       solapa.setClaseCSS("Titulo " + (j==0 ? "seleccionada" : "noSeleccionada"));
       solapa.setOnClick("sel(this);");
      solapas.addContenido(solapa);

      Div carpeta = new Div();
       carpeta.setClaseCSS(j==0 ? "visible" : "oculto");
      carpetas.addContenido(carpeta);

        Table tableTabla = new Table();
      carpeta.addContenido(tableTabla);


       // The same valoresPK and filtro select the row in every tab. hayDatos decides whether the
       // hidden field reports UPDATE or falls back to INSERT.
       if( operacion.equals("UPDATE") ){
        rs = getRegistros();
        hayDatos = rs.next();
       }


      // The hidden field name includes the table name, so each tab submits its own operation.
      html.addContenido(new Hidden("Operacion"+tabla, (operacion.equals("UPDATE") && hayDatos ? "UPDATE":"INSERT")));

       ArrayList aColumnas = agroDBMetaData.getColumns(false);
       ArrayList aImportedKeys = agroDBMetaData.getImportedKeys();

       ColumnaMD col = new ColumnaMD();

       for (int i = 0; i < aColumnas.size(); i++) {
        col.setDatos((ArrayList)aColumnas.get(i));
        /* Datos de la columna */
        String nombre = col.getColumnName();
        String tipo = col.getDataType();
        String udtn = col.getUserDefinedTypeName();
        boolean isPrimaryKey = col.isPrimaryKey();
        int tamaño = col.getLength();
        boolean permiteNulos = col.isNullable();

        String estilo = "InputE";
        boolean readOnly = false;
                // Key columns cannot be edited on UPDATE because getWherePK identifies the row by
                // them.
                if( operacion.equals("UPDATE") && isPrimaryKey ){
         estilo = "InputL";
        readOnly = true;
        }

        valor = (operacion.equals("UPDATE") && hayDatos ? rs.getString(nombre) : "");
        valor = valor == null ? "" : valor.trim();
        /* Columna con valor fijado en el alta */
        bloquearColumna = false;
        // On INSERT, the fixed column receives the first key value and is locked; bloquearColumna
        // then suppresses the foreign-key picker and forces the descriptive-text box.
        if( operacion.equals("INSERT") && columnaFijada != null && getValoresPK() != null && columnaFijada.equals(nombre) ){
            valor = getValoresPK()[0].toString().trim();
         estilo = "InputL";
            readOnly = true;
         bloquearColumna = true;
        }

                // Actualización del valor del campo (clave primaria)
                if( isPrimaryKey ){
         // valorPK is never reset between tabs. The first key value seen is copied into empty key
         // columns of the related tables, which links their rows to the main record.
         if( valorPK.equals("") )
          valorPK = valor;

         if( valor.equals("") )
          valor = valorPK;
        }

        // Formateo de Fecha
        if( operacion.equals("UPDATE") && tipo.equals("DATE") )
         valor = Formatos.fecha_ISO_ddmmaaaa(valor);

        // Timestamps keep only the first 10 characters of the formatted text, i.e. the date part.
        // The next step stores the column name in columna because getDescriptivoPK reads that
        // field.
        if( operacion.equals("UPDATE") && tipo.equals("TIMESTAMP") && !valor.equals("") )
         valor = Formatos.fecha_ISO_ddmmaaaahhmmssmmmmmm(valor).substring(0,10);

        // Actualizacion del nombre del campo
        setColumna(nombre);

        /* Construcción del layout */
           TR fila = new TR();
             TD colFila1 = new TD();
             TD colFila2 = new TD();
             fila.addContenido(colFila1);
             fila.addContenido(colFila2);
             fila.setEstiloCSS("padding:1;");

         tableTabla.addContenido(fila);

         // Key rows of related tabs are hidden because they only carry the value inherited from
         // the main table.
         if( j > 0 && isPrimaryKey )
          fila.setEstiloCSS("display:none");

         fila.setClaseCSS("label10n");
         colFila1.addContenido(col.getColumnText());

        /* Validación de valores */
        String[] valoresCheck = null;
        // Columns with check-constraint values become a select list; all other columns become text
        // inputs.
        if ( (valoresCheck = agroDBMetaData.getCheckValues(nombre)) != null ) {
                 Select elSelect = new Select(nombre);
                  colFila2.addContenido(elSelect);
                  elSelect.setClaseCSS(estilo);

         // Nullable columns get an empty first option, selected when the value is blank; mandatory
         // ones get the red box instead.
         if( permiteNulos )
          elSelect.addContenido(new Option("","",(valor.equals("") ? true : false)));
         else
          colFila2.addContenido(redBox);

          for (int k = 0; k < valoresCheck.length; k++)
           elSelect.addContenido(new Option(valoresCheck[k],valoresCheck[k],(valor.equals(valoresCheck[k]) ? true : false) ));
        } else {
         Text elInput = new Text(nombre,valor);
          colFila2.addContenido(elInput);
          elInput.setClaseCSS(estilo);
          elInput.setReadOnly(readOnly);
          // Display width is the length plus 2, capped at 80. Example: length 10 gives size 12,
          // and length 100 gives size 80 with maxlength 100.
          elInput.setSize((tamaño < 80 ? tamaño + 2 : 80));
          elInput.setMaxlength(tamaño);

         if( !permiteNulos )
           colFila2.addContenido(redBox);

           colFila2.addContenido(getHtmlInterrogante(tipo,nombre));

         /* Búsqueda de Referencias para claves ajenas */
         htmlInterroganteFK = "";
         // The foreign-key picker is offered for non-key columns, and for key columns only when
         // inserting into a table whose metadata reports it as not hierarchical.
         if (!bloquearColumna && (!isPrimaryKey || (operacion.equals("INSERT") && !agroDBMetaData.isJerarquica()) )) {
              htmlInterroganteFK = getHtmlInterroganteFK(nombre, aImportedKeys);
           colFila2.addContenido(htmlInterroganteFK);
         }
          // A non-empty picker means the column is a foreign key, so a read-only box shows its
          // descriptive text, filled only on UPDATE.
          if (!htmlInterroganteFK.equals("")) {
            if (operacion.equals("UPDATE")) {
               descriptivoFK = getDescriptivoFK(nombre, tipo, udtn, valor, aImportedKeys);
            } else {
               descriptivoFK = "";
            }
          Text descFK = new Text(nombre + "_DESCRIPTIVO", descriptivoFK);
            colFila2.addContenido(descFK);
            descFK.setReadOnly(true);
            descFK.setSize(45);
            descFK.setClaseCSS("InputL");
          /* Claves primarias */
          } else if (bloquearColumna || (isPrimaryKey && operacion.equals("UPDATE"))) {
           // Key or locked columns show the foreign-table description first and fall back to the
           // table's own configured description.
           descriptivoPK = getDescriptivoFK(nombre, tipo, udtn, valor, aImportedKeys);
           if( descriptivoPK.equals("") )
            descriptivoPK = getDescriptivoPK(tipo, udtn, valor);
           Text descPK = new Text(nombre + "_DESCRIPTIVO", descriptivoPK);
             colFila2.addContenido(descPK);
             descPK.setReadOnly(true);
             descPK.setSize(45);
             descPK.setClaseCSS("InputL");
          }
        }
      }
      // Only UPDATE opened a result set in this pass.
      if( operacion.equals("UPDATE") )
       rs.close();

        agroDBMetaData.cerrarConexion();

      // Moves to the next related table for the following pass; on the last pass j equals length
      // and tabla is left unchanged.
      if( j < aTablasRelacionadas.length )
       tabla = aTablasRelacionadas[j];
      }

    TD finSolapas = new TD();
     finSolapas.addContenido("&nbsp;&nbsp;&nbsp;&nbsp;");
     solapas.addContenido(finSolapas);
    }catch(Exception e){
    Depuracion.informarExcepcion(e, "Error en agro.scabr.util.MantenimientoTabla.getHtmlCampos()");
    }

    return html.toString();
  }

  /** getHtmlComentarioTabla
   *
   * Devuelve html con el comentario largo de la tabla
   */

   public String getHtmlComentarioTabla(){
  // Returns a complete page showing the long table comment, or a fixed message when the comment is
  // null.
  StringBuffer ret = new StringBuffer("<html>\n");

  String comentario  = "";

  try{
     AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);

    comentario = agroDBMetaData.getComentarioLargoTabla();

    ret.append("<HEAD>\n")
     .append("<link rel=\"STYLESHEET\" href=\"/Agroseguro.css\" Type=\"text/css\">\n")
     .append("<script type=\"text/javascript\" src=\"/Barra_CerrarVentana.js\"></script>\n")
     .append("<title>Gestión de Usuarios</title>\n")
     .append("</HEAD>\n")
     .append("<body bgcolor=\"white\" onload=\"self.focus();\">\n")
     .append("<p><p><p><p><p><p><p><p><p><p><table align=\"center\" bgcolor=\"beige\">\n")
     .append("<tr class=\"captxt\"><td>" + (comentario == null ? "No se han definido comentarios para la tabla" : comentario) + "</td></tr>\n")
     .append("</table>\n")
     .append("</body>\n")
     .append("</html>\n");

    agroDBMetaData.cerrarConexion();
  }catch(Exception e){
   Depuracion.informarExcepcion(e, "Error en agro.scabr.util.MantenimientoTabla.construirTablaFK()");
  }
  return ret.toString();
   }

  /** getHtmlConfirmarBaja
   *
   * Devuelve html con los datos del formulario.
   * La descripción de los registros se toma de las
   * tablas relacionadas. En el caso de no tener ninguna
   * asociada, muestra el dato solo.
   */
  public String getHtmlConfirmarBaja(String[] valoresPK){
    // Builds the delete confirmation page. Each key column shows its title, its value and a
    // descriptive text, and is echoed in a hidden input. The form posts accion=BajaConfirmada to
    // the servlet, targeting the invisible frame.
    StringBuffer ret = new StringBuffer("<html>\n");

    String descripcionErrorGrabacion = "";

    String nombreCampo = "";
    String tipo = "";
    String udtn = "";
    String idClavesHtml = "";
    String descriptivoPK = "";
    StringBuffer inputHtml = new StringBuffer("");

    AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);

    ArrayList aColumnas = agroDBMetaData.getColumns(false); // Campos comunes
    ArrayList aIK = agroDBMetaData.getImportedKeys();

 // Cerrado de conexion a la base de datos
   agroDBMetaData.cerrarConexion();

    try {
      for (int i = 0; i < aColumnas.size(); i++) {
        // Stops at the first non-key column, so only the leading key columns are shown;
        // valoresPK[i] must match column i.
        if( !((ArrayList)aColumnas.get(i)).get(8).equals("Y") )
         break;

        nombreCampo = ((ArrayList) aColumnas.get(i)).get(2).toString().trim();
        tipo = ((ArrayList) aColumnas.get(i)).get(3).toString().trim();
        udtn = "";
        if( ((ArrayList)aColumnas.get(i)).get(4)  != null )
         udtn = ((ArrayList) aColumnas.get(i)).get(4).toString().trim();

        // The foreign-key description is tried first; setColumna must come before getDescriptivoPK
        // because that method reads the field.
        descriptivoPK = getDescriptivoFK(nombreCampo, tipo, udtn, valoresPK[i].trim(), aIK);
        if( descriptivoPK.equals("") ){
         setColumna(nombreCampo);
         descriptivoPK = getDescriptivoPK(tipo, udtn, valoresPK[i].trim());
        }

        // Values are HTML-escaped for display and for the hidden inputs; the descriptive text is
        // inserted as it is.
        idClavesHtml += "<tr class=\"captxt\"><td>" + ((ArrayList) aColumnas.get(i)).get(7) + ": </td><td>" +
                        Cadenas.stringToHtml(valoresPK[i]) + "-" +
                        descriptivoPK + "</td></tr>\n";

        inputHtml.append("<INPUT TYPE=\"HIDDEN\" ID=\"" + nombreCampo + "\" NAME=\"" + nombreCampo + "\" VALUE=\"" + Cadenas.stringToHtml(valoresPK[i]) + "\">\n");
      }
      // The metadata connection was closed before the loop; the description lookups rely on
      // agroSql instead.
      ret.append("<HEAD>\n")
         .append("<link rel=\"STYLESHEET\" href=\"/Agroseguro.css\" Type=\"text/css\">\n")
         .append("<script type=\"text/javascript\" src=\"/Barra_CerrarVentana.js\"></script>\n")
         .append("<title>Gestión de Usuarios</title>\n")
         .append("</HEAD>\n")
         .append("<body bgcolor=\"white\" onload=\"self.focus();\">\n")
         .append("<form id=\"frmEliminarReg\" name=\"frmEliminarReg\" method=\"post\" action=\"agro.scabr.admin.control.GestionUsuariosServlet\" TARGET=\"f\">\n")
         .append("<IFRAME ID=\"f\" NAME=\"f\" frameborder=0 height=\"0px\" width=\"0px\" "+
           "SRC=\"../scabr/admin/Errores.jsp?error="+descripcionErrorGrabacion+"\"></IFRAME>")
         .append("<p><table align=\"center\" bgcolor=\"beige\">\n")
         .append("<tr class=\"Titulo\"><td colspan=\"2\" align=\"center\">¿Desea eliminar el registro?</td></tr>\n")
         .append(idClavesHtml)
         .append("<tr><td align=\"left\"><input type=\"button\" class=\"captxt\" value=\"Sí\" onclick=\"javascript:this.form.submit();\"></td>\n")
         .append("<td align=\"right\"><input type=\"button\" class=\"captxt\" value=\"No\" onclick=\"javascript:self.close();\"></td></tr>\n")
         .append("</table>\n")
         .append("<INPUT TYPE=\"HIDDEN\" ID=\"accion\" NAME=\"accion\" VALUE=\"BajaConfirmada\">\n")
         .append("<INPUT TYPE=\"HIDDEN\" ID=\"txtTabla\" NAME=\"txtTabla\" VALUE=\"" + tabla + "\">\n")
         .append(inputHtml.toString())
         .append("</form>\n")
         .append("</body>\n")
         .append("</html>\n");
    } catch (Exception e) {
      Depuracion.informarExcepcion(e, "Error en agro.scabr.util.MantenimientoTabla.getHtmlConfirmarBaja()");
    }

    return ret.toString();
  }


  /** getHtmlConfirmarBajaLogica
   *
   * Devuelve html con los datos del formulario.
   * La descripción de los registros se toma de las
   * tablas relacionadas. En el caso de no tener ninguna
   * asociada, muestra el dato solo.
   */
  public String getHtmlConfirmarBajaLogica(String[] valoresPK){
    // Same construction as getHtmlConfirmarBaja; only the question text and the accion value
    // BajaLogicaConfirmada differ, so the servlet can tell a logical deletion from a physical one.
    StringBuffer ret = new StringBuffer("<html>\n");

    String descripcionErrorGrabacion = "";

    String nombreCampo = "";
    String tipo = "";
    String udtn = "";
    String idClavesHtml = "";
    String descriptivoPK = "";
    StringBuffer inputHtml = new StringBuffer("");

    AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);

    ArrayList aColumnas = agroDBMetaData.getColumns(false); // Campos comunes
    ArrayList aIK = agroDBMetaData.getImportedKeys();


 // Cerrado de conexion a la base de datos
   agroDBMetaData.cerrarConexion();

    try {
      for (int i = 0; i < aColumnas.size(); i++) {
        if( !((ArrayList)aColumnas.get(i)).get(8).equals("Y") )
         break;

        nombreCampo = ((ArrayList) aColumnas.get(i)).get(2).toString().trim();
        tipo = ((ArrayList) aColumnas.get(i)).get(3).toString().trim();
        udtn = "";
        if( ((ArrayList)aColumnas.get(i)).get(4)  != null )
         udtn = ((ArrayList) aColumnas.get(i)).get(4).toString().trim();

        descriptivoPK = getDescriptivoFK(nombreCampo, tipo, udtn, valoresPK[i].trim(), aIK);
        if( descriptivoPK.equals("") ){
         setColumna(nombreCampo);
         descriptivoPK = getDescriptivoPK(tipo, udtn, valoresPK[i].trim());
        }

        idClavesHtml += "<tr class=\"captxt\"><td>" + ((ArrayList) aColumnas.get(i)).get(7) + ": </td><td>" +
                        Cadenas.stringToHtml(valoresPK[i]) + "-" +
                        descriptivoPK + "</td></tr>\n";

        inputHtml.append("<INPUT TYPE=\"HIDDEN\" ID=\"" + nombreCampo + "\" NAME=\"" + nombreCampo + "\" VALUE=\"" + Cadenas.stringToHtml(valoresPK[i]) + "\">\n");
      }
      ret.append("<HEAD>\n")
         .append("<link rel=\"STYLESHEET\" href=\"/Agroseguro.css\" Type=\"text/css\">\n")
         .append("<script type=\"text/javascript\" src=\"/Barra_CerrarVentana.js\"></script>\n")
         .append("<title>Gestión de Usuarios</title>\n")
         .append("</HEAD>\n")
         .append("<body bgcolor=\"white\" onload=\"self.focus();\">\n")
         .append("<form id=\"frmEliminarReg\" name=\"frmEliminarReg\" method=\"post\" action=\"agro.scabr.admin.control.GestionUsuariosServlet\" TARGET=\"f\">\n")
         .append("<IFRAME ID=\"f\" NAME=\"f\" frameborder=0 height=\"0px\" width=\"0px\" "+
           "SRC=\"../scabr/admin/Errores.jsp?error="+descripcionErrorGrabacion+"\"></IFRAME>")
         .append("<p><table align=\"center\" bgcolor=\"beige\">\n")
         .append("<tr class=\"Titulo\"><td colspan=\"2\" align=\"center\">¿Desea marcar/desmarcar el registro como baja lógica?</td></tr>\n")
         .append(idClavesHtml)
         .append("<tr><td align=\"left\"><input type=\"button\" class=\"captxt\" value=\"Sí\" onclick=\"javascript:this.form.submit();\"></td>\n")
         .append("<td align=\"right\"><input type=\"button\" class=\"captxt\" value=\"No\" onclick=\"javascript:self.close();\"></td></tr>\n")
         .append("</table>\n")
         .append("<INPUT TYPE=\"HIDDEN\" ID=\"accion\" NAME=\"accion\" VALUE=\"BajaLogicaConfirmada\">\n")
         .append("<INPUT TYPE=\"HIDDEN\" ID=\"txtTabla\" NAME=\"txtTabla\" VALUE=\"" + tabla + "\">\n")
         .append(inputHtml.toString())
         .append("</form>\n")
         .append("</body>\n")
         .append("</html>\n");
    } catch (Exception e) {
      Depuracion.informarExcepcion(e, "Error en agro.scabr.util.MantenimientoTabla.getHtmlConfirmarBajaLogica()");
    }

    return ret.toString();
  }

  /** getHtmlDocumentacionTabla
   *
   * Devuelve html con la documentación de la tabla
   */

   public String getHtmlDocumentacionTabla(){
    // Renders a documentation page: table name, schema and long comment, followed by one row per
    // column with its constraints. Row styles alternate between FilaImparGris and FilaParGris.
    StringBuffer ret = new StringBuffer("<html>\n");

    String tipoConstraint = "";
    String nombreConstraint = "";

    String estiloFila = "FilaImparGris"; // para diferenciar las filas

  try{
     AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);

    String comentario = agroDBMetaData.getComentarioLargoTabla();
    ArrayList aCols = agroDBMetaData.getColumns(true);
    ArrayList aConstraints = agroDBMetaData.getConstraints("");

       agroDBMetaData.cerrarConexion();

    ret.append("<HEAD>\n")
     .append("<link rel=\"STYLESHEET\" href=\"/Agroseguro.css\" Type=\"text/css\">\n")
           .append("<script type=\"text/javascript\" src=\"/Barra_CerrarVentana.js\"></script>\n")
     .append("<title>Gestión de Usuarios</title>\n")
     .append("</HEAD>\n")
     .append("<body bgcolor=\"white\" onload=\"self.focus();\">\n")
     .append("<p><p><p><p><p><p><p><p><p><p><table align=\"center\" bgcolor=\"white\">\n")
     .append("<tr><td class=\"label10n\">Tabla: </td><td class=\"captxt\">"+tabla+"</td></tr>")
     .append("<tr><td class=\"label10n\">Esquema: </td><td class=\"captxt\">"+esquema+"</td></tr>")
     .append("<tr><td class=\"label10n\" valign=\"top\">Descripción: </td><td class=\"captxt\"><pre class=\"captxt\">"+comentario+"</pre></td></tr>")
     .append("</td></tr>\n")
     .append("</table><p>\n")
     .append("<p><table align=\"center\">\n")
     .append("<tr class=\"CabeceraTablaAzul\">")
     .append("<td>Clave</td>")
     .append("<td>Nombre</td>")
     .append("<td>Título</td>")
     .append("<td>Tipo</td>")
     .append("<td>UDT</td>")
     .append("<td>Tamaño</td>")
     .append("<td>Nulos</td>")
     .append("<td>Descripción</td>")
     .append("<td>Constraint</td></tr>");

    for( int i = 0; i < aCols.size(); i++ ){
     String idConstraint = "";
     nombreConstraint = "";

     String nombre = ((ArrayList)aCols.get(i)).get(2).toString();

      // Scans every constraint whose column (index 2) matches this column and joins the constraint
      // names (index 4) with <br>.
      for( int j = 0; j < aConstraints.size(); j++ ){
       if( nombre.equals(((ArrayList)aConstraints.get(j)).get(2).toString()) ) {
         tipoConstraint = ((ArrayList)aConstraints.get(j)).get(3).toString();
      // PRIMARY KEY replaces any codes collected so far with "PK"; other types are appended.
      // Example: a UNIQUE followed by a FOREIGN KEY gives "UK<br>FK".
      nombreConstraint = (nombreConstraint.equals("") ? ((ArrayList)aConstraints.get(j)).get(4).toString() : nombreConstraint + "<br>" + ((ArrayList)aConstraints.get(j)).get(4).toString());

      // Tipo de constraint
      if( tipoConstraint.equals("PRIMARY KEY") )
       idConstraint = "PK";
      else if( tipoConstraint.equals("UNIQUE") )
       idConstraint = (idConstraint.equals("") ? "UK" : idConstraint + "<br>UK");
      else if( tipoConstraint.equals("FOREIGN KEY") )
       idConstraint = (idConstraint.equals("") ? "FK" : idConstraint + "<br>FK");
      else if( tipoConstraint.equals("CHECK") )
       idConstraint = (idConstraint.equals("") ? "CK" : idConstraint + "<br>CK");
      }
     }

     String titulo = ((ArrayList)aCols.get(i)).get(7) == null ? "" : ((ArrayList)aCols.get(i)).get(7).toString().trim();
     String tipo = ((ArrayList)aCols.get(i)).get(3).toString();
     String udt = ((ArrayList)aCols.get(i)).get(4) == null ? "" : ((ArrayList)aCols.get(i)).get(4).toString();
     String tamaño = ((ArrayList)aCols.get(i)).get(5).toString();
     String permiteNulos = (((ArrayList)aCols.get(i)).get(6).equals("Y") ? "S":"N");
     String descripcion = ((ArrayList)aCols.get(i)).get(9) == null ? "" :  ((ArrayList)aCols.get(i)).get(9).toString().trim();

      ret.append("<tr class=\""+estiloFila+"\">")
      .append("<td>"+(idConstraint)+"</td>")
      .append("<td>"+nombre+"</td>")
      .append("<td>"+(titulo)+"</td>")
      .append("<td>"+tipo+"</td>")
      .append("<td>"+udt+"</td>")
      .append("<td>"+tamaño+"</td>")
      .append("<td>"+permiteNulos+"</td>")
      .append("<td><pre class=\""+estiloFila+"\">"+descripcion+"</pre></td>")
      .append("<td>"+nombreConstraint+"</td>")
      .append("</tr>");

         // Alternates the row style so that consecutive rows differ.
         estiloFila = (estiloFila.equals("FilaImparGris") ? "FilaParGris" : "FilaImparGris");
       }
        ret.append("</table><p>\n")
     .append("<script type=\"text/javascript\" src=\"/Barra_CerrarVentana.js\"></script>\n")
     .append("</body>\n")
     .append("</html>\n");

   }catch(Exception e){
   Depuracion.informarExcepcion(e, "Error en agro.scabr.util.MantenimientoTabla.getHtmlDocumentacionTabla()");
  }
    return ret.toString();
   }

  /** getHtmlFiltro
   *
   * Devuelve html con los campos de la tabla
   */

  public String getHtmlFiltro(){

    // Builds the filter form as one row per column from the index metadata, with the title taken
    // from index 6. Each row has a text input, a calendar icon for date types, and a foreign-key
    // picker plus a descriptive box when the column is a foreign key.
    String nombre = "";
    String titulo = "";
    String tamaño = "";
    String tipo = "";
    String htmlInterroganteFK = "";

    StringBuffer htmlCampos = new StringBuffer("<TABLE align=\"center\" bgcolor=\"#E2E2E2\" width=\"100%\">\n");
    try{
     AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
     // The metadata connection is closed immediately; everything below works on the lists already
     // read.
     ArrayList aColumnas = agroDBMetaData.getIndexInfo(); // metadatos de cada campo
     ArrayList aImportedKeys = agroDBMetaData.getImportedKeys();
   agroDBMetaData.cerrarConexion();

    for( int i = 0; i < aColumnas.size(); i++ ){
     nombre  = ((ArrayList)aColumnas.get(i)).get(2).toString();
      titulo  = (((ArrayList)aColumnas.get(i)).get(6) != null ? ((ArrayList)aColumnas.get(i)).get(6).toString() : "");
      tipo  = ((ArrayList)aColumnas.get(i)).get(3).toString();
      // DATE and TIME use fixed lengths of 10 and 8; any other type's length must parse as an
      // integer or the loop aborts into the catch block.
      if( tipo.equals("DATE") )
       tamaño = "10";
      else if( tipo.equals("TIME"))
       tamaño = "8";
      else
       tamaño = ((ArrayList)aColumnas.get(i)).get(5).toString();
      // The size is the length plus 2, with no cap. Example: a DATE gets size 12 and maxlength 10.
      htmlCampos.append("<tr>\n")
      .append("<td><label class=\"label10n\">"+titulo+"</label></td>\n")
      .append("<td><input class=\"InputE\" type=\"text\" id=\""+nombre+"\" "+
       "name=\""+nombre+"\" "+
       "size=\""+new Integer((new Integer(tamaño).intValue() + 2)).toString()+"\" "+
       "maxlength=\""+tamaño+"\">")
      .append(getHtmlInterrogante(tipo,nombre));
      htmlInterroganteFK = getHtmlInterroganteFK(nombre, aImportedKeys);
      htmlCampos.append(htmlInterroganteFK);
      if (!htmlInterroganteFK.equals(""))
       htmlCampos.append("&nbsp;<input type=\"text\" size=\"45\" readonly class=\"InputL\" id=\""+nombre+"_DESCRIPTIVO\" name=\""+nombre+"_DESCRIPTIVO\"\">");
      htmlCampos.append("</td></tr>");
    }
   }catch(Exception e){
    Depuracion.informarExcepcion(e, "Error en agro.scabr.util.MantenimientoTabla.getHtmlFiltro()");
   }
  htmlCampos.append("</table>");

  return htmlCampos.toString();
  }

  /** getHtmlInterrogante
   *
   * Devuelve html del icono de calendario para campos de fecha
   */

  private String getHtmlInterrogante(String tipoCampo, String campo){
     // The onclick calls show_calendar on the named field of form frmMantenimiento, so that form
     // and script must exist on the page.
     if( tipoCampo.equals("DATE") || tipoCampo.equals("TIMESTAMP") )
      return "<img src=\"/images/interrogante.gif\" height=\"15\" width=\"15\" alt=\"\" title=\"Hasta\" onmouseover=\"this.style.cursor='hand'\" onclick=\"javascript:show_calendar('frmMantenimiento." + campo + "')\">";
     else return "";
  }


  /** getHtmlInterroganteFK
   *
   * Devuelve html para el campo de datos (clave ajena) indicado
   */

  private String getHtmlInterroganteFK(String campo, ArrayList aFK){
      String bibFK = "";
      String tabFK = "";
      String campoFK = "";

  // Returns the picker for the first imported-key entry that holds the column at a position other
  // than 0, or "" when none matches. The result doubles as the foreign-key test used by its
  // callers.
  for( int i = 0; i < aFK.size(); i++ )
   if( ((ArrayList)aFK.get(i)).indexOf(campo) > 0 ){
     bibFK = ((ArrayList)aFK.get(i)).get(0).toString();
     tabFK = ((ArrayList)aFK.get(i)).get(1).toString();
     campoFK = ((ArrayList)aFK.get(i)).get(2).toString();
     return "<img src=\"/images/interrogante.gif\" height=\"15\" width=\"15\" alt=\"\" onmouseover=\"this.style.cursor='hand'\" onclick=\"" + getScriptOnClickFK(campo, bibFK, tabFK, campoFK) + "\">";
   }
   return "";
  }

  public String getOperacion(){
   return operacion;
  }

  /** getRegistros
   *
   * Devuelve un ResultSet de una consulta a la tabla,
   * filtrada por los valores de la clave primaria y/o
   * por el filtro indicado
   */

   public ResultSet getRegistros(){
     // Selects the whole table, filtered by the key values and/or filtro. Example: key {"7"} on
     // column ID (INTEGER) with filtro "X>1" gives "SELECT * FROM T WHERE ID=7 AND (X>1)". It
     // returns null on error.
     ResultSet ret = null;
     try {
      StringBuffer sql = new StringBuffer("SELECT * FROM " + tabla );

      if( valoresPK != null ){
       sql.append(" WHERE ");

       AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
       ArrayList aColumnas = agroDBMetaData.getColumns(false); // Columnas de la tabla
           agroDBMetaData.cerrarConexion();

       sql.append(getWherePK(aColumnas, valoresPK));
      }

      // The filter is parenthesised only when it is combined with the key condition.
      if (filtro != null)
       sql.append(valoresPK != null ? " AND (" + filtro + ")" : " WHERE " + filtro);

      ret = agroSql.sqlConsulta(sql.toString());
     } catch (Exception e) {
        Depuracion.informarExcepcion(e, "Error en agro.scabr.util.MantenimientoTabla.getRegistros()");
     }
    return ret;
  }

  /** getScriptOnClickFK
   *
   * Devuelve el script corresondiente al campo (clave ajena) indicado
   */

  private String getScriptOnClickFK(String campo, String bibFK, String tabFK, String campoFK){
    // Opens an empty window named ventanaFK, fills the hidden fields of frmMantenimiento with the
    // source column and the referenced library, table and column, and submits into that window. It
    // then restores the form's target and the defaults of accion and txtSesionArbol so the main
    // form is unaffected.
    StringBuffer onClickFK = new StringBuffer("window.open ('about:blank','ventanaFK','resizable=yes, scrollbars=yes, status=yes, left=100,top=100,width='+(screen.availWidth-200)+'height='+(screen.availHeight-200));")
     .append("with(document.forms('frmMantenimiento')){")
     .append("elements('accion').value='SelCampoFK';")
     .append("elements('campoOrigen').value='"+campo+"';")
     .append("elements('bibFK').value='"+bibFK+"';")
     .append("elements('tabFK').value='"+tabFK+"';")
     .append("elements('campoFK').value='"+campoFK+"';")
     .append("elements('txtSesionArbol').value='sesion_agro.scabr.admin.arbol"+tabFK+"_FK';")
     .append("var oldTarget = target;")
      .append("target='ventanaFK';")
        .append("submit();")
     .append("target = oldTarget;")
     .append("elements('accion').value=elements('accion').defaultValue;")
     .append("elements('txtSesionArbol').value=elements('txtSesionArbol').defaultValue;}");

    return onClickFK.toString();
  }

  /** getSqlBajaLogica
   *
   * Devuelve el sql de baja lógica correspondiente a los datos del formulario
   */

  public String getSqlBajaLogica() throws MantenimientoTablaException {
     // Builds an UPDATE that toggles FECHA_BAJA_AUD: a null value becomes CURRENT_TIMESTAMP and
     // any other value becomes null. The same statement therefore both marks and unmarks a logical
     // deletion.
     AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
     ArrayList aColumnas = agroDBMetaData.getColumns(false); // Columnas de la tabla
       agroDBMetaData.cerrarConexion();

     StringBuffer sql = new StringBuffer("UPDATE ");
        // The table must have a FECHA_BAJA_AUD column; the row is chosen by getWherePK with
        // valoresPK.
        sql.append(tabla)
           .append(" SET FECHA_BAJA_AUD=CASE WHEN FECHA_BAJA_AUD is null then CURRENT_TIMESTAMP ELSE NULL END ")
     .append(" WHERE ");
        sql.append(getWherePK(aColumnas, valoresPK));

   return sql.toString();
  }

  /** getSqlBorrado
   *
   * Devuelve el sql de borrado correspondiente a los datos del formulario
   */

  public String getSqlBorrado() throws MantenimientoTablaException {
     // Builds a physical DELETE for the row identified by valoresPK.
     AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
     ArrayList aColumnas = agroDBMetaData.getColumns(false); // Columnas de la tabla
     agroDBMetaData.cerrarConexion();

     StringBuffer sql = new StringBuffer("DELETE FROM ");
        sql.append(tabla)
     .append(" WHERE ");
        sql.append(getWherePK(aColumnas, valoresPK));

   return sql.toString();
  }

  /** getSqlInsercion
   *
   * Devuelve el sql de inserción correspondiente a los datos del formulario
   */

  public String getSqlInsercion(ArrayList aColumnas, ArrayList aValores)
         throws MantenimientoTablaException {

   // aValores is parallel to aColumnas. Columns with blank values are left out of both the column
   // list and the value list. Example: ID INTEGER "007", NOMBRE VARCHAR "O'Brien", ALTA DATE ""
   // gives "INSERT INTO E/T (ID, NOMBRE) VALUES (7, 'O''Brien')".
   StringBuffer sql = new StringBuffer("INSERT INTO ");
    sql.append(esquema).append("/").append(tabla)
    .append(" (");

    // Uses the same blank test as the value loop, so column names and values stay paired.
    for( int i = 0; i < aColumnas.size(); i++ )
        if( !aValores.get(i).toString().trim().equals("") )
         sql.append(((ArrayList)aColumnas.get(i)).get(2)).append(", ");

     // Removes the trailing ", " left after the last column name.
     sql.delete(sql.length() - 2,sql.length())
    .append(") VALUES (");

   for( int i = 0; i < aColumnas.size(); i++ ){
    String tipoCampo = ((ArrayList)aColumnas.get(i)).get(3).toString().trim();
    String valorCampo = aValores.get(i).toString().trim();
        valorCampo = Cadenas.sustituir(valorCampo,"'","''");
    // Numeric types go through BigDecimal, which strips leading zeros and throws on non-numeric
    // text.
    if( valorCampo.length() > 0 && getDelimitadorCampo(tipoCampo).equals("") )
        valorCampo = new BigDecimal(valorCampo).toPlainString();
    if( valorCampo.length() > 0 )
     if( tipoCampo.equals("DATE") || tipoCampo.equals("TIME") ){
         if( tipoCampo.equals("DATE") )
          valorCampo = Formatos.fecha_aaaammdd(valorCampo);
      sql.append("CAST('"+valorCampo+"' AS "+tipoCampo+"), ");
     }else
         sql.append(getDelimitadorCampo(tipoCampo)).append(valorCampo).append(getDelimitadorCampo(tipoCampo)).append(", ");
   }
   // Removes the trailing ", " after the last value.
   sql.delete(sql.length() - 2,sql.length())
      .append(")");

   return sql.toString();
  }

  /** getSqlModificacion
   *
   * Devuelve el sql de modificación correspondiente a los datos del formulario
   */

  public String getSqlModificacion(ArrayList aValores)
         throws MantenimientoTablaException {

    // Builds an UPDATE that sets every non-key column from aValores, by position, and identifies
    // the row with valoresPK.
    AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
    ArrayList aColumnas = agroDBMetaData.getColumns(false); // Columnas de la tabla
        agroDBMetaData.cerrarConexion();

   String[] aVal = new String[aValores.size()];

    // When only the key values were submitted there is nothing to change, and the empty string
    // signals that no statement is needed.
    if( aValores.size() == getValoresPK().length ){
      return "";
    }

   for( int i = 0; i < aValores.size(); i++ )
        aVal[i] = aValores.get(i).toString();

   String sqlWhere = getWherePK(aColumnas, valoresPK);

   StringBuffer sql = new StringBuffer("UPDATE ");
     sql.append(esquema).append("/").append(tabla)
     .append(" SET ");

   // Blank values become "=null" through getCastCampo, so on an update, clearing a field empties
   // the column.
   for( int i = 0; i < aColumnas.size(); i++ ){
     /* Datos de la columna */
     boolean isPrimaryKey = ((ArrayList)aColumnas.get(i)).get(8).equals("Y");

      if( !isPrimaryKey ){
       String nombreCampo = ((ArrayList)aColumnas.get(i)).get(2).toString().trim();
       String tipoCampo = ((ArrayList)aColumnas.get(i)).get(3).toString().trim();
       String valorCampo = Cadenas.sustituir(aValores.get(i).toString(),"'","''");
       String udtn = "";
    if( ((ArrayList)aColumnas.get(i)).get(4) != null )
       udtn = ((ArrayList)aColumnas.get(i)).get(4).toString().trim();

       // Quotes were already doubled above, so getCastCampo receives values ready to be used as
       // SQL literals.
       sql.append(getCastCampo(udtn,nombreCampo,tipoCampo,valorCampo)).append(", ");
      }
   }
   // Removes the trailing ", " after the last assignment.
   sql.delete(sql.length() - 2,sql.length());
   sql.append(" WHERE " + sqlWhere);

   return sql.toString();
  }

  public String getTabla(){
   return tabla;
  }

   public String[] getTablasRelacionadas(){
    // Splits on commas and trims each name; null or "" gives an empty array. StringTokenizer skips
    // empty tokens, so "A,,B" yields {"A","B"}.
    String[] aTablas = new String[0];

    if( tablasRelacionadas != null && !tablasRelacionadas.equals("") ){
      StringTokenizer st = new StringTokenizer(tablasRelacionadas, ",");
      int numTablas = st.countTokens();
            aTablas = new String[st.countTokens()];

     for( int i = 0; i < numTablas; i++ )
      aTablas[i] = st.nextToken().trim();
    }

    return aTablas;
   }


  /* Devuelve los valores de las claves primarias de la tabla del formulario */
  public String[] getValoresPK(){
     return valoresPK;
  }

  private String getWherePK(ArrayList aColumnas, String[] aValoresPK){
  StringBuffer where = new StringBuffer("");

  // Pairs key value i with column i, so the key columns must lead the list. Numeric values are
  // normalised: CHAR "01" and DECIMAL "0010" give "EMP='01' AND NUM=10" once the final " AND " (5
  // characters) is removed after the loop.
  for( int i = 0; i < aValoresPK.length; i++ ) {
   String nombreCampo = ((ArrayList)aColumnas.get(i)).get(2).toString().trim();
   String tipoCampo = ((ArrayList)aColumnas.get(i)).get(3).toString().trim();
   String udtn = "";
    if( ((ArrayList)aColumnas.get(i)).get(4)  != null )
   udtn = ((ArrayList)aColumnas.get(i)).get(4).toString().trim();
   String valorPK = Cadenas.sustituir(aValoresPK[i].trim(),"'","''");
   // A non-numeric value for a numeric key throws here and aborts the statement.
   if( getDelimitadorCampo(tipoCampo).equals("") )
    valorPK = new BigDecimal(valorPK).toPlainString();

     if( udtn.equals("") ){
       where.append(nombreCampo+"=")
       .append(getDelimitadorCampo(tipoCampo)).append(valorPK).append(getDelimitadorCampo(tipoCampo))
       .append(" AND ");
    }else{
       where.append(nombreCampo+"=CAST(")
       .append(getDelimitadorCampo(tipoCampo)).append(valorPK).append(getDelimitadorCampo(tipoCampo))
       .append(" AS ").append(udtn).append(")")
       .append(" AND ");
    }
  }

  where.delete(where.length() - 5,where.length());

  return where.toString();
  }

  /**
   * Must be called before ejecutarSqls, getRegistros or any form method that looks up descriptive
   * text.
   */
  public void setAgroSql(AgroSql newAgroSql){
   agroSql = newAgroSql;
  }

  /**
   * Also used internally as the current column for getDescriptivoPK, so its value changes during
   * getHtmlCampos and the confirmation pages.
   */
  public void setColumna(String newColumna){
   columna = newColumna;
  }

  /**
   * The text is appended to queries exactly as given.
   */
  public void setFiltro(String newFiltro){
   filtro = newFiltro;
  }

  public void setOperacion(String newOperacion){
   operacion = newOperacion;
  }

  public void setTabla(String newTabla){
   tabla = newTabla;
  }

   public void setTablasRelacionadas(String newTablasRelacionadas){
    tablasRelacionadas = newTablasRelacionadas;
   }

   /**
    * Used both to select the row and as the value for the fixed column on INSERT.
    */
   public void setValoresPK(String[] newValoresPK){
    valoresPK = newValoresPK;
   }
}
