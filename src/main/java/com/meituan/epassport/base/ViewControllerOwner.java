package com.meituan.epassport.base;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.error.EpassportException;

/**
 * 承载 ControllerPresenter 结果的页面
 */
public interface ViewControllerOwner<T> {

    void showLoading();

    void dismissLoading();

    FragmentActivity getActivity();

    void onPostSuccess(T result);

    void onPostFailure(EpassportException e);
}
