package com.parse;

/** Package-private Parse internals that tests need. */
public final class ParseTestHooks {
    private ParseTestHooks() {}

    /** Parse's statics outlive Robolectric's per-test Application: tests initialise it again. */
    public static void destroy() {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // an eventually-queue made before ACCESS_NETWORK_STATE was granted has no notifier to remove
            ParseCorePlugins.getInstance().reset();
            ParsePlugins.reset();
        }
    }
}
