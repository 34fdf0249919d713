/*
 * Runs a request at any given path with caller-supplied parameters, optionally adding a
 * Gson-serialized extra_data field, and parses the reply as BankInfo. prepare layers the shared
 * BasePayRequest parameters first and these after them, and getEncryptKeys lists the same names.
 */
package com.meituan.android.pay.model.request;

import com.google.gson.Gson;
import com.meituan.android.pay.model.bean.BankInfo;

import java.util.List;
import java.util.Map;

/**
 * 用来执行原有请求 定制扩展字段
 */
public class ExtraDataRequest extends BasePayRequest<BankInfo> {
    private Map<Object, Object> params2;
    private String path;
    private Map<Object, Object> extraData;

    public ExtraDataRequest(String path, Map<Object, Object> params) {
        this.params2 = params;
        this.path = path;
    }

    public void setExtraData(Map<Object, Object> extraParams) {
        this.extraData = extraParams;
    }

    @Override
    public String getPath2() {
        return path;
    }

    @Override
    public void prepare() {
        super.prepare();
        Gson gson = new Gson();
        // Keys and values go through String.valueOf, so a null becomes the text "null"; because
        // they are put after super.prepare, they override shared parameters with the same name.
        if (params2 != null) {
            for (Map.Entry<Object, Object> entry : params2.entrySet()) {
                getParams().put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        // extraData is sent as one JSON string, e.g. a map {a=1} becomes {"a":1}.
        if(extraData != null) {
            getParams().put("extra_data", gson.toJson(extraData));
        }
    }

    @Override
    public List<String> getEncryptKeys() {
        List<String> keys = super.getEncryptKeys();
        // extra_data is always listed, even when setExtraData was never called.
        keys.add("extra_data");
        if (params2 != null) {
            for (Map.Entry<Object, Object> entry : params2.entrySet()) {
                keys.add(String.valueOf(entry.getKey()));
            }
        }
        return keys;
    }
}
