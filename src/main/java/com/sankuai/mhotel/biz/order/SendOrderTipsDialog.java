/*
 * Shows a tips dialog anchored to the bottom of the screen that closes when its known_btn is
 * tapped. onCreate sets a no-title style, onCreateView inflates the tips layout and wires the
 * button, and onCreateDialog shapes the window through configureWindow. The window setup matches
 * SelectStatusDialog's, except that the height follows the content.
 */
package com.sankuai.mhotel.biz.order;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.fragment.RxBaseDialogFragment;

public class SendOrderTipsDialog extends RxBaseDialogFragment {
    /**
     * When PatchProxy.isSupport returns true for a method, that method returns through
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4dec85b4febe39f8d4e9435e14c62e37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4dec85b4febe39f8d4e9435e14c62e37");
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f00368d992f62d5f9cfd92b6ebc9c1b4", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f00368d992f62d5f9cfd92b6ebc9c1b4");
        }
        View root = inflater.inflate(R.layout.mh_dialog_send_order_tips, container, false);
        // Each tap on the button calls dismissTips through this method reference.
        root.findViewById(R.id.known_btn).setOnClickListener(this::dismissTips);
        return root;
    }

    private void dismissTips(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "217096f9fe6e14bbe776e65e31e77b3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "217096f9fe6e14bbe776e65e31e77b3a");
            return;
        }
        // Unlike dismiss, this does not throw if the host has already saved its state; the
        // dismissal is then not kept in that saved state.
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "11ea13921573dbcf3704886831c78c33", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "11ea13921573dbcf3704886831c78c33");
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureWindow(dialog);
        dialog.setCancelable(true);
        // Back or a tap outside also closes the tips.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void configureWindow(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "e11fe2574e7e81d7c564773b170953ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "e11fe2574e7e81d7c564773b170953ab");
            return;
        }
        Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height follows the inflated layout instead of a fixed share of the display.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Takes effect only together with FLAG_DIM_BEHIND, which is added just above.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }
}
