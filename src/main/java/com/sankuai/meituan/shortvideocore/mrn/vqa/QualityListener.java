/*
 * Callbacks for per-frame quality scores of a video, with a separate call for frames judged bad.
 */
package com.sankuai.meituan.shortvideocore.mrn.vqa;

import android.graphics.Bitmap;

import java.util.Map;

public interface QualityListener {
    void onBadFrame(Bitmap bitmap, int position, String id, Map<com.meituan.camera.vqa.a, Float> scores);

    void onFrameScored(Bitmap bitmap, int position, String id, Map<com.meituan.camera.vqa.a, Float> scores);
}
