/*
 * Builds a LocationSource by loading its class by name at runtime, constructing it with a Context
 * and registering a LocationUpdateListener on it. getDefaultLocationSource first asks a checker
 * class, also found by reflection, whether Google Play services are available, then picks the
 * fused or the basic source. Every reflective step runs through handleReflectionExceptions, which
 * logs the listed reflection failures and turns them into a null result rather than an exception.
 */
package com.obsatro.online.sdk.map;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.VisibleForTesting;

import com.obsatro.online.sdk.location.LocationSource;
import com.obsatro.online.sdk.location.LocationUpdateListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Factory used to create an implemented LocationSource with an assigned LocationUpdateListener.
 * The sources are loaded by reflection, so their classes do not have to be linked at build time.
 *
 * @see getDefaultLocationSource for more details
 */
@Keep
class ReflectionLocationSourcesFactory {

    interface ReflectiveCall<T> {
        T execute()
                throws ClassNotFoundException, IllegalAccessException, InstantiationException,
                NoSuchMethodException, InvocationTargetException;
    }

    /**
     * Returns null for any caught failure. When a class or member cannot be found or invoked, the
     * create methods therefore return null, and isGoogleApiAvailable returns a null Boolean.
     */
    private static <T> T handleReflectionExceptions(ReflectiveCall<T> call) {
        try {
            return call.execute();
        } catch (IllegalArgumentException | ClassNotFoundException
                | NoSuchMethodException | IllegalAccessException | InstantiationException
                | InvocationTargetException e) {
            Timber.e("It was not possible to proceed with reflection call.");
        }

        return null;
    }

    @Keep
    LocationSource createBasicLocationSource(Context context,
                                             LocationUpdateListener listener) {

        return handleReflectionExceptions(
                () -> createLocationSourceWithReflection(context, listener,
                        "com.obsatro.online.sdk.location.BasicLocationSource"));
    }

    @Keep
    LocationSource createFusedLocationSource(Context context,
                                             LocationUpdateListener listener) {

        return handleReflectionExceptions(
                () -> createLocationSourceWithReflection(context, listener,
                        "com.obsatro.online.sdk.location.FusedLocationSource"));
    }

    @VisibleForTesting
    @NotNull
    LocationSource createLocationSourceWithReflection(Context context,
                                                      LocationUpdateListener listener,
                                                      String classFullName)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {

        final Class<?> sourceClass = Class.forName(classFullName);

        // getDeclaredConstructor finds a Context constructor of any visibility, and setAccessible
        // lets a non-public one be called. getMethod below finds only a public
        // addLocationUpdateListener, which may be inherited.
        final Constructor<?> constructor = sourceClass.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);

        final Method addLocationUpdateListener =
                sourceClass.getMethod("addLocationUpdateListener", LocationUpdateListener.class);

        // An exception thrown inside the source's constructor or listener method arrives wrapped
        // in InvocationTargetException. The listener is attached before the source is returned, so
        // callers get a source already wired to it.
        final LocationSource source = (LocationSource) constructor.newInstance(context);

        addLocationUpdateListener.invoke(source, listener);

        return source;
    }

    /**
     * Main entry point for the [LocationSource] creation process.
     * Uses the fused source when Google API is available, the basic source otherwise.
     */
    @Keep
    LocationSource getDefaultLocationSource(Context context, LocationUpdateListener listener) {
        final Boolean googleApiAvailable = isGoogleApiAvailable(context);

        // Boolean.TRUE.equals treats a null result as false. If the checker class is absent,
        // isGoogleApiAvailable yields null and the basic source is created.
        if (Boolean.TRUE.equals(googleApiAvailable)) {
            return createFusedLocationSource(context, listener);
        } else {
            return createBasicLocationSource(context, listener);
        }
    }

    @VisibleForTesting
    Boolean isGoogleApiAvailable(Context context) {
        return handleReflectionExceptions(() -> {
            final String className =
                    "com.obsatro.online.sdk.location.GoogleApiAvailabilityChecker";
            final Class<?> cls = Class.forName(className);
            final Method method = cls.getDeclaredMethod("isGooglePlayServicesAvailable", Context.class);
            method.setAccessible(true);
            // Each call makes a new checker instance through its no-argument constructor, which
            // setAccessible opens in case it is private.
            final Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (Boolean) method.invoke(constructor.newInstance(), context);
        });
    }
}
