/*
 * Creates native equal and not-equal comparisons between two expressions and wraps the resulting
 * handle. Each static factory reads both operands' native handles and passes them to its own
 * native constructor: eq uses nativeCreateEqual and neq uses nativeCreateNotEqual. The private
 * constructor stores the handle with both operand objects, so the operands stay reachable while
 * this wrapper is. dispose frees the native object and zeroes the handle, and finalize calls
 * dispose on collection.
 */
package com.obsatro.online.sdk.map.style.expression;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;

@Beta(month = 12, year = 2019)
public final class ComparisonExpression implements Expression {


    @Beta(month = 12, year = 2019)
    public static ComparisonExpression eq(@NonNull Expression firstExpr,
                                          @NonNull Expression secondExpr) {
        // Operand order is kept, so the first handle passed comes from firstExpr and the second
        // from secondExpr.
        return new ComparisonExpression(nativeCreateEqual(firstExpr.getNativeHandle(), secondExpr.getNativeHandle()),
                                        firstExpr, secondExpr);
    }

    @Beta(month = 12, year = 2019)
    public static ComparisonExpression neq(Expression firstExpr,
                                          Expression secondExpr) {
        // The parameters carry no @NonNull, but both are dereferenced here, so a null operand
        // throws NullPointerException before any native call.
        return new ComparisonExpression(nativeCreateNotEqual(firstExpr.getNativeHandle(), secondExpr.getNativeHandle()),
                                        firstExpr, secondExpr);
    }

    /*********************************************************************************************/
    /** CTorD                                                                                   **/
    /*******************************************************************************************/
    private ComparisonExpression(long nativeHandle, Expression firstExpr, Expression secondExpr) {
        // Comes from nativeCreateEqual or nativeCreateNotEqual, depending on which factory built
        // this object.
        this.nativeHandle = nativeHandle;
        // Keeping both operands in fields ties their Java lifetime to this object, whose native
        // side was built from their handles.
        this.argument1 = firstExpr;
        this.argument2 = secondExpr;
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
        // Frees the native comparison but leaves the operand objects to their own lifecycles.
        nativeDispose(nativeHandle);
        // Makes getNativeHandle return 0 from now on.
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
    /**
     * Holds the left operand, which eq and neq set from firstExpr.
     */
    private Expression argument1;
    /**
     * Holds the right operand, which eq and neq set from secondExpr.
     */
    private Expression argument2;

    /*********************************************************************************************/
    /** Native                                                                                 **/
    /*******************************************************************************************/
    private static native long nativeCreateEqual(long firstExprHandle, long secondExprHandle);
    /**
     * Takes the same two handles as nativeCreateEqual, in the same order, and builds the not-equal
     * form.
     */
    private static native long nativeCreateNotEqual(long firstExprHandle, long secondExprHandle);
    /**
     * dispose ignores the boolean this returns.
     */
    private static native boolean nativeDispose(long contextHandle);

}
