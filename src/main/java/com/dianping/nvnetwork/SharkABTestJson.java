/*
 * A JSONObject whose optBoolean, optInt, optLong and optJSONArray can serve alternate values while
 * an AB test marker is present. The constructor records whether sharkABTest exists, reads
 * sharkABTestExpires and checks sharkABTestClientVersion against NVGlobal.appVersion();
 * shouldFallback combines these. When it holds, each overridden getter prefers key_old, then
 * returns the caller's default if key_invalid exists, and otherwise reads the key normally.
 */
package com.dianping.nvnetwork;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.nvnetwork.util.NvLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharkABTestJson extends JSONObject {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean abTestEnabled;
    /**
     * Set once at construction, so expiry is judged as of parsing, not at each lookup.
     */
    private long createdTime;
    private long expiresTime;
    private boolean versionValid;

    public SharkABTestJson(@NonNull String str) throws JSONException {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a replacement is dispatched after super(str) parses, the fields keep their defaults,
        // so abTestEnabled stays false unless the replacement sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cee6c8cd646f737b28cca1d8a50abe15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cee6c8cd646f737b28cca1d8a50abe15");
            return;
        }
        this.abTestEnabled = false;
        this.createdTime = System.currentTimeMillis();
        this.versionValid = false;
        // Only the presence of sharkABTest counts; its value is never read.
        this.abTestEnabled = has("sharkABTest");
        if (this.abTestEnabled) {
            // super skips this class's overrides, whose fallback reads fields not yet set. A
            // missing or non-numeric expiry gives Long.MAX_VALUE, so time never expires the test.
            this.expiresTime = super.optLong("sharkABTestExpires", Long.MAX_VALUE);
            try {
                JSONArray optJSONArray = super.optJSONArray("sharkABTestClientVersion");
                if (optJSONArray != null) {
                    // Example: list ["9.1","9.2"] with app version "9.2" sets versionValid and
                    // ends the constructor; with "9.0", or an empty list, the loop finishes and it
                    // stays false.
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        if (optJSONArray.getString(i).equals(NVGlobal.appVersion())) {
                            this.versionValid = true;
                            return;
                        }
                    }
                    return;
                }
                // No version list means every version counts as valid.
                this.versionValid = true;
            } catch (Exception e) {
                e.printStackTrace();
                NvLogger.warn("isVersionValid has some error: " + e.getMessage());
                this.versionValid = true;
            }
        }
    }

    // The "_old" values apply when the AB test has expired or this app version is not listed
    private boolean shouldFallback() {
        // Example: expires 1000, created 2000 gives fallback; created 500 with the version listed
        // gives none; without the sharkABTest key it is always false.
        return this.abTestEnabled && (this.createdTime > this.expiresTime || !this.versionValid);
    }

    @Override
    public boolean optBoolean(@Nullable String str, boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ea839cadffa42aa42d96e4a252b80ac", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ea839cadffa42aa42d96e4a252b80ac")).booleanValue();
        } else if (shouldFallback()) {
            String str2 = str + "_old";
            if (has(str2)) {
                return super.optBoolean(str2, z);
            }
            // key_invalid only has to exist; its value is ignored and the caller's default comes
            // back.
            if (has(str + "_invalid")) {
                return z;
            }
        }
        return super.optBoolean(str, z);
    }

    @Override
    public int optInt(@Nullable String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8f95090915a7f86c2e56a94632f5f2c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8f95090915a7f86c2e56a94632f5f2c")).intValue();
        } else if (shouldFallback()) {
            String str2 = str + "_old";
            if (has(str2)) {
                return super.optInt(str2, i);
            }
            if (has(str + "_invalid")) {
                return i;
            }
        }
        return super.optInt(str, i);
    }

    @Override
    public long optLong(@Nullable String str, long j) {
        Object[] objArr = {str, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f85da65e931ba14a14165df59fbb51d", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f85da65e931ba14a14165df59fbb51d")).longValue();
        } else if (shouldFallback()) {
            String str2 = str + "_old";
            if (has(str2)) {
                return super.optLong(str2, j);
            }
            if (has(str + "_invalid")) {
                return j;
            }
        }
        return super.optLong(str, j);
    }

    @Override
    @Nullable
    public JSONArray optJSONArray(@Nullable String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c515f7c910717d5dcac6b74e312d1007", 4611686018427387904L)) {
            return (JSONArray) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c515f7c910717d5dcac6b74e312d1007");
        } else if (shouldFallback()) {
            String str2 = str + "_old";
            if (has(str2)) {
                return super.optJSONArray(str2);
            }
            // Here key_invalid yields null, the same result as a missing array.
            if (has(str + "_invalid")) {
                return null;
            }
        }
        return super.optJSONArray(str);
    }
}
