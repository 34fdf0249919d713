/*
 * Account-login presenter that flattens an AccountLoginInfo into the inherited string map
 * mAccountMap, keeps the info in mLoginInfo, and answers true to isNeedWeakPassWord and
 * isNeedYoda.
 */
package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class V2LoginAccountPresenter extends AbsAccountPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public V2LoginAccountPresenter(@NonNull ViewControllerOwner<BizApiResponse<User>> owner) {
        // Java requires super(owner) first, so it runs even when PatchProxy takes over the rest of
        // the constructor.
        super(owner);
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2a46a2d9d4a53b669ca73e07454a42fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2a46a2d9d4a53b669ca73e07454a42fa");
            return;
        }
    }

    @Override
    public void initPassportData(@NonNull final AccountLoginInfo info) {
        Object[] args = {info};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "db7a97684dfff3aa1f1fde58cffb6971", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "db7a97684dfff3aa1f1fde58cffb6971");
            return;
        }
        if (info == null) {
            return;
        }
        // Clearing first drops keys from an earlier call, such as isWaiMaiLogin, which is put only
        // when its flag is set.
        mAccountMap.clear();
        mLoginInfo = info;

        // getLogin and getPassword must be non-null here because toString is called on them. The
        // remember-password and part values go through String.valueOf instead.
        mAccountMap.put("login", info.getLogin().toString());
        mAccountMap.put("password", info.getPassword().toString());
        mAccountMap.put("remember_password", String.valueOf(info.getRememberPwd()));
        mAccountMap.put("part_type", String.valueOf(info.getPartType()));
        mAccountMap.put("part_key", String.valueOf(info.getPartKey()));
        if (info.isWaiMaiLogin()) {
            mAccountMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    public boolean isNeedWeakPassWord() {
        return true;
    }

    @Override
    public boolean isNeedYoda() {
        return true;
    }
}
