/*
 * Sits between a window and its original callback. Each Window.Callback method forwards its
 * arguments to the wrapped callback held in one field and returns that callback's result. When the
 * field is null, it returns false or null, or does nothing. The key dispatch, key shortcut and
 * touch paths first hand the event to Recorder, so the event is logged before the wrapped callback
 * sees it and whatever that callback returns. Trackball, generic motion, accessibility, panel,
 * menu, search and action-mode calls pass straight through. Every method, the constructor
 * included, first asks PatchProxy.isSupport; when that answers true, it returns what
 * PatchProxy.accessDispatch gives and skips its own body.
 */
package com.meituan.android.hplus.overwatch.track.window;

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

import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Wraps a {@link Window.Callback}, records key and touch events, and forwards every call to the wrapped callback.
 */
public class TrackingWindowCallback implements Window.Callback {
    /**
     * Static and shared by all instances. Each method passes it to PatchProxy.isSupport and
     * PatchProxy.accessDispatch together with its boxed arguments and its own string key. The
     * normal bodies run only when isSupport answers false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every forwarded call and is assigned only in the constructor. It may be null; then
     * each method returns false or null, or does nothing, instead of forwarding.
     */
    private Window.Callback callback;

    /**
     * Stores the given callback without checking it, so null is accepted. If the dispatch path is
     * taken instead, the field is never assigned and every later call falls back to its default.
     */
    public TrackingWindowCallback(Window.Callback callback) {
        // Arguments are packed into an Object array so the dispatch path gets the same values the
        // body would use. Primitives go in boxed, as Integer for feature ids and Byte for the
        // focus flag.
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The string key differs in every method. The long argument is the same in every method of
        // this class.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7270cf6a11338447d0014ecb47438b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7270cf6a11338447d0014ecb47438b5");
            return;
        }
        this.callback = callback;
    }

    /**
     * The return value tells the window whether the key event was consumed. False is reported when
     * nothing is wrapped.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc607d20a60da2c2c2eedd515d51b7a7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc607d20a60da2c2c2eedd515d51b7a7")).booleanValue();
        }
        // Recording comes before forwarding. The key event is therefore logged even when the
        // wrapped callback is null, returns false or throws.
        Recorder.recordKeyEvent(event);
        if (this.callback != null) {
            return this.callback.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * Shortcut key events go through the same Recorder.recordKeyEvent call as ordinary key events
     * and are then forwarded the same way.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1655844f7192c3b7b6b101573df061a8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1655844f7192c3b7b6b101573df061a8")).booleanValue();
        }
        // As in dispatchKeyEvent, the event is recorded whether or not a wrapped callback exists.
        Recorder.recordKeyEvent(event);
        if (this.callback != null) {
            return this.callback.dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    /**
     * Touch input is recorded through Recorder.recordMotionEvent. This is the only MotionEvent
     * path in this class that reaches the recorder.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "986b4e95a22fcd2b1843396abb568937", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "986b4e95a22fcd2b1843396abb568937")).booleanValue();
        }
        // The recorder sees the touch event first, so a gesture the wrapped callback consumes is
        // still logged.
        Recorder.recordMotionEvent(event);
        if (this.callback != null) {
            return this.callback.dispatchTouchEvent(event);
        }
        return false;
    }

    /**
     * Forwarded without recording, unlike dispatchTouchEvent, even though it carries a MotionEvent
     * too.
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a51264dfacca5043709ecee8f96bcb08", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a51264dfacca5043709ecee8f96bcb08")).booleanValue();
        }
        if (this.callback != null) {
            return this.callback.dispatchTrackballEvent(event);
        }
        return false;
    }

    /**
     * Also unrecorded: generic motion events such as hover, joystick and scroll-wheel input pass
     * straight through.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c0aa9115af947f7e476ad0cf110c35d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c0aa9115af947f7e476ad0cf110c35d")).booleanValue();
        }
        if (this.callback != null) {
            return this.callback.dispatchGenericMotionEvent(event);
        }
        return false;
    }

    /**
     * Pass-through. False tells the caller that nothing was added to the accessibility event.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f158fa5316c9d2ad321042dbc5f2e222", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f158fa5316c9d2ad321042dbc5f2e222")).booleanValue();
        }
        if (this.callback != null) {
            return this.callback.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    /**
     * Without a wrapped callback it returns null, which the platform takes as "build the default
     * panel view".
     */
    @Override // android.view.Window.Callback
    @Nullable
    public View onCreatePanelView(int featureId) {
        Object[] objArr = {Integer.valueOf(featureId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29e2abdcac1f171d206f91bbe0b344f1", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29e2abdcac1f171d206f91bbe0b344f1");
        }
        if (this.callback != null) {
            return this.callback.onCreatePanelView(featureId);
        }
        return null;
    }

    /**
     * Without a wrapped callback it returns false, so no menu is created for the panel and the
     * panel is not shown.
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        Object[] objArr = {Integer.valueOf(featureId), menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0a4eca2d21806c80b090e55aa800aba", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0a4eca2d21806c80b090e55aa800aba")).booleanValue();
        }
        if (this.callback != null) {
            return this.callback.onCreatePanelMenu(featureId, menu);
        }
        return false;
    }

    /**
     * False keeps the panel from being displayed. That is the result whenever nothing is wrapped.
     */
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        Object[] objArr = {Integer.valueOf(featureId), view, menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b4323f639a845be1cd29f692b59c718", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b4323f639a845be1cd29f692b59c718")).booleanValue();
        }
        if (this.callback != null) {
            return this.callback.onPreparePanel(featureId, view, menu);
        }
        return false;
    }

    /**
     * Without a wrapped callback it returns false, which stops the menu from opening.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        Object[] objArr = {Integer.valueOf(featureId), menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97ada2f16e1a0bb2ff7880b7fda2e135", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97ada2f16e1a0bb2ff7880b7fda2e135")).booleanValue();
        }
        if (this.callback != null) {
            return this.callback.onMenuOpened(featureId, menu);
        }
        return false;
    }

    /**
     * Forwards the chosen item. False reports the selection as unhandled, which is also the result
     * when nothing is wrapped.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Object[] objArr = {Integer.valueOf(featureId), item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8ca02cc10c0d18b0c258903f9fab6a4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8ca02cc10c0d18b0c258903f9fab6a4")).booleanValue();
        }
        if (this.callback != null) {
            return this.callback.onMenuItemSelected(featureId, item);
        }
        return false;
    }

    /**
     * Void methods use else-if. The forward runs only when the dispatch path was not taken, and a
     * null wrapped callback makes the call a no-op.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        Object[] objArr = {attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f12f81028c955b8cb1189eeb53ff8fe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f12f81028c955b8cb1189eeb53ff8fe3");
        } else if (this.callback != null) {
            this.callback.onWindowAttributesChanged(attrs);
        }
    }

    /**
     * Notification only. It forwards when a wrapped callback exists and otherwise does nothing.
     */
    @Override
    public void onContentChanged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "691eef91f04ee7a56f672a8c437dc27e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "691eef91f04ee7a56f672a8c437dc27e");
        } else if (this.callback != null) {
            this.callback.onContentChanged();
        }
    }

    /**
     * Focus changes are forwarded but not recorded.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, only for the dispatch array.
        // The forwarded call still receives the original boolean.
        Object[] objArr = {Byte.valueOf(hasFocus ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6ef7c38d370865703884bb7c3d4a5a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6ef7c38d370865703884bb7c3d4a5a0");
        } else if (this.callback != null) {
            this.callback.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Forwarded attach notification; it does nothing without a wrapped callback.
     */
    @Override
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a472ee3f99285f21d1f933532dd1e9ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a472ee3f99285f21d1f933532dd1e9ad");
        } else if (this.callback != null) {
            this.callback.onAttachedToWindow();
        }
    }

    /**
     * Forwarded detach notification, mirroring onAttachedToWindow.
     */
    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de127bb542238b6710c3cdb6d73507af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de127bb542238b6710c3cdb6d73507af");
        } else if (this.callback != null) {
            this.callback.onDetachedFromWindow();
        }
    }

    /**
     * Passes the feature id and menu through unchanged.
     */
    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        Object[] objArr = {Integer.valueOf(featureId), menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca503f0640588ab4fa2bb3caf99ce5fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca503f0640588ab4fa2bb3caf99ce5fc");
        } else if (this.callback != null) {
            this.callback.onPanelClosed(featureId, menu);
        }
    }

    /**
     * The overload without a SearchEvent is forwarded on every API level.
     */
    @Override
    public boolean onSearchRequested() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31f855f27f28968bca24b8feae5be47c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31f855f27f28968bca24b8feae5be47c")).booleanValue();
        }
        if (this.callback != null) {
            return this.callback.onSearchRequested();
        }
        return false;
    }

    /**
     * Window.Callback has the SearchEvent overload only from API 23. On older devices the wrapped
     * callback is never asked and false is returned, even when one is set.
     */
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        Object[] objArr = {searchEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea88cf36aaa6e71fe04710beb576a178", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea88cf36aaa6e71fe04710beb576a178")).booleanValue();
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (this.callback != null) {
                return this.callback.onSearchRequested(searchEvent);
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returning null when nothing is wrapped lets the platform start the action mode itself.
     */
    @Override // android.view.Window.Callback
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // The parameter named callback shadows the field, so the forward must use this.callback to
        // reach the wrapped window callback. The parameter is the action mode's callback and is
        // passed through unchanged.
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c6d7c6b381fe757b09b457dab4428e2", 4611686018427387904L)) {
            return (ActionMode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c6d7c6b381fe757b09b457dab4428e2");
        }
        if (this.callback != null) {
            return this.callback.onWindowStartingActionMode(callback);
        }
        return null;
    }

    /**
     * The typed overload needs API 23 or later. Below that it returns null without asking the
     * wrapped callback, as the SearchEvent overload does, and type is passed on unchanged.
     */
    @Override // android.view.Window.Callback
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        Object[] objArr = {callback, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b6399e354c19c1d7eec11d990fc0164", 4611686018427387904L)) {
            return (ActionMode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b6399e354c19c1d7eec11d990fc0164");
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (this.callback != null) {
                return this.callback.onWindowStartingActionMode(callback, type);
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * The action mode start notification is forwarded as is; it does nothing without a wrapped
     * callback.
     */
    @Override // android.view.Window.Callback
    public void onActionModeStarted(ActionMode mode) {
        Object[] objArr = {mode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74e5fa70ff752a319d294d88214d8db7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74e5fa70ff752a319d294d88214d8db7");
        } else if (this.callback != null) {
            this.callback.onActionModeStarted(mode);
        }
    }

    /**
     * The matching finish notification is forwarded the same way as onActionModeStarted.
     */
    @Override // android.view.Window.Callback
    public void onActionModeFinished(ActionMode mode) {
        Object[] objArr = {mode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "597c10c63e1ab7530cfe81a0df7de5fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "597c10c63e1ab7530cfe81a0df7de5fa");
        } else if (this.callback != null) {
            this.callback.onActionModeFinished(mode);
        }
    }
}
