package com.meituan.android.mrn.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 用一个布局作为 MRN 页面的加载中视图。
 */
public class MRNLoadingViewProviderImp implements IMRNLoadingViewProvider {
    private final int mLayoutId;

    public MRNLoadingViewProviderImp(@LayoutRes int layoutId) {
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public View createLoadingView(Context context, Uri uri, Activity activity) {
        return LayoutInflater.from(context).inflate(mLayoutId, null);
    }

    @Override
    public void destroy() {
    }
}
