/*
 * Delivers a finished video record with a type code, or an error code and message.
 */
package com.meituan.poi.video.callback;

import com.meituan.poi.video.model.VideoRecord;

public interface VideoResultCallback {
    void onSuccess(int type, VideoRecord videoEntity);

    void onError(int code, String errorMessage);
}
