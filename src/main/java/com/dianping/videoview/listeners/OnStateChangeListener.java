/*
 * Callback receiving a new state as an int code.
 */
package com.dianping.videoview.listeners;

public interface OnStateChangeListener {

    void onStateChanged(int state);
}
