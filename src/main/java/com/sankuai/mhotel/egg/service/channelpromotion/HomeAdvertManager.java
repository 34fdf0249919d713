/*
 * Loads home-screen ads for the selected POI and limits popups per user. loadAd hands results to
 * an AdShowSubscriber and errors to an AdErrorAction, each given this manager and the caller's
 * StartUpAdListener. showAdList handles a received list and showAdError a failure, and both pass
 * any module chosen by findStartUpAd to the listener. A non-empty list is cached, which is the
 * fallback after a failure. savePopupTime stores a popup time per user and popupDay key, and
 * shouldShowPopup reads it.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.utils.TimeUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class HomeAdvertManager extends ChannelPromotionCallbacks {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile HomeAdvertManager instance;

    public HomeAdvertManager(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = HomeAdvertManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ea35b71f9d2c66d3d2cecdc962800de8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ea35b71f9d2c66d3d2cecdc962800de8");
            return;
        }
        // The preferences come from the application rather than the given context, so every caller
        // reads and writes the same store.
        prefs = MHotelApplication.getInstance().getSharedPreferences("home_advert_key", Context.MODE_PRIVATE);
    }

    public static HomeAdvertManager getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = HomeAdvertManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "667eccb73ae08ae91076f1ed7b574f3d",
                4611686018427387904L)) {
            return (HomeAdvertManager) PatchProxy.accessDispatch(args, null, redirect, true,
                    "667eccb73ae08ae91076f1ed7b574f3d");
        }
        // Only the first call constructs the manager, and later calls ignore their context. The
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (HomeAdvertManager.class) {
                if (instance == null) {
                    instance = new HomeAdvertManager(context);
                }
            }
        }
        return instance;
    }

    public void loadAd(StartUpAdListener callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = HomeAdvertManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a5029fc9acb33d225aeaed1f6daba224",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a5029fc9acb33d225aeaed1f6daba224");
            return;
        }
        // When disabled no request is made and the listener is never called.
        if (!isEnabled()) {
            return;
        }
        PoiInfo info = HomePrefs.getSelectedPoi();
        long poiId, partnerId;
        // With no selected POI, both ids are sent as 0.
        if (info != null) {
            poiId = info.getPoiId();
            partnerId = info.getPartnerId();
        } else {
            poiId = 0;
            partnerId = 0;
        }
        // Network work runs on the io scheduler. Both success and failure are delivered on the
        // main thread.
        apiClientHub.fetchStartUpAd("2", poiId, partnerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AdShowSubscriber(this, callback), new AdErrorAction(this, callback));
    }

    public final void showAdList(StartUpAdListener callback, List list) {
        Object[] args = {callback, list};
        ChangeQuickRedirect redirect = HomeAdvertManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "728d1ccc9fd2b0d33eb0d7a83b939ec4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "728d1ccc9fd2b0d33eb0d7a83b939ec4");
            return;
        }
        // The listener is told first. The whole list is then cached even when findStartUpAd
        // returns null, so a later failure can still fall back to it. An empty list neither
        // notifies the listener nor overwrites the cache.
        if (!CollectionUtils.isEmpty(list)) {
            StartUpAdModule module = findStartUpAd(list);
            if (module != null) {
                callback.onStartUpAd(module);
            }
            cacheAds(list);
        }
    }

    public final void showAdError(StartUpAdListener callback, Throwable e) {
        Object[] args = {callback, e};
        ChangeQuickRedirect redirect = HomeAdvertManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f754f52fc035b88b08f0c711024f2446",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f754f52fc035b88b08f0c711024f2446");
            return;
        }
        // On failure the last cached list stands in for the response. With no cache, or no module
        // found in it, the listener is not called.
        List<StartUpAdModule> list = getCachedAds();
        if (!CollectionUtils.isEmpty(list)) {
            StartUpAdModule module = findStartUpAd(list);
            if (module != null) {
                callback.onStartUpAd(module);
            }
        }
    }

    public boolean shouldShowPopup(int popupDay) {
        Object[] args = {new Integer(popupDay)};
        ChangeQuickRedirect redirect = HomeAdvertManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8ffa5b40170dcd8a2eb914f7ca8303bd",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "8ffa5b40170dcd8a2eb914f7ca8303bd");
        }
        // Disabled means no popup, whatever time is stored. Example: user 42 with popupDay 3 uses
        // the key home_advert_pop_423. If that key holds a time from today the result is false. If
        // the key is absent or holds an earlier day, the result is true.
        if (!isEnabled()) {
            return false;
        }
        // Only one popup per user and key on the same day.
        return !(prefs.contains("home_advert_pop_" + userCenter.getUserId() + popupDay)
                && TimeUtils.isSameDay(TimeUtils.now(), getPopupTime(popupDay)));
    }

    public void savePopupTime(long time, int popupDay) {
        Object[] args = {new Long(time), new Integer(popupDay)};
        ChangeQuickRedirect redirect = HomeAdvertManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dbf88c4c6750a061168d6c8a798e35ec",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dbf88c4c6750a061168d6c8a798e35ec");
            return;
        }
        // Writes under the same key that shouldShowPopup checks, so calling this after a popup
        // blocks another one for that user and popupDay until the day changes. apply updates the
        // in-memory preferences at once and writes to disk in the background.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("home_advert_pop_" + userCenter.getUserId() + popupDay, time);
        editor.apply();
    }

    private long getPopupTime(int popupDay) {
        Object[] args = {new Integer(popupDay)};
        ChangeQuickRedirect redirect = HomeAdvertManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4262e9d93c8c25f9511937bc2a815671",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, false,
                    "4262e9d93c8c25f9511937bc2a815671");
        }
        // The default of 0 is never compared by shouldShowPopup, because its contains check
        // short-circuits first when the key is absent.
        return prefs.getLong("home_advert_pop_" + userCenter.getUserId() + popupDay, 0);
    }

}
