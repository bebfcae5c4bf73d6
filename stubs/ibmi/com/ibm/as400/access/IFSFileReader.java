/*
 * Sustituto (stub) de com.ibm.as400.access.IFSFileReader de jt400 (solo pruebas): lee como texto
 * UTF-8 el fichero local que corresponde al fichero del IFS.
 */
package com.ibm.as400.access;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class IFSFileReader extends Reader {

    private Reader lector;

    public IFSFileReader(IFSFile file) throws AS400SecurityException, IOException {
        lector = new InputStreamReader(new FileInputStream(file.getLocal()), "UTF-8");
    }

    public int read(char[] buffer, int offset, int length) throws IOException {
        return lector.read(buffer, offset, length);
    }

    public void close() throws IOException {
        lector.close();
    }
}
