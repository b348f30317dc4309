/*
 * Serializable holder of name, phone and url strings plus arrays of categories, Classification
 * objects and brands, each getter returning the stored field itself.
 */
package com.obsatro.online.sdk.search.data.common;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class Poi implements Serializable {

    private static final long serialVersionUID = -1587850686125601452L;

    @Getter
    protected String name;

    @Getter
    protected String phone;

    @Getter
    protected String url;

    @Getter
    protected String[] categories;

    @Getter
    protected Classification[] classifications;

    @Getter
    protected String[] brands;

}
