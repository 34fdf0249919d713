/*
 * Exchanges a tgc for an SSO login through TgcLoginApiImpl and maps each reply code onto a
 * TgcLoginView callback. getSsoId and getSsoIdWithDefaults take the plain path. getSsoIdAuth can
 * also report that extra verification is needed, and it first stores source, tgc and authStyle in
 * static AuthConfig fields for later steps. The view is held through a WeakReference that
 * detachView clears, and the callbacks check that reference before using the view.
 */
package com.meituan.ssologin.presenter;

import android.text.TextUtils;

import com.meituan.ssologin.biz.impl.TgcLoginApiImpl;
import com.meituan.ssologin.config.AuthConfig;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.api.TgcLoginView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class SsoLoginPresenter extends BasePresenter{
    /**
     * A weak reference keeps a pending request from holding the view alive; detachView sets it to
     * null.
     */
    private WeakReference<TgcLoginView> viewRef;
    private TgcLoginApiImpl loginBiz;

    public SsoLoginPresenter(TgcLoginView view) {
        this.viewRef = new WeakReference<>(view);
        this.loginBiz = new TgcLoginApiImpl();
    }

    /**
     * After this call, getSsoIdAuth's callbacks and both onFailure handlers return without a
     * callback. getSsoId's onResult reads viewRef inside its try block, so a detached view ends in
     * that block's catch.
     */
    public void detachView(){
        this.viewRef = null;
    }

    public void getSsoId(String source, String tgc, HashMap<String,String> hashMap) {
        TgcLoginRequest tgcLoginRequest = new TgcLoginRequest(source, tgc);
        LogUtils2.logWithTag(this, "getSsoId start tgc empty=" + TextUtils.isEmpty(tgc));
        // A null map becomes an empty one, so the lookups below return null instead of throwing;
        // any missing "u", "uu" or "al" key is passed on as null.
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        loginBiz.getSsoId2(tgcLoginRequest, hashMap.get("u"),hashMap.get("uu"),hashMap.get("al")).compose(RxHelper.singleModeThread())
                .subscribe(new KNetObserver<TgcLoginResponse>(){
                    @Override
                    public void onResult(TgcLoginResponse response) {
                        try {
                            LogUtils2.logWithTag(this, "getSsoId onResult code=" + response.getCode());
                            TgcLoginView tgcView = viewRef.get();
                            // 200 is success, 302 hands the data's redirect URL to onTgcMessage,
                            // and any other code goes to onTgcError with the server's message.
                            if (response.getCode() == 200) {
                                tgcView.onTgcSuccess(response);
                            } else if (response.getCode() == 302) {
                                tgcView.onTgcMessage(response.getData().getRedirectUrl());
                            } else {
                                tgcView.onTgcError(response.getCode(),response.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String s) {
                        LogUtils2.logWithTag(this,"降级到新版大象登录流程"+s);
                        // Transport failures reach the view as code -1 with the failure text, but
                        // only while a view is still attached and not yet collected.
                        if(viewRef!=null){
                            TgcLoginView tgcLoginView = viewRef.get();
                            if(tgcLoginView!=null){
                                tgcLoginView.onTgcError(-1,s);
                            }
                        }
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    public void getSsoIdAuth(final String source, final String tgc) {
        TgcLoginRequest tgcLoginRequest = new TgcLoginRequest(source, tgc);
        LogUtils2.logWithTag(this, "getSsioIdAuth start tgc empty=" + TextUtils.isEmpty(tgc));
        loginBiz.getSsoIdAuth2(tgcLoginRequest).compose(RxHelper.singleModeThread())
                .subscribe(new KNetObserver<TgcLoginResponse>(){
                    @Override
                    public void onResult(TgcLoginResponse response) {
                        LogUtils2.logWithTag(this, "getSsioIdAuth onResult");
                        // These guards drop the reply when the view was detached or
                        // garbage-collected.
                        if(viewRef==null){
                            return;
                        }
                        TgcLoginView tgcView = viewRef.get();
                        if(tgcView==null){
                            return;
                        }
                        try {
                            if (response.getCode() == 200) {
                                // A 200 reply whose type is "auth" means more verification is
                                // needed; any other type counts as a finished login.
                                if("auth".equals(response.getData().getType())){
                                    List<String> authWay = response.getData().getAuthWay();
                                    String mobile = response.getData().getMobile();
                                    String interCode = response.getData().getInterCode();
                                    // Null mobile and interCode become empty strings, so the view
                                    // always gets non-null strings; authWay and the factor list
                                    // are passed on as received.
                                    if(mobile==null){
                                        mobile = "";
                                    }
                                    if(interCode==null){
                                        interCode = "";
                                    }
                                    // These static fields are shared across the process, and each
                                    // later auth reply overwrites them.
                                    AuthConfig.source = source;
                                    AuthConfig.tgc = tgc;
                                    AuthConfig.authStyle = response.getData().getAuthStyle();
                                    LogUtils2.logWithTag(this, "getSsioIdAuth onLoginAuth");
                                    tgcView.onTgcAuthRequired(response.getCode(),response.getMsg(),response.getData().getAccount(),authWay,mobile,interCode, response.getData().getFactorList());
                                }else{
                                    LogUtils2.logWithTag(this, "getSsioIdAuth getSsoIdSuccess");
                                    tgcView.onTgcSuccess(response);
                                }
                            } else if(response.getCode() == 20102){
                                // Code 20102 replaces the server message with a fixed message
                                // saying the tgc has expired.
                                tgcView.onTgcError(response.getCode(),"tgc已过期，请重新登录");
                            } else {
                                tgcView.onTgcError(response.getCode(),response.getMsg());
                            }
                        } catch (Exception e) {
                            // Unlike getSsoId, an exception here is still reported to the view, as
                            // code -1 with a fixed unknown-error message.
                            tgcView.onTgcError(-1,"未知错误");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        LogUtils2.logWithTag(this,"降级到新版大象登录流程"+s);
                        if(viewRef!=null){
                            TgcLoginView tgcLoginView = viewRef.get();
                            if(tgcLoginView!=null){
                                tgcLoginView.onTgcError(-1,s);
                            }
                        }

                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    public void getSsoIdWithDefaults(String source, String tgc){
        // An empty map makes all three extra request values null.
        getSsoId(source, tgc, new HashMap<String,String>());
    }

}
