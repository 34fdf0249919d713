/*
 * Runs the login step after the user picks one of several accounts, then optionally binds a
 * third-party identity to that account. Each of the three choose methods builds a post map from a
 * ticket and the chosen mobile info, then calls accountLogin with a type string. accountLogin's
 * success callback reads that string to decide whether to bind a WeChat code or a CT ticket with
 * the returned access token. The code or ticket was stored in a field by the entry method. Every
 * request joins one CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.base.login.chooseaccount;

import android.text.TextUtils;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.sso.SSOTransform;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.LifecycleUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class EPassportChooseAccountPresenter implements IEPassportChooseAccountPresenter {

  /**
   * Collects every login and bind request this presenter starts, so onDestroy can cancel them
   * together.
   */
  private CompositeSubscription subscription;
  private IEPassportChooseAccountView chooseAccountView;
  /**
   * Set only by chooseAccountLoginAndBindNation and read in accountLogin's success callback, so it
   * must be stored before the request starts.
   */
  private String ctCode;
  private String wxCode;

  public EPassportChooseAccountPresenter(IEPassportChooseAccountView chooseAccountView) {
    this.chooseAccountView = chooseAccountView;
    this.subscription = new CompositeSubscription();
  }

  @Override
  public void setAccountListData(List<NeedAcctSwitch> data) {
    chooseAccountView.onInitAccountList(data);
  }

  @Override
  public void chooseAndLogin(MobileInfoNew mobileInfo, String ticketStr) {
    // If the view's activity is already finishing, the method sends no request and calls back
    // nothing.
    if (LifecycleUtils.isActivityFinish(chooseAccountView.getFragmentActivity())) {
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("ticket", ticketStr);
    // putAll runs after the ticket is put, so a "ticket" key inside createPostMap would replace
    // ticketStr.
    params.putAll(mobileInfo.createPostMap());
    // "THIRDPARTY_DEFAULT" matches neither bind branch in accountLogin, so a success only persists
    // the account and notifies the view.
    accountLogin(params, "THIRDPARTY_DEFAULT");
  }

  @Override
  public void chooseAccountLoginAndBindWX(MobileInfoNew mobileInfo, String ticketStr, String code) {
    if (LifecycleUtils.isActivityFinish(chooseAccountView.getFragmentActivity())) {
      return;
    }
    // Kept for bindWX, which runs only after the login response arrives.
    this.wxCode = code;
    Map<String, String> params = new HashMap<>();
    params.put("ticket", ticketStr);
    params.putAll(mobileInfo.createPostMap());
    accountLogin(params, "THIRDPARTY_WX");
  }

  @Override
  public void chooseAccountLoginAndBindNation(MobileInfoNew mobileInfo, String ticketStr, String ctCode) {
    if (LifecycleUtils.isActivityFinish(chooseAccountView.getFragmentActivity())) {
      return;
    }
    this.ctCode = ctCode;
    Map<String, String> params = new HashMap<>();
    params.put("ticket", ticketStr);
    params.putAll(mobileInfo.createPostMap());
    accountLogin(params, "THIRDPARTY_NATION");
  }


  /**
   * Requests run on the io scheduler and results are delivered on the main thread. A verification
   * or SSO error re-enters accountLogin with the retry params and the same type, so the bind still
   * happens after a retry. A response that either filter rejects never reaches onLoginSuccess or
   * onLoginException.
   */
  private void accountLogin(final Map<String, String> params, final String chooseAccountType) {
    subscription.add(EpassportBaseApiService.getInstance().mobileLogin(params)
            .compose(RxTransformer.<MobileSwitchResponse>handleResumeResult())
            .subscribeOn(Schedulers.io())
            .map(TokenMapper.<MobileSwitchResponse>map())
            .observeOn(AndroidSchedulers.mainThread())

            // after a successful verification or SSO switch the login is retried with the returned params
            .onErrorResumeNext(throwable -> VerifyTransform.onErrorYodaVerification(chooseAccountView.getFragmentActivity(),
                    throwable, params, retryParams -> accountLogin((Map<String, String>) retryParams, chooseAccountType)))
            .onErrorResumeNext(throwable -> SSOTransform.onErrorSSOLogin(chooseAccountView.getFragmentActivity(),
                    throwable, params, retryParams -> accountLogin((Map<String, String>) retryParams, chooseAccountType)))

            .filter(response -> RxTransformer.mobileFilterWeakPassword(chooseAccountView, response,
                    chooseAccountView::onWeakPassword))
            .filter(response -> RxTransformer.mobileFilterSensitiveWords(chooseAccountView, response,
                    chooseAccountView::onSensitiveWords))

            .subscribe(new Action1<EPassportApiResponse<MobileSwitchResponse>>() {
              @Override
              public void call(EPassportApiResponse<MobileSwitchResponse> tokenBaseModelResponseBean) {
                // A bind runs only when the response data and its access token are both present.
                // The bind is asynchronous, so onLoginSuccess below can fire before the bind
                // result reaches onWxBindSuccess or onNationBindSuccess.
                if (chooseAccountType.equals("THIRDPARTY_WX") && tokenBaseModelResponseBean.getData() != null
                        && ((MobileSwitchResponse) tokenBaseModelResponseBean.getData()).getAccessToken() != null) {
                  bindWX(((MobileSwitchResponse) tokenBaseModelResponseBean.getData()).getAccessToken().getAccessToken(), wxCode);
                } else if (chooseAccountType.equals("THIRDPARTY_NATION") && tokenBaseModelResponseBean.getData() != null
                        && ((MobileSwitchResponse) tokenBaseModelResponseBean.getData()).getAccessToken() != null) {
                  bindNation(((MobileSwitchResponse) tokenBaseModelResponseBean.getData()).getAccessToken().getAccessToken(), ctCode);
                }
                // Related accounts and the account itself are persisted before the view is told of
                // success.
                EPassportPersistUtil.handleRelatedAccount(tokenBaseModelResponseBean.getData());
                EPassportPersistUtil.setAccount(tokenBaseModelResponseBean.getData());
                chooseAccountView.onLoginSuccess(tokenBaseModelResponseBean.getData());
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // Only errors that the verification and SSO handlers do not resume from end up
                // here.
                chooseAccountView.onLoginException(throwable);
              }
            }));
  }

  /**
   * Returns silently, with no view callback, when the activity is finishing or the code is null or
   * empty. The login success has already been reported either way.
   */
  private void bindWX(String token, String code) {
    if (LifecycleUtils.isActivityFinish(chooseAccountView.getFragmentActivity())) {
      return;
    }
    if (TextUtils.isEmpty(code)) {
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("accessToken", token);
    params.put("code", code);
    // The WeChat app id is read from the manifest through the activity, which the guard above has
    // checked is still alive.
    params.put("appid", EPManifestUtil.getWeiXinAppKey(chooseAccountView.getFragmentActivity()));
    params.put("thirdCategory", "WECHAT_MOBILE_APP");
    // The bind response body is not inspected. Any value that passes handleResumeResult counts as
    // a success for the view.
    subscription.add(ThirdPartyHelper.getThirdPartyInterface().bindWX(params).compose(RxTransformer.handleResumeResult())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<EPassportApiResponse>() {
                         @Override
                         public void call(EPassportApiResponse bindResultResponseBean) {
                           chooseAccountView.onWxBindSuccess();
                         }
                       },
                    new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                        chooseAccountView.onWxBindFail(throwable);
                      }
                    }));
  }

  /**
   * Like bindWX, this returns silently when the activity is finishing or the CT ticket is empty,
   * so the view hears nothing about the bind.
   */
  private void bindNation(String token, String ct) {
    if (LifecycleUtils.isActivityFinish(chooseAccountView.getFragmentActivity())) {
      return;
    }
    if (TextUtils.isEmpty(ct)) {
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("accessToken", token);
    params.put("ticket", ct);
    // Unlike the WeChat bind, appid and orgId come from the required params held by ParamsManager.
    params.put("appid", ParamsManager.INSTANCE.getRequiredParams().getAppid());
    params.put("orgId", ParamsManager.INSTANCE.getRequiredParams().getOrgId());
    params.put("thirdCategory", "CT_DID_APP");
    subscription.add(ThirdPartyHelper.getThirdPartyInterface().loginBindNationAuth(params)
            .compose(RxTransformer.handleResumeResult())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<EPassportApiResponse>() {
                         @Override
                         public void call(EPassportApiResponse bindResultResponseBean) {
                           chooseAccountView.onNationBindSuccess();
                         }
                       },
                    new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                        chooseAccountView.onNationBindFail(throwable);
                      }
                    }));
  }

  /**
   * Gives callers the same composite, so subscriptions they add are cleared with this presenter's
   * own on destroy.
   */
  public CompositeSubscription getSubscription() {
    return subscription;
  }

  /**
   * Hiding or showing the view needs no action. Requests keep running while the view is hidden.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {

  }

  @Override
  public void onDestroy() {
    // clear unsubscribes all pending requests but leaves the composite usable, unlike unsubscribe.
    // A later call on this presenter can still add new requests.
    subscription.clear();
  }

  /**
   * Pausing leaves requests running. Only onDestroy cancels them.
   */
  @Override
  public void onPause() {
  }
}
