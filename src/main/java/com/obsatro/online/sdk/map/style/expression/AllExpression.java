/*
 * Builds a native combined expression from any number of child expressions and exposes it through
 * a JNI handle. The static all factory reads each child's native handle into a long array, passes
 * that array to nativeCreate and wraps the returned handle together with the child array. Because
 * the children are held in a field, the Java objects whose handles the native object was built
 * from stay reachable as long as this one is. dispose frees the native object and zeroes the
 * handle, and finalize calls dispose when the object is collected.
 */
package com.obsatro.online.sdk.map.style.expression;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;

/*********************************************************************************************/
/** AllExpression                                                                          **/
/*******************************************************************************************/
@Beta(month = 12, year = 2019)
public final class AllExpression implements Expression {

    @Beta(month = 12, year = 2019)
    public static AllExpression all(@NonNull Expression ...expression) {
        // One slot per argument, in argument order, so native input i is the handle of
        // expression[i]. With no arguments an empty array is passed.
        long[] expressionsHandles = new long[expression.length];
        for (int index = 0; index < expression.length; index++) {
            // A null element makes this throw NullPointerException before nativeCreate runs, so no
            // native object is created for that call.
            expressionsHandles[index] = expression[index].getNativeHandle();
        }

        // The array passed by the caller is the one stored. For a plain varargs call it is a fresh
        // array that Java built for this call.
        return new AllExpression(nativeCreate(expressionsHandles), expression);
    }

    /*********************************************************************************************/
    /** CTorD                                                                                   **/
    /*******************************************************************************************/
    private AllExpression(long nativeHandle, Expression[] expressions) {
        this.expressions = expressions;
        this.nativeHandle = nativeHandle;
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
        // After this getNativeHandle returns 0, which marks the handle as already released.
        nativeHandle = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // The finally block ensures the superclass finalizer still runs if dispose throws.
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
     * Set once from nativeCreate and cleared to 0 by dispose.
     */
    private long nativeHandle;

    /*********************************************************************************************/
    /** Native                                                                                 **/
    /*******************************************************************************************/
    private static native long nativeCreate(long[] expressionHandles);
    /**
     * The boolean this returns is not read by dispose.
     */
    private static native boolean nativeDispose(long contextHandle);
}
