package com.meituan.android.yoda.action;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.data.DataManager;
import com.meituan.android.yoda.data.RequestData;
import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.fragment.SliderDialogFragment;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.network.YodaNetworkManager;
import com.meituan.android.yoda.retrofit.Error;

import java.util.HashMap;

/**
 * 打开一个 requestCode 的验证页：先向验证服务取页面数据，按其中的验证方式（type）打开对应页面。
 * 结果（通过时的 responseCode、取消、失败）回给 callback，通过时报的是最初的 requestCode。
 */
public class ActionLauncher {

    /**
     * 弹窗式的验证页（对话框叠在业务页面上）
     */
    public static final int LAUNCH_DIALOG = 1;

    public static final String TYPE_SLIDER = "slider";
    /**
     * 国家网证：认证在本机的网证 App 里完成
     */
    public static final String TYPE_CT_DID_APP = "CT_DID_APP";

    /**
     * 验证方式在本机没有对应的页面
     */
    public static final int ERROR_UNSUPPORTED_TYPE = 121002;

    private final int launchType;

    private ActionLauncher(int launchType) {
        this.launchType = launchType;
    }

    public static ActionLauncher of(int launchType) {
        return new ActionLauncher(launchType);
    }

    public void launch(Bundle launchParams, String originalRequestCode, String requestCode, FragmentActivity activity,
                       int activityRequestCode, YodaResponseListener callback, Bundle extras) {
        YodaNetworkManager.getInstance().pageData(requestCode, new ResponseListener<YodaResult>() {
            @Override
            public void onSuccess(String code, @NonNull YodaResult result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                RequestData data = new RequestData();
                data.result = result;
                DataManager.put(requestCode, data);
                open(result.data == null ? new HashMap<>() : result.data, launchParams, originalRequestCode, requestCode,
                        activity, callback, extras);
            }

            @Override
            public void onFailure(String code, @NonNull Error error) {
                report(callback, TextUtils.isEmpty(originalRequestCode) ? requestCode : originalRequestCode, error);
            }
        });
    }

    private void open(HashMap<String, Object> page, Bundle launchParams, String originalRequestCode, String requestCode,
                      FragmentActivity activity, YodaResponseListener callback, Bundle extras) {
        String type = String.valueOf(page.get("type"));
        String action = page.get("action") == null ? type : String.valueOf(page.get("action"));
        String reportCode = TextUtils.isEmpty(originalRequestCode) ? requestCode : originalRequestCode;
        if (TYPE_SLIDER.equals(type) && launchType == LAUNCH_DIALOG) {
            BaseDialogFragment fragment = new SliderDialogFragment();
            Bundle args = new Bundle(launchParams == null ? new Bundle() : launchParams);
            fragment.setArguments(args);
            fragment.bind(action, requestCode, originalRequestCode, callback, extras);
            fragment.show(activity.getSupportFragmentManager(), "yoda_" + type);
        } else if (TYPE_CT_DID_APP.equals(type)) {
            // 网证 App 是设备上的另一个应用，这里没有它的页面：认证结果由它直接交给验证服务
            YodaNetworkManager.getInstance().verify(action, requestCode, null, new ResponseListener<YodaResult>() {
                @Override
                public void onSuccess(String code, @NonNull YodaResult result) {
                    DataManager.remove(requestCode);
                    Object responseCode = result.data == null ? null : result.data.get("response_code");
                    if (callback != null) {
                        callback.onYodaResponse(reportCode, responseCode == null ? null : String.valueOf(responseCode));
                    }
                }

                @Override
                public void onFailure(String code, @NonNull Error error) {
                    report(callback, reportCode, error);
                }
            });
        } else {
            DataManager.remove(requestCode);
            report(callback, reportCode, new Error(ERROR_UNSUPPORTED_TYPE, "当前版本不支持该验证方式，请升级后重试"));
        }
    }

    private static void report(YodaResponseListener callback, String requestCode, Error error) {
        if (callback != null) {
            callback.onError(requestCode, error);
        }
    }
}
