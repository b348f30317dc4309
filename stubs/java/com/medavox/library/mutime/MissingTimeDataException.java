package com.medavox.library.mutime;

/**
 * Stand-in for MuTime's MissingTimeDataException (see MuTime): thrown by MuTime.now() while no time
 * is held.
 */
public class MissingTimeDataException extends Exception {
    public MissingTimeDataException(String message) {
        super(message);
    }
}
