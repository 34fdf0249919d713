/*
 * Callbacks by which a nation-certificate login presenter reports code retrieval, login success or
 * failure, or a required binding back to its view.
 */
package com.meituan.epassport.base.thirdparty.nationcertificate;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

public interface IEPassportNationLoginView extends IView {

    void onNationCodeSuccess(String clientId, String ticketCode);

    void onNationCodeFail();

    void onNationLoginSuccess(TokenBaseModel loginBuild);

    void onNationLoginFail(Throwable e);

    void onNationLoginNeedBind(String ticket, boolean needBind);
}
