/*
 * Builds a pay request whose path is a caller-supplied URL and whose body is caller-supplied
 * parameters plus an optional JSON "extra_data" field, with the response typed as SmsMessageInfo.
 * The constructor stores the URL and the raw map, and setExtraData may add a second map later.
 * prepare() turns both into string parameters only when it runs, so setExtraData must be called
 * before prepare() for the extra map to be sent. getEncryptKeys() lists the same key names for
 * encryption.
 */
package com.meituan.android.pay.model.request;

import com.google.gson.Gson;
import com.meituan.android.pay.model.bean.SmsMessageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class ExtraDataRequest2 extends BasePayRequest<SmsMessageInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<Object, Object> params3;
    private Map<Object, Object> extraData;
    private String url;

    public ExtraDataRequest2(String url, Map<Object, Object> params) {
        Object[] objArr = {url, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is registered for this constructor, PatchProxy handles the call and the
        // fields below stay unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d73b7b2dabc91b7ac59ab27f3ea79ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d73b7b2dabc91b7ac59ab27f3ea79ea");
            return;
        }
        this.params3 = params;
        this.url = url;
    }

    public void setExtraData(Map<Object, Object> extraData) {
        this.extraData = extraData;
    }

    @Override
    public String getPath2() {
        return this.url;
    }

    @Override
    public void prepare() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ef84b8ca390ed55f752993564824e9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ef84b8ca390ed55f752993564824e9e");
            return;
        }
        super.prepare();
        Gson gson = new Gson();
        if (this.params3 != null) {
            for (Map.Entry<Object, Object> entry : this.params3.entrySet()) {
                // Keys and values pass through String.valueOf, so an entry 7 -> true becomes "7"
                // -> "true", and a null key or value becomes "null".
                this.getParams().put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        if (this.extraData != null) {
            // The whole extra map is serialised by Gson into one JSON string stored under a single
            // key.
            this.getParams().put("extra_data", gson.toJson(this.extraData));
        }
    }

    @Override
    public List<String> getEncryptKeys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a29bacf5afdb5276a8bbd1894beba381", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a29bacf5afdb5276a8bbd1894beba381");
        }
        List<String> keys = super.getEncryptKeys();
        // "extra_data" is listed even when no extra map was set; each params3 key follows in its
        // String.valueOf form, matching the names prepare() writes.
        keys.add("extra_data");
        if (this.params3 != null) {
            for (Map.Entry<Object, Object> entry : this.params3.entrySet()) {
                keys.add(String.valueOf(entry.getKey()));
            }
        }
        return keys;
    }
}
