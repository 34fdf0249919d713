package com.meituan.epassport.manage.loginbind;

import android.content.Intent;
import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportLoginBindPhonePresenter extends IBasePresenter {

    void bindMobile(String accountToken, int interCode, String phone, String smsCode);

    void initBindInfo(Intent intent);

    void skipBind();

    void verifyPhone(int interCode, String phone);
}
