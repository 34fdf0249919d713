/*
 * Sets up the VOD player library once per process. The lazily created singleton opens the player
 * config storage and, when the new init path is enabled, subscribes to flow rate events to report
 * each as VOD traffic and registers the foreground/background listeners that drive
 * BackgroundState. init then loads VodPlayerConfig and chooses between cached Horn config and a
 * full ContextProvider2 init, based on a stored switch and an AB flag.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.aurora.ActivityTracker;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.metrics.MetricsReporter;
import com.meituan.metrics.traffic.TrafficRecord;
import com.sankuai.meituan.mtlive.core.ContextProvider2;
import com.sankuai.meituan.player.vodlibrary.flowrate.FlowRateNotifier;
import com.sankuai.meituan.player.vodlibrary.manager.HornConfigCache;

import java.util.HashMap;
import java.util.Map;

public class VodInitManager {

    private CIPStorageCenter storage;
    private volatile boolean initialized;
    private volatile static VodInitManager instance;

    public static final void onForeground() {
        BackgroundState.getInstance().setBackground(false);
    }

    public static final void onBackground() {
        BackgroundState.getInstance().setBackground(true);
    }

    public static VodInitManager getInstance() {
        if (instance == null) {
            synchronized (VodInitManager.class) {
                if (instance == null) {
                    instance = new VodInitManager();
                }
            }
        }
        return instance;
    }

    public VodInitManager() {
        initialized = false;
        storage = CIPStorageCenter.instance(ContextProvider2.getInstance().getContext(), "mt_player_config");
        // When the new init path is off, the constructor stops here: no traffic is reported and no
        // AppBus listeners are registered, so BackgroundState keeps its default of false.
        if (!ContextProvider2.getInstance().isNewInitEnabled()) {
            Log.d("MTVodInitManager", "use old init，horn or ab return false");
            return;
        }
        Log.d("MTVodInitManager", " start VodFlowRateManager.getsInstance ");
        FlowRateNotifier.getInstance().addListener(new FlowRateNotifier.FlowRateListener() {
            // Owned by this listener and used only to name the page that was showing when traffic
            // occurred.
            public final ActivityTracker activityTracker = new ActivityTracker();
            @Override
            public void onFlowRate(FlowRateNotifier.FlowRateEvent flowRateEvent) {
                if (flowRateEvent != null) {
                    Log.d("MTVodInitManager", "onFlowRate " + flowRateEvent.flowBytes);

                    Map<String, Object> extras = new HashMap<>();
                    // Flags are sent as 1/0 integers, e.g. a prefetch event while backgrounded
                    // gives MTVOD_IS_BACKGROUND=1 and MTVOD_IS_PREFETCH=1.
                    extras.put("MTVOD_IS_BACKGROUND", BackgroundState.getInstance().isBackground()?1:0);
                    extras.put("MTVOD_IS_PREFETCH", flowRateEvent.prefetch?1:0);
                    extras.put("enableBgPlay", true);
                    Activity activity = activityTracker.getCurrentActivity();
                    // The literal string "null" is sent when no activity is current.
                    extras.put("pageName", (activity == null ? "null" : activity.getClass().getName()));
                    // Each event becomes one traffic record tagged "vod", carrying the event's
                    // URL, start time, byte count and the extras above.
                    TrafficRecord record = new TrafficRecord(flowRateEvent.url, "vod", flowRateEvent.startTime, 0L, flowRateEvent.flowBytes, extras);
                    MetricsReporter.getInstance().reportTraffic(record);
                }
            }
        });
        AppBus.getInstance().register(ForegroundListener.instance);
        AppBus.getInstance().register(BackgroundListener.instance);
    }

    public void init(Context context) {
        if (this.initialized) {
            return;
        }
        VodPlayerConfig.getInstance();
        // The flag is set before the setup below, so later calls return early even if that setup
        // does not complete.
        this.initialized = true;
        // Both the stored "enableNewHornCache" switch (false when absent) and
        // PlayerAbTestConfig.isHornAsync() must be true; the result is also passed to
        // HornConfigCache.
        boolean enableHornCache = this.storage.getBoolean("enableNewHornCache", false) && PlayerAbTestConfig.isHornAsync();
        HornConfigCache.getInstance().setEnabled(enableHornCache);
        if (enableHornCache) {
            // The cached path initializes only the live config and listens for Horn updates,
            // skipping ContextProvider2.init, so the context argument goes unused.
            ContextProvider2.getInstance().initLiveConfig();
            HornConfigCache.getInstance().registerListener();
            return;
        }
        ContextProvider2.getInstance().init(context);
    }
}
