/*
 * Supplies a device fingerprint string from MTGuard by handing it a provider that reports the
 * SDK's channel and a synchronously fetched UUID, with every other provider field left null.
 * getInstance lazily builds one shared instance. getFingerPrint asks MTGuard for the fingerprint
 * and turns an empty or "unknown" result into an empty string.
 */
package com.meituan.epassport.base.utils;

import android.text.TextUtils;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.uuid.GetUUID;

public class GuardUtils {

    /**
     * Declared volatile so threads reading it outside the lock see a fully constructed instance.
     */
    private static volatile GuardUtils instance;
    public DFPInfoProvider infoProvider;


    public GuardUtils() {
        // These methods run whenever MTGuard calls them, so the channel and UUID are read then,
        // not at construction.
        infoProvider = new DFPInfoProvider() {
            @Override
            public String business() {
                return null;
            }

            @Override
            public String dpid() {
                return null;
            }

            @Override
            public String optional() {
                return null;
            }

            @Override
            public String source() {
                return null;
            }

            @Override
            public String getChannel() {
                return ParamsManager.INSTANCE.getRequiredParams().getChannel();
            }

            @Override
            public String getUUID() {
                return GetUUID.getInstance().getSyncUUID(EPassportSdkManager.getContext(), null);
            }

            @Override
            public String getMagicNumber() {
                return null;
            }

            @Override
            public String getPushToken() {
                return null;
            }
        };
    }

    public static GuardUtils getInstance() {
        if (instance == null) {
            synchronized (GuardUtils.class) {
                // The second check stops two threads that both saw null from each creating an
                // instance.
                if (instance == null) {
                    instance = new GuardUtils();
                }
            }
        }
        return instance;
    }

    public String getFingerPrint() {
        String toke = "";
        String fingerPrint = MTGuard.deviceFingerprintData(infoProvider);
        // A null, "" or "unknown" result all yield "", so callers never receive the placeholder
        // value.
        if (!TextUtils.isEmpty(fingerPrint) && !"unknown".equals(fingerPrint)) {
            toke = fingerPrint;
        }
        return toke;
    }
}
