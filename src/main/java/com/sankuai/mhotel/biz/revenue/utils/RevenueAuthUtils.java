package com.sankuai.mhotel.biz.revenue.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.revenue.model.RevenueFunctionAuthResult;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ActivityUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收益功能的展示权限：进入功能页前先问服务端该门店能否使用。
 * 不能使用时弹出服务端的说明，点“知道了”关闭页面；请求失败时提示网络错误。
 */
public final class RevenueAuthUtils {

    public interface AuthCallback {
        void onSuccess();

        void onFailure();
    }

    private RevenueAuthUtils() {
    }

    /**
     * @param type 功能类型（经营诊断为 2）
     */
    public static void checkAuth(Activity activity, long poiId, long partnerId, int type, AuthCallback callback) {
        ApiClientHub.getInstance(activity).getFunctionAuth(poiId, partnerId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onResult(activity, result, callback), error -> {
                    if (ActivityUtils.isActivityDestroyed(activity)) {
                        return;
                    }
                    ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_net_error));
                    callback.onFailure();
                });
    }

    private static void onResult(Activity activity, RevenueFunctionAuthResult result, AuthCallback callback) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        if (result != null && result.isAuth()) {
            callback.onSuccess();
            return;
        }
        String tips = result == null || TextUtils.isEmpty(result.getTips()) ? "当前门店暂无该功能的使用权限" : result.getTips();
        Dialog[] dialog = new Dialog[1];
        dialog[0] = DialogUtils2.createAlertDialog(activity, "", tips, "知道了", v -> {
            DialogUtils2.dismissDialog(dialog[0]);
            activity.finish();
        });
        if (dialog[0] != null) {
            dialog[0].setCancelable(false);
            dialog[0].show();
        }
        callback.onFailure();
    }
}
