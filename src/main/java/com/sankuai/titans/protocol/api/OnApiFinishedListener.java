package com.sankuai.titans.protocol.api;

/**
 * Told when a bridge call's response has been delivered.
 */
public interface OnApiFinishedListener {
    void onFinished(ApiResponse response);
}
