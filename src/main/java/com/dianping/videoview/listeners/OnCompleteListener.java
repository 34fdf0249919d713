/*
 * Callback interface with a single no-argument onComplete notification.
 */
package com.dianping.videoview.listeners;

public interface OnCompleteListener {
    void onComplete();
}
