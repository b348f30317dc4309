package com.obsatro.online.sdk.common.service;

/**
 * Marks a response that can hold the answers of a batch of queries.
 */
public interface Batchable {
}
