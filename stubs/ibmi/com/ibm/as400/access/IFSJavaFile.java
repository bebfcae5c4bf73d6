/*
 * Sustituto (stub) de com.ibm.as400.access.IFSJavaFile de jt400 (solo pruebas): un File con la
 * ruta del IFS (getPath y getAbsolutePath la conservan) cuyas operaciones actuan sobre el
 * fichero local correspondiente bajo la raiz del IFS (AS400.getRaizIFS).
 */
package com.ibm.as400.access;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class IFSJavaFile extends File {

    private AS400 system;

    public IFSJavaFile(AS400 system, String path) {
        super(path);
        this.system = system;
    }

    public IFSJavaFile(AS400 system, IFSJavaFile directory, String name) {
        super(directory, name);
        this.system = system;
    }

    public AS400 getSystem() {
        return system;
    }

    File getLocal() {
        return AS400.getFicheroLocal(getPath());
    }

    public String getAbsolutePath() {
        return getPath();
    }

    public boolean exists() {
        return getLocal().exists();
    }

    public boolean isFile() {
        return getLocal().isFile();
    }

    public boolean isDirectory() {
        return getLocal().isDirectory();
    }

    public boolean canRead() {
        return getLocal().canRead();
    }

    public boolean delete() {
        return getLocal().delete();
    }

    public long length() {
        return getLocal().length();
    }

    public long lastModified() {
        return getLocal().lastModified();
    }

    public boolean setLastModified(long time) {
        return getLocal().setLastModified(time);
    }

    public boolean mkdirs() {
        return getLocal().mkdirs();
    }

    public File[] listFiles() {
        return listFiles("*");
    }

    /**
     * Ficheros de esta carpeta cuyo nombre cumple el patron (* cualquier texto, ? un caracter)
     */
    public File[] listFiles(String pattern) {
        String[] nombres = getLocal().list();
        if (nombres == null)
            return null;
        StringBuffer expresion = new StringBuffer();
        for (char c : pattern.toCharArray())
            expresion.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        Pattern patron = Pattern.compile(expresion.toString());
        ArrayList<File> ficheros = new ArrayList<File>();
        for (String nombre : nombres)
            if (patron.matcher(nombre).matches())
                ficheros.add(new IFSJavaFile(system, this, nombre));
        return ficheros.toArray(new File[ficheros.size()]);
    }
}
