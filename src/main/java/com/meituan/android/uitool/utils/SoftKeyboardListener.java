/*
 * Detects the soft keyboard opening and closing by comparing a view's height with the bottom of
 * its window's visible frame on each global layout pass. It notifies the registered callbacks only
 * when the visible state flips. The constructor registers the listener on the view's
 * ViewTreeObserver, callbacks are added afterwards with addCallback, and detach unregisters the
 * listener and drops the callbacks. keyboardVisible starts from the constructor argument and turns
 * repeated layout passes into single shown or hidden events.
 */
package com.meituan.android.uitool.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View targetView;
    private int keyboardHeight;
    /**
     * Last reported state. Starting it at true means a keyboard that is already open raises no
     * event until it hides.
     */
    private boolean keyboardVisible;
    /**
     * Callbacks run in insertion order. Adding one from inside a callback modifies the list during
     * iteration and throws ConcurrentModificationException.
     */
    private List<KeyboardCallback> callbacks;

    public interface KeyboardCallback {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }

    public SoftKeyboardListener(View targetView) {
        // Passes initVisible false, so the keyboard is assumed hidden at start; registration
        // happens in the delegated constructor.
        this(targetView, false);
        if (PatchProxy.isSupport(new Object[]{targetView}, this, changeQuickRedirect, false, "38f4b42934934c32ea824a1d594a2618", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetView}, this, changeQuickRedirect, false, "38f4b42934934c32ea824a1d594a2618");
        }
    }

    public SoftKeyboardListener(View targetView, boolean initVisible) {
        if (PatchProxy.isSupport(new Object[]{targetView, new Byte(initVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7e5eb397b1235ddc6e278c414a2b27eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetView, new Byte(initVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7e5eb397b1235ddc6e278c414a2b27eb");
            return;
        }
        this.callbacks = new LinkedList<KeyboardCallback>();
        this.targetView = targetView;
        this.keyboardVisible = initVisible;
        // Registers at once, so onGlobalLayout can run before any callback is added. A transition
        // seen then updates keyboardVisible but notifies nobody.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e219864f87116a05e60ff15796637e7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e219864f87116a05e60ff15796637e7d");
            return;
        }
        // removeOnGlobalLayoutListener throws on an observer that is no longer alive, hence the
        // isAlive check. The callbacks are cleared in either case.
        if (targetView.getViewTreeObserver().isAlive()) {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        callbacks.clear();
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "131fb3a88f42869304f458fcb6141119", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "131fb3a88f42869304f458fcb6141119");
            return;
        }
        final Rect r = new Rect();
        // r receives the visible part of the window, so its bottom moves up when the keyboard
        // covers the lower part.
        targetView.getWindowVisibleDisplayFrame(r);
        int navHeight = DisplayUtils.getNavigationBarHeight();
        // Example: a 2340px view with r.bottom 1500 and a 126px navigation bar gives heightDiff
        // 840, or 714 after the bar. That is above 5, so the shown event fires with 840, the bar
        // height included.
        final int heightDiff = targetView.getHeight() - r.bottom;
        //加5当成误差
        if (!keyboardVisible && heightDiff - navHeight > 5) {
            // Only the hidden-to-shown edge dispatches. Later passes with the keyboard still open
            // change nothing.
            keyboardVisible = true;
            dispatchKeyboardShown(heightDiff);
        } else if (keyboardVisible && heightDiff - navHeight <= 5) {
            // Hidden fires once the difference minus the navigation bar falls to 5px or below.
            keyboardVisible = false;
            dispatchKeyboardHidden();
        }
    }

    public void addCallback(KeyboardCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "994464b6e02b35aa59bbf3e4eb3eea3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "994464b6e02b35aa59bbf3e4eb3eea3c");
            return;
        }
        // Null is accepted here because dispatch skips null entries. A callback added twice is
        // called twice for each event.
        callbacks.add(callback);
    }

    private void dispatchKeyboardShown(int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "86fb22a4be64c64de455de90d4c93e41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "86fb22a4be64c64de455de90d4c93e41");
            return;
        }
        // Stores the last shown height. It is not reset when the keyboard hides.
        keyboardHeight = height;
        for (KeyboardCallback KeyboardCallback : callbacks) {
            if (KeyboardCallback != null) {
                KeyboardCallback.onKeyboardShown(height);
            }
        }
    }

    private void dispatchKeyboardHidden() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f841293dc4d4fa3af09243a68f662726", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f841293dc4d4fa3af09243a68f662726");
            return;
        }
        for (KeyboardCallback KeyboardCallback : callbacks) {
            if (KeyboardCallback != null) {
                KeyboardCallback.onKeyboardHidden();
            }
        }
    }
}
