/*
 * Builds an optional mapi-lfp request header carrying a location fingerprint. buildLfpHeaders
 * checks its flag and matchesLfpRule, which looks up the URL path in a rule map and tests the
 * listed query parameters with isEmptyOrZero. On a match, buildLfpValue takes the fingerprint from
 * LocationUtils, shrinks it with trimJsonArrays, passes it through MApiResultParser.wrap, reads it
 * back with readAllBytes and Base64-encodes it. An error in the rule check gives a null list,
 * while an error while building the value gives a header whose value is null.
 */
package com.dianping.dataservice.mapi.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.mapi.StringInputStream;
import com.dianping.dataservice.mapi.impl.MApiResultParser;
import com.dianping.nvnetwork.Request;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MApiRequestUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a one-element list or null, where null covers a false z, a URL that does not match
     * and any thrown error. i, i2 and i3 go unchanged to trimJsonArrays as its mode, length limit
     * and array limit.
     */
    public static List<NameValuePair> buildLfpHeaders(Request request, boolean z, HashMap<String, String[]> hashMap, int i, int i2, int i3) {
        Object[] objArr = {request, new Byte(z ? (byte) 1 : (byte) 0), hashMap, new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4551986a948e69b3a63e83039ffe65ff", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4551986a948e69b3a63e83039ffe65ff");
        }
        if (z) {
            try {
                if (matchesLfpRule(request.url(), hashMap)) {
                    return Collections.singletonList(new BasicNameValuePair("mapi-lfp", buildLfpValue(i, i2, i3)));
                }
                return null;
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static String buildLfpValue(int i, int i2, int i3) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b24b0e256a55f147637290799ea7fd27", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b24b0e256a55f147637290799ea7fd27");
        }
        try {
            // Base64 flag 2 is NO_WRAP, so the encoded value holds no line breaks and fits in one
            // header.
            return new String(Base64.encode(readAllBytes(MApiResultParser.wrap(new StringInputStream(trimJsonArrays(LocationUtils.getLocationFingerprint(-1), i, i2, i3)))), 2));
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    // Mode 0 drops a fingerprint longer than i2; mode 1 cuts every JSON array down to i3 entries.
    private static String trimJsonArrays(String str, int i, int i2, int i3) {
        Object[] objArr = {str, new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "021143519b979e6e9030847047d84f43", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "021143519b979e6e9030847047d84f43");
        }
        // A null fingerprint becomes an empty JSON object, so the header still gets a value.
        if (str == null) {
            return "{}";
        }
        if (i == 0) {
            // With i2 = 100, a 150-character fingerprint is replaced by "{}" and an 80-character
            // one passes through unchanged.
            return str.length() > i2 ? "{}" : str;
        } else if (i != 1) {
            return str;
        } else {
            try {
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                // Only top-level arrays are trimmed; arrays nested inside objects stay as they
                // are. put replaces the value under a key that already exists, so the set of keys
                // being iterated does not change.
                while (keys.hasNext()) {
                    String next = keys.next();
                    Object obj = jSONObject.get(next);
                    if (obj instanceof JSONArray) {
                        JSONArray jSONArray = (JSONArray) obj;
                        if (jSONArray.length() > i3) {
                            JSONArray jSONArray2 = new JSONArray();
                            // Keeps the first i3 entries in order: an array of 8 with i3 = 5
                            // becomes its first 5. Arrays of i3 or fewer are left as they are.
                            for (int i4 = 0; i4 < i3; i4++) {
                                Object obj2 = jSONArray.get(i4);
                                if (obj2 != null) {
                                    jSONArray2.put(obj2);
                                }
                            }
                            jSONObject.put(next, jSONArray2);
                        }
                    }
                }
                return jSONObject.toString();
            } catch (Throwable th) {
                th.printStackTrace();
                return str;
            }
        }
    }

    private static byte[] readAllBytes(InputStream inputStream) throws Exception {
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "16710e083e9a56f568387840334cf230", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "16710e083e9a56f568387840334cf230");
        }
        // Reads in 4096-byte chunks until end of stream; try-with-resources closes the stream it
        // was given as well as the buffer.
        byte[] bArr = new byte[4096];
        try (InputStream source = inputStream;
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            while (true) {
                int read = source.read(bArr, 0, 4096);
                if (read != -1) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        }
    }

    private static boolean matchesLfpRule(String str, HashMap<String, String[]> hashMap) {
        Object[] objArr = {str, hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d3b1610c7828e9e07819931fcf248d16", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d3b1610c7828e9e07819931fcf248d16")).booleanValue();
        }
        try {
            Uri parse = Uri.parse(str);
            String path = parse.getPath();
            // Only an exact path match counts; host and query play no part in this lookup.
            if (!hashMap.containsKey(path)) {
                return false;
            }
            String[] strArr = hashMap.get(path);
            // A path mapped to null or to an empty array matches outright. Otherwise it matches
            // when at least one listed parameter is missing, empty or zero: a rule of lat and lng
            // on a URL with lat=0 and lng=12 matches because lat is zero.
            if (strArr != null && strArr.length != 0) {
                for (String str2 : strArr) {
                    if (isEmptyOrZero(parse.getQueryParameter(str2))) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    private static boolean isEmptyOrZero(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "733201e417e0ab733f4b18053fcd88af", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "733201e417e0ab733f4b18053fcd88af")).booleanValue();
        }
        // Missing, empty and non-numeric values all count as empty: "abc" fails to parse and
        // returns true, "0.0000001" lies within 1e-6 of zero and returns true, "0.5" returns
        // false.
        if (!TextUtils.isEmpty(str)) {
            try {
                return Math.abs(Double.parseDouble(str) - 0.0d) < 1.0E-6d;
            } catch (Exception unused) {
                return true;
            }
        }
        return true;
    }
}
