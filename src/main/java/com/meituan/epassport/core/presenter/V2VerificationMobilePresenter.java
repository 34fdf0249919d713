/*
 * Performs SMS-code mobile login as an AbsMobilePresenter. initLoginInfo fills the inherited
 * mobileMap from a MobileLoginInfo, and generateRequest hands that map to
 * EPassportApi.loginWithMobile, producing the observable login response. The map is read when
 * generateRequest runs, so initLoginInfo must come first, and mEPassportApi must already have been
 * set by V2VerificationMobilePresenter_MembersInjector. isNeedWeakPassWord is fixed to false.
 */
package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.inject.Inject;

import rx.Observable;

public class V2VerificationMobilePresenter extends AbsMobilePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Protected rather than public; the injector in the same package can still assign it.
     */
    @Inject
    protected EPassportApi mEPassportApi;

    public V2VerificationMobilePresenter(ViewControllerOwner<BizApiResponse<User>> controllerOwner) {
        super(controllerOwner);
        Object[] objArr = {controllerOwner};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "477d2acc6189958937007d8eee6e4bbe", 4611686018427387904L)) {
            // The constructor has no body of its own, so the patch call is all that runs here
            // after super.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "477d2acc6189958937007d8eee6e4bbe");
        }
    }

    @Override
    public void initLoginInfo(@NonNull MobileLoginInfo loginInfo) {
        Object[] objArr = {loginInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a59f4c0bd4e7c92293b595a48f273ebf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a59f4c0bd4e7c92293b595a48f273ebf");
        } else if (loginInfo != null) {
            // Clearing first means an isWaiMaiLogin key from a previous call cannot leak into a
            // login where the flag is false.
            mobileMap.clear();
            // getMobile() and getSmsCode() must be non-null, since toString() is called on each.
            mobileMap.put("mobile", loginInfo.getMobile().toString());
            mobileMap.put("sms_code", loginInfo.getSmsCode().toString());
            // Appending "" gives the text form, so an intercode of 86 is sent as "86".
            mobileMap.put("intercode", loginInfo.getInterCode() + "");
            mobileMap.put("part_type", loginInfo.getPartType() + "");
            mobileMap.put("dynamic_bg_source", "3");
            if (loginInfo.isWaiMaiLogin()) {
                mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

    @Override
    public Observable<BizApiResponse<User>> generateRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba24b2e17bdc91116f041b775404fefd", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba24b2e17bdc91116f041b775404fefd");
        }
        // The map is passed as it stands at this moment, so calling initLoginInfo again changes
        // what a later generateRequest sends.
        return this.mEPassportApi.loginWithMobile(mobileMap);
    }

    @Override
    public boolean isNeedWeakPassWord() {
        return false;
    }
}
