package com.meituan.epassport.manage.customerv2.verification.face;

import com.meituan.epassport.base.ui.IView;

public interface IFindAccountVerficationFaceView extends IView {

    void onGetFaceFindVerifyFailed(Throwable e);

    void onSubmitVerifiyInfoFailed(Throwable e);
}
