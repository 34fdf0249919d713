package com.sankuai.mhotel.biz.mine;

import android.content.Context;

import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Result of the passport logout. Both outcomes end in local cleanup and the login screen.
 */
public final class MineFragment$3 implements ILogoutCallback {
    public static ChangeQuickRedirect patchRedirect;
    public final ILogoutCallback val$callback;
    public final Context val$context;
    public final String val$target;

    public MineFragment$3(Context context, String str, ILogoutCallback iLogoutCallback) {
        this.val$context = context;
        this.val$target = str;
        this.val$callback = iLogoutCallback;
    }

    @Override
    public void onLogoutFailure(String msg) {
        // When a patch redirect handles this call, it runs instead and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "12214019e57a274f8468328f384cb48f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "12214019e57a274f8468328f384cb48f", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The caller is told of the failure first, then local logout proceeds anyway.
        if (this.val$callback != null) {
            this.val$callback.onLogoutFailure(msg);
        }
        MineFragment.logout3();
        MineFragment.clearAccountData(this.val$context);
        MineFragment.navigateToLogin(this.val$context, this.val$target);
    }

    @Override
    public void onLogoutSuccess() {
        // When a patch redirect handles this call, it runs instead and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "154859205cee908fba67e20f050ecfb6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "154859205cee908fba67e20f050ecfb6", new Class[0], Void.TYPE);
            return;
        }
        // Cleanup and navigation run before the caller is notified, so the caller already sees
        // cleared state.
        MineFragment.logout3();
        MineFragment.clearAccountData(this.val$context);
        MineFragment.navigateToLogin(this.val$context, this.val$target);
        if (this.val$callback != null) {
            this.val$callback.onLogoutSuccess();
        }
    }
}
