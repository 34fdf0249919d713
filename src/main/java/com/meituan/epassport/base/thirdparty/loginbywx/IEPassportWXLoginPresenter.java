package com.meituan.epassport.base.thirdparty.loginbywx;

public interface IEPassportWXLoginPresenter {
}
