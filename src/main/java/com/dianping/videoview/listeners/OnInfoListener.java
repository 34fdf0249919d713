/*
 * Callback taking two info codes, what and extra, returning a boolean.
 */
package com.dianping.videoview.listeners;

public interface OnInfoListener {
    boolean onInfo(int what, int extra);
}
