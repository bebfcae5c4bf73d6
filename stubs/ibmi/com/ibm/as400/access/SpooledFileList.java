/*
 * Sustituto (stub) de com.ibm.as400.access.SpooledFileList de jt400 (solo pruebas). La cola de
 * salida (ruta del IFS, p.e. /QSYS.LIB/QUSRSYS.LIB/COLAPDF.OUTQ) es una carpeta bajo la raiz del
 * IFS con una carpeta por usuario y un fichero por entrada de spool.
 */
package com.ibm.as400.access;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class SpooledFileList {

    private String userFilter = "*ALL";
    private String queueFilter = "";
    private Vector<SpooledFile> objetos = new Vector<SpooledFile>();

    public SpooledFileList(AS400 system) {
    }

    public void setUserFilter(String userFilter) {
        this.userFilter = userFilter;
    }

    public void setQueueFilter(String queueFilter) {
        this.queueFilter = queueFilter;
    }

    public void openSynchronously() {
        objetos.clear();
        File[] usuarios = AS400.getFicheroLocal(queueFilter).listFiles();
        if (usuarios == null)
            return;
        for (File usuario : usuarios) {
            if (!usuario.isDirectory() || !(userFilter.equals("*ALL") || usuario.getName().equalsIgnoreCase(userFilter)))
                continue;
            for (String entrada : usuario.list())
                objetos.add(new SpooledFile(entrada));
        }
    }

    public Enumeration getObjects() {
        return objetos.elements();
    }

    public void close() {
        objetos.clear();
    }
}
