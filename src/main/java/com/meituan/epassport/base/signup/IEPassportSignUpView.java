package com.meituan.epassport.base.signup;

public interface IEPassportSignUpView {
}
