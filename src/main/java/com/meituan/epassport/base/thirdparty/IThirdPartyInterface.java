/*
 * Contract the host registers through ThirdPartyHelper to supply third-party login pieces. It has
 * factory methods that build presenters around a given view for the nation-certificate, WX login
 * and WX mini-program flows, plus two network calls that return rx Observables. The delegate
 * classes call these factories only when ThirdPartyHelper's general flag is on, so an
 * implementation matters only where that flag is set.
 */
package com.meituan.epassport.base.thirdparty;

import android.net.Uri;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramPresenter;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramView;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginPresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginView;

import java.util.Map;

import rx.Observable;

public interface IThirdPartyInterface {

    IEPassportNationLoginPresenter getEPassportNationLoginPresenterInstance(IEPassportNationLoginView iEPassportNationLoginView);

    IEPassportWXLoginPresenter getEPassportWXLoginPresenterInstance(IEPassportWXLoginView iePassportWXLoginView);

    /**
     * EPassportWXLoginPresentDelegate uses this three-argument form, passing the login origin and
     * callback URI straight through.
     */
    IEPassportWXLoginPresenter getEPassportWXLoginPresenterInstance(IEPassportWXLoginView iePassportWXLoginView, int loginFrom, Uri uri);

    /**
     * Shares the name getEPassportWXLoginPresenterInstance but is picked by the mini-program view
     * argument type and returns a mini-program presenter; EPassportWXMiniProgramPresentDelegate
     * calls it.
     */
    IEPassportWXMiniProgramPresenter getEPassportWXLoginPresenterInstance(IEPassportWXMiniProgramView iePassportWXMiniProgramView);

    /**
     * 绑定微信
     */
    Observable<EPassportApiResponse<NormalResponse>> bindWX(Map<String, String> params);


    /**
     * 登录绑定全国统一身份认证
     */
    Observable<EPassportApiResponse<NormalResponse>> loginBindNationAuth(Map<String, String> params);
}
