/*
 * Lists three text alignment options, each holding a fixed index that asString passes to native
 * code to get that option's string form.
 */
package com.obsatro.online.sdk.map.style.expression.textsettings;

import com.obsatro.online.sdk.annotations.Beta;

@Beta(month = 12, year = 2019)
public enum TextAlignment {

    CENTER(0),
    LEFT(1),
    RIGHT(2);

    private int nativeIdx;

    TextAlignment(int nativeIdx) {
        this.nativeIdx = nativeIdx;
    }

    @Beta(month = 12, year = 2019)
    public String asString() {
        return nativeToString(nativeIdx);
    }

    private static native String nativeToString(int idx);
}
