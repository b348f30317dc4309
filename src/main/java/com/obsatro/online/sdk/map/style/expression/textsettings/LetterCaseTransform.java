/*
 * Lists three letter case options, each holding a fixed index that asString passes to native code
 * to get that option's string form.
 */
package com.obsatro.online.sdk.map.style.expression.textsettings;

import com.obsatro.online.sdk.annotations.Beta;

@Beta(month = 12, year = 2019)
public enum LetterCaseTransform {

    NONE(0),
    UPPERCASE(1),
    LOWERCASE(2);

    private int nativeIdx;

    LetterCaseTransform(int nativeIdx) {
        this.nativeIdx = nativeIdx;
    }

    @Beta(month = 12, year = 2019)
    public String asString() {
        return nativeToString(nativeIdx);
    }

    private static native String nativeToString(int idx);
}
