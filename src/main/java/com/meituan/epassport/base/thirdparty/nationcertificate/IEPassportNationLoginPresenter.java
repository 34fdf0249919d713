/*
 * Nation-certificate login presenter: requests a third-party code, exposes the ticket code and
 * logs in, on top of IBasePresenter.
 */
package com.meituan.epassport.base.thirdparty.nationcertificate;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportNationLoginPresenter extends IBasePresenter {
    void requestThirdPlatformCode();

    String getTicketCode();

    void nationLogin(String clientId, String phone, String nationCode);
}
