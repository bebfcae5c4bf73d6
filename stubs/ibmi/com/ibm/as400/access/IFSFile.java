/*
 * Sustituto (stub) de com.ibm.as400.access.IFSFile de jt400 (solo pruebas): fichero del IFS,
 * guardado bajo la raiz local del IFS (AS400.getRaizIFS).
 */
package com.ibm.as400.access;

import java.io.File;

public class IFSFile {

    private AS400 system;
    private String path;

    public IFSFile(AS400 system, String path) {
        this.system = system;
        this.path = path;
    }

    public AS400 getSystem() {
        return system;
    }

    public String getPath() {
        return path;
    }

    public boolean exists() {
        return getLocal().exists();
    }

    File getLocal() {
        return AS400.getFicheroLocal(path);
    }
}
