/*
 * Callback taking two error codes, what and extra, returning a boolean.
 */
package com.dianping.videoview.listeners;

public interface OnErrorListener {
    boolean onError(int what, int extra);
}
