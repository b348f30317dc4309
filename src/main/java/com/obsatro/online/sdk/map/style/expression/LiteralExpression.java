/*
 * Wraps a native literal built from a Value object and exposes its JNI handle. The factories turn
 * their arguments into a Value. value takes one as given, string goes through StringValue.create,
 * number through DoubleValue.create, and the two color overloads through ColorValue.create. Every
 * factory then calls the private constructor, which passes the Value's native handle to
 * nativeCreate. dispose frees the native object and zeroes the handle, and finalize calls dispose
 * when the object is collected.
 */
package com.obsatro.online.sdk.map.style.expression;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.map.style.expression.value.ColorValue;
import com.obsatro.online.sdk.map.style.expression.value.DoubleValue;
import com.obsatro.online.sdk.map.style.expression.value.StringValue;
import com.obsatro.online.sdk.map.style.expression.value.Value;

/*********************************************************************************************/
/** LiteralExpression                                                                               **/
/*******************************************************************************************/
@Beta(month = 12, year = 2019)
public final class LiteralExpression implements Expression {

    @Beta(month = 12, year = 2019)
    public static LiteralExpression value(Value value) {
        // The Value is used exactly as given. A null here throws NullPointerException in the
        // constructor when its handle is read.
        return new LiteralExpression(value);
    }

    @Beta(month = 12, year = 2019)
    public static LiteralExpression string(String string) {
        // Wraps the string in a StringValue first, so, for example, string("a") becomes the
        // literal of StringValue.create("a").
        return new LiteralExpression(StringValue.create(string));
    }

    @Beta(month = 12, year = 2019)
    public static LiteralExpression number(double number) {
        // The double is passed unchanged to DoubleValue.create.
        return new LiteralExpression(DoubleValue.create(number));
    }

    @Beta(month = 12, year = 2019)
    public static LiteralExpression color(int r, int g, int b, int a) {
        // Passes the four channel ints to ColorValue.create in the order r, g, b, a.
        return new LiteralExpression(ColorValue.create(r, g, b, a));
    }

    @Beta(month = 12, year = 2019)
    public static LiteralExpression color(int color) {
        // Passes a single int to ColorValue.create, and that method decides how the channels are
        // read from it.
        return new LiteralExpression(ColorValue.create(color));
    }

    /*********************************************************************************************/
    /** CTorD                                                                                   **/
    /*******************************************************************************************/
    private LiteralExpression(Value value) {
        // Only the Value's native handle is read here, and no field holds the Value itself.
        this.nativeHandle = nativeCreate(value.getNativeHandle());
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
        // Frees the native literal object.
        nativeDispose(nativeHandle);
        // After this getNativeHandle returns 0.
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

    /*********************************************************************************************/
    /** Native                                                                                 **/
    /*******************************************************************************************/
    private static native long nativeCreate(long valueHandle);
    /**
     * The boolean this returns is discarded by dispose.
     */
    private static native boolean nativeDispose(long contextHandle);
}
