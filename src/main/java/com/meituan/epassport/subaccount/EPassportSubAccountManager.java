/*
 * Starts the sub-account screens from outside the module: each static method builds an explicit
 * Intent for one activity and starts it from the caller's context, and the modify screen also gets
 * the sub-account id as a string extra.
 */
package com.meituan.epassport.subaccount;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.epassport.subaccount.modifysubaccount.EPassportModifySubAccountActivity;
import com.meituan.epassport.subaccount.registersubaccount.EPassportRegisterSubAccountActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 子账号功能入口类
 */
public class EPassportSubAccountManager {
    /**
     * Shared by both methods' PatchProxy guards, which pass it as the redirect to consult.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 外部调用的注册子账号界面
    public static void startRegisterSubAccActivity(@NonNull Context context) {
        // If PatchProxy reports support for this call, accessDispatch handles it with the same
        // arguments and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d47b51aa8f19a7b180d96582b2aa4712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d47b51aa8f19a7b180d96582b2aa4712");
            return;
        }
        context.startActivity(new Intent(context, EPassportRegisterSubAccountActivity.class));
    }

    // 外部调用的修改子账号界面
    public static void startModifySubAccActivity(@NonNull Context context, String SubAcc_Id) {
        if (PatchProxy.isSupport(new Object[]{context, SubAcc_Id}, null, changeQuickRedirect, true, "4227bc1879870b9a94e5f5c00e76d1f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, SubAcc_Id}, null, changeQuickRedirect, true, "4227bc1879870b9a94e5f5c00e76d1f1");
            return;
        }
        Intent intent = new Intent(context, EPassportModifySubAccountActivity.class);
        // The receiving screen must read the id under the key "subAcc_Id"; a null id is stored as
        // a null extra.
        intent.putExtra("subAcc_Id", SubAcc_Id);
        context.startActivity(intent);
    }
}
