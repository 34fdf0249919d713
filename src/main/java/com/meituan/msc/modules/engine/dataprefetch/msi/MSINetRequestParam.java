/*
 * Parameters for a network request made through the API layer: URL, method, headers, body and
 * options.
 */
package com.meituan.msc.modules.engine.dataprefetch.msi;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@Keep
public class MSINetRequestParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, Object> _mt;
    public JsonElement data;
    public Map<String, String> header;
    public boolean mtSecuritySign;
    public boolean mtSecuritySiua;
    public String method;
    public String url;
    public boolean enableShark;
    public String dataType;
    public String requestDataType;
    public int timeout;

    public MSINetRequestParam() {
        // The defaults are a timeout of 5000, GET, a "json" response type, `enableShark` on and
        // both security flags off. `requestDataType` and `url` stay null until set.
        this.timeout = 5000;
        this.method = "GET";
        this.enableShark = true;
        this.dataType = "json";
        this.mtSecuritySign = false;
        this.mtSecuritySiua = false;
    }
}
