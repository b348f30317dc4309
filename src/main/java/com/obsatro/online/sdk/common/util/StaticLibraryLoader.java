package com.obsatro.online.sdk.common.util;

/**
 * Loads the SDK's native libraries, but only on an Android VM (Dalvik or ART): on a plain JVM the native
 * methods are left unbound.
 */
public final class StaticLibraryLoader {

    private StaticLibraryLoader() {
    }

    public static void loadLibraryOnlyForDalvik(String libraryName) {
        String vmName = System.getProperty("java.vm.name");
        if (vmName != null && vmName.contains("Dalvik")) {
            System.loadLibrary(libraryName);
        }
    }
}
