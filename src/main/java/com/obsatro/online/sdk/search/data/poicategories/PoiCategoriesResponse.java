/*
 * Response of the POI categories service; it adds no fields to the base response.
 */
package com.obsatro.online.sdk.search.data.poicategories;

import com.obsatro.online.sdk.common.service.ServiceBaseResponse;

import java.io.Serializable;

/**
 * Response of the POI categories service.
 */
public class PoiCategoriesResponse extends ServiceBaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
}
