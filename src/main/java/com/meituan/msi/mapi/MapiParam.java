/*
 * Arguments of the mapi call. bin selects a generated request class; otherwise url, method,
 * params, headers, cacheType, timeout, failOver, signature and fabricate shape a url request. _mt
 * adds color tags and common parameter keys.
 */
package com.meituan.msi.mapi;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class MapiParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MapiMtParams _mt;
    public String bin;
    public int cacheType;
    public boolean fabricate;
    public boolean failOver;
    public JsonElement headers;
    public String method;
    public JsonElement params;
    public boolean signature;
    public int timeout;
    public String url;

    @MsiSupport
    public static class MapiMtParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public JsonElement colorTags;
        public List<String> commonParamsKeys;
    }
}
