package agro.util;

import agro.capadatos.AgroSql;
import agro.depuracion.Depuracion;
import agro.pool.AgroPool;
import agro.scabr.basico.Sesion;
import agro.scabr.basico.Usuario;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileOutputStream;
import com.ibm.as400.access.IFSFileReader;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Metadatos{
	
/** 
 * Método principal que genera el script SQL de creación de las tablas
 * indicadas en un fichero y lo escribe en el fichero destino.
 * @param String fichTablas: La ruta completa del fichero con las tablas 
 * separadas por un intro
 * @param String esqServicios: El esquema de servicios.
 * @param String rutaFichero: La ruta completa del fichero destino SQL.
 * @param boolean calificado: Si es true, las sentencias se califican con el esquema.
 * @param boolean calificadoUnicoEsquema: Si es true, se califican con el esquema de servicios.
 * @param boolean hayDefault: Si es true, se incluyen los valores DEFAULT de las columnas.
 * @return Un StringBuffer con el contenido del script SQL, o null si hay error.
 * @exception Exception
 */
public static StringBuffer generar_script(String fichTablas, 
		                                  String esqServicios, 
										  String rutaFichero,
										  boolean calificado,
										  boolean calificadoUnicoEsquema,
										  boolean hayDefault) 
throws Exception{
	Connection con = null;
	String ficheroTablas    = fichTablas;
	String esquemaServicios = esqServicios;
	AgroPool agroPool = null;
	AS400 sistema = null;
	
	try{	// Se realiza la conexión a la base de datos a través del módulo AgroSql.	
		AgroSql agrosql = new AgroSql();		
		con = agrosql.getCn();
		ArrayList tablas = new ArrayList();
		String nombrePool = DescripcionTrabajo.getPropiedad(DescripcionTrabajo.POOL);
		agroPool = AgroPool.getInstance(nombrePool);
		sistema =  agroPool.obtenerConexion(AgroPool.Servicio.FILE);
		tablas = obtener_tablas(ficheroTablas, sistema);		
		StringBuffer strSalida = ver_resultados(tablas, esquemaServicios, con, Sesion.getUsuario(), calificado, calificadoUnicoEsquema, hayDefault);
		escribir_resultados(strSalida, rutaFichero, sistema);
    	return strSalida;
    }catch (Exception e){
		Depuracion.informarExcepcion
			(e,"Error en clase agro.util.Metadatos método generar_script");
	    return null;	
    }finally{
		if(sistema!=null && agroPool!=null){
			agroPool.devolverConexion(sistema);			
		}
		cerrar_conexion(con);
	}
}

/**
 * Método que genera un script SQL con sentencias INSERT con todos los datos de las tablas
 * del esquema especificado. Además se adjunta una sentencia DELETE por cada tabla, con lo 
 * cual el fichero SQL generado se puede utilizar para realizar una carga nueva de datos. 
 * 
 * @param String esquema: Esquema del cual obtendremos todas las tablas y generaremos el script.
 * @param String exclusion: Prefijo de las tablas que no se exportan y de las tablas de control
 * (COLUMNASVACIAS y EXPORTACION).
 * @param String ruta: Ruta local de los ficheros ZIP que vamos a generar.
 * @param String zipFile: Nombre base de los ficheros ZIP que vamos a generar.
 * @param int plan: Valor del PLAN en la sentencia DELETE de las tablas que tengan
 * informado el campo CAMPO_PLAN en la tabla de control de exportación.
 * @param int linea: Valor de la LÍNEA en la sentencia DELETE de las tablas que tengan
 * informado el campo CAMPO_LINEA en la tabla de control de exportación.
 * @param int maxRegistros: Número máximo de sentencias INSERT por tabla. Si es 0 
 * se exportan todos los registros. 
 * @exception Exception.
 * 
 */
public static void generar_script_carga(String esquema, String exclusion, String ruta, String zipFile, int plan, int linea, int maxRegistros)
throws Exception{
	
	Connection con = null;
	long totalRegistrosExportados=0;	
	String claveHash = null;
		  
	String lowValTiempo="1900-01-01 00:00:00.000000"; //Tiempo con el menor valor para aquellas columnas que vayan a estar vacías
	
	try{
		AgroSql agrosql = new AgroSql();		
		con = agrosql.getCn();
		
		//Se guarda el tiempo actual antes de obtener todos los datos:
		String sqlTime = "SELECT CURRENT TIMESTAMP FROM SYSIBM.SYSDUMMY1";
		Statement stTime = con.createStatement();
		ResultSet rsTime = stTime.executeQuery(sqlTime);
	    String tiempo = lowValTiempo;
   		if(rsTime.next())
		   tiempo = rsTime.getString(1);
		rsTime.close();
		stTime.close();
				
		//Nombre del script SQL de salida a construir:
		ruta = ruta + (ruta.endsWith("/")?"":"/");

		String sTiempo = tiempo;
		sTiempo = sTiempo.replace('-', '@');
		sTiempo = sTiempo.replace(' ', '@');
		sTiempo = sTiempo.replace(':', '@');
		sTiempo = sTiempo.replace('.', '@');
		sTiempo = sTiempo.replaceAll("@","");
		
		zipFile = zipFile + sTiempo;
				
		File tmpDir = Fichero.crearDirTemp();
		String tmpRuta = tmpDir.toString();
		tmpRuta = tmpRuta + (tmpRuta.endsWith("/")?"":"/");
		//En entornos Windows, que utilizan '\' en vez de '/', los reemplazamos por '/'
		tmpRuta = tmpRuta.replace('\\', '/');
				
		//Obtenemos las tablas de dicho esquema:
		ResultSet rs = con.getMetaData().getTables(null, esquema, null, null);
		
		//Fichero con el script completo de todas las tablas
		File fileTocho = new File(ruta +zipFile+".sql");
		FileOutputStream fosTocho = new FileOutputStream(fileTocho);
		BufferedOutputStream bosTocho = new BufferedOutputStream(fosTocho);
		
		int i=0;
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		while(rs !=null && rs.next()){
			String tabla = rs.getString("TABLE_NAME").toUpperCase(); 
			if(!tabla.startsWith("SYS") && 
					!tabla.startsWith(exclusion)){
				
				//Fichero temporal para cada tabla:
		        File file = new File(tmpRuta + tabla); 
		        if(file.createNewFile())
					System.out.println("Se ha creado el fichero '" + tmpRuta + tabla + ".sql'");
				FileOutputStream fos = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				md.reset();//Reiniciamos el digest para cada tabla
				
				DigestOutputStream dos = new DigestOutputStream(bos, md);
				
				//Obtenemos las columnas que se exportarán vacías
				Vector vAuditoria = new Vector();
				String sqlAud = "SELECT TABLA_ORIGEN, COLUMNA FROM " + esquema + "." + exclusion + "COLUMNASVACIAS" + " WHERE TABLA_ORIGEN = ?";
				PreparedStatement psAud = con.prepareStatement(sqlAud);
				psAud.setString(1, tabla);
				ResultSet rsAud = psAud.executeQuery();
				while(rsAud != null && rsAud.next())
				{
					String[] s = new String[2];
					s[0] = rsAud.getString("TABLA_ORIGEN");
					s[1] = rsAud.getString("COLUMNA");
					vAuditoria.add(s);
				}
				rsAud.close();
				psAud.close();
				
				//Campo Plan y Línea para Sentencias DELETE de los INSERT
				HashMap htEli = new HashMap();
				String sqlEli = "SELECT CAMPO_PLAN, CAMPO_LINEA, TABLA_DESTINO FROM "+ esquema + "." + exclusion + "EXPORTACION" + " WHERE TABLA_ORIGEN = ?";
				PreparedStatement psEli = con.prepareStatement(sqlEli);
				psEli.setString(1, tabla);
				ResultSet rsEli = psEli.executeQuery();
				while(rsEli != null && rsEli.next())
				{
					String[] s = new String[2];
					s[0] = rsEli.getString("CAMPO_PLAN");
					s[1] = rsEli.getString("CAMPO_LINEA");
					htEli.put(rsEli.getString("TABLA_DESTINO"), s);
				}
				rsEli.close();
				psEli.close();
				i++;
				System.out.println("TABLA: " + i + " " + tabla);
				System.out.println("");
				
				String delete = "DELETE FROM "+tabla;
				String[] s = (String[])htEli.get(tabla);
				if(s!=null){
					boolean noHayPlan = s[0]==null || (s[0]!=null && s[0].trim().equals(""));
					boolean noHayLinea = s[1]==null || (s[1]!=null && s[1].trim().equals(""));
					if(!noHayPlan || !noHayLinea){
						delete+=" WHERE ";
						if(!noHayPlan){
							delete+=s[0];
							delete+=" = ";
							delete+=plan;
						}
						if(!noHayPlan && !noHayLinea){
							delete+=" AND ";
						}					
						if(!noHayLinea){
							delete+=s[1];
							delete+=" = ";
							delete+=linea;
						}
					}					
				}
				delete+=";\n";
				
				//Sentencia delete para borrado previo
				dos.write(delete.getBytes("UTF-8"));
				bosTocho.write(delete.getBytes("UTF-8"));
		
				//Formamos la sentencia select:
				ResultSet rs2 = con.getMetaData().getColumns(null, esquema, tabla , null);
				int j=0;
				String columnas="";
				Vector vColumnas = new Vector();
				Vector vTipos = new Vector();	
				while(rs2 !=null && rs2.next()){
					j++;
					String columna = rs2.getString("COLUMN_NAME");
					String tipo = rs2.getString("TYPE_NAME");
					vColumnas.add(columna);
					vTipos.add(tipo);
					System.out.println("COLUMNA: "+j+" "+columna+" "+tipo);
					columnas += columna;
					columnas += ", ";
				}
				rs2.close();
				
				String sql = "SELECT "+columnas.substring(0, columnas.length()-2)+" FROM "+esquema+"."+tabla;
				
				Statement st3 = con.createStatement();
				ResultSet rs3 = st3.executeQuery(sql);
				long registrosLeidos = 0;
				
				if(maxRegistros == 0) maxRegistros = Integer.MAX_VALUE;
				
				String valores = "";
				String valor = "";
				String microsegundos = "";
				String milisegundos = "";
				int punto = 0;
				String insert = "";
				while(rs3 !=null && rs3.next() && registrosLeidos < maxRegistros){
					registrosLeidos++;
					valores="";
					for(int k=0;k<vColumnas.size();k++){
						Object objeto = rs3.getObject(String.valueOf(vColumnas.get(k)));
						valor = String.valueOf(objeto).trim();
						if(String.valueOf(vTipos.get(k)).equalsIgnoreCase("SMALLINT")
							||String.valueOf(vTipos.get(k)).equalsIgnoreCase("BIGINT")
							|| String.valueOf(vTipos.get(k)).equalsIgnoreCase("INTEGER")
							|| String.valueOf(vTipos.get(k)).equalsIgnoreCase("DECIMAL")
							|| String.valueOf(vTipos.get(k)).equalsIgnoreCase("NUMERIC")
							|| String.valueOf(vTipos.get(k)).equalsIgnoreCase("DOUBLE")
							|| String.valueOf(vTipos.get(k)).equalsIgnoreCase("FLOAT")
							|| String.valueOf(vTipos.get(k)).equalsIgnoreCase("REAL"))
						{
							//Si la columna se exporta vacía, se rellena con un cero (0)
							if(esColumnaVacia(tabla, (String)vColumnas.get(k), vAuditoria)) valor = "0";
						}
						else
						{
							if(String.valueOf(vTipos.get(k)).equalsIgnoreCase("DATE") 
								|| String.valueOf(vTipos.get(k)).equalsIgnoreCase("TIMESTAMP") 
								|| String.valueOf(vTipos.get(k)).equalsIgnoreCase("TIME")){

								//Reformateamos la fecha 0001-01-01 como 1900-01-01
								if(valor.startsWith("0001")) valor = valor.replaceFirst("0001-", "1900-");
								
								//Si esa columna se exporta vacía, le asignamos el menor valor de tiempo
								if(esColumnaVacia(tabla, (String)vColumnas.get(k), vAuditoria))
								{
									if(String.valueOf(vTipos.get(k)).equalsIgnoreCase("DATE")) valor = lowValTiempo.substring(0,10);
									if(String.valueOf(vTipos.get(k)).equalsIgnoreCase("TIMESTAMP")) valor = lowValTiempo;
									if(String.valueOf(vTipos.get(k)).equalsIgnoreCase("TIME")) valor = lowValTiempo.substring(11);								
								}
								
								//Truncamos la parte fraccionaria a milisegundos
								punto = valor.indexOf(".");
								microsegundos = "";
								if(punto > -1)
								{
									microsegundos = valor.substring(punto + 1);
									if(microsegundos.length()>3){
										milisegundos = microsegundos.substring(0, 3);
										valor = valor.substring(0, punto+1) +milisegundos;
									}
								}
							}
							else
							{
								if(String.valueOf(vTipos.get(k)).equalsIgnoreCase("CLOB") && objeto != null){
									valor = rs3.getString(String.valueOf(vColumnas.get(k))).trim();						
								}
								if(esColumnaVacia(tabla, (String)vColumnas.get(k), vAuditoria))
									valor = "";
								//Las cadenas vacías se insertan como un blanco
								if(valor.equals("")) valor = " ";
							}
							//Los valores nulos se insertan como NULL
							if(objeto != null || esColumnaVacia(tabla, (String)vColumnas.get(k), vAuditoria)){
								valor = valor.replaceAll("'", "''");
								valor = "'" + valor + "'";
							}
						}
						valores += valor;
						valores +=", ";
					}
		
					insert = "INSERT INTO "+tabla+" (" + columnas.substring(0, columnas.length()-2) + ") VALUES (" + valores.substring(0, valores.length()-2) + ")";
					insert += ";\n";
					dos.write(insert.getBytes("UTF-8"));
					
					bosTocho.write(insert.getBytes("UTF-8"));
				}
				rs3.close();
				st3.close();
				
				totalRegistrosExportados+=registrosLeidos;
				System.out.println("\nTabla '" + tabla + "' procesada. Sentencias INSERT: " + registrosLeidos); 
				
				// Finish creating the digest.
				dos.flush();
				dos.close();
				claveHash = StringMD.toHexadecimal(dos.getMessageDigest().digest());
				System.out.println("Clave hash calculada: '" + claveHash + "'");
			
		        file.renameTo(new File(file.getPath() + "_" + claveHash + ".sql"));	
			
				bosTocho.write("\n".getBytes("UTF-8")); //Intro entre script INSERT de cada tabla
			}	
		}
		bosTocho.flush();
		bosTocho.close();
		rs.close();
		System.out.println("Final del proceso de generación del script. Total sentencias INSERT: " + totalRegistrosExportados);
			
		System.out.println("Generando el ZIP ...");
		FileOutputStream zfo = new FileOutputStream(ruta +zipFile+"-hash.zip");
		ZipOutputStream zip = new ZipOutputStream (zfo);
		
		//Comprimimos los ficheros de cada tabla:
		String[] ficheros = null;
		ficheros = tmpDir.list();
		for(int j=0; j<ficheros.length; j++)
		{
			File f = new File(tmpRuta+ficheros[j]);
			InputStream is = new FileInputStream(f);
			ZipEntry zipEntry = new ZipEntry(ficheros[j]);
			zip.putNextEntry(zipEntry);
			byte[] buffer = new byte[2048];
			int byteCount;
			while (-1 != (byteCount = is.read(buffer))){
			zip.write(buffer, 0, byteCount);
			}
			zip.closeEntry();
		   is.close();
		   f.delete();
		}
		zip.close();
		tmpDir.delete();
		
		//Comprimimos el fichero con el script completo:
		zfo = new FileOutputStream(ruta +zipFile+".zip");
		zip = new ZipOutputStream (zfo);
		InputStream is = new FileInputStream(fileTocho);
		ZipEntry zipEntry = new ZipEntry(fileTocho.getName());
		zip.putNextEntry(zipEntry);
		byte[] buffer = new byte[2048];
		int byteCount;
		while (-1 != (byteCount = is.read(buffer))){
		zip.write(buffer, 0, byteCount);
		}
		zip.closeEntry();
	   is.close();
	   fileTocho.delete();
	   zip.close();
								
		System.out.println("Fichero '" + ruta + zipFile +".zip' generado. Proceso terminado.");
	}
	catch(Exception e){
		e.printStackTrace();
		throw e;
	}
	finally{
		cerrar_conexion(con);
	}		  
}
private static final Pattern NOMBRE_OBJETO = Pattern.compile("[A-Z$#@][A-Z0-9$#@_.]{0,9}", Pattern.CASE_INSENSITIVE);

private static boolean esNombreObjeto(String nombre)
{
	return nombre != null && NOMBRE_OBJETO.matcher(nombre).matches();
}

private static boolean esColumnaVacia(String tabla, String columna, Vector vAuditoria)
{
	boolean esColumnaVacia = false;
	for(int i = 0; !esColumnaVacia && i < vAuditoria.size(); i++)
	{
		String[] s = (String[])vAuditoria.get(i);
		if(tabla.equalsIgnoreCase(s[0]) && columna.equalsIgnoreCase(s[1]))
			esColumnaVacia = true;
	}

	return esColumnaVacia;
}
			/**
			 * Método que abre el fichero con los nombres de las tablas involucradas
			 * @param String ficheroTablas: La ruta completa del fichero con las tablas 
			 * separadas por un intro
			 * @return ArrayList de las tablas extraidas del fichero
			 * @exception Exception 
			 */
public static ArrayList obtener_tablas(String ficheroTablas, AS400 sistema) throws Exception{	
				try{
					IFSFile archivo = new IFSFile(sistema, ficheroTablas);	
					IFSFileReader fr = new IFSFileReader(archivo); 
					BufferedReader br = new BufferedReader(fr);
			
					String linea = null;
					ArrayList tablas = new ArrayList();			
					while ( (linea = br.readLine()) != null ) { 
		    			tablas.add(linea.toUpperCase());	    			
					}
					br.close();
					return tablas;
				}
				catch(Exception e){
					Depuracion.informarExcepcion
					(e,"Error en agro.util.Metadatos en el método obtener_tablas");	    
					return null;
				}
			}

/**
 * Método para cerrar la conexión con la base de datos
 * @param con
 * @exception SQLException
 */
public static void cerrar_conexion (Connection con)throws SQLException{
	try{
    	if (con != null && !con.isClosed()) {
			con.close();
		}
    }
    catch (SQLException e) {
    	e.printStackTrace();
    }
}

/**
 * Método que realiza todas las sentencias SQL necesarias para obtener las tablas con sus campos,
 * tipos, etc
 * @param ArrayList tablas
 * @param String esquemaServicios
 * @param Connection con
 * @param Usuario usuario
 * @param boolean calificado
 * @param boolean calificadoUnicoEsquema
 * @param boolean hayDefault
 * @return La sentencia SQL CREATE TABLE para cada tabla del array tablas
 * @exception Exception
 */
public static StringBuffer ver_resultados(ArrayList tablas, String esquemaServicios, Connection con, Usuario usuario, 
		                                  boolean calificado, boolean calificadoUnicoEsquema, boolean hayDefault) throws Exception{
	StringBuffer out = new StringBuffer();
	AS400 system = null;
	AgroPool agroPool = null;
	Statement s = null;
	try{
		if(!esNombreObjeto(esquemaServicios)){
			throw new IllegalArgumentException("Esquema de servicios no válido: " + esquemaServicios);
		}
		String nombrePool = DescripcionTrabajo.getPropiedad(DescripcionTrabajo.POOL);
		agroPool = AgroPool.getInstance(nombrePool);
		system =  agroPool.obtenerConexion(AgroPool.Servicio.COMMAND);
		
		CommandCall cc = new CommandCall(system);
		
		int TIPO1=ResultSet.TYPE_SCROLL_INSENSITIVE;
		int TIPO2=ResultSet.CONCUR_READ_ONLY;
		s = con.createStatement(TIPO1,TIPO2);
		
        String esquema = null;
        ArrayList tablasPintadas = null;
        		
        for(int i = 0; i < tablas.size(); i++){
        	
        	int indice = tablas.get(i).toString().indexOf(".");	//retorna -1 si no está el punto
        	
        	String nombreCompleto = tablas.get(i).toString();
        	if(indice != -1 && esNombreObjeto(nombreCompleto.substring(0,indice)) 
        			&& esNombreObjeto(nombreCompleto.substring(indice+1)))	
        	{       		
        		ArrayList nombresColumnasSistemaClave2 = new ArrayList();
        		ArrayList nombresColumnasSistemaClave = new ArrayList();
        		ArrayList nombresColumnasSistemaClaveTabla = new ArrayList();
        		
        		ArrayList columnasSistema = new ArrayList();
        		ArrayList columnasAlias = new ArrayList();
        		ArrayList columnasTipo = new ArrayList();
        		ArrayList columnasEscala = new ArrayList();        		
        		ArrayList columnasNulable = new ArrayList();
        		ArrayList columnasPrecision = new ArrayList();
        		ArrayList columnasTieneDefault = new ArrayList();
        		ArrayList columnasDefault = new ArrayList();
        		ArrayList columnasCaracterMaximaLongitud = new ArrayList();
        		
        	    HashMap mapCamposAlias = new HashMap();	//Utilizado para encontrar el alias de cada clave primaria por el nombre, ya que en APKEYF se guarda el nombre en vez del alias
        	    
        		//Obtenemos las claves únicas de un lógico ó físico
        		esquema = tablas.get(i).toString().substring(0,indice);
        	    
        		cc.run("DSPFD FILE(" + esquema + "/" + tablas.get(i).toString().substring(indice+1) + ")  TYPE(*ACCPTH) OUTPUT(*OUTFILE) " +
        				"OUTFILE(" + esquemaServicios + "/FICHERO)");
        		
        		cc.run("DSPFFD FILE(" + esquema + "/" + tablas.get(i).toString().substring(indice+1) + ")  OUTPUT(*OUTFILE) " +
        			"OUTFILE(" + esquemaServicios + "/FICHERO3)");
    				        								
        		//Obtenemos la columnas pertenecientes a la clave y el tipo de fichero para saber si se trata de una tabla ó de un lógico
        		String sentenciaTipoFichero = 
	        		"SELECT APFILA, APBOF, APJOIN, APKEYF, APUNIQ " +
					"FROM " + esquemaServicios + ".FICHERO";
        		
        		String sentenciaCampos = 
	        		"SELECT WHFLDI, WHFLDE FROM " + esquemaServicios + ".FICHERO3";
        		
	        	s.execute(sentenciaTipoFichero);
	        			        	
	        	ResultSet rsTipoFichero = s.getResultSet();
	        	HashMap claveUnica = new HashMap(); 
	        	
	        	//Columnas clave en el lógico:
	        	while(rsTipoFichero.next()){      			        		
	        		// Añadimos el nombre del campo clave a la lista de columnas que contienen la clave de la tabla
	        		String columnaClave = rsTipoFichero.getString("APKEYF").trim();
	        		nombresColumnasSistemaClave2.add(columnaClave);

	        		if(rsTipoFichero.isFirst()){
	        			if(rsTipoFichero.getString("APUNIQ").trim().equalsIgnoreCase("Y")){
	        				claveUnica.put(tablas.get(i).toString(), "SI");
	        			}
	        		}
	        	}

	        	s.execute(sentenciaCampos);
	        	ResultSet rsTipoFicheroCampo = s.getResultSet();
	        	
	        	while(nombresColumnasSistemaClave.size()< nombresColumnasSistemaClave2.size() && rsTipoFicheroCampo.next()){
	        		
	        		for(int a=0; a < nombresColumnasSistemaClave2.size(); a++){
	        			
		        		if(rsTipoFicheroCampo.getString("WHFLDE").trim().equals(nombresColumnasSistemaClave2.get(a)) ||
		        			rsTipoFicheroCampo.getString("WHFLDI").trim().equals(nombresColumnasSistemaClave2.get(a))){

				       	   // Añadimos el nombre del campo clave al mapa
		        		   mapCamposAlias.put(nombresColumnasSistemaClave2.get(a), rsTipoFicheroCampo.getString("WHFLDI").trim());
				       	   break;
		        		}
	        		}
	        	}
	        	
	        	//Según el orden de las columnas clave en APKEYF, obtenemos el nombre del campo de cada una
	        	for(int a=0; a < nombresColumnasSistemaClave2.size(); a++){		        		
	        		nombresColumnasSistemaClave.add(mapCamposAlias.get(nombresColumnasSistemaClave2.get(a)));
	        	}
	        	
	        	//Cerramos y borramos el primer resultset
	        	if(rsTipoFicheroCampo != null){
			        String sentenciaBorrado = "DROP TABLE " + esquemaServicios + ".FICHERO3";
				    s.execute(sentenciaBorrado);
				    rsTipoFicheroCampo.close();
        		}
	        	
	        	if(nombresColumnasSistemaClave.size() == 0){
                	nombresColumnasSistemaClave.add("");
                }
	        	
        		//Obtenemos las columnas del físico/lógico:
        		String sentencia = "SELECT SYSTEM_COLUMN_NAME, COLUMN_NAME, DATA_TYPE, NUMERIC_SCALE, \t\t\t" +
						"IS_NULLABLE, NUMERIC_PRECISION, HAS_DEFAULT, COLUMN_DEFAULT, \t\t\t" +
						"CHARACTER_MAXIMUM_LENGTH FROM QSYS2.SYSCOLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION";
        		
	        	String tabla = null;
	        	String vista = null;
	        	
	        	s.execute(sentenciaTipoFichero);
	        	rsTipoFichero = s.getResultSet();
	        	
	        	if(rsTipoFichero.first())
	        	{
		        	if(!rsTipoFichero.getString("APJOIN").equals("Y"))
	    			{
		        		if(rsTipoFichero.getString("APFILA").equals("*LGL"))
		        		{
		        			//Tabla es el nombre del físico y vista es el nombre del lógico
		        			tabla = rsTipoFichero.getString("APBOF").trim().toUpperCase();
		        			vista = tablas.get(i).toString().substring(indice+1);
		        			
		        			//Obtenemos los campos clave del físico
			        		cc.run("DSPFD FILE(" + esquema + "/" + tabla + ")  TYPE(*ACCPTH) OUTPUT(*OUTFILE) " +
				        			"OUTFILE(" + esquemaServicios + "/FICHERO2)");
			        		
			        		s.execute(Cadenas.sustituir(sentenciaTipoFichero, "FICHERO", "FICHERO2"));
			        		
				        	ResultSet rsTipoFicheroTabla = s.getResultSet();
				        				        			
				        	//Columnas clave en la tabla:
				        	while(rsTipoFicheroTabla.next())
				        	{      			        		
				        		String columnaClave = rsTipoFicheroTabla.getString("APKEYF").trim();       
				        		nombresColumnasSistemaClaveTabla.add(columnaClave);
				        	}
				        	
				        	//Cerramos y borramos el segundo resultset
		        		    String sentenciaBorrado2 = "DROP TABLE " + esquemaServicios + ".FICHERO2";
		        		    s.execute(sentenciaBorrado2);
        		    	    rsTipoFicheroTabla.close(); 
		        		}
		        		else
		        		{
		        			//Tabla es el nombre del físico
		        			tabla = tablas.get(i).toString().substring(indice+1);
		        		}
		        		// Obtenemos las columnas del físico o tabla y sus características
		        		PreparedStatement psColumn = con.prepareStatement(sentencia);
		        		psColumn.setString(1, esquema);
		        		psColumn.setString(2, tabla);
		        		ResultSet rsColumn = psColumn.executeQuery();
		        		
		        		while (rsColumn.next()){
			        		String columnaSistema = rsColumn.getString("SYSTEM_COLUMN_NAME").trim();
		    				String columnaAlias = rsColumn.getString("COLUMN_NAME").trim();
		    				String columnaTipo = rsColumn.getString("DATA_TYPE").trim();
		    				String columnaEscala = rsColumn.getString("NUMERIC_SCALE");
		    				String columnaNulable = rsColumn.getString("IS_NULLABLE").trim();
		    				String columnaPrecision = rsColumn.getString("NUMERIC_PRECISION");
		    				String columnaTieneDefault = rsColumn.getString("HAS_DEFAULT").trim();
		    				String columnaDefault = rsColumn.getString("COLUMN_DEFAULT");
		    				String columnaCaracterMaximaLongitud = rsColumn.getString("CHARACTER_MAXIMUM_LENGTH");

		    				columnasSistema.add(columnaSistema);
		    				columnasAlias.add(columnaAlias);
		    				columnasTipo.add(columnaTipo);
		    				columnasEscala.add(columnaEscala);
		    				columnasNulable.add(columnaNulable);
		    				columnasPrecision.add(columnaPrecision);
		    				columnasTieneDefault.add(columnaTieneDefault);
		    				columnasDefault.add(columnaDefault);
		    				columnasCaracterMaximaLongitud.add(columnaCaracterMaximaLongitud);				        			
			        	}	   
			        	rsColumn.close();
			        	psColumn.close();
			        	
		        		//Pinta los datos de una tabla y la vista correspondiente
	        		    pintar_resultados(tablasPintadas, esquema, tabla, vista, null, out, indice, 
	        		    		nombresColumnasSistemaClave, nombresColumnasSistemaClaveTabla, columnasSistema, columnasAlias, columnasTipo, columnasEscala, 
	        		    		columnasNulable, columnasPrecision, columnasTieneDefault, columnasDefault, columnasCaracterMaximaLongitud, calificado,
	        		    		calificadoUnicoEsquema, hayDefault, esquemaServicios, claveUnica);
	    			}
	    			else
	    			{
	    				//Es un Join
	    				pintar_resultados(null, null, tablas.get(i).toString().substring(indice+1), null, "join", out, indice,
	    						null, null, null, null, null, null,null, null,null, null,null, false, false,false,
	    						null, null);
	    			}
	        	}
		        	    				        			        	
	        	//Se borra el fichero de salida antes de tratar la siguiente tabla
	        	String sentenciaBorrado = "DROP TABLE " + esquemaServicios + ".FICHERO";
			    s.execute(sentenciaBorrado);
			    rsTipoFichero.close();

			   	system.disconnectService(AS400.COMMAND);			
				
				//Control para no pintar repetidas vistas
				if(tablasPintadas == null)
				{
					tablasPintadas = new ArrayList();
					tablasPintadas.add(tabla);
					if(vista != null){tablasPintadas.add(vista);}
				}
				
				boolean encontradaTabla = false;
				boolean encontradaVista = false;
				
				for(int m = 0; m < tablasPintadas.size(); m++){
					if(tabla != null && tabla.equals(tablasPintadas.get(m))){
						encontradaTabla = true;
						break;
					}
				}
				
				for(int n = 0; n < tablasPintadas.size(); n++){
					if(vista != null && vista.equals(tablasPintadas.get(n))){
						encontradaVista = true;
						break;
						}
				}
				
				if(!encontradaTabla){tablasPintadas.add(tabla);	}
				if(!encontradaVista){tablasPintadas.add(vista);	}
				
			}
			else{
				//Pintar cabecera. indice = -1
				pintar_resultados(null, null, tablas.get(i).toString(), null, null, out, -1, 
						                   null, null, null, null, null, null, null, null, null, null, null,
						                   false,false,false, null, null);
			}
		}	
		return out;
	} catch (Exception e){
		Depuracion.informarExcepcion
			(e,"Error en agro.util.Metadatos en el método ver_resultados");	
		throw e;
	} finally {
		if(system != null && agroPool != null){
			agroPool.devolverConexion(system);
		}
		if(s != null){
			s.close();
		}
	}
}


/**
 * Método que genera el CREATE TABLE de la tabla con los datos de la tabla 
 * seleccionada y los índices correspondientes
 * @param tablasPintadas
 * @param esquema
 * @param tabla
 * @param vista
 * @param join
 * @param out
 * @param indice
 * @param nombresColumnasSistemaClave
 * @param nombresColumnasSistemaClaveTabla 
 * @param columnasSistema
 * @param columnasAlias
 * @param columnasTipo
 * @param columnasEscala
 * @param columnasNulable
 * @param columnasPrecision
 * @param columnasTieneDefault
 * @param columnasDefault
 * @param columnasCaracterMaximaLongitud
 * @param calificado - Boolean que indica si se trata de un script calificado ó no
 * @param calificadoUnicoEsquema - Boolean que indica si se califica con el esquema de servicios
 * @param hayDefault
 * @param esquemaServicios
 * @param claveUnica
 */
public static void pintar_resultados(ArrayList tablasPintadas, String esquema, String tabla, String vista, String join, StringBuffer out, int indice, 
				      ArrayList nombresColumnasSistemaClave, ArrayList nombresColumnasSistemaClaveTabla, ArrayList columnasSistema, ArrayList columnasAlias, ArrayList columnasTipo, ArrayList columnasEscala, 
				      ArrayList columnasNulable, ArrayList columnasPrecision, ArrayList columnasTieneDefault, ArrayList columnasDefault, ArrayList columnasCaracterMaximaLongitud, boolean calificado, 
				      boolean calificadoUnicoEsquema, boolean hayDefault, String esquemaServicios, HashMap claveUnica) throws Exception{
	
	try{
		if(indice == -1)
			out.append("--" + tabla + " no tiene la estructura correcta: ESQUEMA.FICHERO\n\n\n");
		else
		{
			if(join != null)
				out.append("--El lógico " + tabla + " es un JOIN\n\n\n");
			else
			{
				boolean pintarTabla = true;
				boolean pintarVista = true;
				
				if(tablasPintadas != null)
				{
			        for(int l = 0; l < tablasPintadas.size(); l++) 
					{
						if(tabla.equals(tablasPintadas.get(l)))
						{
							pintarTabla = false;
							break;
						}	
					}
		
					for(int o = 0; o < tablasPintadas.size(); o++) 
					{
						if(vista != null && vista.equals(tablasPintadas.get(o)))
						{
							pintarVista = false;
							break;
						}	
					}
				}
						
				if(pintarTabla)
				{
					if (calificado && !calificadoUnicoEsquema) out.append("CREATE TABLE "+esquema+"."+tabla+"(\n");
					else if (calificado && calificadoUnicoEsquema) out.append("CREATE TABLE "+esquemaServicios+"."+tabla+"(\n");
					else out.append("CREATE TABLE "+tabla+"(\n");
			        	
			        for(int i = 0; i < columnasSistema.size(); i ++){
			        	String tipo = (columnasTipo.get(i).toString().equals("TIMESTMP"))?"TIMESTAMP": columnasTipo.get(i).toString();
		                if(columnasCaracterMaximaLongitud.get(i) != null && tipo.equalsIgnoreCase("VARCHAR") && Integer.parseInt(columnasCaracterMaximaLongitud.get(i).toString()) > 4000){
		                	tipo = "CLOB";
				            System.out.println("MetaDatos -> Tabla: "+ tabla + ", Campo: '" + 
				            		( columnasSistema.get(i)) + "' VARCHAR(" + (columnasCaracterMaximaLongitud.get(i)) + ") convertido a CLOB");
		                }
		                
			        	out.append(columnasSistema.get(i) + " " + tipo);
			        
	                	if(columnasPrecision.get(i) != null)
	                	{
	                		out.append(" ("+columnasPrecision.get(i)+ ", "+columnasEscala.get(i)+")");
	                	}
			           
	                	if(columnasCaracterMaximaLongitud.get(i) != null && !tipo.equalsIgnoreCase("CLOB"))
	                	{
	                		out.append(" ("+columnasCaracterMaximaLongitud.get(i)+")");
	                	}
			           
	                	if(hayDefault && columnasTieneDefault.get(i).equals("Y"))
	                	{
	                		out.append(" DEFAULT "+columnasDefault.get(i));
	                	}		            		       
	                	    	        	             			            		
	                	if(columnasNulable.get(i).equals("N"))
	                	{
	                		out.append(" NOT NULL");
	                	}		           
	                		        
	                	if(i!=columnasSistema.size()-1)
	                	{
	                		out.append(",\n");
	                	}
			        }
			        
			        if(claveUnica.get(esquema + "." + (vista != null ? vista : tabla)) != null)
					{
		        		if(vista != null && !nombresColumnasSistemaClaveTabla.get(0).equals(null)
		        			&& !nombresColumnasSistemaClaveTabla.get(0).equals(""))
		        		{
		        			out.append(",\nPRIMARY KEY (");
		    				for(int j=0; j < nombresColumnasSistemaClaveTabla.size()-1; j++)
		    				{
		    					out.append(nombresColumnasSistemaClaveTabla.get(j)+", ");	
		    				}
		    				out.append((String)nombresColumnasSistemaClaveTabla.get(nombresColumnasSistemaClaveTabla.size()-1));
		        			out.append(")");
		        		}
		        		else if(vista == null && !nombresColumnasSistemaClave.get(0).equals(null)
		    			&& !nombresColumnasSistemaClave.get(0).equals("")){
		        			
		        			out.append(",\nPRIMARY KEY (");
		    				for(int j=0; j < nombresColumnasSistemaClave.size()-1; j++)
		    				{
		    					out.append(nombresColumnasSistemaClave.get(j)+", ");	
		    				}
		    				out.append((String)nombresColumnasSistemaClave.get(nombresColumnasSistemaClave.size()-1));
		        			out.append("));\n\n\n");			        		
		        		}
		        		
					}
					else if(vista == null)
					{			
						if (calificado && !calificadoUnicoEsquema) out.append(");\n\n" +
			                		"CREATE INDEX "+esquema+"."+"INDEX_"+tabla + " ON " +esquema+"."+tabla+"\n"+
			                    	"("); 	
						else if (calificado && calificadoUnicoEsquema) out.append(");\n\n" +
		                		"CREATE INDEX "+esquemaServicios+"."+"INDEX_"+tabla + " ON " +esquemaServicios+"."+tabla+"\n"+
		                    	"(");
						else out.append(");\n\n" +
		                		"CREATE INDEX INDEX_"+tabla + " ON " +tabla+"\n"+
		                    	"(");	                	
		  				for(int j=0; j < nombresColumnasSistemaClave.size()-1; j++)
		  				{
		  					out.append(nombresColumnasSistemaClave.get(j)+", ");	
		  				}	 				
		  				out.append((String)nombresColumnasSistemaClave.get(nombresColumnasSistemaClave.size()-1));   			
		     			out.append(");\n\n\n");
					}
				}
				
				
				if(pintarVista && vista != null && !nombresColumnasSistemaClave.get(0).equals(null)
		    			&& !nombresColumnasSistemaClave.get(0).equals(""))
				{
					if(pintarTabla)
					{				
						if (calificado && !calificadoUnicoEsquema) out.append(");\n\n" +
	                		"CREATE INDEX "+esquema+"."+vista+" ON "+esquema+"."+tabla+"\n"+
	                    	"(");	
						else if (calificado && calificadoUnicoEsquema) out.append(");\n\n" +
		                		"CREATE INDEX "+esquemaServicios+"."+vista+" ON "+esquemaServicios+"."+tabla+"\n"+
		                    	"(");
						else out.append(");\n\n" +
		                		"CREATE INDEX "+vista+" ON "+tabla+"\n"+
		                    	"(");	
					}
					else
					{
						if (calificado && !calificadoUnicoEsquema) out.append("\n\nCREATE INDEX " +esquema+"."+vista+" ON "+esquema+"."+tabla+"\n"+
	                		"(");
						else if (calificado && calificadoUnicoEsquema) out.append("\n\nCREATE INDEX " +esquemaServicios+"."+vista+" ON "+esquemaServicios+"."+tabla+"\n"+
		                		"(");
						else out.append("\n\nCREATE INDEX " +vista+" ON "+tabla+"\n"+
	                		"(");
					}
	  				for(int k=0; k < nombresColumnasSistemaClave.size()-1; k++ )
	  				{
	  					out.append(nombresColumnasSistemaClave.get(k)+", ");	
	  				}	 				
	  				out.append((String)nombresColumnasSistemaClave.get(nombresColumnasSistemaClave.size()-1));		     	 	
	    			out.append(");\n\n\n");
				}		
			}				
		}			
	}catch (Exception e){
		if(tabla == null) tabla = "null";
		System.out.println("Error generando script de tabla '" + tabla + "': ");
		e.printStackTrace();
		throw e;
	}
}


	
/**
 * Método que sobreescribe el fichero especificado con el contenido del script
 * @param out StringBuffer que contiene todas las sentencias SQL a grabar en el fichero
 * @param rutaFichero - Ruta en la que se genera el script SQL
 * @param sistema
 * @exception Exception
 */
public static void escribir_resultados(StringBuffer out, String rutaFichero, AS400 sistema) throws Exception{	
	try{		
		//Grabamos el resultado en el fichero
		IFSFile ficheroSalida = new IFSFile(sistema, rutaFichero);
		IFSFileOutputStream os = new IFSFileOutputStream(ficheroSalida);
		
		os.write(out.toString().getBytes()); 
		os.close();
	}
	catch (Exception e){
		e.printStackTrace();		
		throw e;
	}
}

/**
 * Método que graba el resultado del script generado (para 1 entidad) en una tabla de la base de datos.
 * 
 * @param StringBuffer out.
 * @param String codigoEntidad.
 * @param String esquemaServicios.
 * @param String tablaAuditoria.
 * @exception Exception.
 */
public static void grabar_resultados(StringBuffer out, String codigoEntidad, String esquemaServicios, String tablaAuditoria) throws Exception{
	Connection con = null;
	try{
		AgroSql agrosql = new AgroSql();		
		con = agrosql.getCn();
		PreparedStatement pstmt = null;
		
		String script = out.toString();
		
		StringBuffer insertSql = new StringBuffer(" INSERT INTO ");
				     insertSql.append(esquemaServicios).append(".").append(tablaAuditoria);
				     insertSql.append("  VALUES( ? , CURRENT_TIMESTAMP, ?, ? ) ");
		
		pstmt = con.prepareStatement(insertSql.toString());
		
		pstmt.setString(1,codigoEntidad.toUpperCase());
		pstmt.setString(2,script);
		pstmt.setString(3,Sesion.getUsuario().getID().toUpperCase());
		
		pstmt.executeUpdate();
		
		pstmt.close();

	}catch (Exception e){
		e.printStackTrace();		
		throw e;
	}finally{
		cerrar_conexion(con);
	}
}	

}
