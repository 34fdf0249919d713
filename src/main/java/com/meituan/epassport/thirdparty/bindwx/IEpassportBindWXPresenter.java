/*
 * Declares the operations a WeChat-binding presenter offers its view: starting WeChat
 * authorization and reacting to the host resuming.
 */
package com.meituan.epassport.thirdparty.bindwx;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.IBasePresenter;

public interface IEpassportBindWXPresenter extends IBasePresenter {
    // 调用微信授权
    void requestThirdPlatformToken(@NonNull String token);

    // 调用微信授权
    void requestThirdPlatformToken(@NonNull String token, int bgSource);

    /**
     * Hosts call this from their own onResume, which lets a code received earlier trigger the bind
     * request.
     */
    void onResume();
}
