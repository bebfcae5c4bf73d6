/*
 * Sustituto (stub) de com.ibm.as400.access.CommandCall de jt400 (solo pruebas). Ejecuta los
 * mandatos CL que usa la biblioteca sobre la base de datos (H2) del sistema:
 *   DSPFD FILE(BIB/FICH) TYPE(*ACCPTH) OUTPUT(*OUTFILE) OUTFILE(BIB/SALIDA)
 *     una fila por campo clave: APFILA (*PHY/*LGL), APBOF, APJOIN, APKEYF, APUNIQ
 *   DSPFFD FILE(BIB/FICH) OUTPUT(*OUTFILE) OUTFILE(BIB/SALIDA)
 *     una fila por campo: WHFLDI, WHFLDE
 * Una tabla es un fisico (su clave es la primaria), un indice un logico con clave sobre su tabla
 * y una vista un logico de union (join). Cualquier otro mandato devuelve false.
 */
package com.ibm.as400.access;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandCall {

    private static final Pattern MANDATO = Pattern.compile(
            "^\\s*(DSPFD|DSPFFD)\\s+FILE\\(([\\w$#@]+)/([\\w$#@]+)\\)(.*)\\bOUTFILE\\(([\\w$#@]+)/([\\w$#@]+)\\).*$", Pattern.CASE_INSENSITIVE);

    private AS400 system;

    public CommandCall(AS400 system) {
        this.system = system;
    }

    /**
     * Unlike jt400, which sends any CL command to the IBM i and records its messages, this run
     * recognises only DSPFD with TYPE(*ACCPTH) and DSPFFD, each with an OUTFILE. It answers false
     * for every other command and also turns any SQLException into false.
     */
    public boolean run(String command) throws AS400SecurityException, java.io.IOException, InterruptedException {
        Matcher m = MANDATO.matcher(command);
        if (!m.matches() || (m.group(1).equalsIgnoreCase("DSPFD") && !m.group(4).toUpperCase().contains("TYPE(*ACCPTH)")))
            return false;
        String biblioteca = m.group(2).toUpperCase();
        String fichero = m.group(3).toUpperCase();
        String salida = m.group(5).toUpperCase() + "." + m.group(6).toUpperCase();
        try {
            Connection cn = system.getConexionBD();
            try {
                Statement st = cn.createStatement();
                st.execute("CREATE SCHEMA IF NOT EXISTS " + m.group(5).toUpperCase());
                st.execute("DROP TABLE IF EXISTS " + salida);
                if (m.group(1).equalsIgnoreCase("DSPFD"))
                    return dspfd(cn, st, biblioteca, fichero, salida);
                return dspffd(cn, st, biblioteca, fichero, salida);
            } finally {
                cn.close();
            }
        } catch (SQLException e) {
            return false;
        }
    }

    private static ArrayList<String> consultar(Connection cn, String sql, String... valores) throws SQLException {
        PreparedStatement ps = cn.prepareStatement(sql);
        for (int i = 0; i < valores.length; i++)
            ps.setString(i + 1, valores[i]);
        ResultSet rs = ps.executeQuery();
        ArrayList<String> filas = new ArrayList<String>();
        while (rs.next())
            filas.add(rs.getString(1));
        ps.close();
        return filas;
    }

    private boolean dspfd(Connection cn, Statement st, String biblioteca, String fichero, String salida) throws SQLException {
        String tipo = "*PHY", basado = fichero, union = "N", unica = "N";
        ArrayList<String> claves;
        ArrayList<String> tablas = consultar(cn, "SELECT TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?",
                biblioteca, fichero);
        if (tablas.size() > 0 && tablas.get(0).equals("VIEW")) {
            tipo = "*LGL";
            union = "Y";
            claves = new ArrayList<String>();
        } else if (tablas.size() > 0) {
            claves = consultar(cn, "SELECT C.COLUMN_NAME FROM INFORMATION_SCHEMA.INDEXES I JOIN INFORMATION_SCHEMA.INDEX_COLUMNS C"
                    + " ON C.INDEX_SCHEMA = I.INDEX_SCHEMA AND C.INDEX_NAME = I.INDEX_NAME WHERE I.TABLE_SCHEMA = ?"
                    + " AND I.TABLE_NAME = ? AND I.INDEX_TYPE_NAME = 'PRIMARY KEY' ORDER BY C.ORDINAL_POSITION", biblioteca, fichero);
            unica = claves.size() > 0 ? "Y" : "N";
        } else {
            ArrayList<String> indice = consultar(cn, "SELECT TABLE_NAME || ',' || INDEX_TYPE_NAME FROM INFORMATION_SCHEMA.INDEXES"
                    + " WHERE INDEX_SCHEMA = ? AND INDEX_NAME = ?", biblioteca, fichero);
            if (indice.size() == 0)
                return false;
            tipo = "*LGL";
            basado = indice.get(0).split(",")[0];
            unica = indice.get(0).contains("UNIQUE") || indice.get(0).contains("PRIMARY") ? "Y" : "N";
            claves = consultar(cn, "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.INDEX_COLUMNS WHERE INDEX_SCHEMA = ?"
                    + " AND INDEX_NAME = ? ORDER BY ORDINAL_POSITION", biblioteca, fichero);
        }
        if (claves.size() == 0)
            claves.add("");
        // The real DSPFD *ACCPTH outfile has many more fields, while this table holds only these
        // five.
        st.execute("CREATE TABLE " + salida + " (APFILA VARCHAR(4), APBOF VARCHAR(128), APJOIN CHAR(1), APKEYF VARCHAR(128), APUNIQ CHAR(1))");
        PreparedStatement ps = cn.prepareStatement("INSERT INTO " + salida + " VALUES (?, ?, ?, ?, ?)");
        for (String clave : claves) {
            ps.setString(1, tipo);
            ps.setString(2, basado);
            ps.setString(3, union);
            ps.setString(4, clave);
            ps.setString(5, unica);
            ps.executeUpdate();
        }
        ps.close();
        return true;
    }

    private boolean dspffd(Connection cn, Statement st, String biblioteca, String fichero, String salida) throws SQLException {
        ArrayList<String> tabla = consultar(cn, "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_SCHEMA = ? AND INDEX_NAME = ?",
                biblioteca, fichero);
        ArrayList<String> campos = consultar(cn, "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ?"
                + " AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION", biblioteca, tabla.size() > 0 ? tabla.get(0) : fichero);
        if (campos.size() == 0)
            return false;
        // The real DSPFFD outfile has many more fields and puts the internal field name in WHFLDI
        // and the external name in WHFLDE. This stub writes only these two columns, both holding
        // the SQL column name.
        st.execute("CREATE TABLE " + salida + " (WHFLDI VARCHAR(128), WHFLDE VARCHAR(128))");
        PreparedStatement ps = cn.prepareStatement("INSERT INTO " + salida + " VALUES (?, ?)");
        for (String campo : campos) {
            ps.setString(1, campo);
            ps.setString(2, campo);
            ps.executeUpdate();
        }
        ps.close();
        return true;
    }
}
