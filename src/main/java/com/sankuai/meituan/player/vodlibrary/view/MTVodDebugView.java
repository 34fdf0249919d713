/*
 * Shows a panel of player diagnostics that refreshes itself on a timer. A Runnable on the
 * main-thread handler hands each refresh to a single background thread shared by all instances.
 * That thread asks the DebugInfoProvider for a key/value map, posts bindInfo back to the main
 * thread to fill the TextViews, and reschedules the Runnable after refreshIntervalMs unless the
 * view is stopped. The loop begins 200 ms after construction. start() and stop() switch it on and
 * off, and detaching and reattaching pause and resume it, but only when the pause came from the
 * detach.
 */
package com.sankuai.meituan.player.vodlibrary.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.mhotel.R;

import java.util.Map;
import java.util.concurrent.Executor;

public class MTVodDebugView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView modelView;
    private TextView appVersionView;
    private TextView sdkVersionView;
    private TextView playerTypeView;
    private TextView urlView;
    private TextView streamTypeView;
    private TextView cpuMemView;

    private TextView metaView;
    private TextView mvqView;
    private TextView vDecView;
    private TextView aDecView;
    private TextView playerIdView;
    private TextView playerStateView;
    private TextView errorCodeView;
    private TextView firstFrameCostView;
    private TextView frozenInfoView;
    private TextView cacheInfoView;
    private TextView downloadSpeedView;
    private TextView downloadTypeView;
    private TextView seekCostView;
    /**
     * Bound to the main Looper, so bindInfo and the refresh Runnable run on the UI thread
     * whichever thread builds the view.
     */
    private Handler handler;
    private Runnable refreshTask;
    /**
     * Delay in ms between the end of one background read and the next refresh; set to 2000 in the
     * constructor.
     */
    private int refreshIntervalMs;
    private DebugInfoProvider debugInfoProvider;
    /**
     * Volatile because it is written on the main thread and read on the background thread when
     * deciding whether to reschedule.
     */
    private volatile boolean stopped;
    /**
     * Set only when a detach stopped a running loop, so reattaching restarts the loop without
     * overriding an explicit stop().
     */
    private boolean pausedByDetach;
    /**
     * Static, so every instance queues its reads on one thread, and a slow provider delays the
     * refreshes of all views.
     */
    private static final Executor executor = Jarvis.newSingleThreadExecutor("mtvod_debug_stat");

    private String versionName;
    private String deviceModel;

    public MTVodDebugView(@NonNull Context context) {
        super(context);
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // body is skipped. The same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ce56b3831dad99c7d1b2345e3bb8c817", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ce56b3831dad99c7d1b2345e3bb8c817");
            return;
        }
        refreshIntervalMs = 2000;
        versionName = "";
        deviceModel = "";

        try {
            // Flags 0 request only basic package info. A null or empty name, or any exception from
            // the lookup, yields "unknown".
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(versionName) || versionName.length() <= 0) {
                versionName = "unknown";
            }
        } catch (Throwable t) {
            versionName = "unknown";
        }

        deviceModel = Build.MODEL;

        LayoutInflater.from(context).inflate(R.layout.mt_vod_debug_view, this);
        handler = new Handler(Looper.getMainLooper());
        modelView = (TextView) findViewById(R.id.model);
        appVersionView = (TextView) findViewById(R.id.appVersion);
        sdkVersionView = (TextView) findViewById(R.id.sdkVersion);
        playerTypeView = (TextView) findViewById(R.id.playerType);
        urlView = (TextView) findViewById(R.id.url);
        streamTypeView = (TextView) findViewById(R.id.streamType);
        cpuMemView = (TextView) findViewById(R.id.cpuMem);

        metaView = (TextView) findViewById(R.id.meta);
        mvqView = (TextView) findViewById(R.id.mvq);
        vDecView = (TextView) findViewById(R.id.vDec);
        aDecView = (TextView) findViewById(R.id.aDec);
        playerIdView = (TextView) findViewById(R.id.playerId);
        playerStateView = (TextView) findViewById(R.id.playerState);
        errorCodeView = (TextView) findViewById(R.id.errorCode);
        firstFrameCostView = (TextView) findViewById(R.id.firstFrameCost);
        frozenInfoView = (TextView) findViewById(R.id.frozenInfo);
        cacheInfoView = (TextView) findViewById(R.id.cacheInfo);
        downloadSpeedView = (TextView) findViewById(R.id.downloadSpeed);
        downloadTypeView = (TextView) findViewById(R.id.downloadType);
        seekCostView = (TextView) findViewById(R.id.seekCost);

        refreshTask = new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04bf470c4ef92c3d3270f163bc526677", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04bf470c4ef92c3d3270f163bc526677");
                    return;
                }
                // The provider is called off the main thread so a slow getDebugInfo cannot block
                // the UI; only the view updates are posted back.
                executor.execute(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bab003722f40aa86c3637b9ea074def7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bab003722f40aa86c3637b9ea074def7");
                            return;
                        }
                        // Read once into a local so the null check and the call use the same
                        // provider. With no provider set, the loop keeps ticking but nothing is
                        // bound.
                        DebugInfoProvider provider = debugInfoProvider;
                        if (provider != null) {
                            final Map<String, Object> info = provider.getDebugInfo();
                            handler.post(new Runnable() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0aa3bd0d5107477918e5a91c931a20a", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0aa3bd0d5107477918e5a91c931a20a");
                                        return;
                                    }
                                    bindInfo(info);
                                }
                            });
                        }
                        // Checking stopped and posting under the same monitor as stop() means one
                        // of two things happens. Either this post comes before stop() clears the
                        // queue and is removed, or it sees stopped and does not post. Either way
                        // refreshTask is not left queued after stop().
                        synchronized (MTVodDebugView.this) {
                            if (!stopped) {
                                // With refreshIntervalMs at 2000, the next refresh starts 2000 ms
                                // after this read finishes, so the real period is 2000 ms plus the
                                // provider's time.
                                handler.postDelayed(refreshTask, refreshIntervalMs);
                            }
                        }
                    }
                });
            }
        };
        // The first refresh runs 200 ms after construction, so the loop is already running before
        // start() is ever called.
        handler.postDelayed(refreshTask, 200);
    }


    public void setDebugInfoGetter(DebugInfoProvider provider) {
        this.debugInfoProvider = provider;
    }

    private void bindInfo(Map<String, Object> info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "ee6ec41c348e3e5c3087b59ed5de8598", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "ee6ec41c348e3e5c3087b59ed5de8598");
            return;
        }
        // A null map leaves the previous texts in place. Device model and app version are also set
        // only once a map arrives.
        if (info == null) {
            return;
        }
        modelView.setText(deviceModel);
        appVersionView.setText(versionName);
        sdkVersionView.setText(getInfoValue(info, "DEBUG_INFO_SDK_VERSION"));
        playerTypeView.setText(getInfoValue(info, "DEBUG_INFO_PLAYERTYPE"));
        urlView.setText(getInfoValue(info, "DEBUG_INFO_URL"));
        streamTypeView.setText(getInfoValue(info, "DEBUG_INFO_VIDEO_TYPE"));
        cpuMemView.setText(getInfoValue(info, "DEBUG_INFO_CPU_MEM"));

        metaView.setText(getInfoValue(info, "DEBUG_INFO_METADATA"));
        mvqView.setText(getInfoValue(info, "DEBUG_INFO_MVQ"));
        vDecView.setText(getInfoValue(info, "DEBUG_INFO_VDEC_INFO"));
        aDecView.setText(getInfoValue(info, "DEBUG_INFO_ADEC_INFO"));
        playerIdView.setText(getInfoValue(info, "DEBUG_INFO_PLAYER_ID"));
        playerStateView.setText(getInfoValue(info, "DEBUG_INFO_PLAYER_STATUS"));
        errorCodeView.setText(getInfoValue(info, "DEBUG_INFO_PLAYER_ERROR"));
        firstFrameCostView.setText(getInfoValue(info, "DEBUG_INFO_FIRST_SCREEN"));
        frozenInfoView.setText(getInfoValue(info, "DEBUG_INFO_BUFFERING"));
        cacheInfoView.setText(getInfoValue(info, "DEBUG_INFO_CACHE_INFO"));
        downloadSpeedView.setText(getInfoValue(info, "DEBUG_INFO_DOWNLOAD_SPEED"));
        downloadTypeView.setText(getInfoValue(info, "DEBUG_INFO_DOWNLOAD_TYPE"));
        seekCostView.setText(getInfoValue(info, "DEBUG_INFO_SEEK_COST"));
        // Requests a new layout because the new texts can change the size of the panel.
        requestLayout();
    }

    private String getInfoValue(Map<String, Object> info, String key) {
        if (PatchProxy.isSupport(new Object[]{info, key}, this, changeQuickRedirect, false, "8056ab10b6fae75eaf49d95aeae14b87", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info, key}, this, changeQuickRedirect, false, "8056ab10b6fae75eaf49d95aeae14b87");
        }
        if (info == null) {
            return "none";
        }
        Object value = info.get(key);
        // Missing keys and null values show as "none". Any other value shows its toString(); for
        // example, an Integer 35 becomes "35".
        return (value == null) ? "none" : value.toString();
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c2a9ef615723a652ad78ac167f24527", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c2a9ef615723a652ad78ac167f24527");
            return;
        }
        if (handler != null) {
            synchronized (this) {
                stopped = false;
                // Clearing the queue first keeps a start() on a running view from leaving two
                // refresh loops scheduled. The restart waits 200 ms.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(refreshTask, 200);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pausedByDetach) {
            pausedByDetach = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a running loop is paused here, and pausedByDetach records this so
        // onAttachedToWindow knows to resume it.
        if (handler != null && !stopped) {
            stop();
            pausedByDetach = true;
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a774eec530e0f94c0d5e66a01d7c1d9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a774eec530e0f94c0d5e66a01d7c1d9d");
            return;
        }
        if (handler != null) {
            synchronized (this) {
                stopped = true;
                // Passing null removes every pending message on this handler, including bindInfo
                // posts that are already queued.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Supplies the map read by each refresh. It is called on the shared background thread, and any
     * key it leaves out is shown as "none".
     */
    public interface DebugInfoProvider {
        Map<String, Object> getDebugInfo();
    }
}
