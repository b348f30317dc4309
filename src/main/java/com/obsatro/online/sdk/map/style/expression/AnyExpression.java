/*
 * Wraps a native expression created from a list of child expressions and hands out its JNI handle.
 * The any factory copies each child's native handle, in argument order, into a long array, calls
 * nativeCreate with it and stores the result with the child array. Keeping the child array in a
 * field ties the lifetime of the child Java objects to this wrapper. dispose calls nativeDispose
 * and resets the handle to 0, and finalize runs dispose when the wrapper is collected.
 */
package com.obsatro.online.sdk.map.style.expression;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;

/*********************************************************************************************/
/** AnyExpression                                                                          **/
/*******************************************************************************************/
@Beta(month = 12, year = 2019)
public final class AnyExpression implements Expression {

    @Beta(month = 12, year = 2019)
    public static AnyExpression any(@NonNull Expression ...expression) {
        // The handle array matches the arguments one to one. For any(a, b) it holds {a's handle,
        // b's handle}.
        long[] expressionsHandles = new long[expression.length];
        for (int index = 0; index < expression.length; index++) {
            // Each child must already hold a valid native handle, because that value goes straight
            // to native code here.
            expressionsHandles[index] = expression[index].getNativeHandle();
        }

        // The native object is created before the Java wrapper, so nativeCreate has finished by
        // the time the constructor runs.
        return new AnyExpression(nativeCreate(expressionsHandles), expression);
    }

    /*********************************************************************************************/
    /** CTorD                                                                                   **/
    /*******************************************************************************************/
    private AnyExpression(long nativeHandle, Expression[] expressions) {
        this.nativeHandle = nativeHandle;
        this.expressions=expressions;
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
        nativeDispose(nativeHandle);
        // Resetting to 0 means getNativeHandle reports 0 once the native object is freed.
        nativeHandle = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Garbage collection reaches dispose through this call. The finally block keeps
            // Object.finalize running even if dispose throws.
            dispose();
        } finally {
            super.finalize();
        }
    }

    /*********************************************************************************************/
    /** Private                                                                                 **/
    /*******************************************************************************************/
    private Expression[] expressions;
    /**
     * Holds the handle from nativeCreate until dispose zeroes it.
     */
    private long nativeHandle;

    /*********************************************************************************************/
    /** Native                                                                                 **/
    /*******************************************************************************************/
    private static native long nativeCreate(long[] expressionHandles);
    /**
     * Its boolean result is ignored by dispose.
     */
    private static native boolean nativeDispose(long contextHandle);
}
