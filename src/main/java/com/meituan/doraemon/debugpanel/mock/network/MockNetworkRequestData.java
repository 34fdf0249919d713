/*
 * Plain holder for one captured request's URL, query, headers and body, which MockNetworkCache
 * searches by substring.
 */
package com.meituan.doraemon.debugpanel.mock.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MockNetworkRequestData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String interceptorUrl;
    public JSONObject query;
    public JSONObject header;
    public String body;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "49a73dfa3fe8790b9d6ca057c37e6e3b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "49a73dfa3fe8790b9d6ca057c37e6e3b");
        }
        // Null fields print as null. query and header appear as their JSONObject text, the same
        // text MockNetworkCache matches against.
        return "MockNetworkRequestData{" +
                "interceptorUrl='" + interceptorUrl + '\'' +
                ", query=" + query +
                ", header=" + header +
                ", body='" + body + '\'' +
                '}';
    }
}
