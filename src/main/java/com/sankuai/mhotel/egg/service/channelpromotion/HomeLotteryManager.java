/*
 * Manages a single shared home-screen lottery offer: it fetches the current lottery from
 * apiClientHub on an IO thread and handles the result on the Android main thread. It passes the
 * outcome to a LotteryCallback, and falls back to the cached lottery when the request fails. A
 * fetched lottery is kept only if it has CPM info and draws left, and it is delivered 200 ms
 * later. canStartLottery and hasLottery answer from the cached copy and the enabled flag.
 * startLottery runs a draw and hands a non-null result to a LotteryResultCallback. The requesting,
 * ready and shown flags hold per-instance UI state.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.biz.home.model.HomeLotteryResultModel;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.Clock;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Process-wide singleton obtained through getInstance, so every caller shares the same flags and
 * cached lottery.
 */
public final class HomeLotteryManager extends ChannelPromotionCallbacks {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile HomeLotteryManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Nothing in this class changes it except setRequesting, so callers own its meaning.
     */
    private boolean requesting;
    /**
     * Starts true, drops to false while requestLottery has a request in flight, and returns to
     * true in both onLotteryLoaded and onLotteryError.
     */
    private boolean ready;
    private boolean shown;

    public HomeLotteryManager(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered replacement, the call is dispatched there and the
        // rest of the body is skipped; every method here follows this pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bca37a87a01d0c7b9819dedcb4f0a6d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bca37a87a01d0c7b9819dedcb4f0a6d3");
            return;
        }
        this.requesting = false;
        this.ready = true;
        this.shown = false;
        // Preferences come from the application instance, not from the passed context, so they
        // live as long as the process.
        this.prefs = MHotelApplication.getInstance().getSharedPreferences("home_lottery_key", Context.MODE_PRIVATE);
    }

    public static HomeLotteryManager getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "faa43424f726ab60b9f7f66417db454e", 4611686018427387904L)) {
            return (HomeLotteryManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "faa43424f726ab60b9f7f66417db454e");
        }
        // The context is used only by the first call that builds the instance, and later calls
        // ignore their argument.
        if (instance == null) {
            synchronized (HomeLotteryManager.class) {
                if (instance == null) {
                    instance = new HomeLotteryManager(context);
                }
            }
        }
        return instance;
    }

    public boolean hasLottery() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // True only when the feature is enabled and a cached lottery exists; no network call is
        // made.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f4ba570987a30ddc9235dd93405373a6", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f4ba570987a30ddc9235dd93405373a6")).booleanValue() : isEnabled() && getCachedLottery() != null;
    }

    public void requestLottery(final LotteryCallback lotteryCallback) {
        Object[] objArr = {lotteryCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4717e6221aa8c9bae8e8e392b54fe705", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4717e6221aa8c9bae8e8e392b54fe705");
        } else if (isEnabled()) {
            this.ready = false;
            // LotteryLoadAction and LotteryErrorAction get this manager and the callback, and both
            // run on the main thread because of observeOn.
            apiClientHub.getLotteryActive(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LotteryLoadAction(this, lotteryCallback), new LotteryErrorAction(this, lotteryCallback));
        }
    }

    public final void onLotteryLoaded(LotteryCallback lotteryCallback, HomeLotteryModel homeLotteryModel) {
        Object[] objArr = {lotteryCallback, homeLotteryModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a5b706a8b05ed0bbfe1a38f8e3ede64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a5b706a8b05ed0bbfe1a38f8e3ede64");
            return;
        }
        this.ready = true;
        // A response with no CPM info, or with remainNum 0 or below, counts as no lottery, so the
        // cache is left unchanged and onUnavailable is called at once.
        if (homeLotteryModel == null || homeLotteryModel.getCpmInfo() == null || homeLotteryModel.getRemainNum() <= 0) {
            lotteryCallback.onUnavailable();
            return;
        }
        cacheLottery(homeLotteryModel);
        // The lottery is cached before the 200 ms delayed delivery, so hasLottery already returns
        // true while the delivery waits.
        MainThreadPostUtils.postDelayed(new LotteryDeliverTask(lotteryCallback, homeLotteryModel), 200);
    }

    public static final void deliverLottery(LotteryCallback lotteryCallback, HomeLotteryModel homeLotteryModel) {
        Object[] objArr = {lotteryCallback, homeLotteryModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a20521c3055fd5ab7bb07cf017b9809f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a20521c3055fd5ab7bb07cf017b9809f");
        } else {
            lotteryCallback.onLotteryLoaded(homeLotteryModel);
        }
    }

    public final void onLotteryError(LotteryCallback lotteryCallback, Throwable th) {
        Object[] objArr = {lotteryCallback, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e53366d5bc297942e7ef56d95a48a4fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e53366d5bc297942e7ef56d95a48a4fb");
            return;
        }
        this.ready = true;
        // On failure the last cached lottery is delivered synchronously instead, and the callback
        // gets onUnavailable only when no cache exists.
        HomeLotteryModel model = getCachedLottery();
        if (model != null) {
            lotteryCallback.onLotteryLoaded(model);
        } else {
            lotteryCallback.onUnavailable();
        }
    }

    public void startLottery(int i, final LotteryResultCallback lotteryResultCallback) {
        Object[] objArr = {new Integer(i), lotteryResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e8c06d5e3b77b3de4017b0c16148105", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e8c06d5e3b77b3de4017b0c16148105");
        } else {
            // Errors go to ThrowableHandler.INSTANCE, not to the result callback, so the caller
            // gets no notice that a draw failed.
            apiClientHub.startLottery(i).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LotteryResultAction(lotteryResultCallback), ThrowableHandler.INSTANCE);
        }
    }

    public static final void deliverLotteryResult(LotteryResultCallback lotteryResultCallback, HomeLotteryResultModel homeLotteryResultModel) {
        Object[] objArr = {lotteryResultCallback, homeLotteryResultModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9ee3601d2ffabd7e100b65637fab756a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9ee3601d2ffabd7e100b65637fab756a");
        } else if (homeLotteryResultModel != null) {
            lotteryResultCallback.onResult(homeLotteryResultModel);
        }
    }

    public static final void reportError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8931f63c82f6f202403a6b59e41a4958", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8931f63c82f6f202403a6b59e41a4958");
        } else {
            // The throwable is cast to Exception before its root-cause message is shown as a
            // toast.
            ToastUtils.showToast(ThrowableUtils.getRootCauseMessage((Exception) th));
        }
    }

    public boolean canStartLottery() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95549edd97ec9ee32e2f5b2fccb71186", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95549edd97ec9ee32e2f5b2fccb71186")).booleanValue();
        } else if (!isEnabled()) {
            return false;
        } else {
            HomeLotteryModel model = getCachedLottery();
            // With no cached lottery the answer is true, so the caller may try a draw before any
            // lottery has been loaded.
            if (model == null) {
                return true;
            }
            long currentTimeMillis = Clock.currentTimeMillis();
            // The window is inclusive at both ends: with start 1000, end 2000 and remainNum 1, now
            // = 2000 gives true, while now = 2001 or remainNum 0 gives false.
            return model.getLotteryStartTime() <= currentTimeMillis && currentTimeMillis <= model.getLotteryEndTime() && model.getRemainNum() > 0;
        }
    }

    public void updateRemainNum(int remainNum) {
        Object[] objArr = {new Integer(remainNum)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89ef31b52d7b3a52fb43d58d4980490e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89ef31b52d7b3a52fb43d58d4980490e");
            return;
        }
        // Reads the cached lottery, overwrites only its draw count, and stores it again as Gson
        // JSON under userCenter, so later canStartLottery checks see the new count.
        HomeLotteryModel model = getCachedLottery();
        model.setRemainNum(remainNum);
        saveCache(userCenter, MHotelGsonProvider.getInstance().get().toJson(model));
    }

    /**
     * These plain accessors have no side effects and do no synchronization.
     */
    public boolean isRequesting() {
        return this.requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isShown() {
        return this.shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
