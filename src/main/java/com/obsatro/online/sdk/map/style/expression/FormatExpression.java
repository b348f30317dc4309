/*
 * Assembles a native format expression from an ordered list of format sections and exposes its JNI
 * handle. The format factory hands the sections to the private constructor. The constructor reads
 * each section's native handle into a long array, creates the native object from it and keeps a
 * copy of the section array. dispose frees the native object and zeroes the handle, and finalize
 * calls dispose when the object is collected.
 */
package com.obsatro.online.sdk.map.style.expression;

import com.obsatro.online.sdk.annotations.Beta;

@Beta(month = 12, year = 2019)
public final class FormatExpression implements Expression {

    /*********************************************************************************************/
    /** Construction                                                                            **/
    /*******************************************************************************************/

    @Beta(month = 12, year = 2019)
    public static FormatExpression format(FormatExpressionSection ...sections) {
        // All the work happens in the constructor. With no arguments, Java passes an empty
        // sections array.
        return new FormatExpression(sections);
    }

    /*********************************************************************************************/
    /** CTorD                                                                                   **/
    /*******************************************************************************************/

    private FormatExpression(FormatExpressionSection ...sections) {
        // Native input index i is the handle of sections[i], so the order of the sections is
        // passed on unchanged.
        long[] nativeSectionHandles = new long[sections.length];
        for (int i=0;i<sections.length;i++) {
            // A null section throws NullPointerException here, before nativeCreate is reached.
            nativeSectionHandles[i] = sections[i].getNativeHandle();
        }
        // Creates the native object only after all handles have been collected.
        this.nativeHandle = nativeCreate(nativeSectionHandles);
        // Keeps the sections reachable while the native object uses their handles.
        this.sections = sections.clone();
    }

    /*********************************************************************************************/
    /** Expression                                                                              **/
    /*******************************************************************************************/
    @Override
    @Beta(month = 12, year = 2019)
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    @Beta(month = 12, year = 2019)
    public void dispose() {
        // Frees only the native format object; the sections held in the array keep their own
        // handles.
        nativeDispose(nativeHandle);
        nativeHandle = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // The finally block makes sure super.finalize runs even if dispose throws.
            dispose();
        } finally {
            super.finalize();
        }
    }

    /*********************************************************************************************/
    /** Private                                                                                 **/
    /*******************************************************************************************/
    private long nativeHandle;
    /**
     * Final, and because it holds a clone, later changes to the caller's array do not alter which
     * sections are kept.
     */
    private final FormatExpressionSection[] sections;

    /*********************************************************************************************/
    /** Native                                                                                 **/
    /*******************************************************************************************/
    private static native long nativeCreate(long[] formatExpressions);
    /**
     * Receives the section handles in the order the caller listed them.
     */
    private static native boolean nativeDispose(long contextHandle);

}
