/*
 * Pairs an integer index with a text label, set once in the constructor and never read inside the
 * class.
 */
package com.meituan.elsa.bean.effect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectKey {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int index;
    private String label;


    public EffectKey(int index, String label) {
        Object[] objArr = {index, label};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch on changeQuickRedirect, accessDispatch runs instead and
        // both assignments are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89e8f9eea95e6a01f537b1aab9c61aee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89e8f9eea95e6a01f537b1aab9c61aee");
            return;
        }
        this.index = index;
        this.label = label;
    }
}
