/*
 * Keeps a sliding window of measured download rates and uses it to pick a bitrate for playback.
 * The constructor subscribes to FlowRateNotifier, turning each transfer event into a
 * bits-per-millisecond sample; recordSpeedSample appends it and schedules a removal on the main
 * thread after the configured expiry. The first recorded sample also builds the speed calculator
 * and bitrate selector from their factories, so until then selectBitrate returns -1 and
 * pickStreamByBitrate returns null. Selection copies the window under the instance lock, reduces
 * it to one speed estimate, and lets the selector choose among the candidate bitrates.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.bitrateselector.BitrateSelectorFactory;
import com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.downloadspeed.SpeedCalculatorFactory;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;
import com.sankuai.meituan.player.vodlibrary.flowrate.FlowRateNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached through getInstance as a shared instance, but the constructor is public and every
 * constructed instance registers its own flow-rate listener.
 */
public class BitrateSelectManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by initDependencies before the factories run, so later samples skip building the
     * calculator and selector again.
     */
    private volatile boolean initialized; // 初始化标志

    private com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.downloadspeed.SpeedCalculatorFactory.SpeedCalculator speedEstimator;
    private com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.bitrateselector.BitrateSelectorFactory.BitrateSelector selectionPolicy;
    /**
     * Rate samples in arrival order, oldest first; apart from the constructor, only the
     * synchronized helpers at the bottom read or change this list.
     */
    private List<Float> speedSamples;

    /**
     * Bound to the main looper, so every expiry removal runs on the main thread whichever thread
     * recorded the sample.
     */
    private Handler handler;
    public BitrateSelectManager() {
        // When PatchProxy reports a replacement for this constructor, the call is dispatched there
        // and the setup below is skipped; the same check opens every method in both classes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c95d84de0daffb98ca392c76ae30411b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c95d84de0daffb98ca392c76ae30411b");
            return;
        }
        speedSamples = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        // 添加监听器
        FlowRateNotifier.getInstance().addListener(new FlowRateNotifier.FlowRateListener() {
            @Override
            public void onFlowRate(FlowRateNotifier.FlowRateEvent event) {
                if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "5ac02f33aab8ed772a903d0de0709163", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "5ac02f33aab8ed772a903d0de0709163");
                    return;
                }
                // Events with no bytes or no elapsed time are dropped, which also keeps the
                // division below from dividing by zero.
                if (event.bytes <= 0 || event.durationMs <= 0) {
                    return;
                }
                // 计算速率 bit/ms（即 kbit/s）
                float rateMbps = (event.bytes * 8.0f) / event.durationMs;

                // Example: 125000 bytes over 1000 ms gives 125000 * 8 / 1000 = 1000 bits per
                // millisecond, which is recorded as one sample.
                BitrateSelectManager.this.recordSpeedSample(rateMbps);
            }
        });
    }

    /**
     * Creates the shared instance lazily with double-checked locking; the volatile field below
     * keeps another thread from seeing a partly built instance.
     */
    public static BitrateSelectManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dcd43faf1c9e7c95c285baaca9aefb9f", 4611686018427387904L)) {
            return (BitrateSelectManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dcd43faf1c9e7c95c285baaca9aefb9f");
        }
        if (instance == null) {
            synchronized (BitrateSelectManager.class) {
                if (instance == null) {
                    instance = new BitrateSelectManager();
                }
            }
        }
        return instance;
    }

    private static volatile BitrateSelectManager instance;

    /**
     * Adds one sample and schedules one removal after the configured expiry in milliseconds. A
     * negative expiry stops the call before anything is stored, so such a call neither records a
     * sample nor builds the selector.
     */
    public void recordSpeedSample(float rateMbps) {
        if (PatchProxy.isSupport(new Object[]{rateMbps}, this, changeQuickRedirect, false, "eed48aa5da779f667f1a2f3b4feb29d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rateMbps}, this, changeQuickRedirect, false, "eed48aa5da779f667f1a2f3b4feb29d5");
            return;
        }
        // 按照配置移除过期数据
        long speedExpiredTime = PlayControlConfig.getInstance().getSpeedExpiredTime();
        if (speedExpiredTime < 0) {
            return;
        }

        addSpeedSample(rateMbps);

        // Each removal takes the head of the list, so with a constant expiry every sample leaves
        // about speedExpiredTime ms after it arrived; an expiry of 0 drops it on the next pass of
        // the main loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b7d687d1886a514237290ab2a33fbd8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b7d687d1886a514237290ab2a33fbd8");
                    return;
                }
                removeFirstSample();
            }
        }, speedExpiredTime);

        // Runs after the sample is stored; the first call creates the calculator and selector that
        // selection depends on, and later calls return at once.
        initDependencies();
    }

    /**
     * Returns the selector's choice from the candidate bitrates, or -1 when the list is null or
     * empty or no sample has yet built the calculator and selector. The estimate comes from a copy
     * of the window, so samples added or expired meanwhile do not affect it.
     */
    public long selectBitrate(List<Long> bitrateUrlList) {
        if (PatchProxy.isSupport(new Object[]{bitrateUrlList}, this, changeQuickRedirect, false, "e3c0de5b00c6d688e08850af45d4ff28", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{bitrateUrlList}, this, changeQuickRedirect, false, "e3c0de5b00c6d688e08850af45d4ff28");
        }
        if (bitrateUrlList == null || bitrateUrlList.isEmpty() 
            || selectionPolicy == null || speedEstimator == null) {
            return -1;
        }
        return selectionPolicy.select(bitrateUrlList, speedEstimator.calculate(copySpeedSamples()));
    }

    /**
     * Maps variants to their bitrates, asks selectBitrate for a target and returns the variant
     * carrying it; null when the input is empty, the dependencies are not built, any bitrate is
     * not positive, the target is not positive, or no variant matches.
     */
    public com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant pickStreamByBitrate(List<com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant> streamItemVec) {
        if (PatchProxy.isSupport(new Object[]{streamItemVec}, this, changeQuickRedirect, false, "34dd1f33cf23bc20e42ae5ace3888ff4", 4611686018427387904L)) {
            return (com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant) PatchProxy.accessDispatch(new Object[]{streamItemVec}, this, changeQuickRedirect, false, "34dd1f33cf23bc20e42ae5ace3888ff4");
        }
        if (streamItemVec == null || streamItemVec.isEmpty()
            || selectionPolicy == null || speedEstimator == null) {
            return null;
        }
        List<Long> bitratelistUrls = new ArrayList<>(streamItemVec.size());
        for (com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant streamItemV2 : streamItemVec ) {
            bitratelistUrls.add((long) streamItemV2.bitrate);
            if (streamItemV2.bitrate <= 0) {
                return null;
            }
        }

        long targertBitrate = selectBitrate(bitratelistUrls);
        if (targertBitrate <= 0) {
            return null;
        }

        // With duplicate bitrates the earliest matching variant in the list is returned.
        for (com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant streamItemV2 : streamItemVec ) {
            if (streamItemV2.bitrate == targertBitrate) {
                LogUtils2.log("DownloadSpeedManager", "url : " + streamItemV2.urls + " bitrate: " + streamItemV2.bitrate);
                return streamItemV2;
            }
        }

        return null;
    }

    private void initDependencies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4762fa353faac2f4b039c04bae8c191", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4762fa353faac2f4b039c04bae8c191");
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;

        speedEstimator = new SpeedCalculatorFactory().createCalculator();
        selectionPolicy = new BitrateSelectorFactory().createSelector();
    }

    private synchronized void addSpeedSample(float rateMbps) {
        if (PatchProxy.isSupport(new Object[]{rateMbps}, this, changeQuickRedirect, false, "9de6f3406cb552765dc41a76476cba69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rateMbps}, this, changeQuickRedirect, false, "9de6f3406cb552765dc41a76476cba69");
            return;
        }
        speedSamples.add(rateMbps);
    }

    /**
     * Drops the oldest sample; an empty list is left unchanged.
     */
    private synchronized void removeFirstSample() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7f9cdb5e66c34912b19e62b0d895f94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7f9cdb5e66c34912b19e62b0d895f94");
            return;
        }
        if (speedSamples.isEmpty()) {
            return;
        }
        speedSamples.remove(0);
    }

    /**
     * Snapshot taken under the instance lock so the calculator can walk it without holding the
     * lock while samples are added or removed.
     */
    private synchronized List<Float> copySpeedSamples() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39b68898b5f9b9fef63ec050de0707a5", 4611686018427387904L)) {
            return (List<Float>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39b68898b5f9b9fef63ec050de0707a5");
        }
        if (speedSamples.isEmpty()) {
            return new ArrayList<>();
        }
        // 创建并返回副本
        return new ArrayList<>(speedSamples);
    }

}
