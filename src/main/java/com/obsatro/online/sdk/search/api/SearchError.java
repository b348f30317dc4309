/*
 * Checked exception carrying a search failure message or its cause.
 */
package com.obsatro.online.sdk.search.api;

/**
 * Why a search failed.
 */
public class SearchError extends Exception {

    public SearchError(String message) {
        super(message);
    }

    /**
     * Copies the cause's message, which may be null, and keeps the cause.
     */
    public SearchError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
