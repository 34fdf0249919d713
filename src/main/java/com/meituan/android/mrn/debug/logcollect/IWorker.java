/*
 * Lifecycle contract for workers; BaseWorker implements its transitions and flags.
 */
package com.meituan.android.mrn.debug.logcollect;

public interface IWorker {


    void start();


    void pause();


    void resume();


    void stop();


    boolean isWorking();


    boolean isStarted();
}
