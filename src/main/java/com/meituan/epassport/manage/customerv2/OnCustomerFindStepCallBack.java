/*
 * Callbacks that move a multi-step flow forward, back, or to its end.
 */
package com.meituan.epassport.manage.customerv2;

/**
 * 步骤回调
 */
public interface OnCustomerFindStepCallBack {


    void onNext();

    /**
     * 上一步，默认空实现
     */
    default void onPrevious() {

    }

    void onFinish();
}
