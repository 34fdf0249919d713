/*
 * Helps a share flow finish showing a poster. notifyPosterLoaded closes the progress dialog on the
 * activity and then hands the share bean to the caller's callback. reportPosterPanelShow records
 * how the poster panel display went, sending each report to a Skyeye monitor event and a
 * BabelLogUtils round-trip timing, both carrying the elapsed time. The executor, lock and
 * last-show time are static state created when the class loads.
 */
package com.sankuai.android.share.common.util;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.ProgressDialogFragment;
import com.sankuai.android.share.util.BabelLogUtils;
import com.sankuai.meituan.skyeye.library.core.SkyeyeMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class SharePosterHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ExecutorService posterExecutor = Jarvis.newCachedThreadPool("share-poster-load-url");
    private static final SharePosterUtil.PosterLock posterLock = new SharePosterUtil.PosterLock();
    public static Long lastShowTime = 0L;

    public interface PosterCallback {
        void onPosterReady(ShareBaseBean shareBean);
    }

    public static void notifyPosterLoaded(View view, FragmentActivity activity, ShareBaseBean shareBean, @NonNull PosterCallback callback) {
        if (PatchProxy.isSupport(new Object[]{view, activity, shareBean, callback}, null, changeQuickRedirect, true, "d20905989a1e8c41d5e6282db4b63dec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, activity, shareBean, callback}, null, changeQuickRedirect, true, "d20905989a1e8c41d5e6282db4b63dec");
            return;
        }
        // The dialog is dismissed before the callback runs; a null activity throws
        // NullPointerException here.
        ProgressDialogFragment.dismiss(activity.getSupportFragmentManager());
        callback.onPosterReady(shareBean);
    }

    public static void reportPosterPanelShow(ShareBaseBean shareBaseBean, boolean success, long costTime, int code, String message) {
        if (PatchProxy.isSupport(new Object[]{shareBaseBean, new Byte(success ? (byte) 1 : (byte) 0), new Long(costTime), new Integer(code), message}, null, changeQuickRedirect, true, "f2437d561597b0ec36c8adf7f6ae3ea5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shareBaseBean, new Byte(success ? (byte) 1 : (byte) 0), new Long(costTime), new Integer(code), message}, null, changeQuickRedirect, true, "f2437d561597b0ec36c8adf7f6ae3ea5");
            return;
        }
        // A null bean sends neither report.
        if (shareBaseBean == null) return;

        Map<String, Object> logMap = new HashMap<>();
        logMap.put("timeInterval", costTime);
        logMap.put("buName", shareBaseBean.getBuName());
        logMap.put("bgName", shareBaseBean.getBgName());
        logMap.put("cid", shareBaseBean.getCid());
        // Error code and message are added only on failure, so success events carry just timing
        // and business fields.
        if (!success) {
            logMap.put("code", code);
            logMap.put("message", message);
        }

        // The third argument picks the success or fail event name to match the flag.
        SkyeyeMonitor.getInstance().report("biz_share", "share_poster_panel_show", success ? "share_poster_panel_show_success" : "share_poster_panel_show_fail", logMap);

        Map<String, Object> ndsMap = new HashMap<>();
        ndsMap.put("showPosterPanel", success ? "success" : "fail");
        // The round-trip log reuses costTime with a map holding only the success or fail label.
        BabelLogUtils.logRoundTrip("posterPanelShowCostTime", costTime, ndsMap);
    }
}
