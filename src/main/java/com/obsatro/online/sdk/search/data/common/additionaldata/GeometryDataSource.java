package com.obsatro.online.sdk.search.data.common.additionaldata;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * A source of geometry data, named by its id, for the additional data search.
 */
@ToString
public class GeometryDataSource implements Serializable {

    private static final long serialVersionUID = 1L;

    @Getter
    protected String id;
}
