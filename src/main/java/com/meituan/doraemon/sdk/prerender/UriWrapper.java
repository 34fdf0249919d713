/*
 * Gives a page URI a comparable key. Two wrappers are equal when the URI text before '?', the
 * component and the kept query parameters all match, so parameter order makes no difference. The
 * component comes from the URI itself, and the one passed in is used only when the URI gives an
 * empty one. Query keys that MCRootViewData.uriFilterKey accepts are left out of the key. A null
 * uri leaves every field null, and all such wrappers are equal to each other.
 */
package com.meituan.doraemon.sdk.prerender;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class UriWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String componentName;
    private String host;
    private Map<String, String> queryMap;

    public UriWrapper(Uri uri, String componentName) {
        Object[] objArr = {uri, componentName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7296800ff85eb719c9c2fc4a82f83065", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7296800ff85eb719c9c2fc4a82f83065");
        } else if (uri != null) {
            this.host = uri.toString().split("\\?")[0];
            this.queryMap = new HashMap<>(4);
            this.componentName = CommonUtils.getComponentByUri(uri);
            if (TextUtils.isEmpty(this.componentName)) {
                this.componentName = componentName;
            }
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String key : queryParameterNames) {
                // Skips empty keys and filtered keys. For a repeated key, getQueryParameter
                // returns its first value, so only that value is stored.
                if (!TextUtils.isEmpty(key) && !MCRootViewData.uriFilterKey(key)) {
                    this.queryMap.put(key, uri.getQueryParameter(key));
                }
            }
        }
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62d53ad606419912ca9a359abe0437a7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62d53ad606419912ca9a359abe0437a7")).intValue();
        }
        String hostValue = this.host;
        // A null host or component adds 31 in its place, and a null map adds nothing. Fields that
        // are equal under equals therefore give equal hashes.
        int hashCode = (hostValue != null ? hostValue.hashCode() : 31);
        String component = this.componentName;
        int hashCode2 = (hashCode * 31) + (component != null ? component.hashCode() : 31);
        Map<String, String> map = this.queryMap;
        return map != null ? (hashCode2 * 31) + map.hashCode() : hashCode2;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b03fe0f04563de2efb5a34847159d1ae", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b03fe0f04563de2efb5a34847159d1ae")).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UriWrapper)) {
            return false;
        }
        UriWrapper uriWrapper = (UriWrapper) obj;
        // TextUtils.equals and Objects.equals treat two nulls as equal, so a null field matches
        // only another null.
        if (TextUtils.equals(this.componentName, uriWrapper.componentName) && TextUtils.equals(this.host, uriWrapper.host) && Objects.equals(this.queryMap, uriWrapper.queryMap)) {
            return true;
        }
        return false;
    }

    @NonNull
    public static UriWrapper get(Uri uri, String componentName) {
        Object[] objArr = {uri, componentName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7fd69374598bff9c84f68cb1265be4d1", 4611686018427387904L) ? (UriWrapper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7fd69374598bff9c84f68cb1265be4d1") : new UriWrapper(uri, componentName);
    }
}
