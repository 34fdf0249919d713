package com.meituan.epassport.base.sso;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.utils.LifecycleUtils;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * 服务端要求该账号经 SSO 登录（验证类型为 "SSO"）时，打开 SSO 登录；拿到 ssoid 后放进请求体重新登录。
 * 返回的 Observable 总是以原错误结束，登录重试只通过 action 回调。
 */
public class SSOTransform {

    private static final String VERIFY_TYPE_SSO = "SSO";

    private static Handler handler;

    public static <T> Observable<EPassportApiResponse<T>> onErrorSSOLogin(FragmentActivity activity, Throwable throwable,
                                                                          Map<String, String> map, Action1<Map<String, String>> action) {
        if (LifecycleUtils.isActivityFinish(activity) || !(throwable instanceof ServerException)) {
            return Observable.error(throwable);
        }
        ServerException serverException = (ServerException) throwable;
        if (!VERIFY_TYPE_SSO.equalsIgnoreCase(serverException.getVerifyType())) {
            return Observable.error(throwable);
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(() -> showSSO(activity, map, action));
        return Observable.error(throwable);
    }

    private static void showSSO(FragmentActivity activity, final Map<String, String> map, final Action1<Map<String, String>> action) {
        if (LifecycleUtils.isActivityFinish(activity)) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.isDestroyed() || fragmentManager.findFragmentByTag("sso") != null) {
            return;
        }
        SSOFragment fragment = new SSOFragment();
        fragment.setSSOLoginCallback(new SSOLoginCallback() {
            @Override
            public void onLoginSuccess(String ssoid) {
                map.put("ssoid", ssoid);
                if (action != null) {
                    action.call(map);
                }
            }

            @Override
            public void onLoginFailed() {
            }
        });
        fragmentManager.beginTransaction().add(fragment, "sso").commitAllowingStateLoss();
    }
}
