/*
 * Extends BlinkNode with a public label string that the constructor leaves null. The BlinkNode
 * constructor runs first and sets tag and type, so this class's own PatchProxy check only decides
 * whether its empty remaining body is replaced.
 */
package com.meituan.msc.blink;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LabeledBlinkNode extends BlinkNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String label;

    public LabeledBlinkNode(int tag, String type) {
        super(tag, type);
        Object[] objArr = {new Integer(tag), type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf19042cd96d13b914f7f25b1d6a47de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf19042cd96d13b914f7f25b1d6a47de");
            return;
        }
    }
}
