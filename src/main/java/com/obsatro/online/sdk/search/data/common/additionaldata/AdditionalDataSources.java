package com.obsatro.online.sdk.search.data.common.additionaldata;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * The additional data sources of a search result.
 */
@ToString
public class AdditionalDataSources implements Serializable {

    private static final long serialVersionUID = 1L;

    @Getter
    protected GeometryDataSource geometry;
}
