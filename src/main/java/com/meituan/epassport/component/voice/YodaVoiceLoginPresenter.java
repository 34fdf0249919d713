/*
 * Fills the inherited mobileMap from a MobileLoginInfo and sends a voice-code mobile login through
 * the injected EPassportApi, using that map as the request parameters.
 */
package com.meituan.epassport.component.voice;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;

import javax.inject.Inject;

import rx.Observable;

public class YodaVoiceLoginPresenter extends AbsMobilePresenter {
    //声明注入服务
    @Inject
    protected EPassportApi mEPassportApi;

    public YodaVoiceLoginPresenter(@NonNull ViewControllerOwner<BizApiResponse<User>> owner) {
        super(owner);
    }

    @Override
    public void initLoginInfo(@NonNull MobileLoginInfo mobileLoginInfo) {
        // The map is cleared first so that keys from an earlier attempt, such as isWaiMaiLogin,
        // are not carried into this request. The SMS code field is sent under the voice_code key.
        // The isWaiMaiLogin key is present only when that flag is true.
        this.loginInfo = mobileLoginInfo;
        mobileMap.clear();
        mobileMap.put("mobile", mobileLoginInfo.getMobile().toString());
        mobileMap.put("voice_code", mobileLoginInfo.getSmsCode().toString());
        mobileMap.put("intercode", "" + mobileLoginInfo.getInterCode());
        mobileMap.put("part_type", "" + mobileLoginInfo.getPartType());
        mobileMap.put("dynamic_bg_source", "");
        if (loginInfo.isWaiMaiLogin()) {
            mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }

    }

    @Override
    public Observable<BizApiResponse<User>> generateRequest() {
        return mEPassportApi.mobileLoginViaVoice(mobileMap);
    }

    @Override
    public boolean isNeedWeakPassWord() {
        return false;
    }
}
