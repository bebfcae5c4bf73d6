/*
 * Sustituto (stub) de com.ibm.as400.access.AS400SecurityException de jt400 (solo pruebas).
 */
package com.ibm.as400.access;

public class AS400SecurityException extends Exception {

    public AS400SecurityException(String mensaje) {
        super(mensaje);
    }
}
