/*
 * Passes integer values reported through WindowUtils.IntValueListener to
 * PxeMarkFragment.onHeightChanged for the fragment given at construction. The static create method
 * builds the listener. create and onValueChanged both first let PatchProxy consult the shared
 * redirect field. When a redirect handles the call, the local body is skipped.
 */
package com.meituan.android.uitool.biz.mark;

import com.meituan.android.uitool.utils.WindowUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkFragmentValueListener implements WindowUtils.IntValueListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Target fragment for every reported value; final and set only in the constructor.
     */
    private final PxeMarkFragment fragment;

    public MarkFragmentValueListener(PxeMarkFragment pxeMarkFragment) {
        this.fragment = pxeMarkFragment;
    }

    public static WindowUtils.IntValueListener create(PxeMarkFragment value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect = MarkFragmentValueListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "30b3eb1823d75d985fe7b15d25080842", 4611686018427387904L)) {
            return (WindowUtils.IntValueListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "30b3eb1823d75d985fe7b15d25080842");
        }
        return new MarkFragmentValueListener(value);
    }

    @Override
    public void onValueChanged(int value) {
        // The int is boxed into the argument array PatchProxy expects; the original primitive is
        // still what reaches onHeightChanged below.
        Object[] objArr = {new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect = MarkFragmentValueListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df2eb5ff057abe0580d36410c3a8ca58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df2eb5ff057abe0580d36410c3a8ca58");
            return;
        }
        // Every value is forwarded unchanged to onHeightChanged through a static method, with the
        // stored fragment passed first.
        PxeMarkFragment.onHeightChanged(fragment, value);
    }
}
