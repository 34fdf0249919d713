/*
 * Builds the Authorization header for signed requests. gmtDateString formats the current time;
 * buildAuthHeader signs the method, URL and date with the current SsoConfig client secret via
 * hmacSha1Base64 and prefixes the client id.
 */
package com.meituan.ssologin.utils;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.SsoConfig;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String gmtDateString() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "04502cee72f533ad929854cba1398d70", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "04502cee72f533ad929854cba1398d70");
        }
        Date date = new Date(System.currentTimeMillis());
        // Locale.ENGLISH keeps day and month names unlocalized, and the GMT zone fixes the clock.
        // The text is a three-letter day, a comma, an unpadded day of month, a three-letter month,
        // a four-digit year and 24-hour time followed by GMT.
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    public static String buildAuthHeader(String method, String url, String date) {
        if (PatchProxy.isSupport(new Object[]{method, url, date}, null, changeQuickRedirect, true, "5f1fb7a9af6be8f3f53c406e0e4656cf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{method, url, date}, null, changeQuickRedirect, true, "5f1fb7a9af6be8f3f53c406e0e4656cf");
        }
        // The signed text is "METHOD URL" on one line and the date on the next; any change to the
        // spacing or the newline changes the signature.
        String auth = String.format("%s %s\n%s", method, url, date);
        String sign = hmacSha1Base64(SsoConfig.getCurrent().getClientSecret(), auth);
        StringBuilder sb = new StringBuilder();
        // The result is "MWS <clientId>:<signature>". If the secret is null, the signature is null
        // and the header ends in ":null".
        sb.append("MWS ");
        sb.append(SsoConfig.getCurrent().getClientId());
        sb.append(":");
        sb.append(sign);
        return sb.toString();
    }

    private static String hmacSha1Base64(String secret, String data) {
        if (PatchProxy.isSupport(new Object[]{secret, data}, null, changeQuickRedirect, true, "e0af772eae5ebe0cf773da675b2e7aa5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{secret, data}, null, changeQuickRedirect, true, "e0af772eae5ebe0cf773da675b2e7aa5");
        } else if (data == null || secret == null) {
            return null;
        } else {
            try {
                SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes(), "HmacSHA1");
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(signingKey);
                // Flag 2 is Base64.NO_WRAP, so the 20-byte HMAC-SHA1 digest becomes one
                // 28-character line with no trailing newline. Both key and data use the default
                // charset.
                return Base64.encodeToString(mac.doFinal(data.getBytes()), 2);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            } catch (InvalidKeyException e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }
}
