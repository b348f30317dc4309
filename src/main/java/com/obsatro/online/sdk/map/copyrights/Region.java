package com.obsatro.online.sdk.map.copyrights;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
class Region implements Serializable {

    private static final long serialVersionUID = 7773464415862723735L;

    @Keep
    private Country country;

    /**
     * Both lists start empty and their getters are marked non-null, so buildHtml iterates them
     * without checks.
     */
    @Keep
    private List<String> copyrights = new ArrayList<>();

    @Keep
    private List<String> copyrightsImages = new ArrayList<>();

    public Country getCountry() {
        return country;
    }

    @NonNull
    public List<String> getCopyrights() {
        return copyrights;
    }

    @NonNull
    public List<String> getCopyrightsImages() {
        return copyrightsImages;
    }
}
