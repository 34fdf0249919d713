// Stand-in for the in-house CustomSnackbar widget (no build of it is served): the support library's Snackbar
// with an optional icon before the text, and the gravity and margins the callers set.
package com.sankuai.meituan.android.ui.widget;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class CustomSnackbar {

    private final Snackbar snackbar;

    // duration 同 Snackbar：-1 短时，0 长时
    public CustomSnackbar(View view, CharSequence message, int duration) {
        snackbar = Snackbar.make(view, message == null ? "" : message, duration);
    }

    public CustomSnackbar addIconView(View icon) {
        View content = ((ViewGroup) snackbar.getView()).getChildAt(0);
        if (content instanceof LinearLayout) {
            ((LinearLayout) content).addView(icon, 0);
        }
        return this;
    }

    public CustomSnackbar setGravity(int gravity) {
        ViewGroup.LayoutParams lp = snackbar.getView().getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
            snackbar.getView().setLayoutParams(lp);
        }
        return this;
    }

    public CustomSnackbar setMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = snackbar.getView().getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            snackbar.getView().setLayoutParams(lp);
        }
        return this;
    }

    public View getView() {
        return snackbar.getView();
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }
}
