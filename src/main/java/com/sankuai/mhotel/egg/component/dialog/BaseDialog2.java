/*
 * Dialog that restyles its window each time it is shown, giving it a transparent background and
 * stretching it to fill its parent both ways. The styling runs after super.show() through the
 * overridable applyWindowStyle, so a subclass such as BottomDialog2 can add its own window
 * settings at the same point. onCreate only delegates to Dialog, so subclasses build their content
 * there.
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

public class BaseDialog2 extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseDialog2(Context context) {
        super(context);
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = BaseDialog2.changeQuickRedirect;
        // When PatchProxy supports a replacement, the constructor call is dispatched there; the
        // plain path has no further work.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8d79a157fd8091172e2165539cc281dd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "8d79a157fd8091172e2165539cc281dd");
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] os = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = BaseDialog2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4e58db7e8bbc0df1895040f91caef3a4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4e58db7e8bbc0df1895040f91caef3a4");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseDialog2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a7c078afebd5dde6f9fa4c8de90b385d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a7c078afebd5dde6f9fa4c8de90b385d");
            return;
        }
        super.show();
        // getWindow may return null, so styling is skipped then instead of throwing.
        Window window = getWindow();
        if (window != null) {
            // Runs on every show, so showing the dialog again reapplies the same settings.
            applyWindowStyle(window);
        }
    }

    public void applyWindowStyle(Window window) {
        Object[] os = {window};
        ChangeQuickRedirect changeQuickRedirect = BaseDialog2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "17dcdd1ba197683c9ff804f32a9b2188",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "17dcdd1ba197683c9ff804f32a9b2188");
            return;
        }
        // Replaces the theme's window background, so only the content layout's own views are
        // drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window covers the whole screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
