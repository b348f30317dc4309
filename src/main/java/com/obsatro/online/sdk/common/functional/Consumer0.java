package com.obsatro.online.sdk.common.functional;

/**
 * Represents an operation that accepts no arguments and returns no result.
 */
@FunctionalInterface
public interface Consumer0 {

    void accept();

}
