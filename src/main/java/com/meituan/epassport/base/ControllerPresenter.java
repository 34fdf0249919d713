package com.meituan.epassport.base;

/**
 * ViewControllerOwner 对应的 Presenter
 */
public interface ControllerPresenter {

    void unSubscribe();

    void onDestroy();

    boolean isAlive();
}
