package com.meituan.epassport.manage.customerv2.verification.face;

import com.meituan.epassport.base.ui.IView;

public interface IFindAccountVerficationFaceManageView extends IView {

    void onSubmitVerifiyInfoSuccess();
}
