/*
 * Registers a debug command with its HandlerCallback and exposes the handler's key.
 */
package com.meituan.android.testability.debugconfig.handlers;

import com.meituan.android.testability.debugconfig.schedule.HandlerCallback;

public interface DebugHandler {

    void register(String cmd, HandlerCallback callback);

    String getKey();
}
