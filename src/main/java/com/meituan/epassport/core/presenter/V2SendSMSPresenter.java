/*
 * Sends the SMS verification code for mobile login as an AbsSendSMSPresenter. initInfo turns a
 * RetrieveInfo into the inherited retrieveCodeMap request parameters, and fetchData issues
 * sendMobileLoginSmsV2 on the injected EPassportApi with whatever map it is given. The API field
 * is set after construction by V2SendSMSPresenter_MembersInjector, so injection must happen before
 * fetchData runs. Each method is guarded by a Robust PatchProxy check that can divert the call to
 * a patch.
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

public class V2SendSMSPresenter extends AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null after construction until member injection writes it.
     */
    @Inject
    public EPassportApi mEPassportApi;

    public V2SendSMSPresenter(ViewControllerOwner<SendSmsResult> viewOwner, int verificationCodeType) {
        super(viewOwner, verificationCodeType);
        // The int is boxed so the arguments fit the Object[] the patch check takes; the super call
        // has already run even when a patch takes over.
        Object[] objArr = {viewOwner, new Integer(verificationCodeType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02b097b62c381ff69fe2ebda1f0e26c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02b097b62c381ff69fe2ebda1f0e26c4");
        }
    }

    @Override
    public void initInfo(RetrieveInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "111a218d7bdd85e7caf29c2a40127d35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "111a218d7bdd85e7caf29c2a40127d35");
        } else if (info != null) {
            // Clearing first keeps keys from an earlier call, such as isWaiMaiLogin, out of a
            // request where the flag is now false.
            retrieveCodeMap.clear();
            this.info = info;
            retrieveCodeMap.put("mobile", info.getMobile());
            // Appending "" gives the string form of the value, so a part type of 1 is sent as "1".
            retrieveCodeMap.put("part_type", info.getPartType() + "");
            retrieveCodeMap.put("intercode", info.getIntercode() + "");
            retrieveCodeMap.put("dynamic_bg_source", "");
            // The key is present only when the flag is true, and its value just repeats the key
            // name.
            if (info.isWaiMaiLogin()) {
                retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

    @Override
    public Observable<BizApiResponse<SendSmsResult>> fetchData(Map<String, String> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9882c94a8ca8b12cefd6727524a6359b", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9882c94a8ca8b12cefd6727524a6359b");
        }
        // If injection has not run yet, mEPassportApi is null and this call throws
        // NullPointerException.
        return this.mEPassportApi.sendMobileLoginSmsV2(params);
    }
}
