/*
 * Holds one configured storage endpoint and resolves the base URL for a request backend. When no
 * endpoint is set, it falls back to built-in defaults chosen by the static environment value. The
 * constructor normalises a Venus endpoint once by adding an https scheme; resolveEndpoint then
 * returns the stored value, appends the extrastorage path for Venus, or asks defaultEndpoint. The
 * environment field is shared by all instances and read at resolve time, so setEnvironment affects
 * every later default lookup. Each method first passes through the PatchProxy redirect guard.
 */
package com.meituan.android.mss.utils;

import android.net.Uri;

import com.meituan.android.mss.net.BaseRequest2.Backend;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EndpointConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The values 0 and 1 select the two built-in default sets; any other value makes
     * defaultEndpoint return an empty string. The field starts at 1.
     */
    public static int environment = 1;
    private String endpoint;
    /**
     * Only affects Venus URLs, where it chooses the "/extrastorage/new" path over "/extrastorage".
     */
    private boolean useNewPath;

    /**
     * Uses the S3Plus backend, so the endpoint is stored exactly as given, with no scheme added.
     */
    public EndpointConfig(String str) {
        this(str, false, Backend.S3Plus);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2daea01cfa8709d1d75a1e764efca50", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2daea01cfa8709d1d75a1e764efca50");
    }

    public EndpointConfig(String str, boolean z, Backend backend) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : 0), backend};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2bc17659d9c46dc06ad858497004a439", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2bc17659d9c46dc06ad858497004a439");
            return;
        }
        // Only a non-empty Venus endpoint is rewritten. For any other backend, or for an empty or
        // null string, the value is stored unchanged, so a bare host given with S3Plus stays
        // without a scheme.
        if (backend != Backend.Venus) {
            this.endpoint = str;
        } else if (!UrlEncoder.isEmpty(str)) {
            str = withScheme(str);
            this.endpoint = str;
        } else {
            this.endpoint = str;
        }
        this.useNewPath = z;
    }

    public String getEndpoint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f09d1588cdbd15e318a618b152a5c579", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f09d1588cdbd15e318a618b152a5c579");
        }
        // Always resolves for S3Plus, which returns the stored endpoint unchanged or, when it is
        // empty, the S3Plus default for the current environment.
        return resolveEndpoint(Backend.S3Plus);
    }

    public String resolveEndpoint(Backend backend) {
        Object[] objArr = {backend};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ac3be8e418bff2b55b230c1acfef61c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ac3be8e418bff2b55b230c1acfef61c");
        } else if (UrlEncoder.isEmpty(this.endpoint)) {
            return defaultEndpoint(backend);
        } else {
            if (backend != Backend.Venus) {
                return this.endpoint;
            }
            // The Venus path is appended on every call and never stored: an endpoint E with
            // useNewPath true resolves to E + "/extrastorage/new". If E already ends with that
            // path, it appears twice.
            StringBuilder sb = new StringBuilder();
            sb.append(this.endpoint);
            sb.append(this.useNewPath ? "/extrastorage/new" : "/extrastorage");
            return sb.toString();
        }
    }

    private String defaultEndpoint(Backend backend) {
        Object[] objArr = {backend};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe27d19a153125255c663eb4ddd3abc0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe27d19a153125255c663eb4ddd3abc0");
        } else if (backend == Backend.S3Plus) {
            int i = environment;
            if (i == 0) {
                return "http://storage-corp.example";
            }
            if (i == 1) {
                return "https://storage.example";
            }
            return "";
        } else if (backend != Backend.Venus) {
            return "";
        } else {
            int i2 = environment;
            if (i2 == 0) {
                return this.useNewPath ? "http://uploader.test.example/extrastorage/new" : "http://uploader.test.example/extrastorage";
            }
            if (i2 == 1) {
                return this.useNewPath ? "https://upload.example/extrastorage/new" : "https://upload.example/extrastorage";
            }
            return "";
        }
    }

    private String withScheme(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b790677af3ae9b5ed9705dc8507747f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b790677af3ae9b5ed9705dc8507747f");
        } else if (Validator.isHttpUrl(str)) {
            return str;
        } else {
            return "https://".concat(String.valueOf(str));
        }
    }

    public static String getHost(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ebd4614cd813c3006f787ebea9017ea6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ebd4614cd813c3006f787ebea9017ea6");
        }
        // Returns only the host component parsed by android.net.Uri, dropping the scheme, port and
        // path.
        return Uri.parse(str).getHost();
    }

    /**
     * Not synchronised or validated: any int is accepted, and values other than 0 and 1 make every
     * later default empty.
     */
    public static void setEnvironment(int i) {
        environment = i;
    }
}
