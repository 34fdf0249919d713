/*
 * Turns a failed request into a Yoda verification. When the error is a ServerException carrying
 * both a verify type and a request code, it schedules the Yoda confirmation on the main thread and
 * still hands the same error back to the Rx chain. The result never travels through the
 * Observable. Instead the listener fills the caller's map with requestCode, responseCode,
 * secondVerify and any ticket, then passes the map to the caller's action. Each method and
 * callback first asks PatchProxy whether a replacement is registered on changeQuickRedirect and,
 * if so, delegates to it. The main-thread Handler is shared static state created on first use.
 */
package com.meituan.epassport.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class VerifyTransform {
    /**
     * When PatchProxy.isSupport accepts this redirect, the method body is skipped and
     * PatchProxy.accessDispatch supplies the result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main Looper, so Yoda is always started on the UI thread whatever thread the Rx
     * error arrives on.
     */
    private static Handler handler;

    /**
     * 从ServerException中取出验证信息，需要验证时启动yoda验证
     *
     * @param activity  {@link FragmentActivity}
     * @param throwable 请求返回的error
     * @param map       yoda验证返回后填充信息的map
     * @param action    验证成功后的回调
     * @return 生成的Observable
     */
    public static <T> Observable<EPassportApiResponse<T>> onErrorYodaVerification(FragmentActivity activity, Throwable throwable, Map<String, String> map, Action1<Map<String, String>> action) {
        Object[] objArr = {activity, throwable, map, action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a4c4af6e77cf077d7df98b0ca7022d19", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a4c4af6e77cf077d7df98b0ca7022d19");
        } else if (LifecycleUtils.isActivityFinish(activity)) {
            return Observable.error(throwable);
        } else {
            // Only server errors carry verification fields; any other Throwable, such as a network
            // or parsing failure, is rethrown as is.
            if (!(throwable instanceof ServerException)) {
                return Observable.error(throwable);
            }
            ServerException serverException = (ServerException) throwable;
            String requestCode = serverException.getRequestCode();
            // Both fields must be non-empty. For example, a ServerException with verifyType set
            // but an empty request code is rethrown with no prompt shown.
            if (TextUtils.isEmpty(serverException.getVerifyType()) || TextUtils.isEmpty(requestCode)) {
                return Observable.error(throwable);
            }
            // Verification is only scheduled here, not awaited. The returned Observable errors
            // immediately, so the subscriber sees the failure now while the verification result
            // reaches action later on the main thread.
            post(activity, serverException, requestCode, map, action);
            return Observable.error(serverException);
        }
    }

    /**
     * 启动yoda验证
     *
     * @param activity {@link FragmentActivity}
     * @param e        {@link ServerException}
     * @param settings yoda验证的requestCode
     * @param map      传入map yoda会填充返回后的信息并传递给action
     * @param action   回调
     */
    private static void post(final FragmentActivity activity, final ServerException e, final String settings,
                             final Map<String, String> map, final Action1<Map<String, String>> action) {
        final Object[] objArr = {activity, e, settings, map, action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6b75fcca467e46c91b0f66a949275f7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6b75fcca467e46c91b0f66a949275f7e");
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Posting runs startConfirm on the main thread after the current call returns, so
        // onErrorYodaVerification has already returned its error Observable by then.
        handler.post(() -> {
            Object[] objArr2 = {activity, map, e, action, settings};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, true, "0e45596ee69dc9a04cc3f83f161abe87", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, true, "0e45596ee69dc9a04cc3f83f161abe87");
                return;
            }
            try {
                // settings holds the request code taken from the exception, and it is the value
                // startConfirm receives.
                YodaConfirm.getInstance(activity, new YodaResponseListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void onYodaResponse(String requestCode, String responseCode) {
                        Object[] objArr = {requestCode, responseCode};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0329306b7e2838af4174c6dcce4022a5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0329306b7e2838af4174c6dcce4022a5");
                            return;
                        }
                        // Each of the three callbacks first dismisses any toast that is showing.
                        ToastUtil.cancelToastIfExist();
                        // The caller's own map instance is filled and then handed to action, so
                        // existing entries stay while these keys overwrite earlier values.
                        // secondVerify is stored as the string "true" or "false".
                        map.put("requestCode", requestCode);
                        map.put("responseCode", responseCode);
                        map.put("secondVerify", String.valueOf(e.isSecondVerify()));
                        String ticket = e.getTicket();
                        // The ticket key is written only when the exception has a non-empty
                        // ticket.
                        if (!TextUtils.isEmpty(ticket)) {
                            map.put("ticket", ticket);
                        }
                        // With a null action the map is still filled, but no one is called.
                        if (action != null) {
                            action.call(map);
                        }
                    }

                    public void onCancel(String requestCode) {
                        Object[] objArr = {requestCode};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "708e73b326479be07d9c042da34007c5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "708e73b326479be07d9c042da34007c5");
                            return;
                        }
                        // Cancelling only dismisses the toast; map and action are left untouched,
                        // so the caller receives nothing.
                        ToastUtil.cancelToastIfExist();
                    }

                    public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                        Object[] objArr = {requestCode, error};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "805a0941e4723b1d9eeee02137363012", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "805a0941e4723b1d9eeee02137363012");
                            return;
                        }
                        ToastUtil.cancelToastIfExist();
                        // The Yoda error message replaces the message on the same ServerException
                        // instance that onErrorYodaVerification already returned in its error
                        // Observable.
                        e.setMessage(error.message);
                        Observable.error(e);
                    }
                }).startConfirm(settings);
            } catch (Exception ex) {
                Observable.error(ex);
            }
        });
    }
}
