/*
 * Declares one hook, update(), with no arguments and no result.
 */
package com.obsatro.online.sdk.map;

interface Updatable {
    void update();
}
