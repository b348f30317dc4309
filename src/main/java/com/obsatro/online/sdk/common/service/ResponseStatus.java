package com.obsatro.online.sdk.common.service;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * Status of a response sent by services API.
 **/
@Getter
@ToString
public class ResponseStatus implements Serializable {
    /**
     * hasError treats every code other than this one as failure, including other 2xx codes.
     */
    public static final int HTTP_OK = 200;
    /**
     * This is fixed so that previously serialized instances still deserialize. Changing it breaks
     * them.
     */
    private static final long serialVersionUID = -662687140870843307L;
    /**
     * Response code.
     */
    protected int code;
    /**
     * Response description.
     */
    protected String description;
}
