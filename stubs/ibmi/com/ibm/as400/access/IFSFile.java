/*
 * Sustituto (stub) de com.ibm.as400.access.IFSFile de jt400 (solo pruebas): fichero del IFS,
 * guardado bajo la raiz local del IFS (AS400.getRaizIFS).
 */
package com.ibm.as400.access;

import java.io.File;

public class IFSFile {

    private String path;

    public IFSFile(AS400 system, String path) {
        this.path = path;
    }

    File getLocal() {
        return AS400.getFicheroLocal(path);
    }
}
