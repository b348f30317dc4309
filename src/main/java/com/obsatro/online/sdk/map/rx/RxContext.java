/*
 * Declares two non-null RxJava schedulers, one for work and one for results.
 */
package com.obsatro.online.sdk.map.rx;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;

public interface RxContext {

    @NonNull
    Scheduler getWorkingScheduler();
    @NonNull
    Scheduler getResultScheduler();

}
