/*
 * Samples video frames for quality scoring on one background thread, keeps a list of per-frame
 * scores for each video, and averages those lists into a JSON string on request. initVqaManager
 * must run first, and the evaluator's load callback must report success before any frame is
 * scored; until then frames are dropped. getImageQuality queues work on the single-thread
 * executor, which alone touches currentVideoId, lastFrameIndex and frameScores. The averaging
 * methods read the concurrent map from the caller's thread. A frame judged bad is reported, and
 * passed to any listener, before the per-frame callback.
 */
package com.sankuai.meituan.shortvideocore.mrn.vqa;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.babel.Babel;
import com.meituan.camera.vqa.Quality;
import com.meituan.camera.vqa.VqaManager;
import com.meituan.camera.vqa.utils.VqaReport;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class VideoVqaManager {

    /**
     * Built lazily; volatile so the double-checked lock in getInstance never hands out a
     * half-built object.
     */
    private static volatile VideoVqaManager instance;

    /**
     * Set to true only by the evaluator's success callback; volatile so the executor thread sees
     * the write.
     */
    private volatile boolean vqaReady = false;
    /**
     * Frame index of the last sampled frame of currentVideoId, used to throttle sampling.
     */
    private int lastFrameIndex = 0;

    /**
     * Compared against sharpness on a 0–100 scale; zero or below turns off bad-frame detection
     * entirely.
     */
    private int sharpnessThreshold = 0;

    private String currentVideoId = "";

    private VqaManager vqaManager;

    /**
     * Same list object as the map entry for currentVideoId, so appends here also show up in
     * videoFrameScores.
     */
    private List<Map<Quality, Float>> frameScores;

    /**
     * Concurrent because computeVideoQuality reads it on the caller's thread while the executor
     * writes it.
     */
    private Map<String, List<Map<Quality, Float>>> videoFrameScores = new ConcurrentHashMap<>();

    /**
     * Metrics averaged per video; each one appears in every result, at zero when there is no data.
     */
    private List<Quality> qualityTypes = new ArrayList<>();

    private ChartItem listener;

    /**
     * Runs one task at a time in submit order, so frame scoring, clearing and uploads never
     * overlap.
     */
    private ExecutorService executor = Jarvis.newSingleThreadExecutor("video_vqa_detector");

    public VideoVqaManager() {
        this.qualityTypes.add(Quality.Sharpness);
        this.qualityTypes.add(Quality.Colorfulness);
        this.qualityTypes.add(Quality.Blockness);
        this.qualityTypes.add(Quality.Noiseness);
        this.qualityTypes.add(Quality.Blackness);
        this.qualityTypes.add(Quality.Whiteness);
    }

    public static VideoVqaManager getInstance() {
        if (instance == null) {
            synchronized (VideoVqaManager.class) {
                if (instance == null) {
                    instance = new VideoVqaManager();
                }
            }
        }
        return instance;
    }

    public void initVqaManager(Context context) {
        try {
            // A repeated call keeps the existing evaluator but sets the listener, the config and
            // init again.
            if (vqaManager == null) {
                vqaManager = new VqaManager();
            }
            if (vqaManager != null) {
                // vqaReady changes only in onSuccess; after a failure it stays false, so frame
                // scoring and averaging return early.
                vqaManager.setListener(new VqaManager.VqaListener() {
                    @Override
                    public void onSuccess() {
                        vqaReady = true;
                        Log.d("VideoVqaManager", "onDynLoadSuccess");
                    }

                    @Override
                    public void onFailure() {
                        Log.d("VideoVqaManager", "onDynLoadFailed");
                    }
                });
                List<Quality> metrics = new ArrayList<>();
                metrics.add(Quality.Sharpness);
                metrics.add(Quality.Colorfulness);
                metrics.add(Quality.Blockness);
                metrics.add(Quality.Noiseness);
                metrics.add(Quality.Blackness);
                metrics.add(Quality.Whiteness);
                vqaManager.applyConfig(new VqaReport.Builder()
                        .setEnabled(false)
                        .setName("hotel")
                        .setDescription("hotel_video")
                        .setMetrics(metrics)
                        .build());
                vqaManager.init(context);
            }
        } catch (Exception e) {
            FLog.e("[VideoVqaManager@initVqaManager]", null, e);
        }
    }

    public void getImageQuality(Bitmap bitmap, int frameIndex, String videoId) {
        try {
            Runnable getImageQualityThread = new Runnable() {
                @Override
                public void run() {
                    try {
                        // For the same video a frame is skipped unless it is at least 950 indexes
                        // past the last sample: after 1000, frame 1900 is skipped and 1950 is
                        // taken. A lower index, such as after seeking back, is skipped too.
                        if (videoId.equals(currentVideoId) && frameIndex - lastFrameIndex < 950) {
                            return;
                        }

                        if (vqaManager == null || !vqaReady) {
                            return;
                        }

                        // Switching videos reuses that video's stored list if there is one, so
                        // returning to an earlier video continues its scores.
                        if (!videoId.equals(currentVideoId)) {
                            currentVideoId = videoId;
                            if (videoFrameScores.containsKey(videoId)) {
                                frameScores = videoFrameScores.get(videoId);
                            } else {
                                frameScores = new CopyOnWriteArrayList<>();
                                videoFrameScores.put(videoId, frameScores);
                            }
                        }
                        // Updated before the coverage check, so a frame that is not scored still
                        // moves the throttle window.
                        lastFrameIndex = frameIndex;
                        // Allows one score per 950-frame slot: with two stored scores, frames
                        // below 1900 are ignored. This keeps a revisited video from being scored
                        // twice.
                        if (frameIndex < frameScores.size() * 950) {
                            return;
                        }
                        Map<Quality, Float> imageQualityResult = vqaManager.evaluate(bitmap, videoId);
                        Log.d("VideoVqaManager", "getImageQuality" + frameIndex);
                        frameScores.add(imageQualityResult);
                        if (isBadFrame(imageQualityResult)) {
                            vqaManager.report(videoId);
                            if (listener != null) {
                                listener.onBadFrame(bitmap, frameIndex, videoId, imageQualityResult);
                            }
                        }
                        if (listener != null) {
                            listener.onFrameScored(bitmap, frameIndex, videoId, imageQualityResult);
                        }
                    } catch (Exception e) {
                        FLog.e("[VideoVqaManager@getImageQualityThread]", null, e);
                    }
                }
            };
            executor.execute(getImageQualityThread);
        } catch (Exception e) {
            FLog.e("[VideoVqaManager@getImageQuality]", null, e);
        }
    }

    public void setSharpnessThreshold(int threshold) {
        this.sharpnessThreshold = threshold;
    }

    /**
     * With a threshold of 60, sharpness 0.55 gives 55 < 60, so the frame is bad. Blackness or
     * whiteness above 0.998 also counts, but only while the threshold is positive.
     */
    private boolean isBadFrame(Map<Quality, Float> imageQualityResult) {
        if (sharpnessThreshold > 0) {
            boolean isLowSharpness = imageQualityResult.get(Quality.Sharpness) * 100 < sharpnessThreshold;
            boolean isTooBlack = imageQualityResult.get(Quality.Blackness) > 0.998;
            boolean isTooWhite = imageQualityResult.get(Quality.Whiteness) > 0.998;
            if (isLowSharpness || isTooBlack || isTooWhite) {
                return true;
            }
        }
        return false;
    }

    public String getVideoQuality(String videoId) {
        return computeVideoQuality(videoId, false, false);
    }

    /**
     * Also uploads the result and queues removal of the video's scores.
     */
    public String getAndReleaseVideoQuality(String videoId) {
        return computeVideoQuality(videoId, true, true);
    }

    private String computeVideoQuality(String videoId, boolean upload, boolean clear) {
        int size = 0;
        Map<Quality, Float> videoQuality = new HashMap<>();
        for (int i = 0; i < qualityTypes.size(); i++) {
            videoQuality.put(qualityTypes.get(i), 0.0F);
        }

        try {
            // Not ready, or no scores for this video: zeros with size 0 are returned, and nothing
            // is uploaded.
            if (vqaManager == null || !vqaReady || !videoFrameScores.containsKey(videoId)) {
                return formatVideoScore(videoQuality, videoId, size);
            }
            List<Map<Quality, Float>> qualityList = videoFrameScores.get(videoId);
            // An empty list still uploads zero scores when upload is set.
            if (qualityList == null || qualityList.size() <= 0) {
                if (upload) {
                    uploadVideoScore(videoQuality, size, videoId);
                }
                return formatVideoScore(videoQuality, videoId, size);
            }
            size = qualityList.size();
            // Sums each metric, then divides by the total frame count. A frame missing a metric
            // still counts in the divisor: 0.8 and a missing value give 0.4.
            for (int i = 0; i < qualityTypes.size(); i++) {
                for (int j = 0; j < qualityList.size(); j++) {
                    Float valueJ = qualityList.get(j).get(qualityTypes.get(i));
                    Float valuesI = videoQuality.get(qualityTypes.get(i));
                    if (valueJ != null && valuesI != null) {
                        videoQuality.put(qualityTypes.get(i), valuesI + valueJ);
                    }
                }
                Float value = videoQuality.get(qualityTypes.get(i)) / size;
                videoQuality.put(qualityTypes.get(i), value);
            }
            if (clear) {
                // Runs on the executor, so it comes after frame tasks already queued. Resetting
                // currentVideoId makes the next frame register a fresh list.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        videoFrameScores.remove(videoId);
                        qualityList.clear();
                        currentVideoId = "";
                    }
                });
            }
            Log.d("VideoVqaManager", "getVideoQuality");
            if (upload) {
                uploadVideoScore(videoQuality, size, videoId);
            }
        } catch (Exception e) {
            FLog.e("[VideoVqaManager@getVideoQuality]", null, e);
            // On failure, the partial sums are returned with size reported as 0.
            return formatVideoScore(videoQuality, videoId, 0);
        }
        return formatVideoScore(videoQuality, videoId, size);
    }

    private String formatVideoScore(Map<Quality, Float> videoQuality, String videoId, int size) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoID", videoId);
            jsonObject.put("qualitySize", size);
            for (Map.Entry<Quality, Float> entry : videoQuality.entrySet()) {
                // Values are turned into percentages and written as strings, e.g. 0.5 becomes
                // "50.0".
                Float value = entry.getValue() * 100;
                jsonObject.put(entry.getKey().toString(), value.toString());
            }
            Log.d("VideoVqaManager", jsonObject.toString());
        } catch (Exception e) {
            FLog.e("[VideoVqaManager@formatVideoScore]", null, e);
        }

        return jsonObject.toString();
    }

    private void uploadVideoScore(Map<Quality, Float> videoQuality, int size, String videoId) {
        try {
            // The JSON is built on the executor when the upload runs, not when it is queued.
            Runnable uploadVideoScore = new Runnable() {
                @Override
                public void run() {
                    try {
                        com.meituan.android.common.kitefly.Log logData =
                                new com.meituan.android.common.kitefly.Log.Builder("")
                                .reportChannel("prism-report-mtlive")
                                .tag("VIDEO_VQA_DATA")
                                .value(size)
                                .details(formatVideoScore(videoQuality, videoId, size))
                                .lv4LocalStatus(true)
                                .build();
                        Babel.logRT(logData);
                    } catch (Exception e) {
                        FLog.e("[VideoVqaManager@uploadVideoScoreThread]", null, e);
                    }
                }
            };
            executor.execute(uploadVideoScore);
        } catch (Exception e) {
            FLog.e("[VideoVqaManager@uploadVideoScore]", null, e);
        }
    }

    /**
     * The evaluator is released at once on the caller's thread, and queued frame tasks then see it
     * as null and return. The executor stays alive, so initVqaManager can start things again.
     */
    public void release() {
        try {
            if (vqaManager != null) {
                vqaManager.release();
                vqaManager = null;
            }
            videoFrameScores.clear();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    currentVideoId = "";
                    // Cleared on the executor so that a frame task already queued has finished
                    // using the list.
                    frameScores = null;
                }
            });
        } catch (Exception e) {
            FLog.e("[VideoVqaManager@releaseVqa]", null, e);
        }
    }
}
