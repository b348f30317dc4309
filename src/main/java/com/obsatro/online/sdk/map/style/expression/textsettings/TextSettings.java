/*
 * Wraps a native text settings object behind a long handle and creates it through a native
 * builder. The nested Builder keeps optional Expression objects in fields. build opens a native
 * builder, passes the handle of each field that was set, and finishes with the handle of the
 * required text expression. It then wraps the returned handle in a new TextSettings, which holds
 * it until dispose releases it.
 */
package com.obsatro.online.sdk.map.style.expression.textsettings;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.jni.JniNativeHandleOwner;
import com.obsatro.online.sdk.map.style.expression.Expression;

@Beta(month = 12, year = 2019)
public class TextSettings implements JniNativeHandleOwner {

    /**
     * Handle returned by nativeBuild; dispose resets it to zero, after which getNativeHandle
     * returns zero.
     */
    private long nativeHandle;

    private TextSettings(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    @Beta(month = 12, year = 2019)
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    @Beta(month = 12, year = 2019)
    public void dispose() {
        nativeDispose(nativeHandle);
        // Clearing the field after the native release makes later getNativeHandle calls return
        // zero instead of the released handle.
        nativeHandle = 0;
    }

    @Beta(month = 12, year = 2019)
    public static class Builder {

        /**
         * Each field stays null until its with method is called, and build skips null fields, so
         * properties that were never set are not sent to the native builder.
         */
        private Expression font;
        private Expression size;
        private Expression symbolAnchor;
        private Expression rotationAngle;
        private Expression maxWidth;
        private Expression letterSpacing;
        private Expression textAlignment;
        private Expression letterCaseTransform;
        private Expression offset;
        private Expression color;

        /**
         * Each with method overwrites the stored expression, so calling one twice keeps only the
         * last value; returning this allows calls to be chained.
         */
        @Beta(month = 12, year = 2019)
        public Builder withFont(Expression font) {
            this.font = font;
            return this;
        }

        @Beta(month = 12, year = 2019)
        public Builder withSize(Expression size) {
            this.size = size;
            return this;
        }

        @Beta(month = 12, year = 2019)
        public Builder withSymbolAnchor(Expression anchor) {
            this.symbolAnchor = anchor;
            return this;
        }

        @Beta(month = 12, year = 2019)
        public Builder withRotationAngle(Expression rotationAngle) {
            this.rotationAngle = rotationAngle;
            return this;
        }

        @Beta(month = 12, year = 2019)
        public Builder withMaxWidth(Expression maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        @Beta(month = 12, year = 2019)
        public Builder withLetterSpacing(Expression letterSpacing) {
            this.letterSpacing = letterSpacing;
            return this;
        }

        @Beta(month = 12, year = 2019)
        public Builder withTextAlignment(Expression textAlignment) {
            this.textAlignment = textAlignment;
            return this;
        }

        @Beta(month = 12, year = 2019)
        public Builder withLetterCaseTransform(Expression letterCaseTransform) {
            this.letterCaseTransform = letterCaseTransform;
            return this;
        }

        @Beta(month = 12, year = 2019)
        public Builder withOffset(Expression offset) {
            this.offset = offset;
            return this;
        }

        @Beta(month = 12, year = 2019)
        public Builder withColor(Expression color) {
            this.color = color;
            return this;
        }

        @Beta(month = 12, year = 2019)
        public TextSettings build(Expression text) {
            // The builder handle exists only in this local variable. It goes to every setter and
            // then to nativeBuild, so all the setters must run before nativeBuild.
            long builder = nativeStartCreate();

            // For example, with only font and color set, only nativeSetFont and nativeSetColor run
            // before nativeBuild.
            if (font != null) {
                nativeSetFont(builder, font.getNativeHandle());
            }

            if (size != null) {
                nativeSetSize(builder, size.getNativeHandle());
            }

            if (symbolAnchor != null) {
                nativeSetSymbolAnchor(builder, symbolAnchor.getNativeHandle());
            }

            if (rotationAngle != null) {
                nativeSetRotationAngle(builder, rotationAngle.getNativeHandle());
            }

            if (maxWidth != null) {
                nativeSetMaxWidth(builder, maxWidth.getNativeHandle());
            }

            if (letterSpacing != null) {
                nativeSetLetterSpacing(builder, letterSpacing.getNativeHandle());
            }

            if (textAlignment != null) {
                nativeSetTextAlignment(builder, textAlignment.getNativeHandle());
            }

            if (letterCaseTransform != null) {
                nativeLetterCaseTransform(builder, letterCaseTransform.getNativeHandle());
            }

            if (offset != null) {
                nativeSetOffset(builder, offset.getNativeHandle());
            }

            if (color != null) {
                nativeSetColor(builder, color.getNativeHandle());
            }

            // The text expression is required: a null text throws NullPointerException here, after
            // the native builder has already been started and filled.
            return new TextSettings(nativeBuild(builder, text.getNativeHandle()));
        }

    }

    private static native long nativeStartCreate();

    private static native void nativeSetFont(long builderHandle, long fontHandle);

    private static native void nativeSetSize(long builderHandle, long sizeHandle);

    private static native void nativeSetSymbolAnchor(long builderHandle, long anchorHandle);

    private static native void nativeSetRotationAngle(long builderHandle, long rotationAngleHandle);

    private static native void nativeSetMaxWidth(long builderHandle, long maxWidthHandle);

    private static native void nativeSetLetterSpacing(long builderHandle, long letterSpacingHandle);

    private static native void nativeSetTextAlignment(long builderHandle, long textAlignmentHandle);

    private static native void nativeLetterCaseTransform(long builderHandle, long letterCaseTransformHandle);

    private static native void nativeSetOffset(long builderHandle, long offsetHandle);

    private static native void nativeSetColor(long builderHandle, long colorHandle);

    /**
     * Takes the builder handle and the text expression handle, and returns the handle that the new
     * TextSettings wraps.
     */
    private static native long nativeBuild(long builderHandle, long nativeHandle);

    private static native boolean nativeDispose(long nativeHandle);
}
