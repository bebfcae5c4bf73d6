/*
 * Sustituto (stub) de com.ibm.as400.access.AS400JDBCDriver de jt400 (solo pruebas). Atiende
 * jdbc:as400://SISTEMA;libraries=BIB;naming=system;... con una base de datos H2 en memoria por
 * sistema (modo DB2) y le traduce el SQL de DB2 para i que envian las clases: BIB/OBJ con
 * naming=system, CONCAT infijo, CHAR(numero) como texto, SET TRANSACTION ISOLATION LEVEL RS,
 * CREATE DISTINCT TYPE, LABEL ON y las vistas del catalogo QSYS2 que se consultan. Devuelve los
 * nombres de tipo de DB2 para i en los resultados del catalogo JDBC y, en getObject, fechas y
 * marcas de tiempo con los campos que guarda la base de datos (las del año 1 incluidas).
 */
package com.ibm.as400.access;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AS400JDBCDriver implements Driver {

    private static final String PREFIJO = "jdbc:as400:";
    private static HashSet<String> preparadas = new HashSet<String>();

    static {
        try {
            DriverManager.registerDriver(new AS400JDBCDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Vistas del catalogo de DB2 para i sobre INFORMATION_SCHEMA de H2 */
    private static final String[] CATALOGO = {
        "CREATE SCHEMA IF NOT EXISTS QSYS2",
        "CREATE TABLE IF NOT EXISTS QSYS2.ETIQUETAS (ESQUEMA VARCHAR(128) NOT NULL, TABLA VARCHAR(128) NOT NULL,"
            + " COLUMNA VARCHAR(128) NOT NULL, TEXTO VARCHAR(256), PRIMARY KEY (ESQUEMA, TABLA, COLUMNA))",
        "CREATE OR REPLACE VIEW QSYS2.SYSCOLUMNS AS SELECT C.TABLE_SCHEMA, C.TABLE_NAME, C.COLUMN_NAME,"
            + " C.COLUMN_NAME SYSTEM_COLUMN_NAME, C.ORDINAL_POSITION,"
            + " CASE C.DATA_TYPE WHEN 'CHARACTER' THEN 'CHAR' WHEN 'CHARACTER VARYING' THEN 'VARCHAR'"
            + " WHEN 'TIMESTAMP' THEN 'TIMESTMP' WHEN 'CHARACTER LARGE OBJECT' THEN 'CLOB'"
            + " WHEN 'NUMERIC' THEN COALESCE(C.DECLARED_DATA_TYPE, 'NUMERIC') ELSE C.DATA_TYPE END DATA_TYPE,"
            + " CAST(CASE C.DATA_TYPE WHEN 'DATE' THEN 4 WHEN 'TIME' THEN 3 WHEN 'TIMESTAMP' THEN 10"
            + " WHEN 'INTEGER' THEN 4 WHEN 'SMALLINT' THEN 2 WHEN 'BIGINT' THEN 8"
            + " ELSE COALESCE(C.CHARACTER_MAXIMUM_LENGTH, C.NUMERIC_PRECISION) END AS INTEGER) LENGTH,"
            + " C.NUMERIC_SCALE, CASE C.DATA_TYPE WHEN 'INTEGER' THEN 10 WHEN 'SMALLINT' THEN 5 WHEN 'BIGINT' THEN 19"
            + " ELSE C.NUMERIC_PRECISION END NUMERIC_PRECISION, C.CHARACTER_MAXIMUM_LENGTH,"
            + " CASE C.IS_NULLABLE WHEN 'YES' THEN 'Y' ELSE 'N' END IS_NULLABLE,"
            + " CASE WHEN C.COLUMN_DEFAULT IS NULL THEN 'N' ELSE 'Y' END HAS_DEFAULT, C.COLUMN_DEFAULT,"
            + " C.DOMAIN_NAME USER_DEFINED_TYPE_NAME, E.TEXTO COLUMN_TEXT, C.REMARKS LONG_COMMENT"
            + " FROM INFORMATION_SCHEMA.COLUMNS C LEFT JOIN QSYS2.ETIQUETAS E ON E.ESQUEMA = C.TABLE_SCHEMA"
            + " AND E.TABLA = C.TABLE_NAME AND E.COLUMNA = C.COLUMN_NAME",
        "CREATE OR REPLACE VIEW QSYS2.SYSTABLES AS SELECT T.TABLE_SCHEMA, T.TABLE_NAME, T.TABLE_TYPE,"
            + " E.TEXTO TABLE_TEXT, T.REMARKS LONG_COMMENT FROM INFORMATION_SCHEMA.TABLES T"
            + " LEFT JOIN QSYS2.ETIQUETAS E ON E.ESQUEMA = T.TABLE_SCHEMA AND E.TABLA = T.TABLE_NAME AND E.COLUMNA = ''",
        "CREATE OR REPLACE VIEW QSYS2.SYSCST AS SELECT CONSTRAINT_SCHEMA, CONSTRAINT_NAME, CONSTRAINT_TYPE,"
            + " TABLE_SCHEMA, TABLE_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS",
        "CREATE OR REPLACE VIEW QSYS2.SYSCSTCOL AS SELECT U.CONSTRAINT_SCHEMA, U.CONSTRAINT_NAME, U.TABLE_SCHEMA,"
            + " U.TABLE_NAME, U.COLUMN_NAME FROM INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE U"
            + " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS T ON T.CONSTRAINT_SCHEMA = U.CONSTRAINT_SCHEMA"
            + " AND T.CONSTRAINT_NAME = U.CONSTRAINT_NAME AND T.TABLE_SCHEMA = U.TABLE_SCHEMA AND T.TABLE_NAME = U.TABLE_NAME",
        "CREATE OR REPLACE VIEW QSYS2.SYSCHKCST AS SELECT CONSTRAINT_SCHEMA, CONSTRAINT_NAME, CHECK_CLAUSE"
            + " FROM INFORMATION_SCHEMA.CHECK_CONSTRAINTS",
        "CREATE ALIAS IF NOT EXISTS PUBLIC.DB2CHAR FOR \"com.ibm.as400.access.AS400JDBCDriver.db2Char\""
    };

    /** Conexion H2 con la base de datos del sistema, con el catalogo QSYS2 creado */
    static synchronized Connection conectarH2(String sistema) throws SQLException {
        String nombre = sistema.trim().toUpperCase();
        Connection cn = DriverManager.getConnection("jdbc:h2:mem:" + nombre + ";MODE=DB2;DB_CLOSE_DELAY=-1", "SA", "");
        if (preparadas.add(nombre)) {
            Statement st = cn.createStatement();
            for (String sql : CATALOGO)
                st.execute(sql);
            st.close();
        }
        return cn;
    }

    /** CHAR(numero) de DB2: el numero como texto (H2 lo convierte al llamar) */
    public static String db2Char(String valor) {
        return valor;
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIJO);
    }

    /**
     * Unlike jt400, which signs on to the named IBM i system with the user and password given in
     * info, this stub ignores info entirely. It opens the in-memory H2 database named after the
     * system, so any credentials are accepted.
     */
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        String[] partes = url.substring(PREFIJO.length()).replace("//", "").split(";");
        String biblioteca = null;
        boolean namingSystem = false;
        for (int i = 1; i < partes.length; i++) {
            String[] par = partes[i].split("=", 2);
            // Only the first entry of the libraries list is kept, and it becomes the default
            // schema, created if missing. Any further libraries are ignored here, whereas jt400
            // also searches them when system naming is used.
            if (par[0].trim().equalsIgnoreCase("libraries") && par.length > 1 && par[1].trim().length() > 0)
                biblioteca = par[1].split("[, ]")[0].trim().toUpperCase();
            if (par[0].trim().equalsIgnoreCase("naming") && par.length > 1)
                namingSystem = par[1].trim().equalsIgnoreCase("system");
        }
        Connection cn = conectarH2(partes[0]);
        if (biblioteca != null) {
            Statement st = cn.createStatement();
            st.execute("CREATE SCHEMA IF NOT EXISTS " + biblioteca);
            st.execute("SET SCHEMA " + biblioteca);
            st.close();
        }
        return (Connection) envolver(cn, Connection.class, namingSystem, false);
    }

    /**
     * Envuelve la conexion, sus sentencias y su catalogo para traducir el SQL que reciben, y los
     * resultados para dar los valores como jt400 (catalogo: resultados de DatabaseMetaData)
     */
    private static Object envolver(final Object objeto, Class interfaz, final boolean namingSystem, final boolean catalogo) {
        return Proxy.newProxyInstance(AS400JDBCDriver.class.getClassLoader(), new Class[] {interfaz},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable {
                        if (args != null && args.length > 0 && args[0] instanceof String
                                && metodo.getName().matches("prepare.*|execute.*|addBatch|nativeSQL"))
                            args[0] = traducir((String) args[0], namingSystem);
                        try {
                            Object resultado = metodo.invoke(objeto, args);
                            Class tipo = metodo.getReturnType();
                            if (resultado != null && (tipo == Statement.class || tipo == java.sql.PreparedStatement.class
                                    || tipo == java.sql.CallableStatement.class || tipo == DatabaseMetaData.class
                                    || tipo == ResultSet.class))
                                return envolver(resultado, tipo, namingSystem, objeto instanceof DatabaseMetaData);
                            if (objeto instanceof ResultSet)
                                return valorDB2((ResultSet) objeto, metodo.getName(), args, resultado, catalogo);
                            return resultado;
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }

    /**
     * Valor de un resultado como lo da jt400: TYPE_NAME del catalogo con el nombre de DB2 para i y,
     * en getObject, la fecha o marca de tiempo rehecha con los campos de la base de datos (H2 la
     * cuenta en el calendario gregoriano proleptico, java.sql.Date la imprime en el juliano)
     */
    private static Object valorDB2(ResultSet rs, String metodo, Object[] args, Object valor, boolean catalogo) throws SQLException {
        if (catalogo && valor != null && metodo.equals("getString") && "TYPE_NAME".equalsIgnoreCase(String.valueOf(args[0])))
            return ((String) valor).replace("DOUBLE PRECISION", "DOUBLE").replace("CHARACTER LARGE OBJECT", "CLOB")
                    .replace("CHARACTER VARYING", "VARCHAR").replace("CHARACTER", "CHAR");
        if (metodo.equals("getObject") && (valor instanceof java.sql.Date || valor instanceof Timestamp)) {
            String texto = args[0] instanceof String ? rs.getString((String) args[0]) : rs.getString(((Integer) args[0]).intValue());
            return valor instanceof Timestamp ? Timestamp.valueOf(texto) : java.sql.Date.valueOf(texto);
        }
        return valor;
    }

    private static final Pattern LABEL = Pattern.compile(
            "^\\s*LABEL\\s+ON\\s+(TABLE|COLUMN)\\s+([\\w$#@./]+)\\s+IS\\s+('(?:[^']|'')*')\\s*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern TIPO = Pattern.compile(
            "^\\s*CREATE\\s+(?:DISTINCT\\s+)?TYPE\\s+([\\w$#@./]+)\\s+AS\\s+(.+?)(\\s+WITH\\s+COMPARISONS)?\\s*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern AISLAMIENTO = Pattern.compile(
            "^\\s*SET\\s+TRANSACTION\\s+ISOLATION\\s+LEVEL\\s+(\\w+)\\s*$", Pattern.CASE_INSENSITIVE);

    /** Traduce a H2 una sentencia SQL de DB2 para i */
    static String traducir(String sql, boolean namingSystem) {
        Matcher m = AISLAMIENTO.matcher(sql);
        if (m.matches())
            return "SET SESSION CHARACTERISTICS AS TRANSACTION ISOLATION LEVEL "
                    + (m.group(1).equalsIgnoreCase("RS") || m.group(1).equalsIgnoreCase("RR") ? "REPEATABLE READ"
                    : m.group(1).equalsIgnoreCase("UR") || m.group(1).equalsIgnoreCase("NC") ? "READ UNCOMMITTED" : "READ COMMITTED");
        m = TIPO.matcher(sql);
        if (m.matches())
            return "CREATE DOMAIN " + m.group(1).replace('/', '.') + " AS " + m.group(2);
        m = LABEL.matcher(sql);
        if (m.matches()) {
            String[] nombre = m.group(2).toUpperCase().replace('/', '.').split("\\.");
            int tabla = m.group(1).equalsIgnoreCase("TABLE") ? nombre.length - 1 : nombre.length - 2;
            return "MERGE INTO QSYS2.ETIQUETAS KEY (ESQUEMA, TABLA, COLUMNA) VALUES ("
                    + (tabla > 0 ? "'" + nombre[tabla - 1] + "'" : "CURRENT_SCHEMA") + ", '" + nombre[tabla] + "', '"
                    + (tabla < nombre.length - 1 ? nombre[tabla + 1] : "") + "', " + m.group(3) + ")";
        }
        boolean ddl = sql.trim().toUpperCase().matches("^(CREATE|ALTER|DECLARE)\\b.*");
        StringBuffer resultado = new StringBuffer();
        String[] trozos = sql.split("'", -1);
        for (int i = 0; i < trozos.length; i++) {
            String trozo = trozos[i];
            if (i % 2 == 0) {
                if (namingSystem)
                    trozo = trozo.replaceAll("\\b([A-Za-z$#@][\\w$#@]*)/([A-Za-z$#@][\\w$#@]*)", "$1.$2");
                trozo = trozo.replaceAll("(?i)\\bCONCAT\\b(?!\\s*\\()", "||");
                if (!ddl)
                    trozo = trozo.replaceAll("(?i)(?<!\\bAS\\s{1,9})\\bCHAR\\s*\\(", "PUBLIC.DB2CHAR(");
            }
            resultado.append(i > 0 ? "'" : "").append(trozo);
        }
        return resultado.toString();
    }

    /**
     * Returns no property descriptions, where jt400 describes its connection properties.
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 11;
    }

    public int getMinorVersion() {
        return 1;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
