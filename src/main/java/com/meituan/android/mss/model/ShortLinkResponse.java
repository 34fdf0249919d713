/*
 * Turns a JSON response body into a ShortLinkResponse. When the "success" flag is true,
 * originalLink is read from the "data" object. Otherwise errorType and errorMessage are read from
 * the "error" object.
 */
package com.meituan.android.mss.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortLinkResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String originalLink;
    public boolean success;
    public String errorType;
    public String errorMessage;

    public static ShortLinkResponse parse(byte[] body) {
        if (PatchProxy.isSupport(new Object[]{body}, null, changeQuickRedirect, true, "6ddf30127f9ceec6b7c9544039fc2acd", 4611686018427387904L)) {
            return (ShortLinkResponse) PatchProxy.accessDispatch(new Object[]{body}, null, changeQuickRedirect, true, "6ddf30127f9ceec6b7c9544039fc2acd");
        }
        ShortLinkResponse response = new ShortLinkResponse();
        // The bytes are decoded with the platform default charset.
        String bodyString = new String(body);
        try {
            JSONObject bodyJson = new JSONObject(bodyString);
            // A missing or non-boolean "success" counts as failure, so the error branch runs.
            response.success = bodyJson.optBoolean("success", false);
            if (response.success) {
                JSONObject data = bodyJson.getJSONObject("data");
                // A missing originalLink becomes an empty string rather than null.
                response.originalLink = data.optString("originalLink", "");
            } else {
                JSONObject error = bodyJson.getJSONObject("error");
                response.errorType = error.optString("type", "unknown");
                response.errorMessage = error.optString("message", "unknown");
            }
        } catch (JSONException e) {
            // Parse errors, including a missing "data" or "error" object, are only printed. The
            // caller still gets the object with whatever was set before the failure, e.g. success
            // true with originalLink null.
            e.printStackTrace();
        }

        return response;
    }
}
