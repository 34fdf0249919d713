/*
 * Callback that receives buffering progress as an integer percent.
 */
package com.dianping.videoview.listeners;

public interface OnBufferListener {

    void onBufferUpdate(int percent);
}
