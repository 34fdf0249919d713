package com.meituan.epassport.manage.addaccount;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportAddAccountPresenter extends IBasePresenter {

    void addAccount(String account, String password);
}
