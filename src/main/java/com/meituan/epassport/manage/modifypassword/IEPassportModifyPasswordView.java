package com.meituan.epassport.manage.modifypassword;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportModifyPasswordView extends IView {

    void onModifyPasswordFailed(Throwable t);

    void onModifyPasswordSuccess();
}
