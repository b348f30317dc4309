/*
 * Wraps a native expression built from a single property name and exposes its JNI handle. The get
 * factory passes the name string directly to nativeCreate and wraps the returned handle. No other
 * Java objects are held, because the native side receives a string rather than other handles.
 * dispose frees the native object and zeroes the handle, and finalize calls dispose on collection.
 */
package com.obsatro.online.sdk.map.style.expression;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;

/*********************************************************************************************/
/** GetExpression                                                                          **/
/*******************************************************************************************/
@Beta(month = 12, year = 2019)
public final class GetExpression implements Expression {

    @Beta(month = 12, year = 2019)
    public static GetExpression get(@NonNull String property) {
        // The string goes to native code as a Java String. No other wrapper objects are involved,
        // so nothing else needs to be kept alive.
        return new GetExpression(nativeCreate(property));
    }

    /*********************************************************************************************/
    /** CTorD                                                                                   **/
    /*******************************************************************************************/
    private GetExpression(long nativeHandle) {
        // The handle is the only state this class holds.
        this.nativeHandle = nativeHandle;
    }

    /*********************************************************************************************/
    /** JniNativeHandleOwner                                                                    **/
    /*******************************************************************************************/

    @Override
    @Beta(month = 12, year = 2019)
    public long getNativeHandle() {
        // Returns 0 after dispose.
        return nativeHandle;
    }

    @Override
    @Beta(month = 12, year = 2019)
    public void dispose() {
        // Frees the native object created from the property name.
        nativeDispose(nativeHandle);
        // After this getNativeHandle returns 0.
        nativeHandle = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // The finally block ensures super.finalize runs even if dispose throws.
            dispose();
        } finally {
            super.finalize();
        }
    }

    /*********************************************************************************************/
    /** Private                                                                                 **/
    /*******************************************************************************************/
    private long nativeHandle;

    /*********************************************************************************************/
    /** Native                                                                                 **/
    /*******************************************************************************************/
    private static native long nativeCreate(String propertyName);
    /**
     * dispose does not use the boolean this returns.
     */
    private static native boolean nativeDispose(long contextHandle);

}
