/*
 * Static factory for the two render variants: a render bound to a GL view and a lock-guarded
 * render that wraps the plain implementation. Each method first asks Robust's PatchProxy whether a
 * patch is installed for it through the static changeQuickRedirect. If one is, the patch's result
 * is returned; otherwise a new instance is built from the given context.
 */
package com.meituan.elsa.effect.render;

import android.content.Context;

import com.meituan.elsa.effect.render.impl.GLEffectRender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectRenderFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static GLViewRender createEffectRender(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d06c0f1549040f9fa0c088f984e44101", 4611686018427387904L)) {
            return (GLViewRender)PatchProxy.accessDispatch(args, null, redirect, true, "d06c0f1549040f9fa0c088f984e44101");
        } else {
            // Each call builds a fresh instance, and nothing is cached between calls.
            return new GLEffectRender(context);
        }
    }

    public static EffectRender createThreadSafeRender(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e767b5302eedbf2381a11f258bd6b15d", 4611686018427387904L)) {
            return (EffectRender)PatchProxy.accessDispatch(args, null, redirect, true, "e767b5302eedbf2381a11f258bd6b15d");
        } else {
            return new ThreadSafeEffectRender(context);
        }
    }
}
