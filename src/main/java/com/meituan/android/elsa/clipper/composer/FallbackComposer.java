/*
 * Runs a transcode through one ComposerTask and, when the task reports a hardware codec failure,
 * switches that codec to software and hands the same source back to the task. Callers use prepare,
 * then setOutputPath, then start. This object is the task's listener and forwards progress,
 * output, finish and final results to its own listener. The volatile composing flag is set by
 * setOutputPath and cleared under lock on finish or a final result, which lets pause block a
 * caller until the work ends. Codec choices persist in ClipperStorage, so a failure also affects
 * later runs.
 */
package com.meituan.android.elsa.clipper.composer;

import android.content.Context;
import android.os.Build;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.composer.intf.ClipperComposer;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.android.elsa.clipper.utils.ClipperStorage;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.intf.clipper.ClipperListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class FallbackComposer implements ClipperComposer, ClipperListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 监控用，分辨率
     */
    private String resolution;

    /**
     * 实际执行转码的composer
     * */
    private ComposerTask hwComposer;

    /**
     * 转码生命周期
     * */
    private volatile boolean composing;
    private Object lock;
    private ClipperListener listener;
    private String sourcePath;

    /**
     * 编码配置
     * */
    private CodecConfig codecConfig;
    private Context context;

    public FallbackComposer(Context context) {
        lock = new Object();
        hwComposer = new ComposerTask(context);
        hwComposer.setListener(this);
        this.context= context;
    }

    @Override
    public void prepare(CodecConfig codecConfig, OutputInfo outputInfo) {
        this.codecConfig = codecConfig;
        hwComposer.prepare(codecConfig, outputInfo);
    }

    @Override
    public void setOutputPath(String sourcePath) {
        composing = true;
        // The probed width keys the per-resolution hardware-encode flag; for example, width 720
        // gives resolution "720" and key "720_resolution".
        resolution = String.valueOf(ResolutionProbe.parseComposeWidth(sourcePath));
        // Hardware decoding is turned off here whenever an earlier decode failure has cleared
        // ClipperStorage.enabled.
        if (codecConfig != null && codecConfig.enable_hw_decodec && !ClipperStorage.enabled) {
            codecConfig.enable_hw_decodec = false;
        }
        // A stored flag applies only when hardware encoding is requested: a stored false disables
        // it, and a missing key leaves the config as given.
        if (codecConfig != null && codecConfig.enable_hw_encodec
                && ClipperStorage.featureFlags.get(resolution + "_resolution") != null) {
            codecConfig.enable_hw_encodec = ClipperStorage.featureFlags.get(resolution + "_resolution");
        }
        this.sourcePath = sourcePath;
        hwComposer.setCodecConfig(codecConfig);
        hwComposer.setOutputPath(sourcePath);
    }

    @Override
    public void start() {
        hwComposer.start();
    }

    /**
     * 阻塞直到转码结束
     * */
    @Override
    public void pause() {
        if (!composing) {
            return;
        }
        // The wait times out every 10 seconds, so the flag is re-read even if a notify is missed;
        // an interrupt is only logged and the loop keeps waiting.
        while (composing) {
            synchronized (lock) {
                try {
                    lock.wait(10 * 1000);
                } catch (InterruptedException e) {
                    LogDispatcher.logException("ElsaClipper_", "FallbackComposer", e);
                }
            }
        }
    }

    @Override
    public void stop() {
        hwComposer.stop();
    }

    @Override
    public boolean isRecording() {
        return composing;
    }

    @Override
    public void setListener(ClipperListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOutput(String outPath) {
        if (listener != null) {
            listener.onOutput(outPath);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
        synchronized (lock) {
            composing = false;
            lock.notifyAll();
        }
    }

    @Override
    public void onResult(boolean originalVideo, int fallbackCount, String outPath, long lastTs) {
        //成功
        if (fallbackCount == 0) {
            if (listener != null) {
                listener.onResult(originalVideo, fallbackCount, outPath, lastTs);
            }
            synchronized (lock) {
                composing = false;
                lock.notifyAll();
            }
            return;
        }
        //解码器失败，关闭解码器
        else if (isHwDecodeError(fallbackCount)) {
            LogDispatcher.info("ElsaClipper_", "FallbackComposer", "hard decode error, fall back!");
            codecConfig.enable_hw_decodec = false;
            /**端能力是否可用*/
            ClipperStorage.enabled = false;
            hwComposer.setCodecConfig(codecConfig);
            hwComposer.setOutputPath(sourcePath);
            reportCodecFailure("1");
        }
        //编码器失败，关闭编码器
        else if (isHwEncodeError(fallbackCount)) {
            LogDispatcher.info("ElsaClipper_", "FallbackComposer", "hard encode error, fall back!");
            codecConfig.enable_hw_encodec = false;
            ClipperStorage.featureFlags.put(resolution + "_resolution", false);
            hwComposer.setCodecConfig(codecConfig);
            hwComposer.setOutputPath(sourcePath);
            reportCodecFailure("2");
        } else {
            synchronized (lock) {
                composing = false;
                lock.notifyAll();
            }
            if (listener != null) {
                listener.onResult(originalVideo, fallbackCount, outPath, lastTs);
            }
        }
    }

    /**
     * Sends a zero-valued statistics event tagged with device brand and model, failure type ("1"
     * decode, "2" encode) and resolution.
     */
    private void reportCodecFailure(String type) {
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("MODEL", Build.BRAND + "_" + Build.MODEL);
        extraInfo.put("CODEC_FAIL_TYPE", type);
        extraInfo.put("CODEC_FAIL_RESOLUTION", resolution);
        ClipperStatisticsUtil.getInstance(context).sendValueWithExtra("elsaclipper_hw_codec_fail", 0.0F, extraInfo);
    }

    // 硬编码错误码区间 (-4000, -3000]
    private boolean isHwEncodeError(int fallbackCount) {
        // For instance, -3000 counts here but -4000 does not. Hardware encoding must also be on,
        // so once it is switched off an encode-range code falls through to the final-result
        // branch.
        return codecConfig != null && codecConfig.enable_hw_encodec
                && fallbackCount > -4000
                && fallbackCount <= -3000;
    }

    // 硬解码错误码区间 (-3000, -2000]
    private boolean isHwDecodeError(int fallbackCount) {
        return codecConfig != null && codecConfig.enable_hw_decodec
                && fallbackCount > -3000
                && fallbackCount <= -2000;
    }

    @Override
    public void onProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }
}
