package com.obsatro.online.sdk.map.copyrights;

import androidx.annotation.Keep;

import com.obsatro.online.sdk.common.service.ServiceBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
class CopyrightsResponse extends ServiceBaseResponse implements Serializable {

    private static final long serialVersionUID = -9110173336171664690L;

    @Keep
    private String formatVersion;

    /**
     * Starts empty, so an object built through the no-arg constructor without this data still lets
     * buildHtml loop over it without a null check.
     */
    @Keep
    private List<String> generalCopyrights = new ArrayList<>();

    @Keep
    private List<Region> regions = new ArrayList<>();

    public String getFormatVersion() {
        return formatVersion;
    }

    public List<String> getGeneralCopyrights() {
        return generalCopyrights;
    }

    public List<Region> getRegions() {
        return regions;
    }
}
