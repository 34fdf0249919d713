/*
 * Pairs a view with the Bundle that identifies its slot, and decides whether a lookup Bundle names
 * the same slot by comparing contents rather than instances. matches() holds the only logic; the
 * getters return both fields as stored.
 */
package com.meituan.android.hplus.ripper.layout.linear;

import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

public class RecycledViewEntry {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View view;

    private Bundle bundle;

    public RecycledViewEntry(View view, Bundle bundle) {
        Object[] args = new Object[]{view, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "99508834fa63da92dfd9f028fe4ca066",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "99508834fa63da92dfd9f028fe4ca066");
            return;
        }
        this.view = view;
        this.bundle = bundle;
    }

    public boolean matches(Bundle b) {
        Object[] args = new Object[]{b};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6cef15ca07e6a1d01e4614c96c21ed72",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "6cef15ca07e6a1d01e4614c96c21ed72");
        }
        // The same instance, including both null, matches.
        if (bundle == b) {
            return true;
        }
        // A stored null bundle matches only a null lookup, which was handled above.
        if (bundle == null) {
            return false;
        }
        // Only the stored bundle's keys are checked, so extra keys in b are ignored: stored
        // {recycle_count=1} matches b {recycle_count=1, x=2}, but not b {recycle_count=2}.
        Set<String> setA = bundle.keySet();
        for (String key : setA) {
            // Identity first, then equals(), so two separately boxed equal Integers still match; a
            // stored null value fails unless b's value is null too.
            if (b.get(key) == bundle.get(key)) {
                continue;
            }
            if (bundle.get(key) == null || !bundle.get(key).equals(b.get(key))) {
                return false;
            }
        }
        return true;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public View getView() {
        return view;
    }
}
