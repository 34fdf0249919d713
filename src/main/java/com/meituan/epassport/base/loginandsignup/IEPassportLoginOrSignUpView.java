package com.meituan.epassport.base.loginandsignup;

public interface IEPassportLoginOrSignUpView {
}
