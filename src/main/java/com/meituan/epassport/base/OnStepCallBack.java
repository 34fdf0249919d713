/*
 * Callback with finish and next events, plus an optional previous event whose default does
 * nothing.
 */
package com.meituan.epassport.base;

public interface OnStepCallBack {

    void onFinish();

    void onNext();

    default void onPrevious() {
    }
}
