package com.obsatro.online.sdk.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.common.io.Closer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Provides set of utility method for type {@link android.content.res.AssetManager}
 *
 */
public class AssetUtils {

    private AssetUtils() {
        super();
    }

    /**
     * Read an Input Stream into a String
     */
    private static String readStreamAsString(final InputStream in, final Charset charset)
            throws IOException {
        // The reader is not closed here; callers close the underlying stream through their Closer.
        InputStreamReader is = new InputStreamReader(in, charset);
        return CharStreams.toString(is);
    }

    /**
     * Copies an asset file into the given directory, replacing an existing file.
     *
     * @param context  The application context.
     * @param fileName The name of the asset file.
     * @param dirName  The path to copy the file to.
     * @throws IOException If an I/O error occurs while reading, or writing.
     */
    public static void copyAssetFile(
            final Context context,
            final String fileName,
            final String dirName)
            throws IOException {

        // Closer closes the output stream on every path. rethrow keeps the original IOException as
        // the primary one and suppresses any exception raised while closing.
        Closer closer = Closer.create();

        try {

            File mapFile = new File(dirName, fileName);
            String mapPath = mapFile.getPath();

            // The existing file is removed before the asset is read, so a failed read leaves
            // nothing at the target path.
            if (mapFile.exists()) {
                mapFile.delete();
            }

            // The whole asset is held in memory before the file is opened, so the heap limits the
            // asset size.
            byte[] buffer = getAssetFileContent(context, fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(mapPath);
            closer.register(fileOutputStream).write(buffer);

        } catch (IOException e) {
            throw closer.rethrow(e);
        } finally {
            closer.close();
        }
    }


    /**
     * Get an Asset File as a String
     *
     * @param context  The application context.
     * @param fileName The name of the asset file.
     * @return The file content as a String.
     * @throws IOException If an I/O error occurs while reading.
     */
    public static String getAssetFile(final Context context, final String fileName)
            throws IOException {

        Closer closer = Closer.create();
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            // Decoded as UTF-8 regardless of the platform default charset.
            return readStreamAsString(closer.register(inputStream), Charsets.UTF_8);
        } catch (Throwable e) {
            throw closer.rethrow(e);
        } finally {
            closer.close();
        }
    }

    /**
     * Get an Asset File as a byte array.
     *
     * @param context  The application context.
     * @param fileName The name of the asset file.
     * @return The file content as a byte array.
     * @throws IOException If an I/O error occurs while reading.
     */
    public static byte[] getAssetFileContent(final Context context, final String fileName)
            throws IOException {
        Closer closer = Closer.create();
        try {
            InputStream inputStream = closer.register(context.getAssets().open(fileName));
            // Reads in 8192-byte chunks; e.g. a 10000-byte asset arrives as 8192 then 1808 bytes.
            final int bufferSize = 8192;
            byte[] data = new byte[bufferSize];
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            while ((nRead = inputStream.read(data)) != -1) {
                // Only nRead bytes are copied because the final chunk is usually shorter than the
                // buffer.
                buffer.write(data, 0, nRead);
            }

            return buffer.toByteArray();

        } catch (Throwable e) {
            throw closer.rethrow(e);
        } finally {
            closer.close();
        }
    }

    public static Drawable getDrawable(Context context, String fileName) throws IOException {
        Closer closer = Closer.create();
        try {
            // The stream is closed in finally, after createFromStream has consumed it.
            InputStream inputStream = closer.register(context.getAssets().open(fileName));
            return Drawable.createFromStream(inputStream, null);
        } catch (Throwable e) {
            throw closer.rethrow(e);
        } finally {
            closer.close();
        }
    }

}
