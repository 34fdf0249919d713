/*
 * Wraps another VodPreloader, forwarding every call to it and adding reporting around preload
 * requests. All four preload entry points lead to preloadTypedInternal. That method records the
 * data-source type on the shared statistic, wraps the caller's callback in a PreloadTaskListener,
 * and hands the listener to the delegate's foreground or background method. The listener relays
 * success and error unchanged. It sends each report event to the report controller and the
 * flow-rate notifier. When the delegate is null, every method does nothing and getCachedSize
 * returns 0.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import android.content.Context;

import com.sankuai.meituan.player.report.api.ReportController;
import com.sankuai.meituan.player.report.api.ReportManager;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerStatistic;
import com.sankuai.meituan.player.vodlibrary.PlayerEventSource;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerEventHandler.DataSourceOptions;
import com.sankuai.meituan.player.vodlibrary.flowrate.FlowRateNotifier;

public class VodPreloaderImpl implements VodPreloader {

    private String url;
    private Context context;
    private VodPreloader delegate;
    private MTVodPlayerStatistic statistic;

    /**
     * The constructor url is kept apart from each request's url. It is the one given to the
     * statistic, and it is passed as the second url in reports and flow-rate notices.
     */
    public VodPreloaderImpl(Context context, VodPreloader vodPreloader, String url) {
        // The application context is kept instead of the passed one, so the preloader does not
        // hold a shorter-lived context for its whole lifetime.
        this.context = context.getApplicationContext();
        this.delegate = vodPreloader;
        this.url = url;
        this.statistic = new MTVodPlayerStatistic(context, null, url);
        // 如果尚未初始化Controller，但是ReportSDK开关打开了，就在这里作初始化
        if (VodPlayerConfig.getInstance().isUseReporterSdkV2() && ReportManager.getController() == null) {
            // Runs only when the V2 reporter switch is on and no controller exists yet, so
            // onReport below has a controller to reach.
            ReportManager.init(context);
        }
    }

    @Override
    public void setPriority2(int priority) {
        if (delegate != null) {
            delegate.setPriority2(priority);
        }
    }

    @Override
    public void preload(String url, int priority, long preloadSize, PreloadCallback callback) {
        // Goes through preloadTypedDefaultKey, so the request gets an empty key and the VIDEO
        // type.
        preloadTypedDefaultKey(url, priority, preloadSize, callback, DataSourceOptions.VIDEO);
    }

    @Override
    public void preloadWithKey(String url, String key, int priority, long preloadSize, PreloadCallback callback) {
        preloadTyped(url, key, priority, preloadSize, callback, DataSourceOptions.VIDEO);
    }

    @Override
    public void preloadInBackground(String url, String key, int priority, long preloadSize, PreloadCallback callback) {
        // Takes the same path as preloadWithKey except for the final flag, which makes the
        // delegate's preloadInBackground run instead of preloadWithKey.
        preloadTypedInternal(url, key, priority, preloadSize, callback, DataSourceOptions.VIDEO, true);
    }

    public void preloadTypedDefaultKey(String url, int priority, long preloadSize, PreloadCallback callback, DataSourceOptions videoType) {
        preloadTyped(url, "", priority, preloadSize, callback, videoType);
    }

    @Override
    public void preloadTyped(final String url, final String key, final int priority, final long preloadSize, final PreloadCallback callback, final DataSourceOptions videoType) {
        preloadTypedInternal(url, key, priority, preloadSize, callback, videoType, false);
    }

    public void preloadTypedInternal(final String url, final String key, final int priority, final long preloadSize, final PreloadCallback callback, final DataSourceOptions videoType, boolean preloadInBackground) {
        // There is one statistic per instance, so each call overwrites the video type set by the
        // previous call.
        if (statistic != null) {
            statistic.setVideoType(videoType);
        }
        if (delegate != null) {
            // The listener is built even when callback is null, so reports and flow-rate notices
            // still happen and only the callback relays are skipped.
            PreloadTaskListener preloadeTaskListener = new PreloadTaskListener() {
                @Override
                public void onSuccess(String key) {
                    if (callback != null) {
                        callback.onSuccess(key);
                    }
                }

                @Override
                public void onError(String key, int errorCode, String description) {
                    if (callback != null) {
                        callback.onError(key, errorCode, description);
                    }
                }

                @Override
                public void onReport(PlayerEventSource event) {
                    // The controller is looked up at each event, so a controller initialised after
                    // this request started is still used.
                    ReportController controller = ReportManager.getController();
                    if (controller != null) {
                        controller.reportEvent(url, VodPreloaderImpl.this.url, event);
                    }
                    // Flow-rate notification runs whether or not a report controller exists, and
                    // it is tied to the constructor url.
                    FlowRateNotifier.getInstance().notifyFlowRate(event, VodPreloaderImpl.this.url, true);
                }
            };
            if (preloadInBackground) {
                delegate.preloadInBackground(url, key, priority, preloadSize, preloadeTaskListener);
            } else {
                // Both branches pass the listener in place of the caller's callback, which
                // compiles only because the listener is accepted where a PreloadCallback is
                // expected.
                delegate.preloadWithKey(url, key, priority, preloadSize, preloadeTaskListener);
            }
        }
    }

    @Override
    public void cancel(String key) {
        if (delegate != null) {
            delegate.cancel(key);
        }
    }

    @Override
    public long getCachedSize(String url) {
        // With no delegate there is nothing to ask, so the cached size is reported as 0.
        if (delegate == null) {
            return 0;
        }
        return delegate.getCachedSize(url);
    }
}
