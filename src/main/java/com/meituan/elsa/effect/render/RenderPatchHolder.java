/*
 * Holds only a public static Robust ChangeQuickRedirect slot, which is null until assigned.
 */
package com.meituan.elsa.effect.render;

import com.meituan.robust.ChangeQuickRedirect;

public class RenderPatchHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
