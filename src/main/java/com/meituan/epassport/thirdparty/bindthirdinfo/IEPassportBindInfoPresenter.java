/*
 * Presenter contract for requesting third-party binding information by access token, with an
 * optional bgSource value.
 */
package com.meituan.epassport.thirdparty.bindthirdinfo;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportBindInfoPresenter extends IBasePresenter {

    void getBindInfo(@NonNull String token);

    void getBindInfo(@NonNull String accessToken, int bgSource);
}
