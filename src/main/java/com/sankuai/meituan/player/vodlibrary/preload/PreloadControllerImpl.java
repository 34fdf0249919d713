/*
 * Wraps another PreloadController to add statistics reporting around preloading. Each call
 * forwards to the delegate given at construction. startPreload passes the delegate a
 * PreloadDetailCallback that relays success and error to the caller's callback and feeds preload
 * statistics into an MTVodPlayerStatistic built in the constructor. With a null delegate,
 * startPreload and cancelPreload do nothing and getPreloadedBytes returns 0.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerStatistic;
import com.sankuai.meituan.player.vodlibrary.PlayStatBean;

public class PreloadControllerImpl implements PreloadController {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context appContext;
    private PreloadController delegate;
    private String url;

    /**
     * Built once per instance for the constructor's url. It is reused for every stat event from
     * any startPreload call on this instance.
     */
    private MTVodPlayerStatistic statistic;

    public PreloadControllerImpl(Context context, PreloadController delegate, String url) {
        if (PatchProxy.isSupport(new Object[]{context, delegate, url}, this, changeQuickRedirect, false, "99564a4ea4bc7e0141bc0905f8fcf672", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, delegate, url}, this, changeQuickRedirect, false, "99564a4ea4bc7e0141bc0905f8fcf672");
            return;
        }
        // context must be non-null, because getApplicationContext is called on it before anything
        // else.
        this.appContext = context.getApplicationContext();
        this.delegate = delegate;
        this.url = url;

        statistic = new MTVodPlayerStatistic(context, null, url);
    }

    @Override
    public void startPreload(String url, int speedMax, long limitSize, PreloadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(speedMax), new Long(limitSize), callback}, this, changeQuickRedirect, false, "4adfe8dace08cfabf09b21f7b077e710", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(speedMax), new Long(limitSize), callback}, this, changeQuickRedirect, false, "4adfe8dace08cfabf09b21f7b077e710");
            return;
        }
        // Without a delegate nothing is started, and the supplied callback is never invoked.
        if (delegate != null) {
            // The wrapper is a PreloadDetailCallback, so the delegate can also pass statistics
            // through onPreloadStat, which a plain PreloadCallback lacks.
            delegate.startPreload(url, speedMax, limitSize, new PreloadDetailCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String url) {
                    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "ff00a1433560b73aa2f54be0c92fdb67", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "ff00a1433560b73aa2f54be0c92fdb67");
                        return;
                    }
                    // callback may be null. Success and error are then dropped, while statistics
                    // are still recorded and reported.
                    if (callback != null) {
                        callback.onSuccess(url);
                    }
                }

                @Override
                public void onError(String url, int errorCode, String message) {
                    if (PatchProxy.isSupport(new Object[]{url, new Integer(errorCode), message}, this, changeQuickRedirect, false, "01a82b3c97ff98e14311f0d54a802e12", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{url, new Integer(errorCode), message}, this, changeQuickRedirect, false, "01a82b3c97ff98e14311f0d54a802e12");
                        return;
                    }
                    if (callback != null) {
                        callback.onError(url, errorCode, message);
                    }
                }

                @Override
                public void onPreloadStat(PlayStatBean playStatBean) {
                    if (PatchProxy.isSupport(new Object[]{playStatBean}, this, changeQuickRedirect, false, "8fdf4e56e2082b5088dff2889b3c4b62", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{playStatBean}, this, changeQuickRedirect, false, "8fdf4e56e2082b5088dff2889b3c4b62");
                        return;
                    }
                    // 记录预加载状态
                    if (statistic != null) {
                        // The stat is recorded before the report is sent, so the report covers
                        // this bean. Here url is startPreload's parameter, which shadows the
                        // field, so it can differ from the url given to the constructor.
                        statistic.onDownloadStat(playStatBean);
                        // 上报预加载信息
                        statistic.reportPreloadInfo(url);
                    }
                }
            });
        }
    }

    @Override
    public void cancelPreload(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "26562dff1a6786c32ae3faf28e8b7e7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "26562dff1a6786c32ae3faf28e8b7e7f");
            return;
        }
        // Cancels through the delegate only; without a delegate the call has no effect.
        if (delegate != null) {
            delegate.cancelPreload(url);
        }
    }

    @Override
    public long getPreloadedBytes(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "9388a5de34698afc26c60e6af9ed9b3a", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "9388a5de34698afc26c60e6af9ed9b3a");
        }
        // Returns 0 when there is no delegate; otherwise returns the delegate's byte count for
        // this url.
        return delegate == null ? 0 : delegate.getPreloadedBytes(url);
    }
}
