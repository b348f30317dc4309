package com.obsatro.online.sdk.common.util;

/**
 * Formats a value as a text, with the help of Android resources.
 *
 * @param <T> the type of the formatted value
 */
public interface AndroidStringFormatter<T> extends Contextable {

    String format(T value);
}
