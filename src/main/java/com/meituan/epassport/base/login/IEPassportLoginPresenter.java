package com.meituan.epassport.base.login;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportLoginPresenter extends IBasePresenter {

    void accountLogin(String account, String password, boolean isRememberPassword);

    void accountLogin(String account, String password, boolean isRememberPassword, int accountType);

    void mobileLogin(int countryCode, String mobile, String code);

    void mobileLogin(int countryCode, String mobile, String code, String password);

    void accountLoginAndBindWX(String account, String password, boolean isRememberPassword, String wxCode);

    void accountLoginAndBindWX(String account, String password, boolean isRememberPassword, int accountType, String wxCode);

    void accountLoginAndBindNation(String account, String password, boolean isRememberPassword, String ticket);

    void accountLoginAndBindNation(String account, String password, boolean isRememberPassword, int accountType, String ticket);

    void mobileLoginAndBindWX(int countryCode, String mobile, String code, String wxCode);

    void mobileLoginAndBindWX(int countryCode, String mobile, String code, String password, String wxCode);

    void mobileLoginAndBindNation(int countryCode, String mobile, String code, String ticket);

    void mobileLoginAndBindNation(int countryCode, String mobile, String code, String password, String ticket);

    void sendSmsCode(int countryCode, String mobile);

    void sendVoiceCode(int countryCode, String mobile);
}
