package com.meituan.epassport.base.login.chooseaccount;

public interface IEPassportChooseAccountPresenter {
}
