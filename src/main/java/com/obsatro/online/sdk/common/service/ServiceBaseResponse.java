/*
 * Holds a response's status and tracking id and exposes them through ServiceResponse, with the
 * status doubling as the error source.
 */
package com.obsatro.online.sdk.common.service;

import androidx.annotation.Keep;

import com.google.common.base.Optional;

@Keep
public class ServiceBaseResponse implements ServiceResponse {
    @Keep
    protected ResponseStatus error;
    @Keep
    protected String trackingId;

    @Override
    public String getErrorMessage() {
        return error == null ? null : error.getDescription();
    }

    @Override
    public ResponseStatus getResponseStatus() {
        return error;
    }

    @Override
    public Optional<String> getTrackingId() {
        return Optional.fromNullable(trackingId);
    }

    /**
     * A missing status counts as an error, so only a status with code 200 means success.
     */
    @Override
    public boolean hasError() {
        return error == null || error.code != ResponseStatus.HTTP_OK;
    }
}
