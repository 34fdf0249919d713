/*
 * Voice-verification presenter: initInfo turns a RetrieveInfo into the string parameter map kept
 * by the AbsSendSMSPresenter base, and fetchData sends a given map through
 * EPassportApi.mobileVoiceVerify, returning an Observable of the wrapped SendSmsResult. The
 * mEPassportApi field is filled by injection, so fetchData must not run before the presenter has
 * been injected.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.AbsSendSMSPresenter;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import javax.inject.Inject;

import rx.Observable;

public class YodaVoicePresenter extends AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by YodaVoicePresenter_MembersInjector; null until injection runs.
     */
    @Inject
    public EPassportApi mEPassportApi;

    @Override
    public void initInfo(RetrieveInfo retrieveInfo) {
        Object[] obj = new Object[]{retrieveInfo};
        ChangeQuickRedirect changeQuickRedirect = YodaVoicePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "0d075cf4e4912c1cb40764c58a9a05ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "0d075cf4e4912c1cb40764c58a9a05ae");
            return;
        }
        // Clearing first means keys from an earlier RetrieveInfo, such as isWaiMaiLogin, do not
        // carry over into the next request.
        this.retrieveCodeMap.clear();
        this.info = retrieveInfo;
        this.retrieveCodeMap.put("mobile", retrieveInfo.getMobile());
        Map map = this.retrieveCodeMap;
        StringBuilder stringBuilder = new StringBuilder();
        // Appending to an empty string turns the part type into text, for example 2 becomes "2".
        stringBuilder.append("");
        stringBuilder.append(retrieveInfo.getPartType());
        map.put("part_type", stringBuilder.toString());
        map = this.retrieveCodeMap;
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(retrieveInfo.getIntercode());
        map.put("intercode", stringBuilder.toString());
        // dynamic_bg_source is always sent, with an empty value.
        this.retrieveCodeMap.put("dynamic_bg_source", "");
        // The flag key is added only for that login path, and its value repeats the key name.
        if (retrieveInfo.isWaiMaiLogin()) {
            this.retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    public Observable<BizApiResponse<SendSmsResult>> fetchData(Map<String, String> map) {
        Object[] obj = new Object[]{map};
        ChangeQuickRedirect changeQuickRedirect = YodaVoicePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "c96a54f71857d4f8852751169b9e438d", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "c96a54f71857d4f8852751169b9e438d");
        }
        // The map and the api field are used without a null check, so an uninjected field fails
        // here with a NullPointerException.
        return this.mEPassportApi.mobileVoiceVerify(map);
    }

    /**
     * The int is passed to the base class unchanged; this constructor does no setup of its own
     * beyond the patch check.
     */
    public YodaVoicePresenter(ViewControllerOwner<SendSmsResult> viewControllerOwner, int i) {
        super(viewControllerOwner, i);
        Object[] obj = new Object[]{viewControllerOwner, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = YodaVoicePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "a4f640f7a5fa7576e4014f30b5e7f12f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "a4f640f7a5fa7576e4014f30b5e7f12f");
            return;
        }
    }
}
