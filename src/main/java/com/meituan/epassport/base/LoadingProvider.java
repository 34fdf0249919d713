/*
 * Builds one indeterminate ProgressDialog from the Context passed to the constructor and shows or
 * hides it on request. Unlike BaseFragment, it takes the message straight from the bundled string
 * and makes no activity check before showing.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class LoadingProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor and reused by every showProgress call.
     */
    private ProgressDialog progress;

    public LoadingProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "577a5b5efd76a1539ea8aa24944b4c3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "577a5b5efd76a1539ea8aa24944b4c3d");
            return;
        }

        initDialog(context);
    }

    private void initDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1e2c61f46b3c878c63cbeb0ffd7f660b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1e2c61f46b3c878c63cbeb0ffd7f660b");
            return;
        }

        progress = new ProgressDialog(context);
        progress.setIndeterminate(true);
        // The back key cancels the dialog; touches outside it do not.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(context.getString(R.string.epassport_dialog_loading));
    }

    /**
     * 显示等待进度框
     *
     * @param visible 如果为true的话则显示,否则不显示
     */
    public synchronized void showProgress(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "6cadd1ecff657f7a510f9aa2104fb513", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "6cadd1ecff657f7a510f9aa2104fb513");
            return;
        }

        // Both checks use isShowing, so repeated calls with the same value do nothing;
        // synchronized keeps a show and a hide from interleaving.
        if (visible && !progress.isShowing()) {
            progress.show();
        }
        if (!visible && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
