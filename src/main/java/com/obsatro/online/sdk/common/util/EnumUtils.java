package com.obsatro.online.sdk.common.util;

import androidx.annotation.NonNull;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * Helper class, used to reduce boilerplate code when using with Enum.
 *
 */
public final class EnumUtils {

    private EnumUtils() {
        super();
    }

    /**
     * This method returns enums as String array.
     *
     * @param clazz       type enum.
     * @param mapperCount size of the returned array.
     * @return the string values of the enum constants.
     */
    @NonNull
    public static <E extends Enum<E>> String[] enumAsStringArray(Class<E> clazz, int mapperCount) {
        // mapperCount must be at least the number of constants, or the loop runs past the end of
        // the array; any extra slots stay null. Values follow EnumSet order, which is declaration
        // order.
        String[] values = new String[mapperCount];
        int i = 0;
        for (Enum<?> value : EnumSet.allOf(clazz)) {
            values[i] = value.toString();
            i++;
        }
        return values;
    }

}
