package com.meituan.android.mrn.component.pageview;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface IMRNPageViewProvider {

    /**
     * 获取 Fragment<br/>
     *
     * @param url  MRNPageView 的 url
     * @return 返回有效的 fragment
     */
    Fragment createFragment(Context context, String url, IMRNPageViewCallback callback);

}
