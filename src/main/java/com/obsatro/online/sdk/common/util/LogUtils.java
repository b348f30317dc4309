/*
 * Offers debugging helpers: a guard that throws unless it runs on the main thread, a Timber tree
 * that drops messages below a minimum priority, a background job that sends logcat output into a
 * file, and a default uncaught-exception handler that opens an email with the log attached before
 * passing the crash on. The crash handler wraps whatever default handler was installed when
 * registerCrashObserver ran, and it calls that handler after sending, so the usual crash handling
 * still happens. LogFileCollector keeps one instance in a static field, so in a process only the
 * first path passed to collectLogsToFile is used.
 */
package com.obsatro.online.sdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Provided set of utility method for Logs and crash reporting.
 *
 */
public class LogUtils {

    private LogUtils() {
        super();
    }

    /**
     * Check situation and throw exception when code have not been executed on main thread.
     */
    public static void checkMainThread() {
        // Compares looper identity. A thread with no looper gets null here, which also differs
        // from the main looper, so that case throws too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("code should be executed on main thread");
        }
    }

    /**
     * Enable logging by Timber.
     *
     * @param minImportance logging importance, see {@link android.util.Log}.
     * @see android.util.Log
     */
    public static void enableLogs(final int minImportance) {
        // Each call plants one more tree, so calling this twice with different levels leaves both
        // trees logging.
        Timber.plant(new LevelFilterTree(minImportance));
    }

    /**
     * Keeps DebugTree's tags and formatting but filters by priority. With level Log.INFO (4),
     * DEBUG (3) messages are dropped and WARN (5) messages pass.
     */
    static class LevelFilterTree extends Timber.DebugTree {

        private int level;

        public LevelFilterTree(final int level) {
            this.level = level;
        }

        @Override
        protected boolean isLoggable(final String tag, final int priority) {
            return this.level <= priority;
        }
    }

    /**
     * Collects logcat output into a file on a single background executor.
     */
    public static class LogFileCollector {

        /**
         * Set by the first collectLogsToFile call and never reset. Later calls return this
         * instance unchanged, even when they pass a different path.
         */
        private static LogFileCollector instance;

        private String filePath;

        private LogFileCollector(final String filePath) {
            super();
            this.filePath = filePath;
        }

        private void startCollection() {
            // A new single-thread executor runs the one LogcatCollector job. Calling shutdown
            // right after submit still lets the queued job run, and the thread ends once the job
            // returns.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new LogcatCollector(filePath));
            executor.shutdown();
        }

        @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        public static LogFileCollector collectLogsToFile(final String filePath) {
            // Only the first call creates the instance and starts collection.
            if (instance == null) {
                instance = new LogFileCollector(filePath);
                instance.startCollection();
            }
            return instance;
        }
    }

    /**
     * Provides crash observer method
     */
    public static void registerCrashObserver(final Context context, final Uri logFileUri, final String recipientEmail) {
        // The current handler is read before it is replaced, so the new handler can pass each
        // crash on to it. If registerCrashObserver is called twice, the handlers chain and each
        // crash sends two emails.
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(
                new DelegateUncaughtExceptionHandler(
                        context.getApplicationContext(),
                        oldHandler,
                        recipientEmail,
                        logFileUri));
    }

    /**
     * Sends a crash report with the attached log file to the recipient, then delegates to the
     * previous handler.
     */
    public static class DelegateUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        /**
         * registerCrashObserver passes the application context here. The email activity is started
         * from it, which is why FLAG_ACTIVITY_NEW_TASK is needed below.
         */
        private final Context context;
        private final Uri logFileUri;
        Thread.UncaughtExceptionHandler defaultHandler;
        private String recipientEmail;

        public DelegateUncaughtExceptionHandler(
                final Context context,
                final Thread.UncaughtExceptionHandler defaultHandler,
                final String recipientEmail,
                final Uri logFileUri) {
            super();
            this.context = context;
            this.defaultHandler = defaultHandler;
            this.recipientEmail = recipientEmail;
            this.logFileUri = logFileUri;
        }

        private Uri buildLogFileUri() {
            return FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext().getPackageName() + ".provider",
                    new File(logFileUri.toString().replace("file://", "")));
        }

        private void waitSeconds(int seconds) {
            try {
                // Blocks the crashing thread for the given number of seconds, which gives the
                // email activity time to start before the previous handler runs. An interrupt only
                // ends the wait early.
                Thread.sleep(TimeUnit.SECONDS.toMillis(seconds));
            } catch (InterruptedException e) {
                Timber.v(e, "wait for app crash");
            }
        }

        private void sendCrashReport(final Throwable e) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipientEmail});

            String appName = ResourceUtils.getApplicationID(context);

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Crash " + appName);

            if (Build.VERSION.SDK_INT >= 24) {
                final Uri fileUri = buildLogFileUri();
                emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                emailIntent.putExtra(Intent.EXTRA_STREAM, logFileUri);
            }
            // Needed because the context is not an activity.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Arrays.asList prints the stack frames as a list, for example [a.B.c(B.java:10),
            // ...]. The message line reads "null" when the throwable has no message.
            String emailBody = buildEmailBody() + "\n" + e.getMessage() +
                    "\n\n" + Arrays.asList(e.getStackTrace());

            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
            context.startActivity(emailIntent);
        }

        @NonNull
        private String buildEmailBody() {
            return "Log file attached. " +
                    "\n Version name:\n" + ResourceUtils.getApplicationUserAgent(context) +
                    " \nVersion code:\n" + ResourceUtils.getApplicationVersion(context) +
                    " \nApplication id\n" + ResourceUtils.getApplicationID(context);
        }

        @Override
        public void uncaughtException(final Thread t, final Throwable e) {
            // The order matters: send the report first, wait ten seconds, then hand the crash to
            // the handler saved at registration.
            sendCrashReport(e);
            waitSeconds(10);
            defaultHandler.uncaughtException(t, e);
        }
    }
}
