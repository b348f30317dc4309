package com.obsatro.online.sdk.common.service;

import io.reactivex.Single;

/**
 * A service that answers queries.
 *
 * @param <R> the response type
 * @param <Q> the query type
 */
public interface Service<R, Q> {

    void cancel();

    Single<R> query(Q query);
}
