/*
 * Pairs a cached view with the bundle it was created for and decides whether a lookup bundle
 * refers to the same entry. Matching is one-directional: only the stored bundle's keys are
 * checked, so extra keys in the query are ignored.
 */
package com.meituan.android.hplus.ripper.layout.linear;

import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

public class ViewRecord {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View view;
    private Bundle bundle;


    public ViewRecord(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "99508834fa63da92dfd9f028fe4ca066", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "99508834fa63da92dfd9f028fe4ca066");
            return;
        }
        this.view = view;
        this.bundle = bundle;
    }

    public boolean matches(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "6cef15ca07e6a1d01e4614c96c21ed72", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "6cef15ca07e6a1d01e4614c96c21ed72");
        }
        // Same reference, including both null, matches at once; this is how null-bundle lookups
        // succeed.
        if (this.bundle == bundle) {
            return true;
        } else if (this.bundle == null) {
            return false;
        }
        final Set<String> keys = this.bundle.keySet();
        for (String key : keys) {
            // Identical values, including both null, pass; otherwise the stored value must be
            // non-null and equal the queried one, so stored recycle_count 2 against a queried 2
            // passes through Integer.equals and against 3 fails.
            if (bundle.get(key) == this.bundle.get(key)) {
                continue;
            }
            if (this.bundle.get(key) == null || !this.bundle.get(key).equals(bundle.get(key))) {
                return false;
            }
        }
        // Reached when every stored key matched, so an empty stored bundle matches any query, null
        // included.
        return true;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    public View getView() {
        return this.view;
    }
}
