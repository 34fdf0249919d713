/*
 * Mutable description of a download, handed to JsDownloader.download. The unpatched constructor
 * defaults the method to POST and creates empty header and body maps, leaving url null until the
 * caller sets it. toString renders all fields in one brace-delimited string.
 */
package com.dianping.picassoclient.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PicassoRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * HashMap iteration order is unspecified, so both the copied headers and the toString output
     * follow no fixed order.
     */
    public HashMap<String, String> headers;
    /**
     * PicassoNetworkService reads only the "picassolist" and "lastupdatetime" keys from this map.
     */
    public Map<String, String> body;
    public String method;
    public String url;

    public PicassoRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "877fa0710c5a64e170b2f2691a40dc1e", 4611686018427387904L)) {
            this.headers = new HashMap<>();
            this.method = "POST";
            this.body = new HashMap<>();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "877fa0710c5a64e170b2f2691a40dc1e");
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf726c6e2af1cd69a06554e4cf49cafd", 4611686018427387904L)) {
            // For url "u", method POST, one header a=b and an empty body, the result is
            // "{url:u,method:POST, headers:[a:b,],body:[]}"; each entry keeps a trailing comma,
            // and a null url prints as "null".
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("url:");
            sb.append(this.url);
            sb.append(",");
            sb.append("method:");
            sb.append(this.method);
            sb.append(", ");
            sb.append("headers");
            sb.append(":");
            sb.append("[");
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                sb.append(entry.getKey());
                sb.append(":");
                sb.append(entry.getValue());
                sb.append(",");
            }
            sb.append("]");
            sb.append(",");
            sb.append("body");
            sb.append(":");
            sb.append("[");
            for (Map.Entry<String, String> entry2 : this.body.entrySet()) {
                sb.append(entry2.getKey());
                sb.append(":");
                sb.append(entry2.getValue());
                sb.append(",");
            }
            sb.append("]");
            sb.append("}");
            return sb.toString();
        }
        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf726c6e2af1cd69a06554e4cf49cafd");
    }
}
