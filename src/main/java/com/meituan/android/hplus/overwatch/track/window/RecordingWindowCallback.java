/*
 * Wraps another Window.Callback and forwards each window callback to it, passing key, key-shortcut
 * and touch events to Recorder on the way. Its only instance state is the delegate set in the
 * constructor. When the delegate is null, boolean callbacks return false, view and action-mode
 * callbacks return null, and void callbacks do nothing. Every method, the constructor included,
 * first asks PatchProxy whether the static changeQuickRedirect handles that method's key. If it
 * does, the work goes to PatchProxy.accessDispatch and the rest of the body is skipped, so neither
 * recording nor forwarding happens on that path.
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
 * Events reach this class only through a Window that has it set as its callback. The constructor
 * does not register it anywhere, so the code that creates it must install it.
 */
public class RecordingWindowCallback implements Window.Callback {
    /**
     * Shared by every instance and every method; while it does not claim a method's key, each
     * method runs its own body. Each method passes its arguments, boxed in an Object array,
     * together with a string key that differs from method to method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The wrapped callback that receives every forwarded call. It is assigned only in the
     * constructor, and it may be null, which every method checks before using it.
     */
    private Window.Callback delegate;

    public RecordingWindowCallback(Window.Callback delegate) {
        Object[] objArr = {delegate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the patch path is taken, this constructor returns without assigning delegate
        // itself.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7270cf6a11338447d0014ecb47438b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7270cf6a11338447d0014ecb47438b5");
            return;
        }
        // The reference is stored as given, without a null check; null is accepted and handled
        // later in each callback.
        this.delegate = delegate;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchKeyEvent(KeyEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc607d20a60da2c2c2eedd515d51b7a7", 4611686018427387904L)) {
            // The patch result is unboxed from Boolean. The same pattern repeats in every boolean
            // callback below.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc607d20a60da2c2c2eedd515d51b7a7")).booleanValue();
        }
        // Recording happens before forwarding and whatever the delegate returns, so an event is
        // recorded even when there is no delegate or the delegate consumes it.
        Recorder.recordKeyEvent(event);
        if (this.delegate != null) {
            // The delegate's answer becomes this method's answer, so the wrapper never changes
            // whether the key event counts as handled.
            return this.delegate.dispatchKeyEvent(event);
        }
        // With no delegate, false reports the key event as not handled.
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1655844f7192c3b7b6b101573df061a8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1655844f7192c3b7b6b101573df061a8")).booleanValue();
        }
        // Shortcut key events go to the same recordKeyEvent as ordinary key events, so the
        // recorder sees both kinds through one entry point.
        Recorder.recordKeyEvent(event);
        if (this.delegate != null) {
            return this.delegate.dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "986b4e95a22fcd2b1843396abb568937", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "986b4e95a22fcd2b1843396abb568937")).booleanValue();
        }
        // Touch is the only kind of motion input that is recorded; trackball and generic motion
        // events below are forwarded without recording.
        Recorder.recordMotionEvent(event);
        if (this.delegate != null) {
            // The delegate's return value is passed back unchanged, so wrapping never alters
            // whether a touch is consumed.
            return this.delegate.dispatchTouchEvent(event);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchTrackballEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a51264dfacca5043709ecee8f96bcb08", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a51264dfacca5043709ecee8f96bcb08")).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.dispatchTrackballEvent(event);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c0aa9115af947f7e476ad0cf110c35d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c0aa9115af947f7e476ad0cf110c35d")).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.dispatchGenericMotionEvent(event);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f158fa5316c9d2ad321042dbc5f2e222", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f158fa5316c9d2ad321042dbc5f2e222")).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    @Nullable
    public View onCreatePanelView(int featureId) {
        // The int feature id is boxed into the argument array so the patch check sees the same
        // arguments the method received.
        Object[] objArr = {Integer.valueOf(featureId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29e2abdcac1f171d206f91bbe0b344f1", 4611686018427387904L)) {
            // Non-boolean results are cast directly from the patch result instead of being
            // unboxed.
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29e2abdcac1f171d206f91bbe0b344f1");
        }
        if (this.delegate != null) {
            return this.delegate.onCreatePanelView(featureId);
        }
        // With no delegate, null means no custom panel view is supplied.
        return null;
    }

    @Override // android.view.Window.Callback
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        Object[] objArr = {Integer.valueOf(featureId), menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0a4eca2d21806c80b090e55aa800aba", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0a4eca2d21806c80b090e55aa800aba")).booleanValue();
        }
        // Menu creation, preparation, opening and item selection are all forwarded unchanged, and
        // none of them is recorded.
        if (this.delegate != null) {
            return this.delegate.onCreatePanelMenu(featureId, menu);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        Object[] objArr = {Integer.valueOf(featureId), view, menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b4323f639a845be1cd29f692b59c718", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b4323f639a845be1cd29f692b59c718")).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.onPreparePanel(featureId, view, menu);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean onMenuOpened(int featureId, Menu menu) {
        Object[] objArr = {Integer.valueOf(featureId), menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97ada2f16e1a0bb2ff7880b7fda2e135", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97ada2f16e1a0bb2ff7880b7fda2e135")).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.onMenuOpened(featureId, menu);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Object[] objArr = {Integer.valueOf(featureId), item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8ca02cc10c0d18b0c258903f9fab6a4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8ca02cc10c0d18b0c258903f9fab6a4")).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.onMenuItemSelected(featureId, item);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        Object[] objArr = {attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Void callbacks use if/else instead of an early return, so the delegate is reached only
        // when the patch path is not taken.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f12f81028c955b8cb1189eeb53ff8fe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f12f81028c955b8cb1189eeb53ff8fe3");
        } else if (this.delegate != null) {
            this.delegate.onWindowAttributesChanged(attrs);
        }
    }

    @Override // android.view.Window.Callback
    public void onContentChanged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "691eef91f04ee7a56f672a8c437dc27e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "691eef91f04ee7a56f672a8c437dc27e");
        } else if (this.delegate != null) {
            this.delegate.onContentChanged();
        }
    }

    @Override // android.view.Window.Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can sit in the Object
        // array passed to the patch check.
        Object[] objArr = {new Byte(hasFocus ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6ef7c38d370865703884bb7c3d4a5a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6ef7c38d370865703884bb7c3d4a5a0");
        } else if (this.delegate != null) {
            this.delegate.onWindowFocusChanged(hasFocus);
        }
    }

    @Override // android.view.Window.Callback
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a472ee3f99285f21d1f933532dd1e9ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a472ee3f99285f21d1f933532dd1e9ad");
        } else if (this.delegate != null) {
            // Attach and detach lifecycle callbacks are only forwarded; the wrapper does no setup
            // or teardown of its own here.
            this.delegate.onAttachedToWindow();
        }
    }

    @Override // android.view.Window.Callback
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de127bb542238b6710c3cdb6d73507af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de127bb542238b6710c3cdb6d73507af");
        } else if (this.delegate != null) {
            this.delegate.onDetachedFromWindow();
        }
    }

    @Override // android.view.Window.Callback
    public void onPanelClosed(int featureId, Menu menu) {
        Object[] objArr = {Integer.valueOf(featureId), menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca503f0640588ab4fa2bb3caf99ce5fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca503f0640588ab4fa2bb3caf99ce5fc");
        } else if (this.delegate != null) {
            this.delegate.onPanelClosed(featureId, menu);
        }
    }

    @Override // android.view.Window.Callback
    public boolean onSearchRequested() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31f855f27f28968bca24b8feae5be47c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31f855f27f28968bca24b8feae5be47c")).booleanValue();
        }
        // The no-argument search request is forwarded on every API level, unlike the SearchEvent
        // overload below.
        if (this.delegate != null) {
            return this.delegate.onSearchRequested();
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean onSearchRequested(SearchEvent searchEvent) {
        Object[] objArr = {searchEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea88cf36aaa6e71fe04710beb576a178", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea88cf36aaa6e71fe04710beb576a178")).booleanValue();
        }
        // The SearchEvent overload of Window.Callback exists only from API level 23, so older
        // devices never call the delegate here and get false. For example, with SDK_INT 22 the
        // condition fails even when a delegate is set.
        if (Build.VERSION.SDK_INT >= 23 && this.delegate != null) {
            return this.delegate.onSearchRequested(searchEvent);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c6d7c6b381fe757b09b457dab4428e2", 4611686018427387904L)) {
            return (ActionMode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c6d7c6b381fe757b09b457dab4428e2");
        }
        if (this.delegate != null) {
            // The single-argument form has no API-level check and returns null only when there is
            // no delegate.
            return this.delegate.onWindowStartingActionMode(callback);
        }
        return null;
    }

    @Override // android.view.Window.Callback
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        Object[] objArr = {callback, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b6399e354c19c1d7eec11d990fc0164", 4611686018427387904L)) {
            return (ActionMode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b6399e354c19c1d7eec11d990fc0164");
        } else if (Build.VERSION.SDK_INT >= 23 && this.delegate != null) {
            return this.delegate.onWindowStartingActionMode(callback, type);
        } else {
            return null;
        }
    }

    @Override // android.view.Window.Callback
    public void onActionModeStarted(ActionMode mode) {
        Object[] objArr = {mode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74e5fa70ff752a319d294d88214d8db7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74e5fa70ff752a319d294d88214d8db7");
        } else if (this.delegate != null) {
            // Action-mode start and finish notices are only forwarded; nothing is recorded for
            // them.
            this.delegate.onActionModeStarted(mode);
        }
    }

    @Override // android.view.Window.Callback
    public void onActionModeFinished(ActionMode mode) {
        Object[] objArr = {mode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "597c10c63e1ab7530cfe81a0df7de5fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "597c10c63e1ab7530cfe81a0df7de5fa");
        } else if (this.delegate != null) {
            this.delegate.onActionModeFinished(mode);
        }
    }
}
