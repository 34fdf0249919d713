/*
 * Fetches the default feedback-show switch from the API after a short delay and stores the JSON
 * reply in shared storage. scheduleDelayedTask posts DelayedLaunchTask.TASK to the main thread,
 * and that task calls requestRatingStrategy. The subscription sends success to saveRatingStrategy
 * through RatingStrategyAction and failure to logRequestError through ErrorLogAction. Repeated
 * scheduling within two seconds collapses into one request.
 */
package com.sankuai.mhotel.egg.service.launch;

import com.dianping.titans.utils.StorageUtil;
import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;

import rx.schedulers.Schedulers;

public class LaunchHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Always the same instance, which removeCallbacks needs in order to match the pending post.
     */
    private static Runnable delayedTask = DelayedLaunchTask.TASK;

    public static final void requestRatingStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ad624af6f7c7bf292aa29ad3fd464e3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ad624af6f7c7bf292aa29ad3fd464e3f");
        } else {
            // Both subscribeOn and observeOn use the io scheduler, so the storage write in
            // saveRatingStrategy also runs off the main thread.
            ApiClientHub.getInstance(MHotelApplication.getInstance()).queryDefaultFeedbackShowSwitch().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(RatingStrategyAction.SUCCESS_HANDLER, ErrorLogAction.ERROR_HANDLER);
        }
    }

    public static final void saveRatingStrategy(JsonElement jsonElement) {
        Object[] objArr = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fe7f1ed9070c60d856237471bae1f731", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fe7f1ed9070c60d856237471bae1f731");
        } else if (jsonElement != null) {
            // The reply is saved under the key mhotel_rating_strategy as the element's JSON text.
            StorageUtil.putSharedValue(MHotelApplication.getInstance(), "mhotel_rating_strategy", jsonElement.toString(), 0);
        }
    }

    public static void scheduleDelayedTask() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f348766444780f021efe7b246fa37dc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f348766444780f021efe7b246fa37dc1");
        } else {
            // Drop a pending run, then request again after 2 seconds
            MainThreadPostUtils.removeCallbacks(delayedTask);
            // For example, calls at 0 s and 1.5 s leave a single request running at 3.5 s.
            MainThreadPostUtils.postDelayed(delayedTask, 2000L);
        }
    }

    public static final void logRequestError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2c3044dd979c8183c3f9ce47b33726e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2c3044dd979c8183c3f9ce47b33726e3");
        }
    }
}
