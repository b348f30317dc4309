/*
 * Builds one native format section from a required text expression and two optional ones, and
 * exposes its handle as a JniNativeHandleOwner. The formatSection factory passes the three
 * expressions to the constructor. The constructor stores them in fields and then calls
 * nativeCreate with their handles, using 0 for any optional expression that is null.
 * FormatExpression later reads getNativeHandle from these sections. dispose frees the native
 * object and zeroes the handle, and finalize calls dispose on collection.
 */
package com.obsatro.online.sdk.map.style.expression;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.jni.JniNativeHandleOwner;

@Beta(month = 12, year = 2019)
public final class FormatExpressionSection implements JniNativeHandleOwner {

    /*********************************************************************************************/
    /** Construction                                                                            **/
    /*******************************************************************************************/

    @Beta(month = 12, year = 2019)
    public static FormatExpressionSection formatSection(@NonNull Expression text,
                                                        @Nullable Expression fontScale,
                                                        @Nullable Expression textFont) {
        // Argument order is text, then fontScale, then textFont, and the same order is passed on
        // to the constructor and then to nativeCreate.
        return new FormatExpressionSection(text,fontScale, textFont);
    }

    /*********************************************************************************************/
    /** CTorD                                                                                   **/
    /*******************************************************************************************/

    private FormatExpressionSection(@NonNull Expression text,
                                    @Nullable Expression fontScale,
                                    @Nullable Expression textFont) {
        // The fields are assigned before nativeCreate runs, so all three objects are held for the
        // whole life of this section.
        this.text = text;
        this.fontScale = fontScale;
        this.textFont = textFont;

        // A null optional becomes handle 0. For formatSection(t, null, f) the call is
        // nativeCreate(t's handle, 0, f's handle). A null text throws NullPointerException here.
        this.nativeHandle = nativeCreate(text.getNativeHandle(),
                fontScale == null?0: fontScale.getNativeHandle(),
                textFont == null?0: textFont.getNativeHandle());
    }

    /*********************************************************************************************/
    /** JniNativeHandleOwner                                                                    **/
    /*******************************************************************************************/
    @Override
    @Beta(month = 12, year = 2019)
    public long getNativeHandle() {
        // FormatExpression reads this value when it builds its own handle array.
        return nativeHandle;
    }

    @Override
    @Beta(month = 12, year = 2019)
    public void dispose() {
        // Frees only this section's native object, not those of the three expressions it holds.
        nativeDispose(nativeHandle);
        // Afterwards getNativeHandle returns 0.
        nativeHandle = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Runs dispose when the object is collected. The finally block keeps super.finalize
            // running if dispose throws.
            dispose();
        } finally {
            super.finalize();
        }
    }
    /*********************************************************************************************/
    /** Private                                                                                 **/
    /*******************************************************************************************/
    private Expression text;
    /**
     * May be null, in which case 0 was passed to nativeCreate in its place.
     */
    private Expression fontScale;
    /**
     * Nullable like fontScale, and null here likewise becomes 0 in the native call.
     */
    private Expression textFont;
    private long nativeHandle;

    /*********************************************************************************************/
    /** Native                                                                                 **/
    /*******************************************************************************************/
    private static native long nativeCreate(long text, long fontScale, long textFont);
    /**
     * dispose ignores the boolean this returns.
     */
    private static native boolean nativeDispose(long contextHandle);
}
