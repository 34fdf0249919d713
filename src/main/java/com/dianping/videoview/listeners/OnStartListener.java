/*
 * Callback interface with a single no-argument onStart notification.
 */
package com.dianping.videoview.listeners;

public interface OnStartListener {
    void onStart();
}
