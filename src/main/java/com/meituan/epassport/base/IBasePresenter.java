package com.meituan.epassport.base;

/**
 * Presenter 跟随页面生命周期
 */
public interface IBasePresenter {

    void onDestroy();

    void onHiddenChanged(boolean hidden);

    void onPause();
}
