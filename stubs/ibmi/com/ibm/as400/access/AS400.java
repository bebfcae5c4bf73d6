/*
 * Sustituto (stub) de com.ibm.as400.access.AS400 de jt400 para pruebas y ejemplo: no hay un
 * sistema IBM i. El IFS es la carpeta local de la propiedad del sistema "as400.ifs" (por
 * defecto "ifs") y la base de datos de cada sistema es una H2 en memoria (ver AS400JDBCDriver).
 * Solo en el classpath de pruebas; en produccion se usa el jt400 real.
 */
package com.ibm.as400.access;

import java.io.File;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

public class AS400 implements Serializable {

    public static final int FILE = 0;
    public static final int COMMAND = 2;

    private String systemName;

    /** Usuario y clave no se comprueban */
    public AS400(String systemName, String userId, String password) {
        this.systemName = systemName;
    }

    /** No hay conexion que abrir: el IFS y la base de datos son locales */
    public void connectService(int service) throws AS400SecurityException, java.io.IOException {
    }

    public void disconnectService(int service) {
    }

    /** Carpeta local que hace de raiz del IFS */
    static File getRaizIFS() {
        return new File(System.getProperty("as400.ifs", "ifs"));
    }

    /** Fichero local que corresponde a una ruta del IFS */
    static File getFicheroLocal(String rutaIFS) {
        return new File(getRaizIFS(), rutaIFS);
    }

    /** Conexion con la base de datos (H2) de este sistema */
    Connection getConexionBD() throws SQLException {
        return AS400JDBCDriver.conectarH2(systemName);
    }
}
