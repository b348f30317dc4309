package com.obsatro.online.sdk.common.service;

import com.google.common.base.Optional;

/**
 * The response of a {@link Service}, with its status.
 */
public interface ServiceResponse {

    String getErrorMessage();

    ResponseStatus getResponseStatus();

    Optional<String> getTrackingId();

    boolean hasError();
}
