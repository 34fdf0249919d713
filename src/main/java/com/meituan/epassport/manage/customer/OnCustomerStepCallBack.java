/*
 * Declares four callbacks, two of them taking an argument: a fragment tag for onNext and a
 * Throwable for verifyInformation.
 */
package com.meituan.epassport.manage.customer;

public interface OnCustomerStepCallBack {
    void onFinish();

    void onPrevious();

    void onNext(String fragmentTag);

    void verifyInformation(Throwable throwable);
}
