/*
 * Serializable holder of a classification code and its array of ClassificationName entries, read
 * through getters.
 */
package com.obsatro.online.sdk.search.data.common;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class Classification implements Serializable {

    private static final long serialVersionUID = -7126132872160991423L;

    @Getter
    protected String code;

    @Getter
    protected ClassificationName[] names;
}
