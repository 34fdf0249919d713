/*
 * Runs Runnables on some thread: post, post at the front, post with a delay, or remove.
 */
package com.meituan.android.cipstorage;

public interface ThreadDispatcher {
    void post(Runnable runnable);

    void postAtFront(Runnable runnable);

    void postDelayed(Runnable runnable, long j);

    void removeCallbacks(Runnable runnable);
}
