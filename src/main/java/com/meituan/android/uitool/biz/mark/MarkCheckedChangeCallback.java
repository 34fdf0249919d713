/*
 * Forwards check-state changes of a CompoundButton to PxeMarkFragment.handleCheckedChange. It
 * passes along the same boolean array captured at creation, so state held in that array is shared
 * between its creator and every change event.
 */
package com.meituan.android.uitool.biz.mark;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkCheckedChangeCallback implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference, not copied, so any writes the handler makes to it are seen by the code
     * that passed it in.
     */
    private final boolean[] checkedFlags;

    public MarkCheckedChangeCallback(boolean[] flags) {
        this.checkedFlags = flags;
    }

    public static CompoundButton.OnCheckedChangeListener create(boolean[] flags) {
        Object[] objArr = {flags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return (CompoundButton.OnCheckedChangeListener) (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b9fd94e9de16726c3468ed7bc03fa9f7", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b9fd94e9de16726c3468ed7bc03fa9f7") : new MarkCheckedChangeCallback(flags));
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The boolean is boxed as a Byte of 1 or 0 only for the PatchProxy argument array; the
        // handler below still receives the original isChecked.
        Object[] objArr = {compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "014d2945d3128d3a12147121df0fdc3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "014d2945d3128d3a12147121df0fdc3f");
        } else {
            PxeMarkFragment.handleCheckedChange(this.checkedFlags, compoundButton, isChecked);
        }
    }
}
