/*
 * Gathers the values an app plugs into the mapi layer, such as tokens, identifiers, headers, an
 * app id and a Yoda style resource, as overridable methods. Most methods return a fixed default
 * (null, false, 0, 1 or an empty string), so a subclass overrides only what it has. token and
 * newToken are abstract and must be written by every concrete provider. dpid() forwards to
 * dpid(false), and additionalHeaders sends each request to the MapiDispatcher singleton.
 */
package com.dianping.dataservice.mapi;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.dianping.apache.http.NameValuePair;
import com.dianping.configservice.ConfigService;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public abstract class MApiServiceProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Deprecated
    public ConfigService configService() {
        return null;
    }

    public SharedPreferences debugSharedPreferences() {
        return null;
    }

    public List<NameValuePair> defaultHeaders() {
        return null;
    }

    /**
     * This default ignores refresh and returns null; only subclasses give the flag a meaning.
     */
    public String dpid(boolean refresh) {
        return null;
    }

    @Deprecated
    public int monitorServiceAppId() {
        // Deprecated defaults return fixed values: app id 1 here and an empty URL below.
        return 1;
    }

    @Deprecated
    public String monitorServiceUrl() {
        return "";
    }

    public abstract String newToken();

    public abstract String token();

    public String unionid() {
        return null;
    }

    public String userId() {
        return null;
    }

    public String uuid() {
        return null;
    }

    @Deprecated
    public boolean wnsEnabled() {
        return false;
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int appid() {
        return 0;
    }

    public String dpid() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "09ffcc92c351fe2e7950f94812bf8c1f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "09ffcc92c351fe2e7950f94812bf8c1f");
        }
        // Passes false, so the no-argument form never asks for a refreshed id.
        return dpid(false);
    }

    @Nullable
    public List<NameValuePair> additionalHeaders(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5229d12853af810f3e5a1b4d6be75194", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "5229d12853af810f3e5a1b4d6be75194");
        }
        // The dispatcher decides the extra headers for this request; the result may be null, as
        // @Nullable allows.
        return MapiDispatcher.getInstance().interceptRequest(request);
    }

    public int yodaStyleId() {
        // Returns a style resource id from the app's R class; override it to use another style.
        return R.style.BaseMapiYodaStyle;
    }
}
