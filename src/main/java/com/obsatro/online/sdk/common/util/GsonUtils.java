package com.obsatro.online.sdk.common.util;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import timber.log.Timber;

/**
 * Provides utility methods for GSON serialisation and deserialization.
 *
 */
public class GsonUtils {

    /**
     * Deserialize the json string to actual object by provided type.
     *
     * @param data      The json to be deserialized
     * @param typeClass The wanted class type
     * @return The deserialized object.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> T deserializeForName(final String data, final String typeClass) {
        try {
            // typeClass must be a fully qualified class name, as Class.forName requires.
            Type type = TypeToken.get(Class.forName(typeClass)).getType();
            Gson gson = new Gson();
            return gson.fromJson(data, type);
        } catch (ClassNotFoundException e) {
            // Only an unknown class name is handled here, and it yields null; JSON errors from
            // Gson reach the caller.
            Timber.w(e, "deserializeForName(): cannot find class");
        }
        return null;
    }

    /**
     * Create the json string for the passed object.
     *
     * @param object       The object to be converted into json string
     * @param objectsClass The Class instance
     * @return The json string.
     */
    @NonNull
    public static String serializeForName(final Serializable object, Class<?> objectsClass) {
        Type type = TypeToken.get(objectsClass).getType();
        // A fresh Gson per call with no custom adapters registered.
        Gson gson = new Gson();
        return gson.toJson(object, type);
    }

}
