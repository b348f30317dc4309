package com.obsatro.online.sdk.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an API that is still in beta since the given date.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Beta {
    int year();

    int month();
}
