package com.meituan.android.yoda.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.data.DataManager;
import com.meituan.android.yoda.interfaces.IYodaVerifyListener;
import com.meituan.android.yoda.retrofit.Error;

import java.util.HashMap;

/**
 * 弹窗式验证页的基类：保存这一步的 action、requestCode、最初的 requestCode 和业务方的回调；
 * 提交结果经 verifyListener 先交给页面自己，通过时稍后关闭弹窗并把 responseCode 回给业务方。
 */
public abstract class BaseDialogFragment extends DialogFragment implements IYodaVerifyListener {

    /**
     * 通过后停留多久再关闭（让用户看到通过的样子）
     */
    private static final long PASS_DELAY = 500L;

    protected String action;
    protected String requestCode;
    protected String originalRequestCode;
    protected Bundle extras;
    protected YodaResponseListener verifyCallback;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected final IYodaVerifyListener verifyListener = new IYodaVerifyListener() {
        @Override
        public void onVerifyStart(String action) {
            BaseDialogFragment.this.onVerifyStart(action);
        }

        @Override
        public void onVerifyProgress(String action, int progress, @Nullable Bundle data) {
            BaseDialogFragment.this.onVerifyProgress(action, progress, data);
        }

        @Override
        public void onVerifySuccess(String action, String token) {
            BaseDialogFragment.this.onVerifySuccess(action, token);
            handler.postDelayed(() -> {
                DataManager.remove(requestCode);
                YodaResponseListener callback = verifyCallback;
                dismissFragment();
                if (callback != null) {
                    callback.onYodaResponse(reportRequestCode(), token);
                }
            }, PASS_DELAY);
        }

        @Override
        public void onVerifyError(String action, Error error) {
            BaseDialogFragment.this.onVerifyError(action, error);
        }
    };

    /**
     * 打开前由启动方设置这一步的数据
     */
    public void bind(String action, String requestCode, String originalRequestCode, YodaResponseListener callback, Bundle extras) {
        this.action = action;
        this.requestCode = requestCode;
        this.originalRequestCode = originalRequestCode;
        this.verifyCallback = callback;
        this.extras = extras;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // 重建后没有业务方的回调，这一步无法再回报结果，直接关闭
        if (verifyCallback == null) {
            dismissFragment();
        }
    }

    @Override
    public void onDestroyView() {
        clearAnimations();
        super.onDestroyView();
    }

    /**
     * 用户关闭验证：回报取消
     */
    protected void close() {
        YodaResponseListener callback = verifyCallback;
        DataManager.remove(requestCode);
        dismissFragment();
        if (callback != null) {
            callback.onCancel(reportRequestCode());
        }
    }

    protected void dismissFragment() {
        if (isAdded() && getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    protected boolean isActivityInvalid() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded();
    }

    /**
     * 埋点参数：事件 bid、页面 cid、页面类型与这一步的 requestCode、action
     */
    protected HashMap<String, Object> getEventParams(String bid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("cid", getCid());
        params.put("page_type", getPageType());
        params.put("requestCode", requestCode);
        params.put("action", action);
        return params;
    }

    private String reportRequestCode() {
        return TextUtils.isEmpty(originalRequestCode) ? requestCode : originalRequestCode;
    }

    public abstract void clearAnimations();

    public abstract String getCid();

    public abstract int getPageType();
}
