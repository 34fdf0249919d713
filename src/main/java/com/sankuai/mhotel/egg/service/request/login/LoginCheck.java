/*
 * Runs a one-off server login check for the current token and turns its outcome into calls on a
 * LoginCheckCallback: onProceed to carry on, or onResult(2) for two specific server codes.
 * checkLogin wraps the activity in a WeakReference. It skips the request when the stored time flag
 * is already current. Otherwise it saves the flag and sends the request on an IO thread,
 * delivering results on the main thread and binding them to the activity lifecycle.
 * LoginCheckSuccessAction and LoginCheckErrorAction forward the outcome to onCheckResult and
 * onCheckError. Failures are sent as a metric before proceeding.
 */
package com.sankuai.mhotel.egg.service.request.login;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.sankuai.mhotel.biz.login.MHotelLoginVerifyActivity;
import com.sankuai.mhotel.egg.bean.LoginCheckResult;
import com.sankuai.mhotel.egg.component.activity.RxBaseActivity;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录检查
 */
public class LoginCheck {

    /**
     * The WeakReference means the pending request does not keep the activity alive while the check
     * is in flight.
     */
    public static void checkLogin(RxBaseActivity activity, UserCenter2 userCenter, final String verifyArg, final String verifyExtra, @NonNull LoginCheckCallback callback) {
        checkLoginWithReference(new WeakReference<RxBaseActivity>(activity), userCenter, verifyArg, verifyExtra, callback);
    }

    private static void checkLoginWithReference(final WeakReference<RxBaseActivity> reference, UserCenter2 userCenter, final String verifyArg, final String verifyExtra, @NonNull LoginCheckCallback callback) {
        // the check runs at most once per stored time flag
        if (HomePrefs.isTimeFlagNow("417nonHotelAccountReq")) {
            callback.onProceed();
            return;
        }

        // The flag is saved before the request is made, so a request that later fails, or is
        // skipped because the activity is gone, still uses up this check.
        HomePrefs.saveTimeFlag("417nonHotelAccountReq", true);

        final RxBaseActivity activity = reference.get();
        if (activity == null) {
            callback.onProceed();
            return;
        }

        // bindToLifecycle ties the subscription to the activity, and the two actions carry the
        // callback and verify arguments to the handlers below.
        ApiClientHub.getInstance(activity)
                .loginCheck(userCenter.getToken(), "Epassport")
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginCheckSuccessAction(callback, reference, verifyArg, verifyExtra), new LoginCheckErrorAction(callback));
    }

    /**
     * A null result is reported and then proceeds. In the launch branch neither callback method is
     * invoked, so the caller is not notified.
     */
    public static final void onCheckResult(LoginCheckCallback callback, WeakReference reference, String verifyArg, String verifyExtra, LoginCheckResult result) {
        if (result == null) {
            reportLoginError(result != null && result.getCode() != 0 ? result.getCode() : 0, result != null && result.getError() != null && result.getError().msg != null ? result.getError().msg : "");
            callback.onProceed();
            return;
        }
        // If the code is 10008 but the activity has already been collected, control falls through
        // to the data-type check instead.
        if ((result.getCode() == 33301 || result.getCode() == 10008) && reference.get() != null) {
            StatisticsReporter.reportClickWithPage("b_hotel_pms_r1w76kwx_mc",
                    "c_piu5hxas");
            callback.onResult(2);
        } else {
            if (result.getData().type == 1 && !TextUtils.isEmpty(verifyArg)) {
                // 调整至登录界面
                MHotelLoginVerifyActivity.launch((Activity) reference.get(), verifyArg, verifyExtra);
            } else {
                callback.onProceed();
            }
        }
    }

    /**
     * Any thrown error is reported with code -99 to set it apart from server codes, and the flow
     * always proceeds.
     */
    public static final void onCheckError(LoginCheckCallback callback, Throwable e) {
        reportLoginError(-99, ThrowableUtils.getRootCauseMessage(e));
        callback.onProceed();
    }

    /**
     * Each call sends one count with code and message joined into one tag, for example "code:-99,
     * error info:timeout".
     */
    public static void reportLoginError(int code, String errorMsg) {
        MCMetricsData.obtain()
                .addValue("MEAppCoreExceptionLoginCheck", 1)
                .addTag("error_info", "code:" + code + ", error info:" + errorMsg)
                .addTag("app_version", "6.1.10")
                .addTag("platform","android")
                .send();
    }

    /**
     * onProceed means continue normally. onResult carries a result code, and only 2 is sent here.
     */
    public interface LoginCheckCallback {
        void onResult(int resultCode);

        void onProceed();
    }
}
