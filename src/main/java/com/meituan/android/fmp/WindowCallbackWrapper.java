/*
 * Wraps another Window.Callback and forwards each window callback to it, returning its result, so
 * the wrapper can sit in front of an existing callback without changing how the window behaves.
 * The one added behavior is in dispatchTouchEvent, which reports touch events to the
 * PageFillRateMonitor singleton when both HornFmpConfig flags are on, before the wrapped callback
 * sees the event. Every method first packs its arguments into an array and asks PatchProxy,
 * through the shared static changeQuickRedirect, whether a replacement is installed; if so, the
 * replacement runs and its result is returned in place of the body. Two methods forward only on
 * Android M (API 23) or later and otherwise return false or null.
 */
package com.meituan.android.fmp;

import android.os.Build;
import android.support.annotation.Nullable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.meituan.android.fmp.horn.HornFmpConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WindowCallbackWrapper implements Window.Callback {
    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The callback that every method forwards to, assigned once in the constructor; it must be
     * non-null, because each forwarding call dereferences it without a check.
     */
    private Window.Callback callback;

    /**
     * Stores the wrapped callback; when PatchProxy reports a replacement, that runs instead and
     * the method returns before the field is assigned, so the field stays null unless the
     * replacement sets it.
     */
    public WindowCallbackWrapper(Window.Callback callback) {
        // Arguments are packed into an Object array so PatchProxy can hand them to a replacement
        // in one generic form.
        Object[] os = {callback};
        // The static field is read into a local once, so the check and the dispatch below both use
        // the same redirect even if the field is reassigned in between.
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        // The string passed here is this method's own key, distinct for each method, and the
        // identical string must be given to accessDispatch below for the dispatch to match the
        // check.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f1c38d01f5d9946d6424e71021347bc8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f1c38d01f5d9946d6424e71021347bc8");
            return;
        }
        this.callback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Object[] os = {event};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "dda2b0417bea6672c20b1c6ff09b52c6",
                4611686018427387904L)) {
            // The replacement's result arrives as an Object and is cast and unboxed to boolean, so
            // a replacement must return a Boolean; null or another type would throw here.
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "dda2b0417bea6672c20b1c6ff09b52c6");
        }
        // Key events pass through untouched, so whether a key is consumed is decided only by the
        // wrapped callback.
        return callback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        Object[] os = {event};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0f627a28c10ee90b1caa9911eae0c38c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "0f627a28c10ee90b1caa9911eae0c38c");
        }
        // Shortcut key events are forwarded without inspection, like plain key events.
        return callback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Object[] os = {event};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "22a8c17f5affc388be93a347bbc81f8b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "22a8c17f5affc388be93a347bbc81f8b");
        }
        // Both static HornFmpConfig flags must be true; with either one false, touches pass
        // straight through without being recorded. Every motion event reaching here triggers the
        // call, including moves and lifts, not only the first press.
        if (HornFmpConfig.sdkEnable && HornFmpConfig.hornEnable) {
            // The monitor is notified before the wrapped callback handles the event, so the touch
            // is recorded whether the callback consumes it or not.
            PageFillRateMonitor.getInstance().onUserTouch();
        }
        // The return value is the wrapped callback's alone; the monitoring above never changes
        // whether the touch counts as handled.
        return callback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        Object[] os = {event};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "fb0f8cb19a024626c46b2b7e7ba75dff",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "fb0f8cb19a024626c46b2b7e7ba75dff");
        }
        // Trackball events are forwarded unchanged, without notifying the monitor, since only
        // dispatchTouchEvent reports to it.
        return callback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        Object[] os = {event};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "281f6ac1ac54095348f2f46ec4ae4ddf",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "281f6ac1ac54095348f2f46ec4ae4ddf");
        }
        // Generic motion events are forwarded unchanged and do not count as user touches for the
        // monitor.
        return callback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        Object[] os = {event};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a700066aeca8954f63c12aca54ffe2ff",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "a700066aeca8954f63c12aca54ffe2ff");
        }
        // Accessibility population is left entirely to the wrapped callback.
        return callback.dispatchPopulateAccessibilityEvent(event);
    }

    @Nullable
    @Override
    public View onCreatePanelView(int featureId) {
        // The int featureId is boxed as an Integer so it fits the Object array; the same boxing is
        // used by every panel and menu method below.
        Object[] os = {new Integer(featureId)};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c5ac11ff88c5936dcec6dd89cd25bb19",
                4611686018427387904L)) {
            // A replacement's result is cast to View, and null is allowed, matching the Nullable
            // contract of this method.
            return (View) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "c5ac11ff88c5936dcec6dd89cd25bb19");
        }
        // Whatever panel view the wrapped callback builds is returned as is, including null.
        return callback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        Object[] os = {new Integer(featureId), menu};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "72f4aae16911de92e333260a0c5a1f84",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "72f4aae16911de92e333260a0c5a1f84");
        }
        // Whether the panel menu gets shown is decided by the wrapped callback's return value.
        return callback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        Object[] os = {new Integer(featureId), view, menu};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d7a1c0e1a0e15a97fdeeb36b8282ef2b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "d7a1c0e1a0e15a97fdeeb36b8282ef2b");
        }
        // Forwarded with the same view and menu, so the wrapped callback prepares the panel
        // exactly as without the wrapper.
        return callback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        Object[] os = {new Integer(featureId), menu};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "394f0ec24cb0d3860397b7ddf15087d6",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "394f0ec24cb0d3860397b7ddf15087d6");
        }
        // The wrapped callback's result decides whether the menu is allowed to open.
        return callback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Object[] os = {new Integer(featureId), item};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "cefe84d6f54fa123e5a0d2ee938318a2",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "cefe84d6f54fa123e5a0d2ee938318a2");
        }
        // The selection result is returned unchanged, so item handling is decided by the wrapped
        // callback.
        return callback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        Object[] os = {params};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5f02c3040ed798de83e607891a3f4980",
                4611686018427387904L)) {
            // For void methods the replacement's result is discarded, and the early return keeps
            // the wrapped callback from also being called.
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "5f02c3040ed798de83e607891a3f4980");
            return;
        }
        // Attribute changes are forwarded with the same params object.
        callback.onWindowAttributesChanged(params);
    }

    @Override
    public void onContentChanged() {
        // With no arguments, an empty array is still passed so every method uses the same
        // PatchProxy call shape.
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7210bfaddc6244e131727e370296ff3b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7210bfaddc6244e131727e370296ff3b");
            return;
        }
        // Content changes are forwarded and not reported to the monitor.
        callback.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is packed as a Byte for PatchProxy: gaining focus gives a Byte of 1, losing
        // it a Byte of 0.
        Object[] os = {new Byte(hasFocus ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "49471b17e5c59fbfe26dc10fa5474b40",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "49471b17e5c59fbfe26dc10fa5474b40");
            return;
        }
        // The original boolean, not the packed Byte, is what the wrapped callback receives.
        callback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5007f701e1e961cdfbbd553a27a5d9d0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "5007f701e1e961cdfbbd553a27a5d9d0");
            return;
        }
        // Attachment is forwarded with no extra work, so the wrapper keeps no state of its own
        // across window attach and detach.
        callback.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c39f23128e04a3aec10a03e9ec5088a9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c39f23128e04a3aec10a03e9ec5088a9");
            return;
        }
        // Detachment is forwarded in the same way, with nothing released here.
        callback.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        Object[] os = {new Integer(featureId), menu};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "438c97e6fc686dcaca9a7dae95f206be",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "438c97e6fc686dcaca9a7dae95f206be");
            return;
        }
        // Panel closing is forwarded with the same feature id and menu.
        callback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "58e22288aaa49bfab7dc92e6f40fba67",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "58e22288aaa49bfab7dc92e6f40fba67");
        }
        // The overload without a SearchEvent forwards on every API level.
        return callback.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent event) {
        Object[] os = {event};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0266e3bd9fead0633b7bf7de8aab8e20",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "0266e3bd9fead0633b7bf7de8aab8e20");
        }
        // The SearchEvent overload exists only from API 23; below M the wrapped callback is never
        // called and false is returned, reporting the search as not handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return callback.onSearchRequested(event);
        }
        return false;
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // The parameter named callback shadows the field, so the wrapped window callback is
        // reached only through this.callback; the parameter is the action mode's callback.
        Object[] os = {callback};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4734411ead35408f9e72a6fa9ce5e65c",
                4611686018427387904L)) {
            return (ActionMode) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "4734411ead35408f9e72a6fa9ce5e65c");
        }
        // Dropping the this qualifier here would call the method on the action-mode callback
        // parameter instead of forwarding to the wrapped window callback.
        return this.callback.onWindowStartingActionMode(callback);
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback,
                                                 int type) {
        Object[] os = {callback, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "40ac650075ac0cab6b1158d3fc625e18",
                4611686018427387904L)) {
            return (ActionMode) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "40ac650075ac0cab6b1158d3fc625e18");
        }
        // The overload taking a type exists only from API 23; below M null is returned without
        // consulting the wrapped callback, which the Nullable contract permits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return this.callback.onWindowStartingActionMode(callback, type);
        }
        return null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        Object[] os = {mode};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "81e518dbd75b996dec67c0530f9c4c1e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "81e518dbd75b996dec67c0530f9c4c1e");
            return;
        }
        // Start of an action mode is forwarded with the same mode object.
        callback.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        Object[] os = {mode};
        ChangeQuickRedirect changeQuickRedirect = WindowCallbackWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3ef2b071daa07b31bb4f55e3eece596b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "3ef2b071daa07b31bb4f55e3eece596b");
            return;
        }
        // Finish of an action mode is forwarded with the same mode object, mirroring
        // onActionModeStarted.
        callback.onActionModeFinished(mode);
    }
}
