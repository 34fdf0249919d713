/*
 * Singleton lottery service that fetches the active lottery and draws prizes through
 * strategyConfig, running each request on the RxJava io scheduler and observing it on the Android
 * main thread. fetchLottery clears ready and hands the success value to LotterySuccessAction,
 * which calls handleLotteryModel; that method sets ready again, stores a usable model with
 * saveModel and then notifies the LotteryCallback after a delay. hasLottery, isInActivePeriod,
 * updateRemainNum and the fallback in handleLotteryError all read the stored model back through
 * getLotteryModel. drawPrize sends its failures to ErrorReportAction, which shows them as a toast
 * through reportError.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.biz.home.model.HomeLotteryResultModel;
import com.sankuai.mhotel.egg.service.json.JsonGsonProvider;
import com.sankuai.mhotel.egg.utils.ExceptionUtils;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.Clock;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LotteryManager extends AbstractLotteryService {
    /**
     * Robust patch hook: in each method below, when PatchProxy.isSupport reports a patch for the
     * method's key, accessDispatch runs the patch and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile LotteryManager instance;
    /**
     * Set by the constructor and otherwise used only through isLoading and setLoading.
     */
    private boolean loading;
    // false while a lottery fetch is in flight
    private boolean ready;
    /**
     * Like loading, used only by the constructor and its accessor pair.
     */
    private boolean pendingShow;

    public LotteryManager(final Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bca37a87a01d0c7b9819dedcb4f0a6d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bca37a87a01d0c7b9819dedcb4f0a6d3");
            return;
        }
        this.loading = false;
        this.ready = true;
        this.pendingShow = false;
        // The preferences come from the application instance, not from the context argument, so
        // the same file is used whichever Context is passed; mode 0 is Context.MODE_PRIVATE.
        this.preferences = MHotelApplication.getInstance().getSharedPreferences("home_lottery_key", 0);
    }

    /**
     * The null check is repeated under the class lock so that two callers racing here build only
     * one instance. The context matters only on the first call; later calls ignore it.
     */
    public static LotteryManager getInstance(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "faa43424f726ab60b9f7f66417db454e", 4611686018427387904L)) {
            return (LotteryManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "faa43424f726ab60b9f7f66417db454e");
        }
        if (instance == null) {
            synchronized (LotteryManager.class) {
                if (instance == null) {
                    instance = new LotteryManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * True only when the base service reports isAvailable() and a model has been stored; no
     * request is made.
     */
    public boolean hasLottery() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return ((Boolean) (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f4ba570987a30ddc9235dd93405373a6", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f4ba570987a30ddc9235dd93405373a6") : isAvailable() && getLotteryModel() != null)).booleanValue();
    }

    /**
     * When isAvailable() is false it returns without invoking the callback, so the caller gets
     * neither onUnavailable nor onLotteryLoaded. Otherwise ready is cleared before subscribing,
     * and handleLotteryModel sets it back on success.
     */
    public void fetchLottery(final LotteryCallback lotteryCallback) {
        Object[] objArr = {lotteryCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4717e6221aa8c9bae8e8e392b54fe705", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4717e6221aa8c9bae8e8e392b54fe705");
        } else if (!isAvailable()) {
        } else {
            this.ready = false;
            this.strategyConfig.getLotteryActive(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LotterySuccessAction(this, lotteryCallback), new LotteryErrorAction(this, lotteryCallback));
        }
    }

    /**
     * Sets ready first, so it is restored even when the model is rejected. A model is accepted
     * only if it is non-null, getCpmInfo() is non-null and remainNum > 0. For example, a model
     * with remainNum 0 goes to onUnavailable and is not saved.
     */
    public final void handleLotteryModel(final LotteryCallback lotteryCallback, final HomeLotteryModel homeLotteryModel) {
        Object[] objArr = {lotteryCallback, homeLotteryModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a5b706a8b05ed0bbfe1a38f8e3ede64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a5b706a8b05ed0bbfe1a38f8e3ede64");
            return;
        }
        this.ready = true;
        if (homeLotteryModel != null && homeLotteryModel.getCpmInfo() != null && homeLotteryModel.getRemainNum() > 0) {
            saveModel(homeLotteryModel);
            // The model is saved before the delayed notification, so getLotteryModel already
            // returns it when onLotteryLoaded runs.
            MainThreadPostUtils.postDelayed2(new LotteryModelNotifier(lotteryCallback, homeLotteryModel), 200L);
        } else {
            // Called at once, unlike the delayed onLotteryLoaded above.
            lotteryCallback.onUnavailable();
        }
    }

    /**
     * Static target of LotteryModelNotifier.run; it passes the model to onLotteryLoaded without
     * checking it again.
     */
    public static final void notifyLotteryModel(final LotteryCallback lotteryCallback, final HomeLotteryModel homeLotteryModel) {
        Object[] objArr = {lotteryCallback, homeLotteryModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a20521c3055fd5ab7bb07cf017b9809f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a20521c3055fd5ab7bb07cf017b9809f");
        } else {
            lotteryCallback.onLotteryLoaded(homeLotteryModel);
        }
    }

    /**
     * Restores ready and falls back to the model stored earlier. If one exists, onLotteryLoaded
     * receives it, so a failed refresh still shows the last saved lottery; if none exists,
     * onUnavailable is called.
     */
    public final void handleLotteryError(final LotteryCallback lotteryCallback, final Throwable th) {
        Object[] objArr = {lotteryCallback, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e53366d5bc297942e7ef56d95a48a4fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e53366d5bc297942e7ef56d95a48a4fb");
            return;
        }
        this.ready = true;
        final HomeLotteryModel lotteryModel = getLotteryModel();
        if (lotteryModel != null) {
            lotteryCallback.onLotteryLoaded(lotteryModel);
        } else {
            lotteryCallback.onUnavailable();
        }
    }

    /**
     * Success goes to a new LotteryResultAction and errors go to the shared ErrorReportAction;
     * ready and the stored model are left unchanged.
     */
    public void drawPrize(int i, final LotteryResultCallback lotteryResultCallback) {
        Object[] objArr = {Integer.valueOf(i), lotteryResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e8c06d5e3b77b3de4017b0c16148105", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e8c06d5e3b77b3de4017b0c16148105");
        } else {
            this.strategyConfig.startLottery(i).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LotteryResultAction(lotteryResultCallback), ErrorReportAction.INSTANCE);
        }
    }

    /**
     * A null result is dropped without any call, so onResult only receives non-null models.
     */
    public static final void deliverResult(final LotteryResultCallback lotteryResultCallback, final HomeLotteryResultModel homeLotteryResultModel) {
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
            // The Throwable is cast to Exception before ExceptionUtils.toMessage turns it into
            // toast text.
            ToastUtils.showToast(ExceptionUtils.toMessage((Exception) th));
        }
    }

    /**
     * There are three cases. If the service is unavailable, the result is false. If no model is
     * stored, the result is true. Otherwise now must lie within [start, end] inclusive and
     * remainNum must be positive. Example: start 1000, end 2000, now 1500 and remainNum 1 gives
     * true; remainNum 0 or now 2001 gives false.
     */
    public boolean isInActivePeriod() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95549edd97ec9ee32e2f5b2fccb71186", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95549edd97ec9ee32e2f5b2fccb71186")).booleanValue();
        } else if (!isAvailable()) {
            return false;
        } else {
            HomeLotteryModel lotteryModel = getLotteryModel();
            if (lotteryModel == null) {
                return true;
            }
            long currentTimeMillis = Clock.currentTimeMillis();
            return lotteryModel.getLotteryStartTime() <= currentTimeMillis && currentTimeMillis <= lotteryModel.getLotteryEndTime() && lotteryModel.getRemainNum() > 0;
        }
    }

    /**
     * Precondition: a model must be stored, because setRemainNum is called on the result of
     * getLotteryModel() without a null check. The changed model is serialized with the shared Gson
     * and written back under lotteryKey.
     */
    public void updateRemainNum(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89ef31b52d7b3a52fb43d58d4980490e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89ef31b52d7b3a52fb43d58d4980490e");
            return;
        }
        HomeLotteryModel lotteryModel = getLotteryModel();
        lotteryModel.setRemainNum(i);
        putString(this.lotteryKey, JsonGsonProvider.getInstance().get().toJson(lotteryModel));
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isPendingShow() {
        return this.pendingShow;
    }

    public void setPendingShow(boolean pendingShow) {
        this.pendingShow = pendingShow;
    }
}
