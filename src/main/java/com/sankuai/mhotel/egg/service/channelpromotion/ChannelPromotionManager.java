/*
 * Keeps a list of channel promotion ads in its own SharedPreferences file. fetchPromotion requests
 * ads off the main thread and passes the result to a RefreshSubscriber bound to this manager.
 * showPromotions stores non-empty lists through the inherited cacheAds. hasPromotion and the
 * accessors read that cache back through getCachedAds and findStartUpAd. isEnabled gates both the
 * check and the fetch.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ChannelPromotionManager extends ChannelPromotionCallbacks {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile, so a thread that reads it outside the lock in getInstance sees a fully assigned
     * reference.
     */
    private static volatile ChannelPromotionManager instance;

    public static ChannelPromotionManager getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ChannelPromotionManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b2437a2cc193f5173e8b404c300094c3",
                4611686018427387904L)) {
            return (ChannelPromotionManager) PatchProxy.accessDispatch(args, null, redirect, true,
                    "b2437a2cc193f5173e8b404c300094c3");
        }
        // Only the first call builds the manager, and later calls return the same object and
        // ignore their context. The second null check inside the lock stops two threads that both
        // saw null from each creating one.
        if (instance == null) {
            synchronized (ChannelPromotionManager.class) {
                if (instance == null) {
                    instance = new ChannelPromotionManager(context);
                }
            }
        }
        return instance;
    }

    public ChannelPromotionManager(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = ChannelPromotionManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "daffdf1f8ef501ec0ad7e0f188e4f968",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "daffdf1f8ef501ec0ad7e0f188e4f968");
            return;
        }
        // The preferences come from the application object rather than the passed context, so the
        // stored ads do not depend on which context was supplied.
        prefs = MHotelApplication.getInstance().getSharedPreferences("channel_promotion_key", Context.MODE_PRIVATE);
    }

    public boolean hasPromotion() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ChannelPromotionManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f9dd9d3d9fe44758ea84babdeee2a33c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "f9dd9d3d9fe44758ea84babdeee2a33c");
        }
        // False when disabled, without touching the cache. Otherwise it is true only if
        // findStartUpAd returns a module for the cached list, so a cache that holds ads but yields
        // null still gives false.
        return isEnabled() && findStartUpAd(getCachedAds()) != null;
    }

    public void fetchPromotion() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ChannelPromotionManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4ca32cac76d560f1b991c94a06919917",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4ca32cac76d560f1b991c94a06919917");
            return;
        }
        // When disabled no request is made, and the cache keeps whatever it held before.
        if (!isEnabled()) {
            return;
        }
        // The request runs on the io scheduler, and its result is delivered on the Android main
        // thread, where RefreshSubscriber and ErrorLogAction run.
        apiClientHub.fetchStartUpAd("3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshSubscriber(this), ErrorLogAction.INSTANCE);
    }

    /**
     * 登录后按新账号重新拉取推广信息
     */
    public void onLogin() {
        fetchPromotion();
    }

    public List<StartUpAdModule> getPromotionInfo() {
        return getCachedAds();
    }

    public StartUpAdModule getAdModule(List<StartUpAdModule> list) {
        return findStartUpAd(list);
    }

    public final void showPromotions(List list) {
        Object[] args = {list};
        ChangeQuickRedirect redirect = ChannelPromotionManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "830d4a1024fef6c433cf44c8efaf9f8e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "830d4a1024fef6c433cf44c8efaf9f8e");
            return;
        }
        // An empty response leaves the previously cached ads in place instead of replacing them.
        if (!CollectionUtils.isEmpty(list)) {
            cacheAds(list);
        }
    }

    public static final void logError(Throwable t) {
        Object[] args = {t};
        ChangeQuickRedirect redirect = ChannelPromotionManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e3c213a20ac9296d1984606e2b9c47ac",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "e3c213a20ac9296d1984606e2b9c47ac");
            return;
        }
        // Shows the root-cause message of the failure as a toast.
        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage((Exception) t));
    }

}
