/*
 * Detects the soft keyboard by comparing the root view's height with the window's visible frame on
 * each global layout pass, and reports only changes of state to an optional callback. The
 * constructor registers the instance with the view's tree observer. keyboardShown keeps the
 * current state between passes, and notifyShown or notifyHidden runs only when a pass crosses the
 * 100dp threshold in the matching direction.
 */
package com.sankuai.mhotel.egg.service.keyboardhelper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppDeviceInfo;

/**
 * 通过监听根布局的全局布局变化判断软键盘的弹出与收起。
 * <p>
 * 构造时第二个参数表示键盘的初始状态，通过 setListener 方法传入 KeyboardVisibilityListener.KeyboardCallback 接口实现对象。
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public interface KeyboardCallback {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    private KeyboardCallback listener;

    private View rootView;
    /**
     * Pixel height most recently passed to onKeyboardShown.
     */
    private int keyboardHeight;
    /**
     * Holds the current state. The constructor's value decides which transition the first layout
     * pass can report.
     */
    private boolean keyboardShown;

    public KeyboardVisibilityListener(View rootView, boolean keyboardShown) {
        if (PatchProxy.isSupport(new Object[]{rootView, new Byte(keyboardShown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fb8b88e26ed339d95cece8bc2e57cae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView, new Byte(keyboardShown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fb8b88e26ed339d95cece8bc2e57cae8");
            return;
        }
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d4c2e41d675b3c3a6c4fd386e4f3c3a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d4c2e41d675b3c3a6c4fd386e4f3c3a9");
            return;
        }
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Pixels of the root not covered by the visible frame. For example, a 1920 px root with a
        // visible frame from 60 to 1200 gives 1920 - 1140 = 780.
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);

        // Showing needs more than 100dp and hiding needs less, so a difference of exactly 100dp
        // changes nothing. At 3x density the threshold is 300 px, so a difference of 780 reports
        // shown with 780.
        if (!keyboardShown && heightDiff > AppDeviceInfo.dpToPx(100)) {
            keyboardShown = true;
            notifyShown(heightDiff);
        } else if (keyboardShown && heightDiff < AppDeviceInfo.dpToPx(100)) {
            keyboardShown = false;
            notifyHidden();
        }
    }

    public void setListener(KeyboardCallback listener) {
        this.listener = listener;
    }

    private void notifyShown(int keyboardHeight) {
        if (PatchProxy.isSupport(new Object[]{keyboardHeight}, this, changeQuickRedirect, false, "8da61e1aa4389e14a758659bf49cc5fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{keyboardHeight}, this, changeQuickRedirect, false, "8da61e1aa4389e14a758659bf49cc5fe");
            return;
        }
        this.keyboardHeight = keyboardHeight;
        // With no listener set, the change is dropped but keyboardShown has already changed, so a
        // listener set later only hears about the next change.
        if (listener != null) listener.onKeyboardShown(keyboardHeight);
    }

    private void notifyHidden() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ed3b60c61dd62dafe857e498c6ad0034", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ed3b60c61dd62dafe857e498c6ad0034");
            return;
        }
        if (listener != null) listener.onKeyboardHidden();
    }
}
