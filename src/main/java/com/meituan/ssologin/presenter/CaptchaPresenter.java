/*
 * Drives an image-captcha screen through two server flows, choosing between them once per instance
 * by the scene value given to the constructor. A scene equal to ImgAuthCodeFragment.DEFAULT_FROM
 * uses the login-captcha endpoints, which take a risk-rule login context and a mobile number. Any
 * other scene uses the IAM image-captcha endpoints, which key on the device id and session id.
 * fetchCaptcha loads an image and verifyCaptcha checks the typed code. Each request adds its
 * subscription to the inherited disposables, and every outcome, including transport failure, ends
 * in exactly one call on the CaptchaView.
 */
package com.meituan.ssologin.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.CaptchaApi;
import com.meituan.ssologin.biz.impl.CaptchaApiImpl;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.CaptchaView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;

public class CaptchaPresenter extends BasePresenter {

    /**
     * Checked by every PatchProxy.isSupport guard in this class; when a guard reports support, the
     * call goes through PatchProxy.accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Created in the constructor and shared by all four requests below; none of the shown methods
     * reassign it.
     */
    private CaptchaApi api;
    /**
     * Receives every result of this presenter, whether image, success, error text or degrade
     * signal.
     */
    private CaptchaView view;
    /**
     * Compared with ImgAuthCodeFragment.DEFAULT_FROM in both fetchCaptcha and verifyCaptcha.
     * Because it is never reassigned, fetching and verifying always use the same flow on one
     * instance.
     */
    private int scene;

    public CaptchaPresenter(CaptchaView view, int scene) {

        super();

        if (PatchProxy.isSupport(new Object[]{view,scene}, this, changeQuickRedirect, false, "03479bccf08cdf1f6ff3e904ce6dcba1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view,scene}, this, changeQuickRedirect, false, "03479bccf08cdf1f6ff3e904ce6dcba1");
            return;
        }
        this.view = view;
        this.scene = scene;
        api = new CaptchaApiImpl();
    }

    /**
     * The context is used only on the login path; on the IAM path it is ignored, and the device id
     * is read from the AppInfo singleton instead.
     */
    public void fetchCaptcha(RiskRuleLoginContext riskRuleLoginContext) {
        if (PatchProxy.isSupport(new Object[]{riskRuleLoginContext}, this, changeQuickRedirect, false, "66a125f3e66fbadb9ef2dd0858fcb1d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{riskRuleLoginContext}, this, changeQuickRedirect, false, "66a125f3e66fbadb9ef2dd0858fcb1d0");
            return;
        }
        if(scene == ImgAuthCodeFragment.DEFAULT_FROM){
            fetchLoginCaptcha(riskRuleLoginContext);
        }else{
            fetchImgCaptcha(AppInfo.getInstance().getDeviceId());
        }
    }

    private void fetchImgCaptcha(String deviceId) {
        if (PatchProxy.isSupport(new Object[]{deviceId}, this, changeQuickRedirect, false, "0eb86501214ad9bed701ac1dd23c7381", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{deviceId}, this, changeQuickRedirect, false, "0eb86501214ad9bed701ac1dd23c7381");
            return;
        }
        // Uses the no-argument singleModeThread(), while both verify requests pass the view to
        // singleModeThread(view).
        api.getIamImgCaptcha2(deviceId).compose(RxHelper.<IamImgCaptchaResponse>singleModeThread()).subscribe(new KNetObserver<IamImgCaptchaResponse>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(io.reactivex.disposables.Disposable disposable) {
                if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, "2f048c8ffdeaa7b5bb15d3c25753fafb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, "2f048c8ffdeaa7b5bb15d3c25753fafb");
                    return;
                }
                // Registering the Disposable with the inherited disposables container lets the
                // presenter cancel this request if it is still pending.
                disposables.add(disposable);
            }

            @Override
            public void onResult(IamImgCaptchaResponse response) {
                handleResponse(response);
            }

            // IAM responses carry an HTTP-like status plus a nested error object, so success is
            // read from getStatus() and the special case from getError().getCode(). For example,
            // status 200 shows the image; status 400 with error code 20034 calls needDegraded; any
            // other error code shows the fixed retry text.
            public void handleResponse(IamImgCaptchaResponse response) {

                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "c2bd71e20e4e4f43331b5df7c3a106aa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "c2bd71e20e4e4f43331b5df7c3a106aa");
                    return;
                }
                if (response.getStatus() == 200) {
                    view.showCaptchaImage(response.getData().getCaptcha());
                } else if (response.getError().getCode() == 20034) {
                    view.needDegraded();
                } else {
                    view.showRefreshError("获取验证码失败，请重试");
                }
            }

            @Override
            public void onFailure(String message) {

                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "fd5a783b4e5344d53c7ce64f70c26b00", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "fd5a783b4e5344d53c7ce64f70c26b00");
                    return;
                }
                // The transport message is discarded and the same text as a non-degrade server
                // error is shown, so the user sees no difference between the two cases.
                view.showRefreshError("获取验证码失败，请重试");
            }
        });
    }

    /**
     * Sends the risk-rule context wrapped in a CaptchaRequest instead of a device id.
     */
    private void fetchLoginCaptcha(RiskRuleLoginContext riskRuleLoginContext) {

        if (PatchProxy.isSupport(new Object[]{riskRuleLoginContext}, this, changeQuickRedirect, false, "9db335246e32236bafd80a04af082425", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{riskRuleLoginContext}, this, changeQuickRedirect, false, "9db335246e32236bafd80a04af082425");
            return;
        }
        CaptchaRequest captchaRequest = new CaptchaRequest(riskRuleLoginContext);
        api.getLoginImgCaptcha2(captchaRequest).compose(RxHelper.<LoginImgCaptchaResponse>singleModeThread()).subscribe(new KNetObserver<LoginImgCaptchaResponse>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(io.reactivex.disposables.Disposable disposable) {
                if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, "6d58e1bf83d89ad83cb0c826e3394995", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, "6d58e1bf83d89ad83cb0c826e3394995");
                    return;
                }
                disposables.add(disposable);
            }

            @Override
            public void onResult(LoginImgCaptchaResponse response) {
                handleResponse(response);
            }

            public void handleResponse(LoginImgCaptchaResponse response) {

                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "48b69184ea00ca5a372f9b69f5849733", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "48b69184ea00ca5a372f9b69f5849733");
                    return;
                }
                // Login responses keep success and error in one code field, unlike the IAM shape
                // above, so both 200 and 20034 are tested on getCode().
                if (response.getCode() == 200) {
                    view.showCaptchaImage(response.getData().getCaptcha());
                } else if (response.getCode() == 20034) {
                    view.needDegraded();
                } else {
                    view.showRefreshError("获取验证码失败，请重试");
                }
            }

            @Override
            public void onFailure(String message) {

                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "2457a3fb85f52ca375bfad691cf8a338", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "2457a3fb85f52ca375bfad691cf8a338");
                    return;
                }
                view.showRefreshError("获取验证码失败，请重试");
            }
        });
    }

    /**
     * Routes by scene like fetchCaptcha does. mobile is forwarded only on the login path; the IAM
     * check needs just sid and code.
     */
    public void verifyCaptcha(String mobile,String sid,String code) {

        if (PatchProxy.isSupport(new Object[]{mobile,sid,code}, this, changeQuickRedirect, false, "e53bbb1e240fb1ce2794d05ed6f539f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile,sid,code}, this, changeQuickRedirect, false, "e53bbb1e240fb1ce2794d05ed6f539f1");
            return;
        }
        if(scene == ImgAuthCodeFragment.DEFAULT_FROM){
            verifyLoginCaptcha(mobile,sid,code);
        }else{
            verifyImgCaptcha(sid,code);
        }
    }

    /**
     * Public, so a caller can reach the IAM check directly without going through the scene check
     * in verifyCaptcha.
     */
    public void verifyImgCaptcha(String sid,String code) {

        if (PatchProxy.isSupport(new Object[]{sid,code}, this, changeQuickRedirect, false, "37a88ebe0d41eb8a824c082834dfbc68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sid,code}, this, changeQuickRedirect, false, "37a88ebe0d41eb8a824c082834dfbc68");
            return;
        }
        // Passing the view to singleModeThread ties this request to the view, which the fetch
        // requests do not do.
        api.verifyIamImgCaptcha2(sid,code)
                .compose(RxHelper.<IamBaseResponse>singleModeThread(view))
                .subscribe(new KNetObserver<IamBaseResponse>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart(io.reactivex.disposables.Disposable disposable) {
                        if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, "b974cd6f2a5d165bff4d88fc287d7216", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, "b974cd6f2a5d165bff4d88fc287d7216");
                            return;
                        }
                        disposables.add(disposable);
                    }

                    @Override
                    public void onResult(IamBaseResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(IamBaseResponse response) {

                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "2665c768a38f9870df3a6a83357e0c31", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "2665c768a38f9870df3a6a83357e0c31");
                            return;
                        }
                        if (response.getStatus() == 200) {
                            view.showVerifySuccess();
                        } else if (response.getError().getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            // Unlike the fetch handlers, a non-degrade failure here shows the
                            // server's own error message rather than fixed text.
                            view.showVerifyError(response.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "15ff2963838172faba84d173480536c4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "15ff2963838172faba84d173480536c4");
                            return;
                        }
                        // A transport failure shows fixed text because no server message exists in
                        // this case.
                        view.showVerifyError("验证码校验失败，请重试");
                    }
                });

    }

    /**
     * Public like verifyImgCaptcha, and likewise reachable without the scene check.
     */
    public void verifyLoginCaptcha(String mobile, String sid, String code) {

        if (PatchProxy.isSupport(new Object[]{mobile,sid,code}, this, changeQuickRedirect, false, "fbbace6b2b84ecce5c4d5b566fb518d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile,sid,code}, this, changeQuickRedirect, false, "fbbace6b2b84ecce5c4d5b566fb518d9");
            return;
        }
        api.checkCaptcha2(mobile, sid, code)
                .compose(RxHelper.<CheckCaptchaResponse>singleModeThread(view))
                .subscribe(new KNetObserver<CheckCaptchaResponse>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart(io.reactivex.disposables.Disposable disposable) {
                        if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, "76cad87e8415d4a23a7af887a221c1e0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, "76cad87e8415d4a23a7af887a221c1e0");
                            return;
                        }
                        disposables.add(disposable);
                    }

                    @Override
                    public void onResult(CheckCaptchaResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(CheckCaptchaResponse response) {

                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "bfd9ca9d7466c3519f6dd057b8ddb899", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "bfd9ca9d7466c3519f6dd057b8ddb899");
                            return;
                        }
                        // The codes are tested in this order, and the first match wins. For
                        // example, code 1000 shows the fixed retry text, code 121019 goes to
                        // showFailure with the server message, code 20034 calls needDegraded, and
                        // any other code, such as 500, passes the server message to
                        // showVerifyError.
                        if (response.getCode() == 200) {
                            view.showVerifySuccess();
                        }else if(response.getCode() == 1000) {
                            view.showVerifyError("验证码校验失败，请重试");
                        }else if(response.getCode() == 121019) {
                            // This is the only branch in the class that calls showFailure instead
                            // of showVerifyError, so the view can treat this case apart from an
                            // ordinary wrong code.
                            view.showFailure(response.getMsg());
                        }else if (response.getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.showVerifyError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "33c7d1e260133be30018f8a0e4b9a2fb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "33c7d1e260133be30018f8a0e4b9a2fb");
                            return;
                        }
                        // Same fixed text as the code-1000 branch, so the view receives identical
                        // input for both cases.
                        view.showVerifyError("验证码校验失败，请重试");
                    }
                });

    }


}
