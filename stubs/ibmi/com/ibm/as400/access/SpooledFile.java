/*
 * Sustituto (stub) de com.ibm.as400.access.SpooledFile de jt400 (solo pruebas): una entrada de
 * spool es un fichero bajo la carpeta de su usuario en la cola de salida (ver SpooledFileList).
 */
package com.ibm.as400.access;

public class SpooledFile {

    /** Atributo con el nombre del fichero en spool */
    public static final int ATTR_SPOOLFILE = 104;

    private String name;

    SpooledFile(String name) {
        this.name = name;
    }

    public String getStringAttribute(int attributeID) {
        return attributeID == ATTR_SPOOLFILE ? name : null;
    }
}
