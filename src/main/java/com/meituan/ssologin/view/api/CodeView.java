/*
 * Callbacks for a code step, bracketed by onCodeStart and onCodeFinish, that ends in success with
 * a LoginResponse or a message.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

public interface CodeView extends IBaseView, AuthValidator, ErrorView2 {

    void onCodeStart();

    void onCodeSuccess(LoginResponse response);

    void onCodeMessage(String message);

    void onCodeFinish();
}
