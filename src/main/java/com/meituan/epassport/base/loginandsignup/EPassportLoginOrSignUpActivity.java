package com.meituan.epassport.base.loginandsignup;

public class EPassportLoginOrSignUpActivity {
}
