/*
 * Serializable pair of a locale string and the name given for it, read through getters.
 */
package com.obsatro.online.sdk.search.data.common;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ClassificationName implements Serializable {

    private static final long serialVersionUID = 988789450823697084L;

    @Getter
    protected String locale;

    @Getter
    protected String name;
}
