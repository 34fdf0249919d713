/*
 * Runs a two-step assisted login. checkAssisted sends the assisted code and, on a 200 reply, keeps
 * that reply and gives its URL to the view. loginUser then builds a LoginUserVO from the caller's
 * risk context, the same code and the kept reply's ticket, and routes the login reply to a
 * success, warning or failure callback. Each subscription is added to the inherited disposables,
 * so clearDisposables cancels any request still in flight. loginUser needs a prior successful
 * checkAssisted, because it reads the ticket from the kept reply.
 */
package com.meituan.ssologin.presenter;

import android.util.Log;

import com.meituan.ssologin.biz.impl.LoginApiImpl;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.api.AssistedAuthView;

import io.reactivex.disposables.Disposable;

public class AssistedRequestPresenter extends BasePresenter {
    private AssistedAuthView view;
    private LoginApiImpl assistedBiz;
    /**
     * Null until a checkAssisted reply with code 200 arrives; each later successful check replaces
     * it, and loginUser takes its ticket from here.
     */
    private AssociateAssistedRequestCodeResponseVO assistedResponse;

    public AssistedRequestPresenter(AssistedAuthView view) {
        this.view = view;
        this.assistedBiz = new LoginApiImpl();
    }

    public void checkAssisted(String assistedCode) {
        assistedBiz.checkAssisted2(assistedCode).compose(RxHelper.<AssociateAssistedRequestCodeResponseVO>singleModeThread(view))
                .subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>(){
                    @Override
                    public void onResult(AssociateAssistedRequestCodeResponseVO response) {
                        // Any exception thrown while reading the reply, such as from a null data
                        // object, is only printed, and the view then gets no callback.
                        try {
                            if (response.getCode() == 200) {
                                LogUtils2.logWithTag("CommonWebPresenter", "checkAssisted url=" + response.getData().getUrl());
                                assistedResponse = response;
                                view.onAssistCode(response.getData().getUrl());
                            } else {
                                // Non-200 codes reach the view with the server's own code and
                                // message; the kept reply is left unchanged.
                                view.onAssistCodeFailure(response.getCode(), response.getMsg());
                                LogUtils2.logWithTag("CommonWebPresenter", "checkAssisted code=" + response.getCode());
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        // A transport failure is reported as code -1 with a fixed message, and the
                        // failure text s is dropped.
                        view.onAssistCodeFailure(-1, "网络已断开，请连接后重试");
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        // Registering the disposable lets clearDisposables cancel this request.
                        disposables.add(disposable);
                    }
                });
    }

    public void loginUser(String assistedCode,RiskRuleLoginContext context) {
        // Precondition: assistedResponse and its data must be non-null, so checkAssisted must have
        // succeeded first.
        LoginUserVO vo = new LoginUserVO(context, assistedCode, assistedResponse.getData().getTicket());
        assistedBiz.loginAssistResponse2(vo).compose(RxHelper.<LoginResponse>singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>(){
                    @Override
                    public void onResult(LoginResponse response) {
                        if (response.getCode() == 200) {
                            view.onAuthSuccess(response);
                        } else if(response.getCode() == 200242){
                            view.onAuthWarning(response.getData().getTodoCheckUrl()==null?"":response.getData().getTodoCheckUrl());
                        } else {
                            view.onAssistFailure(response.getCode(), response.getMsg());
                            Log.d("AuthListPresenter", "checkYodaCode =" + response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        view.onAssistFailure(-1, "网络异常");
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    public AssociateAssistedRequestCodeResponseVO getAssistedResponse() {
        return assistedResponse;
    }
}
