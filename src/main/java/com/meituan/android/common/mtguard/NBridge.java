/*
 * Static entry points that forward request-signing calls to MTGuard, passing every argument
 * through unchanged and returning MTGuard's result as is, so validation and null handling happen
 * there. The plain forms take a businessId and return one String; the V4 forms take a contentType
 * and return a Map of strings. Each method first offers the call to a PatchProxy redirect.
 */
package com.meituan.android.common.mtguard;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class NBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String requestSignatureForBabel(String url, String method, String headers, String body, String businessId, final byte[] custom) {
        if (PatchProxy.isSupport(new Object[]{url, method, headers, body, businessId, custom}, null, changeQuickRedirect, true, "3d80a52b6abfc229261155ef5743baf1", 4611686018427387904L
        )) {
            return
                    (String) PatchProxy.accessDispatch(new Object[]{url, method, headers, body, businessId, custom}, null, changeQuickRedirect, true, "3d80a52b6abfc229261155ef5743baf1");
        }
        // custom is passed as the same array reference, so MTGuard sees any later change a caller
        // makes to its contents.
        return MTGuard.requestSignatureForBabel(url, method, headers, body, businessId, custom);
    }

    public static Map<String, String> requestSignatureForBabelV4(String url, String method, String headers, String body, String contentType, final byte[] custom) {
        if (PatchProxy.isSupport(new Object[]{url, method, headers, body, contentType, custom}, null, changeQuickRedirect, true, "80f0c2bebcfd06e67cb45a726f8032ae", 4611686018427387904L)) {
            // The dispatched Object is cast to Map<String, String> unchecked, so a patch returning
            // other element types fails only when entries are later read as strings.
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{url, method, headers, body, contentType, custom}, null, changeQuickRedirect, true, "80f0c2bebcfd06e67cb45a726f8032ae");
        }
        return
                MTGuard.requestSignatureForBabelV4(url, method, headers, body, contentType, custom);
    }

    /**
     * Same contract as requestSignatureForBabel, routed to MTGuard's WebView signer instead.
     */
    public static String requestSignatureForWebView(String url, String method, String headers, String body, String businessId, final byte[] custom) {
        if (PatchProxy.isSupport(new Object[]{url, method, headers, body, businessId, custom}, null, changeQuickRedirect, true, "241e92e74c9dfa46ba555e1336d8e703", 4611686018427387904L
        )) {
            return
                    (String) PatchProxy.accessDispatch(new Object[]{url, method, headers, body, businessId, custom}, null, changeQuickRedirect, true, "241e92e74c9dfa46ba555e1336d8e703");
        }
        return MTGuard.requestSignatureForWebView(url, method, headers, body, businessId, custom);
    }

    /**
     * WebView counterpart of requestSignatureForBabelV4, with identical parameters and return
     * shape.
     */
    public static Map<String, String> requestSignatureForWebViewV4(String url, String method, String headers, String body, String contentType, final byte[] custom) {
        if (PatchProxy.isSupport(new Object[]{url, method, headers, body, contentType, custom}, null, changeQuickRedirect, true, "c41f3832612000b8fa4fac3ef371aba8", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{url, method, headers, body, contentType, custom}, null, changeQuickRedirect, true, "c41f3832612000b8fa4fac3ef371aba8");
        }
        return
                MTGuard.requestSignatureForWebViewV4(url, method, headers, body, contentType, custom);
    }
}
