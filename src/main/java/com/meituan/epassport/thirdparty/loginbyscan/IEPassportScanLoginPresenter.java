/*
 * Declares the QR code scan request, in a short form and a form that adds state and authType.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportScanLoginPresenter extends IBasePresenter {

    // 请求二维码扫描接口
    void requestCodeEffective(@NonNull String token, String uniqueId, String uuid);

    /**
     * 请求二维码扫描接口，附带 state 与 authType
     */
    void requestCodeEffective(@NonNull String token, String uniqueId, String uuid, String state, int authType);


}
