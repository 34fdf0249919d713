/*
 * Scores the visual quality of video frames given as bitmaps and reports the scores. init loads a
 * native library and model through ModelLoader, whose callbacks set dynLoaded and modelPath, and
 * starts the logging monitor and VqaReporter; applyConfig supplies which Quality metrics to score.
 * evaluate initialises the native side on first use, then scores a frame either with one combined
 * native call when the model has loaded or with one native call per metric otherwise, and stores
 * each result for averaging and for report. Every 20 timed frames, and once more in release, the
 * running mean cost and the per-metric averages are sent through VqaReporter.
 */
package com.meituan.camera.vqa;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.edfu.cvlog.monitor.CvLogConfig;
import com.meituan.android.edfu.cvlog.monitor.CvLogMonitor;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.camera.vqa.utils.CvLogRecord;
import com.meituan.camera.vqa.utils.ModelLoader;
import com.meituan.camera.vqa.utils.VqaReport;
import com.meituan.camera.vqa.utils.VqaReporter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VqaManager {
    private static String TAG = "b";

    /**
     * Metrics to score, set by applyConfig; evaluate sorts this list in place into enum order.
     */
    private List<Quality> qualities;
    /**
     * Per-frame results kept until getAverageScores sums and clears them; only frames that reach
     * the end of evaluate are added.
     */
    private List<Map<Quality, Float>> frameResults;
    /**
     * Most recent frame's result, read by report; it starts empty, so report does nothing before a
     * frame is scored.
     */
    private Map<Quality, Float> lastResult;
    private String bid;
    private String videoId;
    private String extraMsg;
    /**
     * Native init and model load results: -1 means not yet done or released, 0 means success, and
     * evaluate retries each one while it is not 0.
     */
    private int initStatus;
    private int modelStatus;
    private Context context;
    private VqaListener listener;
    private boolean optionEnabled;
    /**
     * Set by the loader callbacks; until then evaluate returns an empty map without scoring.
     */
    private boolean dynLoaded;
    private RawImage rawImage;
    private long startTime;
    private String modelPath;
    private ModelLoader modelLoader;
    private boolean initialized;
    /**
     * Shared map returned by getAverageScores, so callers get the same instance each time and its
     * values change on the next call.
     */
    private Map<Quality, Float> averages;
    /**
     * Frames scored for the current videoId; reset to 0 when evaluate sees a different id.
     */
    private int frameNumber;
    /**
     * Running mean frame cost in milliseconds over the costCount frames since the last flush.
     */
    private long avgCostTime;
    private int costCount;

    public VqaManager() {
        qualities = new ArrayList<>();
        frameResults = new ArrayList<>();
        lastResult = new HashMap<>();
        videoId = "0000";
        frameNumber = 0;
        initStatus = -1;
        modelStatus = -1;
        optionEnabled = false;
        initialized = false;
        averages = new HashMap<>();
        startTime = 0;
        avgCostTime = 0;
        costCount = 0;
    }

    /**
     * 初始化视频质量检测策略
     *
     * @param context 上下文
     * @return 成功或失败标志
     */
    public int init(Context context) {
        // A null context fails with -1; a call after a successful init returns 0 without loading
        // again.
        if (context == null) {
            VqaReporter.getInstance().logWarning("VqaManager", "Vqa Manager init failed");
            return -1;
        }

        if (initialized) {
            VqaReporter.getInstance().logWarning("VqaManager", "Vqa Manager is already init");
            return 0;
        }

        this.context = context;
        this.rawImage = new RawImage();

        modelLoader = new ModelLoader();
        // Both success callbacks set dynLoaded, so evaluate can proceed after either one, and each
        // calls the listener's onSuccess, which only reaches a listener set beforehand.
        modelLoader.setLoadCallback(new ModelLoader.LoadCallback() {
            @Override
            public void onSoLoadSuccess() {
                dynLoaded = true;
                if (listener != null) {
                    listener.onSuccess();
                }
                Log.d(TAG, "onSoLoadSuccess: true");
            }

            @Override
            public void onModelLoadSuccess(String dstPath) {
                dynLoaded = true;
                // An empty path keeps the earlier modelPath; if none was ever set, modelStatus
                // stays non-zero and evaluate uses per-metric scoring.
                if (!TextUtils.isEmpty(dstPath)) {
                    modelPath = dstPath;
                }
                if (listener != null) {
                    listener.onSuccess();
                }
                Log.d(TAG, "onModelLoadSuccess: true");
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
        // The flag is passed as it stands now, so applyConfig must run before init for its
        // isEnabled value to reach the loader.
        modelLoader.setOptionEnabled(optionEnabled);
        modelLoader.load(context, "edfu_visualquality_edfu");

        // The app id defaults to 10 and is replaced only when NVGlobal is initialised with a
        // positive id; the same id goes to both the monitor config and VqaReporter.
        int appId = 10;
        if (NVGlobal.isInit() && NVGlobal.appId() > 0) {
            appId = NVGlobal.appId();
        }

        CvLogMonitor.getInstance(this.context).setConfig(
                new CvLogConfig.Env().appId("" + appId)
                        .business("vqa")
                        .debug(false)
                        .build());
        CvLogMonitor.getInstance(this.context).start();
        VqaReporter.getInstance().init(this.context);
        VqaReporter.getInstance().setAppId(appId);
        VqaReporter.getInstance().logWarning("VqaManager", "Vqa Manager init success");

        initialized = true;
        return 0;
    }

    /**
     * 配置更新
     *
     * @param vqaReportService 动态配置实体
     */
    public void applyConfig(VqaReport vqaReportService) {
        // Replaces the metric list and seeds each of its metrics with an average of 0; entries for
        // metrics from an earlier config stay in the map.
        bid = vqaReportService.getName();
        extraMsg = vqaReportService.getDescription();
        qualities = vqaReportService.getMetrics();
        optionEnabled = vqaReportService.isEnabled();
        for (int i = 0; i < qualities.size(); i++) {
            averages.put(qualities.get(i), 0f);
        }
    }

    /**
     * 评估视频质量
     */
    public Map<Quality, Float> evaluate(Bitmap image, String videoID) {
        // A new video id restarts frame numbering for report.
        if (!this.videoId.equals(videoID)) {
            this.videoId = videoID;
            frameNumber = 0;
        }

        Map<Quality, Float> result = new HashMap<>();

        // The timestamp is taken again once the frame is converted, so the cost covers only
        // scoring when that point is reached, and setup too when an exception comes first.
        startTime = System.currentTimeMillis();
        try {
            // These early returns leave the method at once, so the frame is not timed, not added
            // to frameResults and not kept as lastResult.
            if (!dynLoaded) {
                Log.d(TAG, "dynload not ready");
                VqaReporter.getInstance().logWarning("VqaManager", "Vqa dyn load not ready");
                return result;
            }

            // Native init is retried on every frame until it returns 0; the model load runs only
            // after init succeeds and a path is known, and is retried, with a failure metric each
            // time, until it returns 0.
            if (initStatus != 0) {
                initStatus = VqaApi.initVqa();
            }

            if (initStatus == 0 && modelStatus != 0 && !TextUtils.isEmpty(modelPath)) {
                modelStatus = VqaApi.loadModel(modelPath);
                if (modelStatus == 0) {
                    VqaReporter.getInstance().reportMetric("vqa_load_model_success", 1.0F);
                } else {
                    VqaReporter.getInstance().reportMetric("vqa_load_model_failed", 1.0F);
                }
            }

            if (initStatus != 0) {
                Log.d(TAG, "visual quality init failed");
                VqaReporter.getInstance().reportMetric("vqa_load_so_failed", 1.0F);
                VqaReporter.getInstance().logWarning("VqaManager", "Vqa init failed");
                return result;
            }

            // The RawImage created in init is reused for every frame and also handed to
            // VqaReporter.
            rawImage.m_nImgWidth = image.getWidth();
            rawImage.m_nImgHeight = image.getHeight();
            rawImage.m_jDataObj = toRgbBytes(image);
            rawImage.m_imageFormat = 3;
            VqaReporter.getInstance().setRawImage(rawImage);

            startTime = System.currentTimeMillis();
            if (modelStatus == 0) {
                // 按质量指标的序号拼出检测位掩码
                int kParam = 0;
                // Metrics with ordinals 0 and 2, for example, give a mask of 1 | 4 = 5.
                for (Quality p : qualities) {
                    kParam = kParam | (1 << p.ordinal());
                }
                // The native call fills scores by ordinal, so the array has a slot for every
                // Quality value, not only for the configured ones.
                float[] scores = new float[Quality.values().length];
                Comparator<Quality> func = new Comparator<Quality>() {
                    @Override
                    public int compare(Quality o1, Quality o2) {
                        return o1.compareTo(o2);
                    }
                };
                // Sorts the configured list in place into declaration order; the mask and the
                // lookup by ordinal do not depend on this order.
                Collections.sort(qualities, func);
                VqaApi.detQualities(rawImage.m_jDataObj, rawImage.m_nImgWidth, rawImage.m_nImgHeight, scores, kParam);
                for (int i = 0; i < qualities.size(); i++) {
                    float score = scores[qualities.get(i).ordinal()];
                    // A NaN score is stored as 0 so averages and reports stay numeric.
                    if (Float.isNaN(score)) {
                        score = 0;
                    }
                    result.put(qualities.get(i), score);
                }
            } else {
                // Without a loaded model each configured metric gets its own native call, and each
                // call converts the bitmap again.
                for (int i = 0; i < qualities.size(); i++) {
                    if (qualities.get(i) == Quality.Sharpness) {
                        result.put(Quality.Sharpness, computeSharpness(image));
                    } else if (qualities.get(i) == Quality.Blockness) {
                        result.put(Quality.Blockness, computeBlockness(image));
                    } else if (qualities.get(i) == Quality.Colorfulness) {
                        result.put(Quality.Colorfulness, computeColorfulness(image));
                    } else if (qualities.get(i) == Quality.Noiseness) {
                        result.put(Quality.Noiseness, computeNoiseness(image));
                    } else if (qualities.get(i) == Quality.Blackness) {
                        result.put(Quality.Blackness, computeBlackness(image));
                    } else if (qualities.get(i) == Quality.Whiteness) {
                        result.put(Quality.Whiteness, computeWhiteness(image));
                    }
                }
                VqaReporter.getInstance().logWarning("VqaManager", "Vqa model load failed");
            }
        } catch (Throwable t) {
            Log.d(TAG, "quality jni load error");
            VqaReporter.getInstance().logWarning("VqaManager", "Vqa jni load error");
        }

        // Running mean update: with an average of 10 ms over 1 frame and a new cost of 20 ms, (10
        // * 1 + 20) / 2 = 15; long division drops fractions.
        avgCostTime = (avgCostTime * costCount + System.currentTimeMillis() - startTime) / (++costCount);
        // After a flush costCount is 0, so the next update weights the old mean by zero and starts
        // again from that frame's cost alone.
        if (costCount >= 20) {
            VqaReporter.getInstance().reportMetric("vqa_cost_time", avgCostTime);
            VqaReporter.getInstance().reportMetrics(getAverageScores());
            costCount = 0;
        }

        // Results are stored even when a caught error left them empty, so such frames still count
        // in the divisor of the averages.
        frameResults.add(result);
        lastResult = result;
        ++frameNumber;
        return result;
    }

    /**
     * 计算已记录各帧的质量指标平均分
     */
    public Map<Quality, Float> getAverageScores() {
        // With no configured metrics the map is returned unchanged and frameResults is not
        // cleared.
        if (qualities.size() == 0) {
            return averages;
        }

        // Sums restart from 0 on each call, so each result covers only the frames recorded since
        // the previous call.
        for (int i = 0; i < qualities.size(); i++) {
            averages.put(qualities.get(i), 0f);
        }

        for (int i = 0; i < qualities.size(); i++) {
            for (int j = 0; j < frameResults.size(); j++) {
                Float score = frameResults.get(j).get(qualities.get(i));
                Float total = averages.get(qualities.get(i));
                // A metric missing from a frame adds nothing to its sum.
                if (score != null && total != null) {
                    averages.put(qualities.get(i), total + score);
                }
            }
            // Each average is divided by the number of recorded frames. A frame without that
            // metric adds nothing but still counts, so scores 0.2, 0.4 and a missing one average
            // 0.6 / 3 = 0.2. With no recorded frames the averages stay at 0.
            if (!frameResults.isEmpty()) {
                Float avg = averages.get(qualities.get(i)) / frameResults.size();
                averages.put(qualities.get(i), avg);
            }
        }

        // Each frame is averaged once; the next call sees only frames recorded after this one.
        frameResults.clear();
        return averages;
    }

    /**
     * A null listener is ignored and the current one stays.
     */
    public void setListener(VqaListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void release() {
        // Clearing this lets init run again and stops report until then.
        initialized = false;
        if (context != null) {
            CvLogMonitor.getInstance(context).stop();
        }
        try {
            // Only after a successful native init are pending cost and averages flushed, the
            // native side released and both statuses reset, so a later evaluate initialises again;
            // dynLoaded and modelPath are kept.
            if (initStatus == 0) {
                if (costCount > 0) {
                    VqaReporter.getInstance().reportMetric("vqa_cost_time", avgCostTime);
                    VqaReporter.getInstance().reportMetrics(getAverageScores());
                    costCount = 0;
                }
                VqaApi.releaseVqa();
                initStatus = -1;
                modelStatus = -1;
            }
        } catch (Throwable t) {
            Log.e(TAG, "Vqa release: failed");
            VqaReporter.getInstance().logWarning("VqaManager", "Vqa jni release failed");
        }
    }

    public interface VqaListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Each per-metric helper converts the bitmap, passes a one-element array for the native call
     * to fill and returns that element.
     */
    private float computeSharpness(Bitmap inputBmp) {
        byte[] rgb = toRgbBytes(inputBmp);
        float[] sharpness = new float[1];
        VqaApi.detSharpness(rgb, inputBmp.getWidth(), inputBmp.getHeight(), sharpness);
        return sharpness[0];
    }

    private float computeBlockness(Bitmap inputBmp) {
        byte[] rgb = toRgbBytes(inputBmp);
        float[] blockness = new float[1];
        VqaApi.detBlockness(rgb, inputBmp.getWidth(), inputBmp.getHeight(), blockness);
        return blockness[0];
    }

    private float computeNoiseness(Bitmap inputBmp) {
        byte[] rgb = toRgbBytes(inputBmp);
        float[] noiseness = new float[1];
        VqaApi.detNoise(rgb, inputBmp.getWidth(), inputBmp.getHeight(), noiseness);
        return noiseness[0];
    }

    private float computeColorfulness(Bitmap inputBmp) {
        byte[] rgb = toRgbBytes(inputBmp);
        float[] colorfulness = new float[1];
        VqaApi.detColorfulness(rgb, inputBmp.getWidth(), inputBmp.getHeight(), colorfulness);
        return colorfulness[0];
    }

    private float computeBlackness(Bitmap inputBmp) {
        byte[] rgb = toRgbBytes(inputBmp);
        float[] blackness = new float[1];
        VqaApi.detBlackness(rgb, inputBmp.getWidth(), inputBmp.getHeight(), blackness);
        return blackness[0];
    }

    private float computeWhiteness(Bitmap inputBmp) {
        byte[] rgb = toRgbBytes(inputBmp);
        float[] whiteness = new float[1];
        VqaApi.detWhiteness(rgb, inputBmp.getWidth(), inputBmp.getHeight(), whiteness);
        return whiteness[0];
    }

    // 将 4 字节像素数据去掉第 4 个字节，转为 3 字节一像素
    private static byte[] toRgbBytes(Bitmap bitmap) {
        // The buffer is sized by getByteCount and each 4-byte group keeps its first three bytes,
        // so a 2 x 1 bitmap of 8 bytes gives 6.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] rgba = byteBuffer.array();
        byte[] rgb = new byte[rgba.length / 4 * 3];
        int size = rgba.length / 4;
        for (int i = 0; i < size; ++i) {
            rgb[3 * i] = rgba[4 * i];
            rgb[3 * i + 1] = rgba[4 * i + 1];
            rgb[3 * i + 2] = rgba[4 * i + 2];
        }
        return rgb;
    }

    /**
     * 上传最后一帧质量检测结果
     *
     * @param groupName 附加信息
     */
    public void report(String groupName) {
        // Nothing is reported before init, after release or before any frame has been scored.
        if (!initialized || rawImage == null || lastResult.isEmpty()) {
            return;
        }

        CvLogRecord cvLogRecord = new CvLogRecord();
        // This is the count of frames scored for videoId, the last one included.
        cvLogRecord.setFrameNumber(frameNumber);
        cvLogRecord.setBid(bid);
        cvLogRecord.setVideoID(videoId);
        cvLogRecord.setExtraMsg(extraMsg);
        cvLogRecord.setExtraInfo(groupName);
        // A metric missing from lastResult yields a null argument, which String.format prints as
        // the text null.
        cvLogRecord.setSharpnessScore(String.format("%.8f", lastResult.get(Quality.Sharpness)));
        cvLogRecord.setBlocknessScore(String.format("%.8f", lastResult.get(Quality.Blockness)));
        cvLogRecord.setColorfulnessScore(String.format("%.8f", lastResult.get(Quality.Colorfulness)));
        cvLogRecord.setNoisenessScore(String.format("%.8f", lastResult.get(Quality.Noiseness)));
        cvLogRecord.setBlacknessScore(String.format("%.8f", lastResult.get(Quality.Blackness)));
        cvLogRecord.setWhitenessScore(String.format("%.8f", lastResult.get(Quality.Whiteness)));
        VqaReporter.getInstance().reportRecord(cvLogRecord);
    }
}
