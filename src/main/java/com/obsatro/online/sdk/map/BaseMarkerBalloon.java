package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * Base implementation of {@link MarkerBalloon} to be used as is or extended
 * from. Addition of properties/data to this implementation is what you would
 * do.
 */
public class BaseMarkerBalloon implements MarkerBalloon {
    public static final String KEY_TEXT = "text";
    /**
     * Every value is kept as a String. The int and long overloads convert with String.valueOf, and
     * the typed getters parse the value back.
     */
    HashMap<String, String> properties = new HashMap<>();

    /**
     * Create a simple balloon with a text property with given value.
     */
    @NonNull
    public static BaseMarkerBalloon ofText(String text) {
        // Example: ofText("Hi") holds one entry, "text" -> "Hi".
        BaseMarkerBalloon balloon = new BaseMarkerBalloon();
        balloon.addProperty(KEY_TEXT, text);
        return balloon;
    }

    /**
     * Add a property with the key {@code KEY} and {@code int} value to this
     * balloon.
     */
    public void addProperty(String key, int value) {
        properties.put(key, String.valueOf(value));
    }

    /**
     * Add a property with the key {@code KEY} and {@code long} value to this
     * balloon.
     */
    public void addProperty(String key, long value) {
        properties.put(key, String.valueOf(value));
    }

    /**
     * Add a property with the key {@code KEY} and {@code String} value to this
     * balloon.
     */
    public void addProperty(String key, String value) {
        // A key that already exists has its value replaced, whichever overload stored it.
        properties.put(key, value);
    }

    /**
     * Get the int property with given {@code KEY} as key.
     */
    public int getIntProperty(String key) {
        // A missing key or a non-numeric value throws NumberFormatException. So does a long stored
        // beyond int range.
        return Integer.valueOf(properties.get(key));
    }

    /**
     * Get the long property with given {@code KEY} as key.
     */
    public long getLongProperty(String key) {
        // A missing key or a non-numeric value throws NumberFormatException.
        return Long.valueOf(properties.get(key));
    }

    /**
     * Get the String property with given {@code KEY} as key.
     */
    @Nullable
    public String getProperty(String key) {
        return properties.get(key);
    }

    /**
     * Same lookup as getProperty, and null when the key is absent.
     */
    public String getStringProperty(String key) {
        return properties.get(key);
    }

    /**
     * Set the default text to this balloon.
     */
    public void setText(String text) {
        addProperty(KEY_TEXT, text);
    }
}
