/*
 * Passes an SMS code response from ResponseCallback on to
 * OuterMobileIndexFragment.handleSmsRequestCode.
 */
package com.meituan.passport.outer;

import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OuterSmsRequestCallback implements ResponseCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final OuterMobileIndexFragment fragment;

    public OuterSmsRequestCallback(OuterMobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSmsRequestCode(Object response) {
        // The redirect check runs first; when a redirect is registered, accessDispatch receives
        // the response and the fragment is skipped.
        Object[] objArr = {response};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "b295035000f985411decf3bc1e438328", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    false, "b295035000f985411decf3bc1e438328");
        } else {
            // The untyped response is cast to SmsRequestCode, so any other object type throws
            // ClassCastException here, while null passes through to the fragment.
            fragment.handleSmsRequestCode((SmsRequestCode) response);
        }
    }
}
