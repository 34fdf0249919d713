/*
 * Models a URL as a base string (the text before the first '?') plus a map of decoded query
 * parameters, compared by value. getGrayEntryUrl parses a raw string into this form. equals and
 * hashCode compare the base and the exact parameter set. grayEntryUrlContains is a looser subset
 * test: every parameter of the first must appear with the same value in the second. Each method
 * first offers the call to PatchProxy, and when isSupport returns true it returns the dispatched
 * result instead of running its own body.
 */
package com.meituan.doraemon.ab.entry;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GrayEntryUrl {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared with TextUtils.equals, so two null bases count as equal; getGrayEntryUrl sets it to
     * the text before the first '?'.
     */
    private  String baseUrl;
    /**
     * Maps each query name to its decoded value; getGrayEntryUrl stores null rather than an empty
     * map when there are no parameters.
     */
    private  Map<String, String> valuesMap;

    public GrayEntryUrl(@NonNull String baseurl, Map<String, String> valuesMap){
        Object[] puppetClaxx = {baseurl, valuesMap};
        ChangeQuickRedirect puppetRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(puppetClaxx, this, puppetRedirect, false, "4ef5b956fcd07db6b95da0d3fe4a9002", 4611686018427387904L)) {
            PatchProxy.accessDispatch(puppetClaxx, this, puppetRedirect, false, "4ef5b956fcd07db6b95da0d3fe4a9002");
            return;
        }
        // Both references are stored without copying, so later changes to the caller's map change
        // equality and hash.
        this.baseUrl = baseurl;
        this.valuesMap = valuesMap;
    }

    /**
     * Equal when the bases match and either both maps are null or both hold the same keys with
     * equal values; a null map never equals a non-null one, even an empty one.
     */
    @Override
    public boolean equals(Object obj) {
        Object[] objArr = new Object[1];
        objArr[0] = obj;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e1e2dccc80c22190cac2ab350b8bc6f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e1e2dccc80c22190cac2ab350b8bc6f")).booleanValue();
        }
        if (!(obj instanceof GrayEntryUrl)) {
            return false;
        }
        GrayEntryUrl grayEntryUrl = (GrayEntryUrl) obj;
        if (!TextUtils.equals(this.baseUrl, grayEntryUrl.baseUrl)) {
            return false;
        }
        if (this.valuesMap == null && grayEntryUrl.valuesMap == null) {
            return true;
        }
        if ((this.valuesMap == null || grayEntryUrl.valuesMap != null) && this.valuesMap != null) {
            if (this.valuesMap == grayEntryUrl.valuesMap) {
                return true;
            }
            if (this.valuesMap.size() != grayEntryUrl.valuesMap.size()) {
                return false;
            }
            if (this.valuesMap.isEmpty()) {
                return true;
            }
            for (String str : this.valuesMap.keySet()) {
                String str2 = this.valuesMap.get(str);
                if (!TextUtils.equals(str2, grayEntryUrl.valuesMap.get(str))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Seeds with 527 plus the base hash, then adds each entry's term. Example: base "a" (hash 97)
     * gives 624; adding {k=v} adds 107 XOR 118 = 29, so the result is 653.
     */
    @Override
    public int hashCode() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "8f80abfcf970dc9d01cd62d163be9447", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "8f80abfcf970dc9d01cd62d163be9447")).intValue();
        }
        int hashCode = 527 + this.baseUrl.hashCode();
        if (this.valuesMap == null || this.valuesMap.size() <= 0) {
            return hashCode;
        }
        for (String str : this.valuesMap.keySet()) {
            String str2 = this.valuesMap.get(str);
            // Each entry contributes key hash XOR value hash, with null counting as 0. Entries are
            // summed, so the order in which keys are visited does not matter.
            int hashCode2 = (str == null ? 0 : str.hashCode()) ^ (str2 == null ? 0 : str2.hashCode());
            hashCode += hashCode2;
        }
        return hashCode;
    }

    public static GrayEntryUrl getGrayEntryUrl(@NonNull String url) {
        Object[] objArr = new Object[1];
        objArr[0] = url;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "553f81e7c04b92aab329d63290855b6c", 4611686018427387904L)) {
            return (GrayEntryUrl) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "553f81e7c04b92aab329d63290855b6c");
        }
        // split drops trailing empty strings, so a URL ending in a bare '?' yields one element and
        // no map.
        String[] split = url.split("\\?");
        HashMap<String, String> hashMap = null;
        if (split.length > 1) {
            Uri parse = Uri.parse(url);
            Set<String> queryParameterNames = parse.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                HashMap<String, String> hashMap2 = new HashMap<>();
                for (String key : queryParameterNames) {
                    // getQueryParameter returns the first decoded value, so a repeated name keeps
                    // only its first occurrence.
                    hashMap2.put(key, parse.getQueryParameter(key));
                }
                hashMap = hashMap2;
            }
        }
        return new GrayEntryUrl(split[0], hashMap);
    }

    /**
     * True when the bases match and each of content1's parameters appears in content2 with an
     * equal value; content2 may carry extra parameters. Example: "p?a=1" is contained in
     * "p?a=1&b=2" but not in "p?a=2" or in "p".
     */
    public static boolean grayEntryUrlContains(@NonNull GrayEntryUrl content1, @NonNull GrayEntryUrl content2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{content1, content2}, null, changeQuickRedirect2, true, "9a49b1ab14696266eeefaf896dcee1ee", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{content1, content2}, null, changeQuickRedirect2, true, "9a49b1ab14696266eeefaf896dcee1ee")).booleanValue();
        }
        if (!TextUtils.equals(content1.baseUrl, content2.baseUrl)) {
            return false;
        }
        // content1 with no parameters (null or empty map) matches any content2 that has the same
        // base.
        if (content1.valuesMap != null && !content1.valuesMap.isEmpty()) {
            if (content2.valuesMap == null) {
                return false;
            }
            if (content1.valuesMap == content2.valuesMap) {
                return true;
            }
            // content1 holding more entries than content2 cannot be a subset, so this skips the
            // key loop.
            if (content1.valuesMap.size() > content2.valuesMap.size()) {
                return false;
            }
            for (String str : content1.valuesMap.keySet()) {
                String str2 = content1.valuesMap.get(str);
                if (!TextUtils.equals(str2, content2.valuesMap.get(str))) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }
}
