package com.meituan.ssologin.view.api;

import com.meituan.ssologin.retrofit.IBaseView;
import com.meituan.ssologin.entity.response.LoginResponse;

public interface AssistedAuthView extends IBaseView {

    void onAssistCode(String assistCode);

    void onAssistCodeFailure(int errorCode, String msg);

    void onAssistFailure(int errorCode, String msg);

    void onAuthSuccess(LoginResponse loginResponse);

    void onAuthWarning(String errorCode);
}
