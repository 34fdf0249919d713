/*
 * Mobile-login presenter. initLoginInfo stores the MobileLoginInfo and rebuilds the inherited
 * mobileMap. generateRequest then passes that map to mEPassportApi.loginWithMobile and returns the
 * resulting Observable of BizApiResponse<User>. The request sends whatever mobileMap holds when
 * generateRequest is called, so initLoginInfo has to run first for the current input to go out.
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

public class V2LoginMobilePresenter extends AbsMobilePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not set by the constructor. generateRequest dereferences it, so the instance must be
     * injected first, as LoginMethodProvider.Mobile arranges through InjectManager right after
     * creation.
     */
    @Inject
    protected EPassportApi mEPassportApi;

    public V2LoginMobilePresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        super(owner);
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "75f3220eaf7dc26d8b095431e48e497c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "75f3220eaf7dc26d8b095431e48e497c");
            return;
        }
    }

    @Override
    public void initLoginInfo(@NonNull MobileLoginInfo info) {
        Object[] args = {info};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7b670d214d7e8e19a4595f60d9c7c9a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7b670d214d7e8e19a4595f60d9c7c9a5");
            return;
        }
        if (info == null) {
            return;
        }
        loginInfo = info;
        // Cleared so keys from an earlier call, such as isWaiMaiLogin, which is added only when
        // its flag is set, do not carry into this request.
        mobileMap.clear();
        // getMobile and getSmsCode must be non-null because toString is called on them; intercode
        // and part_type are turned into text by concatenation.
        mobileMap.put("mobile", info.getMobile().toString());
        mobileMap.put("sms_code", info.getSmsCode().toString());
        mobileMap.put("intercode", info.getInterCode() + "");
        mobileMap.put("part_type", info.getPartType() + "");
        mobileMap.put("dynamic_bg_source", "");
        if (info.isWaiMaiLogin()) {
            mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    public Observable<BizApiResponse<User>> generateRequest() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "95aa2d24ff10df5b651ef5a8f8a9d0c3", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "95aa2d24ff10df5b651ef5a8f8a9d0c3");
        }
        // Returns the Observable without subscribing; running the request is left to whoever
        // subscribes.
        return mEPassportApi.loginWithMobile(mobileMap);
    }

    @Override
    public boolean isNeedWeakPassWord() {
        return true;
    }

}
