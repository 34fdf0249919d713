/*
 * Presenter contract for submitting a third-party platform code, with or without a bgSource value,
 * on top of the base presenter callbacks.
 */
package com.meituan.epassport.thirdparty.bindnationauth;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.IBasePresenter;

public interface IEpassportBindNationAuthPresenter extends IBasePresenter {

    void requestThirdPlatformCode(@NonNull String code);

    void requestThirdPlatformCode(@NonNull String code, int bgSource);
}
