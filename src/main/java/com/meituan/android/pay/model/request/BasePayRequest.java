/*
 * Base for pay requests that appends two static parameter maps to every request's params during
 * prepare and lists their keys as encryption keys. The maps are shared by all instances, so
 * setting them once affects every later request.
 */
package com.meituan.android.pay.model.request;

import android.text.TextUtils;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;

import java.util.List;
import java.util.Map;

public abstract class BasePayRequest<T> extends BaseBusinessRequest<T> {
    /**
     * 接口公共参数
     */
    public static Map<String, String> commonParams;

    public static Map<String, String> extraParams;

    /**
     * extraParams is copied after commonParams, so for a key present in both maps the extraParams
     * value wins; each map is skipped when null.
     */
    @Override
    public void prepare() {
        super.prepare();
        if (commonParams != null) {
            getParams().putAll(commonParams);
        }
        if (extraParams != null) {
            getParams().putAll(extraParams);
        }
    }

    /**
     * Returns false only for the two exact paysmscode and risksmscode paths; every other path,
     * including null, returns true.
     */
    public boolean needsCheck() {
        if (TextUtils.equals(getPath2(), "api/quickpay/paysmscode") || TextUtils.equals(getPath2(), "api/quickpay/risksmscode")) {
            return false;
        }
        return true;
    }

    /**
     * Appends every key of both maps to the list from the superclass, so a key present in both
     * maps appears twice.
     */
    @Override
    public List<String> getEncryptKeys() {
        List<String> keys = super.getEncryptKeys();
        if (commonParams != null) {
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                keys.add(entry.getKey());
            }
        }
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }
}
