/*
 * Sustituto (stub) de com.ibm.as400.access.IFSFileOutputStream de jt400 (solo pruebas): escribe
 * el fichero local que corresponde al fichero del IFS.
 */
package com.ibm.as400.access;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class IFSFileOutputStream extends OutputStream {

    public static final int SHARE_ALL = 0;
    public static final int SHARE_NONE = 3;

    private OutputStream salida;

    private IFSFileOutputStream(File local, boolean append) throws IOException {
        salida = new FileOutputStream(local, append);
    }

    /**
     * Ignores the system, share option and ccsid, unlike jt400, which applies that sharing mode
     * and tags a newly created file with the ccsid.
     */
    public IFSFileOutputStream(AS400 system, IFSJavaFile file, int shareOption, boolean append, int ccsid) throws AS400SecurityException, IOException {
        this(file.getLocal(), append);
    }

    public IFSFileOutputStream(IFSJavaFile file) throws AS400SecurityException, IOException {
        this(file.getLocal(), false);
    }

    public IFSFileOutputStream(IFSFile file) throws AS400SecurityException, IOException {
        this(file.getLocal(), false);
    }

    public void write(int b) throws IOException {
        salida.write(b);
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        salida.write(data, offset, length);
    }

    public void flush() throws IOException {
        salida.flush();
    }

    public void close() throws IOException {
        salida.close();
    }
}
