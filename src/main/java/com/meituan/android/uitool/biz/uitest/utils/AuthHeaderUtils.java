/*
 * Produces the two headers for a signed HTTP request: a GMT Date string and an Authorization value
 * of the form "MWS <client id>:<signature>". buildAuthHeaders builds the text to sign from the
 * method, the URL's path and that same date, and hmacSha1Base64 turns it into a Base64 HMAC-SHA1
 * digest. Both methods first let a registered PatchProxy handler take the call and return its
 * result instead.
 */
package com.meituan.android.uitool.biz.uitest.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AuthHeaderUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<String, String> buildAuthHeaders(String method, String path) {
        if (PatchProxy.isSupport(new Object[]{method, path}, null, changeQuickRedirect, true, "91d412028fae6984c31842ddf6ed21e5", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{method, path}, null, changeQuickRedirect, true, "91d412028fae6984c31842ddf6ed21e5");
        }
        try {
            Map<String, String> headers = new HashMap<>();
            // The same string goes into the Date header and into the signed text, so the two
            // always agree.
            String dateString = new Date().toGMTString();
            String signature = hmacSha1Base64("YOUR_HMAC_SECRET_KEY",
                    String.format("%s %s\n%s", method, new URL(path).getPath(), dateString));
            headers.put("Date", dateString);
            headers.put("Authorization", String.format("%s %s:%s", "MWS", "YOUR_CLIENT_ID", signature));
            return headers;
        } catch (MalformedURLException ue) {
            // Rethrown unchecked with only the message; the original exception is not kept as the
            // cause.
            throw new RuntimeException(ue.getMessage());
        }
    }

    public static String hmacSha1Base64(String secret, String data) {
        if (PatchProxy.isSupport(new Object[]{secret, data}, null, changeQuickRedirect, true, "dbdecd7e13407aca9ce1b3e254164162", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{secret, data}, null, changeQuickRedirect, true, "dbdecd7e13407aca9ce1b3e254164162");
        }
        try {
            // The key bytes use the platform default charset, while the data below is encoded as
            // UTF-8.
            SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes("utf-8"));
            return new String(Base64.encodeBase64(rawHmac), "UTF-8");
        } catch (Exception e) {
            // Any failure, such as a missing algorithm or a null argument, surfaces as a
            // RuntimeException carrying only the message.
            throw new RuntimeException(e.getMessage());
        }
    }

}
