/*
 * Supplies non-null RxJava schedulers for UI work and for I/O work.
 */
package com.meituan.epassport.base;

import android.support.annotation.NonNull;

import rx.Scheduler;

public interface BaseSchedulerProvider {

    @NonNull
    Scheduler ui();

    @NonNull
    Scheduler io();
}
