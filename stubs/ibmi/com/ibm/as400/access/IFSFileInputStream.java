/*
 * Sustituto (stub) de com.ibm.as400.access.IFSFileInputStream de jt400 (solo pruebas): lee el
 * fichero local que corresponde al fichero del IFS.
 */
package com.ibm.as400.access;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IFSFileInputStream extends InputStream {

    public static final int SHARE_ALL = 0;

    private InputStream entrada;

    /**
     * Ignores the system and share option, unlike jt400, which opens the file on the server with
     * that sharing mode.
     */
    public IFSFileInputStream(AS400 system, IFSJavaFile file, int shareOption) throws AS400SecurityException, IOException {
        entrada = new FileInputStream(file.getLocal());
    }

    public IFSFileInputStream(IFSJavaFile file) throws AS400SecurityException, IOException {
        this(file.getSystem(), file, SHARE_ALL);
    }

    public int read() throws IOException {
        return entrada.read();
    }

    public int read(byte[] data, int offset, int length) throws IOException {
        return entrada.read(data, offset, length);
    }

    public void close() throws IOException {
        entrada.close();
    }
}
