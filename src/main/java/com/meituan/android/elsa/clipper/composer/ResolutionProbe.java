/*
 * Reads values from a compose configuration passed as a JSON string, taken from its "output"
 * object and from an optional "customInfo" object. parseComposeWidth prefers customInfo's
 * composeWidth and otherwise uses output's width, and getComposeSize joins output's width and
 * height into one string. Both build on the two lookup helpers, which log any JSON error and
 * return an empty string. Each method first lets PatchProxy serve the call through
 * changeQuickRedirect.
 */
package com.meituan.android.elsa.clipper.composer;

import android.text.TextUtils;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ResolutionProbe {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ResolutionProbe() {
    }

    public static int parseComposeWidth(String json) {
        Object[] args = new Object[]{json};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "4b8dae92a05ba7af2ec56e25e7301004", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "4b8dae92a05ba7af2ec56e25e7301004");
        } else {
            String composeWidth = getCustomInfoValue(json, "composeWidth");
            // An empty composeWidth, from a missing key, a missing customInfo or a JSON error,
            // falls back to output's width.
            String width = TextUtils.isEmpty(composeWidth) ? getOutputValue(json, "width") : composeWidth;

            try {
                // An empty or non-numeric string throws here, so a width of "" yields 1280, while
                // "720" yields 720.
                return Integer.parseInt(width);
            } catch (Throwable e) {
                LogDispatcher.logException("ElsaClipper_", "ComposeUtils", e);
                return 1280;
            }
        }
    }

    public static String getComposeSize(String json) {
        Object[] args = new Object[]{json};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "98e95e55fbca7130bfd2cdfcfcc05673", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "98e95e55fbca7130bfd2cdfcfcc05673");
        } else {
            // Example: output {"width":"1280","height":"720"} gives "1280*720"; a missing output
            // or missing keys give empty parts, such as "*".
            return getOutputValue(json, "width") + "*" + getOutputValue(json, "height");
        }
    }

    public static String getOutputValue(String json, String key) {
        Object[] args = new Object[]{json, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "4a255dab62266cb7d9ae27d57e316b5c", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "4a255dab62266cb7d9ae27d57e316b5c");
        } else {
            String value = "";

            try {
                // A missing "output" makes optJSONObject return null, and the resulting
                // NullPointerException is caught below, so "" is returned; a missing key gives ""
                // from optString.
                value = (new JSONObject(json)).optJSONObject("output").optString(key);
            } catch (Throwable e) {
                LogDispatcher.logException("ElsaClipper_", "ComposeUtils", e);
            }

            return value;
        }
    }

    public static String getCustomInfoValue(String json, String key) {
        Object[] args = new Object[]{json, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "1272911faad4ce9006cbf5158d52be8f", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "1272911faad4ce9006cbf5158d52be8f");
        } else {
            String value = "";

            try {
                JSONObject object = new JSONObject(json);
                // Checking first lets a missing customInfo return "" without logging; a customInfo
                // that is not an object gives null below, and that exception is logged.
                if (!object.has("customInfo")) {
                    return value;
                }

                value = object.optJSONObject("customInfo").optString(key);
            } catch (Throwable e) {
                LogDispatcher.logException("ElsaClipper_", "ComposeUtils", e);
            }

            return value;
        }
    }
}
