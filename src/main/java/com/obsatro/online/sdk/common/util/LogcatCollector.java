/*
 * Runs logcat through a shell with its output redirected into a file, then logs whatever text the
 * process prints. The reads and waitFor block this thread until logcat exits, which is why
 * LogFileCollector runs it on its own executor thread.
 */
package com.obsatro.online.sdk.common.util;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

/**
 * <Strong>Only intended for internal use</Strong><br>
 * Provides Log File collector method.
 *
 */
class LogcatCollector implements Runnable {

    private String filePath;

    public LogcatCollector(@NonNull final String filePath) {
        super();
        this.filePath = filePath;
    }

    /**
     * Read an Input Stream to String
     *
     * @param in The InputStream to be read
     */
    @NonNull
    static String readStream(final InputStream in) throws IOException {
        // Uses the platform default charset and appends the system line separator after every
        // line, so the result ends with a separator whenever any line was read.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder logStringBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            logStringBuilder.append(line).append(System.getProperty("line.separator"));
        }
        return logStringBuilder.toString();
    }

    @Override
    public void run() {
        Timber.d("collectLogsToFile " + filePath);
        try {
            // single-quote the path so the shell treats it as one literal word
            String quotedPath = "'" + String.valueOf(filePath).replace("'", "'\\''") + "'";
            // An embedded quote is closed, escaped and reopened, so /sdcard/it's.log becomes
            // '/sdcard/it'\''s.log'. String.valueOf turns a null path into the literal word null.
            String logcat = "logcat > " + quotedPath;
            Process process =
                    new ProcessBuilder("sh", "-c", logcat)
                            .redirectErrorStream(true)
                            .start();

            // With redirectErrorStream(true), stderr is merged into the input stream, so this read
            // returns nothing and any merged text arrives in consoleLog. Because logcat's own
            // output goes to the file, that text holds only what is printed outside the redirect.
            String result = readStream(process.getErrorStream());
            String consoleLog = readStream(process.getInputStream());
            Timber.d("result " + result);
            // waitFor runs after both streams reach end of file, so it returns the exit code
            // without further waiting.
            Timber.d("console output " + consoleLog + " process " + process.waitFor());
        } catch (IOException | InterruptedException ex) {
            Timber.e(ex);
        }
    }
}
