package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseApiProvider;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.request.AccountChannelRequestDTO;
import com.meituan.ssologin.entity.request.AssociateAssistedRequestCodeRequestDTO;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.PwdLoginRequest;
import com.meituan.ssologin.entity.response.AccountChannelResponseVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;
import com.meituan.ssologin.session.SdkSession;

/**
 * Extends BaseApiProvider without implementing any API interface, so these methods are reachable
 * only through this concrete type.
 */
public class LoginApiImpl extends BaseApiProvider {

    /**
     * Hides the inherited field, so the PatchProxy checks below read this class's own hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public io.reactivex.Observable<LoginResponse> pwdLogin2(String account, String password, String key, RiskRuleLoginContext context) {
        // When isSupport returns true, the dispatched result is cast and returned and no request
        // is built; every method below opens with the same check under its own key string.
        if (PatchProxy.isSupport(new Object[]{account, password, key, context},
                this,
                changeQuickRedirect,
                false,
                "92bac41f58b02ca8d9465497ed48cd43",4611686018427387904L)) {
            return (io.reactivex.Observable<LoginResponse>) PatchProxy.accessDispatch(new Object[]{account, password, key, context}, this, changeQuickRedirect, false, "92bac41f58b02ca8d9465497ed48cd43");
        }
        // The four-argument form carries the key along with the account and password, while
        // getEncryptionKey2 uses a three-argument form of the same class with no key.
        PwdLoginRequest request = new PwdLoginRequest(account, password, key, context);
        return getDefaultService().pwdLogin(request);
    }

    public io.reactivex.Observable<EncryptionKeyResponse> getEncryptionKey2(String account, RiskRuleLoginContext context){
        if (PatchProxy.isSupport(new Object[]{account, context},
                this,
                changeQuickRedirect,
                false,
                "5db95fa2726b97a4d164632565c978dc",4611686018427387904L)) {
            return (io.reactivex.Observable<EncryptionKeyResponse>) PatchProxy.accessDispatch(new Object[]{account, context}, this, changeQuickRedirect, false, "5db95fa2726b97a4d164632565c978dc");
        }
        PwdLoginRequest request = new PwdLoginRequest(account,"", context);
        // Same default service as pwdLogin2, but a different endpoint method, getEncryptionKey.
        return getDefaultService().getEncryptionKey(request);
    }

    public io.reactivex.Observable<DegradedResponse> getDegradedResponse() {
        if (PatchProxy.isSupport(new Object[0],
                this,
                changeQuickRedirect,
                false,
                "323f19a0a9f42d00982a92c6978297b5",4611686018427387904L)) {
            return (io.reactivex.Observable<DegradedResponse>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "323f19a0a9f42d00982a92c6978297b5");
        }
        // Takes no input and builds no request; it only selects the endpoint.
        return getDefaultService().getDegradedMethod();
    }

    public io.reactivex.Observable<YodaCodeResponse> getYodaRequestCode2(String account, RiskRuleLoginContext context) {
        if (PatchProxy.isSupport(new Object[]{account, context},
                this,
                changeQuickRedirect,
                false,
                "96f1e728221545583fcfacb0c041256d",4611686018427387904L)) {
            return (io.reactivex.Observable<YodaCodeResponse>) PatchProxy.accessDispatch(new Object[]{account, context}, this, changeQuickRedirect, false, "96f1e728221545583fcfacb0c041256d");
        }
        // LoginUserVO takes the context first and the account second, the reverse of
        // PwdLoginRequest, and since the types differ, swapping them fails to compile rather than
        // misrouting data.
        LoginUserVO loginUserVO = new LoginUserVO(context, account);
        return getDefaultService().getYodaRequestCode(loginUserVO);
    }

    public io.reactivex.Observable<LoginResponse> checkYodaResponse(LoginUserVO request) {
        if (PatchProxy.isSupport(new Object[]{request},
                this,
                changeQuickRedirect,
                false,
                "a92174d11870def90b4db439785ebaf1",4611686018427387904L)) {
            return (io.reactivex.Observable<LoginResponse>) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "a92174d11870def90b4db439785ebaf1");
        }
        // Unlike getYodaRequestCode2, the caller supplies a ready LoginUserVO, which is forwarded
        // untouched to chechYodaResponse.
        return getDefaultService().chechYodaResponse(request);
    }

    public io.reactivex.Observable<LoginResponse> checkDeviceYodaResponse(LoginUserVO request) {
        if (PatchProxy.isSupport(new Object[]{request},
                this,
                changeQuickRedirect,
                false,
                "63b571cfaad04d36a5acefa63fd38781",4611686018427387904L)) {
            return (io.reactivex.Observable<LoginResponse>) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "63b571cfaad04d36a5acefa63fd38781");
        }
        // Same input and output types as checkYodaResponse but routed to chechDeviceYodaResponse,
        // so calling the wrong one of the two compiles yet hits the other endpoint.
        return getDefaultService().chechDeviceYodaResponse(request);
    }

    public io.reactivex.Observable<LoginResponse> loginAssistResponse2(LoginUserVO request) {
        if (PatchProxy.isSupport(new Object[]{request},
                this,
                changeQuickRedirect,
                false,
                "ea14fdfb69a7989416be6810b404d73d",4611686018427387904L)) {
            return (io.reactivex.Observable<LoginResponse>) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "ea14fdfb69a7989416be6810b404d73d");
        }
        // Also takes a caller-built LoginUserVO and yields LoginResponse, forwarding the request
        // as is.
        return getDefaultService().loginAssistResponse(request);
    }

    public io.reactivex.Observable<LoginResponse> checkTodoLogin2(CheckTodoRequest request){
        if (PatchProxy.isSupport(new Object[]{request},
                this,
                changeQuickRedirect,
                false,
                "6eb452a76fcda7afe4b71987160abf88",4611686018427387904L)) {
            return (io.reactivex.Observable<LoginResponse>) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "6eb452a76fcda7afe4b71987160abf88");
        }
        // CheckTodoRequest passes through unchanged to the default service.
        return getDefaultService().checkTodoLogin(request);
    }

    public io.reactivex.Observable<AccountChannelResponseVO> checkThirdLogin2(
            AccountChannelLoginRequest requestV){
        if (PatchProxy.isSupport(new Object[]{requestV},
                this,
                changeQuickRedirect,
                false,
                "b2046d98e94e3209d24e171e385fd3d5",4611686018427387904L)) {
            return (io.reactivex.Observable<AccountChannelResponseVO>) PatchProxy.accessDispatch(new Object[]{requestV}, this, changeQuickRedirect, false, "b2046d98e94e3209d24e171e385fd3d5");
        }
        // Shares its AccountChannelResponseVO result type with getAccountChannelInfo2, but here
        // the caller supplies the whole request and no session data is added.
        return getDefaultService().checkThirdLogin(requestV);
    }

    public io.reactivex.Observable<AssociateAssistedRequestCodeResponseVO> checkAssisted2(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode},
                this,
                changeQuickRedirect,
                false,
                "5d5f9899a5b675baf47d3c4f6aeb5d9f",4611686018427387904L)) {
            return (io.reactivex.Observable<AssociateAssistedRequestCodeResponseVO>) PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "5d5f9899a5b675baf47d3c4f6aeb5d9f");
        }
        // The cookie comes from SdkSession at call time, not from the caller, so the DTO pairs
        // requestCode with whatever cookie the session holds at that moment.
        AssociateAssistedRequestCodeRequestDTO dto = new AssociateAssistedRequestCodeRequestDTO(requestCode, SdkSession.getInstance().getCookie());
        return getDefaultService().checkAssisted(dto);
    }

    public io.reactivex.Observable<AccountChannelResponseVO> getAccountChannelInfo2(String thirdUnionId,
            String sourceType, String scene, RiskRuleLoginContext riskRuleLoginContext) {
        if (PatchProxy.isSupport(
                new Object[]{thirdUnionId, sourceType, scene, riskRuleLoginContext}, this,
                changeQuickRedirect, false, "56d65be54d26bf8b99c2dba402d3c3b0",
                4611686018427387904L)) {
            return (io.reactivex.Observable<AccountChannelResponseVO>) PatchProxy.accessDispatch(
                    new Object[]{thirdUnionId, sourceType, scene, riskRuleLoginContext}, this,
                    changeQuickRedirect, false, "56d65be54d26bf8b99c2dba402d3c3b0");
        }
        // Starts at "0" so that a missing SdkSession instance yields an untrusted flag.
        String deviceTrusted = "0";
        if(SdkSession.getInstance() != null){
            // Maps the boolean to a string: a trusted session gives "1", and any other gives "0".
            deviceTrusted = SdkSession.getInstance().isDeviceTrusted() ? "1" : "0" ;
        }
        String cookie = SdkSession.getInstance().getCookie();
        // All constructor arguments but the last are String, so the order thirdUnionId,
        // sourceType, scene, cookie, deviceTrusted must be kept by hand; for a trusted session
        // with scene s, the DTO gets s third and "1" fifth.
        AccountChannelRequestDTO requestDTO = new AccountChannelRequestDTO(thirdUnionId, sourceType, scene, cookie, deviceTrusted, riskRuleLoginContext);
        return getDefaultService().getAccountChannelInfo(requestDTO);
    }
}
