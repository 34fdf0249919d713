/*
 * Account-and-password login variant of AbsAccountPresenter. initPassportData rebuilds the
 * inherited mAccountMap from an AccountLoginInfo and keeps the info in mLoginInfo, while two
 * overrides fix the flags: isNeedYoda is true and isNeedWeakPassWord is false. Only the
 * constructor and initPassportData go through a Robust PatchProxy check; the flag methods return
 * constants directly.
 */
package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class V2VerificationAccountPresenter extends AbsAccountPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public V2VerificationAccountPresenter(ViewControllerOwner<BizApiResponse<User>> viewOwner) {
        super(viewOwner);
        Object[] objArr = {viewOwner};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4acd29f701ebdf0bcefb4ce2c3c9cc89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4acd29f701ebdf0bcefb4ce2c3c9cc89");
        }
    }

    @Override
    public void initPassportData(@NonNull AccountLoginInfo loginInfo) {
        Object[] objArr = {loginInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12e88387be98c20a0c0f5b36c57d3fa5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12e88387be98c20a0c0f5b36c57d3fa5");
        } else if (loginInfo != null) {
            // Clearing first stops an isWaiMaiLogin key from an earlier call surviving into a
            // login where the flag is false.
            mAccountMap.clear();
            this.mLoginInfo = loginInfo;
            // getLogin() and getPassword() must be non-null, because toString() is called on them.
            mAccountMap.put("login", loginInfo.getLogin().toString());
            mAccountMap.put("password", loginInfo.getPassword().toString());
            mAccountMap.put("remember_password", String.valueOf(loginInfo.getRememberPwd()));
            // part_type is always sent as "0" here, whatever the login info holds.
            mAccountMap.put("part_type", String.valueOf(0));
            // String.valueOf turns the part key into text, so 5 becomes "5".
            mAccountMap.put("part_key", String.valueOf(loginInfo.getPartKey()));
            mAccountMap.put("dynamic_bg_source", "3");
            if (loginInfo.isWaiMaiLogin()) {
                mAccountMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

    @Override
    public boolean isNeedYoda() {
        // Constant answer with no patch check, so a Robust patch cannot change it.
        return true;
    }

    @Override
    public boolean isNeedWeakPassWord() {
        return false;
    }
}
