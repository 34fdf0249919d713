/*
 * Adds request start and progress (progress out of max) notifications to ResponseCallback.
 */
package com.dianping.nvnetwork;

public interface RequestStatusListener extends ResponseCallback {
    void onRequestProgress(Request request, int progress, int max);

    void onRequestStart(Request request);
}
