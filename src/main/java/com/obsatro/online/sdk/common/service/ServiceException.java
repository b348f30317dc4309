/*
 * An unchecked exception that carries the message and the ResponseStatus of a failed service
 * answer.
 */
package com.obsatro.online.sdk.common.service;

import lombok.Getter;

/**
 * A {@link Service} answered with an error.
 */
public class ServiceException extends RuntimeException {

    @Getter
    private final ResponseStatus responseStatus;

    public ServiceException(String message, ResponseStatus responseStatus) {
        super(message);
        this.responseStatus = responseStatus;
    }
}
