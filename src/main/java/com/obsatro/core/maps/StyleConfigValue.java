package com.obsatro.core.maps;

import androidx.annotation.Keep;

import com.obsatro.online.sdk.map.StyleProperty;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One style property and its value, handed to native map creation as an array; native code reads
 * the fields.
 */
@Keep
@Getter
@AllArgsConstructor
public class StyleConfigValue {
    private final StyleProperty property;
    private final String value;
}
