package com.meituan.epassport.base.thirdparty.loginbywx;

public interface IEPassportWXLoginView {
}
