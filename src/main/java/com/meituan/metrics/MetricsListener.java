/*
 * Contract for tracking foreground state and exposing the current session id.
 */
package com.meituan.metrics;

public interface MetricsListener {

    void setForeground(boolean mForeground);

    boolean isForeground();

    String getSessionId();
}
