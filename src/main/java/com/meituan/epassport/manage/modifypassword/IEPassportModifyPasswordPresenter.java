package com.meituan.epassport.manage.modifypassword;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportModifyPasswordPresenter extends IBasePresenter {

    void changePassword(String oldPwd, String newPwd);
}
