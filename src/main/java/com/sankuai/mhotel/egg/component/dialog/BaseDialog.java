/*
 * Base dialog that, once shown, gives its window a transparent, full-screen style so only the
 * content layout shows. show runs the platform show first, then calls applyWindowStyle if a window
 * exists; subclasses can override applyWindowStyle to change the styling. Every method starts with
 * a PatchProxy check that can replace its body.
 */
package com.sankuai.mhotel.egg.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseDialog(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8d79a157fd8091172e2165539cc281dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8d79a157fd8091172e2165539cc281dd");
        }
    }

    /**
     * Adds nothing beyond the patch check, so the default onCreate runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "4e58db7e8bbc0df1895040f91caef3a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "4e58db7e8bbc0df1895040f91caef3a4");
            return;
        }
        super.onCreate(bundle);
    }

    /**
     * Styling comes after super.show so it acts on the window the dialog has just displayed; a
     * null window leaves the dialog with its default look.
     */
    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7c078afebd5dde6f9fa4c8de90b385d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7c078afebd5dde6f9fa4c8de90b385d");
            return;
        }
        super.show();
        Window window = getWindow();
        if (window != null) {
            applyWindowStyle(window);
        }
    }

    /**
     * Public and non-final, so subclasses can replace or extend the transparent, full-screen
     * styling.
     */
    public void applyWindowStyle(Window window) {
        if (PatchProxy.isSupport(new Object[]{window}, this, changeQuickRedirect, false, "17dcdd1ba197683c9ff804f32a9b2188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{window}, this, changeQuickRedirect, false, "17dcdd1ba197683c9ff804f32a9b2188");
            return;
        }
        // A transparent background leaves only the layout's own views visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window fills the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
