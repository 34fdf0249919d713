/*
 * Callback interface with a single no-argument onPrepared notification.
 */
package com.dianping.videoview.listeners;

public interface OnPreparedListener {

    void onPrepared();
}
