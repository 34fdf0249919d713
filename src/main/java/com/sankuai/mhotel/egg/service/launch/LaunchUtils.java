/*
 * Fetches the rating strategy at app start and stores it as JSON text in shared storage.
 * scheduleLaunchTask posts LaunchTask through MainThreadPostUtils with a 2000 ms delay, and
 * LaunchTask then calls requestRatingStrategy. The result of that request goes to
 * RatingStrategyAction.SUCCESS_HANDLER or ErrorLogAction.ERROR_HANDLER. saveRatingStrategy writes
 * a strategy under the fixed key.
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

/**
 * 类LaunchUtils.java的实现描述：App启动时执行的网络请求，用于缓存在本地，供后续使用
 */
public class LaunchUtils {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same object as LaunchTask.INSTANCE, which the remove-then-post step in
     * scheduleLaunchTask relies on.
     */
    private static Runnable launchTask = LaunchTask.INSTANCE;
    //本地缓存评价策略所用的 key
    private static final String MORE_CHECK_POINT_STRATEGY = "mhotel_rating_strategy";

    public final static void requestRatingStrategy() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "ad624af6f7c7bf292aa29ad3fd464e3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "ad624af6f7c7bf292aa29ad3fd464e3f");
            return;
        }
        // Both subscribing and observing use the io scheduler, so the request and both handlers
        // run on io scheduler threads. The calling thread only starts the request.
        ApiClientHub.getInstance(MHotelApplication.getInstance())
                .queryDefaultFeedbackShowSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(RatingStrategyAction.SUCCESS_HANDLER, ErrorLogAction.ERROR_HANDLER);
    }

    public final static void saveRatingStrategy(final JsonElement jsonElement) {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, null, changeQuickRedirect, true, "fe7f1ed9070c60d856237471bae1f731", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonElement}, null, changeQuickRedirect, true, "fe7f1ed9070c60d856237471bae1f731");
            return;
        }
        // A null element writes nothing and leaves any stored value untouched.
        if (jsonElement == null) {
            return;
        }
        StorageUtil.putSharedValue(MHotelApplication.getInstance(), MORE_CHECK_POINT_STRATEGY, jsonElement.toString(), 0);
    }

    public static void scheduleLaunchTask() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "f348766444780f021efe7b246fa37dc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "f348766444780f021efe7b246fa37dc1");
            return;
        }
        // Removing before posting keeps at most one run pending. Calls at 0 ms and 500 ms lead to
        // a single run near 2500 ms.
        MainThreadPostUtils.removeCallbacks2(launchTask);
        MainThreadPostUtils.postDelayed2(launchTask, 2000L);
    }


    /**
     * The throwable is dropped. After the patch check, the body does nothing.
     */
    public final static void handleError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "2c3044dd979c8183c3f9ce47b33726e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "2c3044dd979c8183c3f9ce47b33726e3");
            return;
        }
        //default ignore
    }
}
