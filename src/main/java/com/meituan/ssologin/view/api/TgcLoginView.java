/*
 * Callbacks for a Tgc login. They report a coded error, success with a TgcLoginResponse, a
 * message, or a need for further verification that carries mobile, email, unverified factors,
 * choice and bind tokens and choices.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

public interface TgcLoginView extends IBaseView {

    void onTgcError(int code, String message);

    /**
     * 成功
     */
    void onTgcSuccess(TgcLoginResponse response);

    /**
     * 需要进一步验证
     */
    void onTgcAuthRequired(int code, String mobile, String email,
                           List<String> unverifiedFactor,
                           String choiceToken,
                           String bindToken,
                           List<AuthFactor> choices);

    /**
     * 提示信息
     */
    void onTgcMessage(String message);


}
