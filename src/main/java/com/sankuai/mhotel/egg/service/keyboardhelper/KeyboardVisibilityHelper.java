/*
 * Detects the soft keyboard opening and closing by listening to layout passes of a view's tree and
 * comparing the root view's height with the visible window frame. The constructor registers the
 * helper on the given view's ViewTreeObserver and takes the starting state. onGlobalLayout flips
 * keyboardShown only when the covered height crosses 100 dp, and it reports each change to the
 * optional listener set through setListener.
 */
package com.sankuai.mhotel.egg.service.keyboardhelper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;

public class KeyboardVisibilityHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View contentView;
    private int keyboardHeight;
    /**
     * This is the last reported state, and it gates events so that each show or hide is dispatched
     * once per transition rather than on every layout pass.
     */
    private boolean keyboardShown;
    private KeyboardListener listener;

    public interface KeyboardListener {
        void onKeyboardHidden();

        /**
         * Receives the covered height in pixels as computed in onGlobalLayout.
         */
        void onKeyboardShown(int i);
    }

    /**
     * z gives the starting state, so a helper created while the keyboard is already open reports
     * no show until the keyboard first hides.
     */
    public KeyboardVisibilityHelper(View view, boolean z) {
        Object[] objArr = {view, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb8b88e26ed339d95cece8bc2e57cae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fb8b88e26ed339d95cece8bc2e57cae8");
            return;
        }
        this.contentView = view;
        this.keyboardShown = z;
        // Callbacks start with the next layout pass, even before a listener is set, and changes
        // before then update keyboardShown but reach no one.
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4c2e41d675b3c3a6c4fd386e4f3c3a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d4c2e41d675b3c3a6c4fd386e4f3c3a9");
            return;
        }
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);
        // Part of the root view not covered by the visible frame; more than 100 dp is taken as the keyboard
        int height = this.contentView.getRootView().getHeight() - (rect.bottom - rect.top);
        // For example, with a root height of 2000 px and a visible frame from 0 to 1200, the
        // height is 800. If 100 dp is 300 px, 800 > 300 marks the keyboard as shown. A height
        // exactly equal to the threshold matches neither branch and changes nothing.
        if (!this.keyboardShown && height > AppInfo2.dpToPx(100)) {
            this.keyboardShown = true;
            dispatchKeyboardShown(height);
        } else if (this.keyboardShown && height < AppInfo2.dpToPx(100)) {
            this.keyboardShown = false;
            dispatchKeyboardHidden();
        }
    }

    /**
     * The listener may be null, because both dispatch methods check for it before calling.
     */
    public void setListener(KeyboardListener keyboardListener) {
        this.listener = keyboardListener;
    }

    private void dispatchKeyboardShown(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8da61e1aa4389e14a758659bf49cc5fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8da61e1aa4389e14a758659bf49cc5fe");
            return;
        }
        // The height is stored before the listener is notified.
        this.keyboardHeight = i;
        if (this.listener != null) {
            this.listener.onKeyboardShown(i);
        }
    }

    private void dispatchKeyboardHidden() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed3b60c61dd62dafe857e498c6ad0034", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed3b60c61dd62dafe857e498c6ad0034");
        } else if (this.listener != null) {
            this.listener.onKeyboardHidden();
        }
    }
}
