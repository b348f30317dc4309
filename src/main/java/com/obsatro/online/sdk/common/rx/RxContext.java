/*
 * Supplies two RxJava schedulers, one for running work and one for delivering results.
 */
package com.obsatro.online.sdk.common.rx;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;

public interface RxContext {
    @NonNull
    Scheduler getResultScheduler();

    @NonNull
    Scheduler getWorkingScheduler();
}
