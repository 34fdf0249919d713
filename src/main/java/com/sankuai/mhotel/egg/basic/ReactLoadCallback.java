package com.sankuai.mhotel.egg.basic;

import android.widget.Toast;

import com.sankuai.mhotel.R;

/**
 * RN 业务包准备结果：包在本地时启动 RN 页面，没有包时提示并关闭页面
 */
public class ReactLoadCallback {
    private final BaseRNActivity activity;

    private ReactLoadCallback(BaseRNActivity activity) {
        this.activity = activity;
    }

    public static ReactLoadCallback create(BaseRNActivity activity) {
        return new ReactLoadCallback(activity);
    }

    public void onBundleReady() {
        if (activity.isFinishing()) {
            return;
        }
        BaseRNActivity.startReactApp(activity);
    }

    public void onBundleMissing() {
        // 系统 Toast：页面随即关闭，提示要留在关闭之后
        Toast.makeText(activity.getApplicationContext(), R.string.mh_str_rn_bundle_missing, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
