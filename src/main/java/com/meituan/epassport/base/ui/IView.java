package com.meituan.epassport.base.ui;

import android.support.v4.app.FragmentActivity;

/**
 * 页面：加载框与宿主 Activity
 */
public interface IView {

    void showLoading();

    void hideLoading();

    FragmentActivity getFragmentActivity();
}
