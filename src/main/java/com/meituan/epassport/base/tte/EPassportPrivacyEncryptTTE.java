/*
 * Keeps one lazily created shared instance whose y client is built once, in the constructor, from
 * the SDK context and the current EPassportEnv environment type. encryptData then passes string
 * data through that client's a method. Every method first asks PatchProxy whether a redirect is
 * registered for it, and if so hands the call over and skips its own body. getInstance uses
 * double-checked locking so the client is built once even under concurrent first calls.
 */
package com.meituan.epassport.base.tte;

import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.tte.y;

public class EPassportPrivacyEncryptTTE {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance, as double-checked locking in Java requires.
     */
    private static volatile EPassportPrivacyEncryptTTE sInstance;

    /**
     * Set once by init during construction and never reassigned; encryptData calls it without a
     * null check.
     */
    private y mTte;

    private static final String TAG = "EpPrivacyEncryptTTE";

    public static EPassportPrivacyEncryptTTE getInstance() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport reports a redirect, the dispatched result is returned and the body below
        // is skipped; every method here opens with this same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "6057a98de800fe4878a16dcf45f5bd43", 4611686018427387904L)) {
            return (EPassportPrivacyEncryptTTE) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "6057a98de800fe4878a16dcf45f5bd43");
        }
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building a client.
        if (sInstance == null) {
            synchronized (EPassportPrivacyEncryptTTE.class) {
                if (sInstance == null) {
                    sInstance = new EPassportPrivacyEncryptTTE();
                }
            }
        }
        return sInstance;
    }

    /**
     * Public, so callers can create instances beside the shared one, and each builds its own
     * client through init.
     */
    public EPassportPrivacyEncryptTTE() {
        init();
    }


    private void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebe639efe6d6ad8bfd7afe805eeef08a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebe639efe6d6ad8bfd7afe805eeef08a");
            return;
        }
        // env type 4 is production, everything else uses the test environment
        y.d_2 env = EPassportEnv.INSTANCE.getEnvType() == 4 ? y.d_2.PROD : y.d_2.TEST;
        // The builder takes the environment, FIPS mode and the "epassport-sdk" name before the
        // final a() builds it; EPassportSdkManager must already hold a context when the first
        // instance is made.
        this.mTte = y.a(EPassportSdkManager.getContext(), y.b_2.b()
                .a(env)
                .a(y.a_2.FIPS)
                .a("epassport-sdk")
                .a());
    }

    /**
     * 数据加密
     *
     * @return 密文，注意：入参为空时将返回空字符串
     */
    public String encryptData(String data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e154b5f33d34cb983b70257bfe3f5a3",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "6e154b5f33d34cb983b70257bfe3f5a3");
        }
        // Both null and "" return here without touching mTte.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String encryptedStr = "";
        try {
            // getBytes uses the platform default charset; any exception is only logged and leaves
            // "" as the result, so failure and empty input look the same to callers.
            encryptedStr = this.mTte.a(data.getBytes());
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
        return encryptedStr;
    }
}
