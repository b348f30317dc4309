/*
 * Serializable error record pairing an int code with a description string, read through getters.
 */
package com.obsatro.online.sdk.search.data.common;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ResponseError implements Serializable {

    private static final long serialVersionUID = 1457230836964073823L;

    /**
     * The standard HTTP success status code, kept as a named constant.
     */
    public static final int HTTP_OK = 200;

    @Getter
    protected int code;

    @Getter
    protected String description;

}
