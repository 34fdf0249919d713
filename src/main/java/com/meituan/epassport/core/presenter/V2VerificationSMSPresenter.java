/*
 * Sends the SMS code for the verification flow as an AbsSendSMSPresenter. initInfo fills the
 * inherited retrieveCodeMap from a RetrieveInfo and keeps the info, and fetchData posts the given
 * parameters through sendMobileLoginSmsV2 on the injected EPassportApi. Unlike V2SendSMSPresenter,
 * this presenter sends fixed part_type and dynamic_bg_source values rather than values taken from
 * the info. mEPassportApi must be set by member injection before fetchData runs, and each method
 * is guarded by a Robust PatchProxy check.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import javax.inject.Inject;

import rx.Observable;

public class V2VerificationSMSPresenter extends AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Inject
    public EPassportApi mEPassportApi;

    public V2VerificationSMSPresenter(ViewControllerOwner<SendSmsResult> viewOwner, int verificationCodeType) {
        super(viewOwner, verificationCodeType);
        // Boxing the int lets it join the Object[] passed to the patch check; super has already
        // run before any patch is consulted.
        Object[] objArr = {viewOwner, new Integer(verificationCodeType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c3568b3a75db7919d51db802358d25e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c3568b3a75db7919d51db802358d25e");
        }
    }

    @Override
    public void initInfo(RetrieveInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c4a15405158762c0282b047cf906b27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c4a15405158762c0282b047cf906b27");
        } else if (info != null) {
            // Clearing first keeps stale keys such as isWaiMaiLogin from an earlier call out of
            // this request.
            retrieveCodeMap.clear();
            this.info = info;
            retrieveCodeMap.put("mobile", info.getMobile());
            retrieveCodeMap.put("intercode", info.getIntercode() + "");
            // part_type is always "0" here, whatever the RetrieveInfo holds.
            retrieveCodeMap.put("part_type", "0");
            retrieveCodeMap.put("dynamic_bg_source", "3");
            // The key is added only when the flag is true, with the key name repeated as its
            // value.
            if (info.isWaiMaiLogin()) {
                retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

    @Override
    public Observable<BizApiResponse<SendSmsResult>> fetchData(Map<String, String> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c416cd2ecfa6e7988d5521b030628751", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c416cd2ecfa6e7988d5521b030628751");
        }
        // Throws NullPointerException if injection has not yet set mEPassportApi.
        return this.mEPassportApi.sendMobileLoginSmsV2(params);
    }
}
