package com.sankuai.mhotel.biz.mine;

import android.content.DialogInterface;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.activity.MainActivity;

/**
 * Dismiss listener for the virtual-doctor dialog. view is the entry view captured when the dialog
 * was opened.
 */
public final class MineFragment$1 implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect patchRedirect;
    public final MineFragment fragment;
    public final View view;

    public MineFragment$1(MineFragment mineFragment, View view) {
        this.fragment = mineFragment;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // When a patch redirect handles this call, it runs instead and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, "ef6a9588b49761cf249682d12e45597b", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, "ef6a9588b49761cf249682d12e45597b", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // Resets the activity's flag so initView will not show the dot again on later view
        // creation.
        if (this.fragment.getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) this.fragment.getActivity();
            mainActivity.notifyUpdate(false);
            mainActivity.notifyVD = false;
        }
        this.view.findViewById(R.id.notify_new).setVisibility(8);
    }
}
