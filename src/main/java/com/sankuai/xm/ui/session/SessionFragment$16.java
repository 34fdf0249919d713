/*
 * Dialog click handler that dismisses the fragment's dialog through DialogUtils and then finishes
 * the host activity, whichever button was pressed.
 */
package com.sankuai.xm.ui.session;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.DialogUtils;

public final class SessionFragment$16 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    public final SessionFragment fragment;

    public SessionFragment$16(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, patchRedirect, false, "0ec6d227ccaf903cea7953b06c04bacf", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, patchRedirect, false, "0ec6d227ccaf903cea7953b06c04bacf", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        DialogUtils.dismiss(SessionFragment.getDialog(this.fragment));
        if (PanelPlugin.getInstance().getPlugin(SessionFragment.getSessionId(this.fragment).getChannel()) != null) {
            this.fragment.getActivity();
            SessionFragment.getDialog(this.fragment);
        }
        // getActivity returns null once the fragment is detached, so finish is only called while
        // it is still attached.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().finish();
        }
    }
}
