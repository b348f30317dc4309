package com.obsatro.online.sdk.utils.exceptions;

/**
 * Thrown when data handed to the SDK cannot be used as given.
 */
public class MalformedDataException extends RuntimeException {

    public MalformedDataException(String message) {
        super(message);
    }
}
