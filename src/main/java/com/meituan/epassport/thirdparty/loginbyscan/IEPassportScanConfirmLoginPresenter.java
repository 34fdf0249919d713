/*
 * Declares the confirm step of scan login, in a short form and a form that adds state and
 * authType.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportScanConfirmLoginPresenter extends IBasePresenter {
    // 扫码确认登录
    void requestConfirmLogin(@NonNull String token, int type, String uniqueId, String pcUuid);


    /**
     * 扫码确认登录，state 非空、authType 大于 0 时才会随请求上送
     */
    void requestConfirmLogin(@NonNull String token, int type, String uniqueId, String pcUuid, String state, int authType);
}
