package com.meituan.epassport.manage.customerv2.verification.telicense;

import com.meituan.epassport.base.ui.IView;

public interface IFindAccountVerficationTelicenseView extends IView {

    void onGetELicenseFailed(Throwable e);

    void onGetELicenseSuccess();

    void onGetTelicenseFindVerifyFailed(Throwable e);

    void onSubmitVerifiyInfoFailed(Throwable e);
}
