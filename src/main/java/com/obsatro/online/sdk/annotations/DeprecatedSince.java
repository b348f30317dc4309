package com.obsatro.online.sdk.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tells since when an API is deprecated.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface DeprecatedSince {
    int year();

    int month();
}
