/*
 * Wraps another Window.Callback and passes each key, touch, motion, accessibility, panel, menu,
 * search, action-mode and focus callback on to it unchanged, returning the wrapped callback's
 * result. Every method first asks the Robust PatchProxy whether a patch is registered for it on
 * the shared static changeQuickRedirect. If one is, the patched body runs with the packed
 * arguments and its result is returned instead. The one added behaviour is in touch dispatch: an
 * exception from the wrapped callback is logged and the touch is reported as unhandled rather than
 * thrown. The wrapped callback is set once in the constructor and used by all later calls.
 */
package com.sankuai.mhotel.egg.service.appswitcher;

import android.annotation.TargetApi;
import android.support.annotation.Nullable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.CrashLogger;

import java.util.List;

public class WindowCallbackWrapper implements Window.Callback {
    /**
     * Static Robust redirect shared by all wrappers. Each method copies it into a local before
     * checking and dispatching, so both steps see the same redirect even if the field is
     * reassigned between them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The wrapped callback that receives every forwarded call. None of the methods checks it for
     * null, so the wrapper must be built with a non-null callback for forwarding to work.
     */
    private Window.Callback delegate;

    public WindowCallbackWrapper(Window.Callback callback) {
        // Patch arguments are packed in declaration order, so a patched constructor receives the
        // callback as element 0.
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, the assignment below is skipped and delegate keeps
        // its default null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ffdd7a2911cb3f8c875933ab3cc17bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ffdd7a2911cb3f8c875933ab3cc17bc");
        } else {
            this.delegate = callback;
        }
    }

    @Override // android.view.Window.Callback
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The event goes into the argument array so that a patched body receives the same KeyEvent
        // the platform passed in.
        Object[] objArr = {keyEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a951ff2c63fc105f03c4b8a0c49d736", 4611686018427387904L)) {
            // The patch's Object result is cast to Boolean and unboxed. A patch returning null or
            // a non-Boolean here would throw a NullPointerException or ClassCastException in this
            // method.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a951ff2c63fc105f03c4b8a0c49d736")).booleanValue();
        }
        // Returns whether the wrapped callback consumed the key. The answer is passed back
        // untouched, so key handling is unchanged by the wrapper.
        return this.delegate.dispatchKeyEvent(keyEvent);
    }

    @Override // android.view.Window.Callback
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        Object[] objArr = {keyEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fbbebf5acad6fce43705fe713346e43", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fbbebf5acad6fce43705fe713346e43")).booleanValue();
        }
        // Shortcut key events are forwarded the same way, and exceptions from the wrapped callback
        // propagate.
        return this.delegate.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override // android.view.Window.Callback
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "510869b4de51617b5bf8b6e27ac5fd61", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "510869b4de51617b5bf8b6e27ac5fd61")).booleanValue();
        }
        // Only touch dispatch is guarded. Any Exception thrown by the wrapped callback while
        // handling a touch is caught here instead of reaching the framework's dispatch loop.
        try {
            return this.delegate.dispatchTouchEvent(motionEvent);
        } catch (Exception e) {
            // Only a fixed tag and message are logged; the caught exception and the event are not
            // passed to the logger.
            CrashLogger.log("WindowCallback", "dispatch Touch event exception");
            // Returning false reports the touch as not consumed, the same answer as a callback
            // that chose to ignore it.
            return false;
        }
    }

    @Override // android.view.Window.Callback
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1521495409120a3c26355893b9137ac6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1521495409120a3c26355893b9137ac6")).booleanValue();
        }
        // Trackball events are forwarded with no exception guard, unlike touch events.
        return this.delegate.dispatchTrackballEvent(motionEvent);
    }

    @Override // android.view.Window.Callback
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01682ddbfc3ab7683820ff4dcbd4e394", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01682ddbfc3ab7683820ff4dcbd4e394")).booleanValue();
        }
        // Generic motion events, such as joystick or hover input, go straight to the wrapped
        // callback, and its result is returned.
        return this.delegate.dispatchGenericMotionEvent(motionEvent);
    }

    @Override // android.view.Window.Callback
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        Object[] objArr = {accessibilityEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "effe06f4545601599b67dd737fece9a2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "effe06f4545601599b67dd737fece9a2")).booleanValue();
        }
        // Forwarded as is; the returned flag tells the platform whether the wrapped callback
        // filled in the accessibility event.
        return this.delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override // android.view.Window.Callback
    @Nullable
    public View onCreatePanelView(int i) {
        // The int feature id is boxed into an Integer because the patch argument array holds only
        // objects.
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d3d5074131d37290ff0ebb1a9988acf", 4611686018427387904L)) {
            // A patched body may return null, as the @Nullable contract allows; its result is cast
            // to View without a check.
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d3d5074131d37290ff0ebb1a9988acf");
        }
        // Null from the wrapped callback is returned as is and means no custom panel view.
        return this.delegate.onCreatePanelView(i);
    }

    @Override // android.view.Window.Callback
    public boolean onCreatePanelMenu(int i, Menu menu) {
        // Feature id and menu are packed in parameter order: Integer first, then the Menu.
        Object[] objArr = {new Integer(i), menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fefdd922d06fa36db9cda350cf6718a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fefdd922d06fa36db9cda350cf6718a")).booleanValue();
        }
        // Returns whether the wrapped callback created a menu for this panel; false means the
        // panel is not shown.
        return this.delegate.onCreatePanelMenu(i, menu);
    }

    @Override // android.view.Window.Callback
    public boolean onPreparePanel(int i, View view, Menu menu) {
        Object[] objArr = {new Integer(i), view, menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60776fc7d144b37c29d4abb0b5fbe51a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60776fc7d144b37c29d4abb0b5fbe51a")).booleanValue();
        }
        // Forwarding keeps the prepare step with the wrapped callback, so its answer decides
        // whether the panel is displayed.
        return this.delegate.onPreparePanel(i, view, menu);
    }

    @Override // android.view.Window.Callback
    public boolean onMenuOpened(int i, Menu menu) {
        Object[] objArr = {new Integer(i), menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00b26369e2e2b28c7f4218fd85554c45", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00b26369e2e2b28c7f4218fd85554c45")).booleanValue();
        }
        // Returns the wrapped callback's answer for a menu-open event.
        return this.delegate.onMenuOpened(i, menu);
    }

    @Override // android.view.Window.Callback
    public boolean onMenuItemSelected(int i, MenuItem menuItem) {
        Object[] objArr = {new Integer(i), menuItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02a5447c470b77ff29a4f4dacf45000a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02a5447c470b77ff29a4f4dacf45000a")).booleanValue();
        }
        // The selected item is handed on untouched, together with the feature id of the panel it
        // came from.
        return this.delegate.onMenuItemSelected(i, menuItem);
    }

    @Override // android.view.Window.Callback
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        Object[] objArr = {layoutParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // For void callbacks, the patched path's result is discarded; only the decision to skip
        // the forward below matters.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b559a2994f2128cbb857341dd3533930", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b559a2994f2128cbb857341dd3533930");
        } else {
            // Layout parameter changes reach the wrapped callback only on the unpatched path.
            this.delegate.onWindowAttributesChanged(layoutParams);
        }
    }

    @Override // android.view.Window.Callback
    public void onContentChanged() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // With no parameters, an empty array is passed both to the check and to the dispatch.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "750ce567a513f5f395b38088c615b002", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "750ce567a513f5f395b38088c615b002");
        } else {
            // Content changes are forwarded with no extra work.
            this.delegate.onContentChanged();
        }
    }

    @Override // android.view.Window.Callback
    public void onWindowFocusChanged(boolean z) {
        // The boolean is carried in the argument array as a Byte: true becomes 1 and false becomes
        // 0, e.g. gaining focus passes Byte 1.
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac27f1a4cebcaecb349490caa5c3cdca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac27f1a4cebcaecb349490caa5c3cdca");
        } else {
            // The original boolean, not the packed Byte, is what the wrapped callback receives.
            this.delegate.onWindowFocusChanged(z);
        }
    }

    @Override // android.view.Window.Callback
    public void onAttachedToWindow() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "e7171517ee4a352e951bdca21c842631", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "e7171517ee4a352e951bdca21c842631");
        } else {
            // Attach is forwarded without any added bookkeeping.
            this.delegate.onAttachedToWindow();
        }
    }

    @Override // android.view.Window.Callback
    public void onDetachedFromWindow() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "b97f86390cc81faf2ef3b43adcaebd4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "b97f86390cc81faf2ef3b43adcaebd4d");
        } else {
            // Detach is forwarded the same way; the wrapper keeps its reference to the wrapped
            // callback afterwards.
            this.delegate.onDetachedFromWindow();
        }
    }

    @Override // android.view.Window.Callback
    public void onPanelClosed(int i, Menu menu) {
        Object[] objArr = {new Integer(i), menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The feature id is packed as an Integer, as in the other panel callbacks.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f580e44bb1c991a166c70f86f376e6bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f580e44bb1c991a166c70f86f376e6bd");
        } else {
            // Forwards the panel close with the same feature id and menu.
            this.delegate.onPanelClosed(i, menu);
        }
    }

    @Override // android.view.Window.Callback
    public boolean onSearchRequested() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "27e6899ed5bce625fd4d27a752483c3f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "27e6899ed5bce625fd4d27a752483c3f")).booleanValue();
        }
        // The no-argument search request is forwarded, and its result says whether a search was
        // started.
        return this.delegate.onSearchRequested();
    }

    @Override // android.view.Window.Callback
    @TargetApi(23)
    public boolean onSearchRequested(SearchEvent searchEvent) {
        Object[] objArr = {searchEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f9601637dcec17d966d5605a9aedce9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f9601637dcec17d966d5605a9aedce9")).booleanValue();
        }
        // Passes the SearchEvent on, so the wrapped callback can read how the search was
        // triggered.
        return this.delegate.onSearchRequested(searchEvent);
    }

    @Override // android.view.Window.Callback
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "48b53a51f738998eb4cadcdc73242264", 4611686018427387904L)) {
            // The patch result is cast to ActionMode without a check; null is allowed and means
            // the window should start its default mode.
            return (ActionMode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "48b53a51f738998eb4cadcdc73242264");
        }
        // Returning the wrapped callback's ActionMode lets it supply its own mode or defer to the
        // window.
        return this.delegate.onWindowStartingActionMode(callback);
    }

    @Override // android.view.Window.Callback
    @TargetApi(23)
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int i) {
        // The ActionMode.Callback and the boxed mode type are packed in parameter order.
        Object[] objArr = {callback, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7a8c0983ea6552939c59a7cc557307c", 4611686018427387904L)) {
            return (ActionMode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7a8c0983ea6552939c59a7cc557307c");
        }
        // The type argument is passed unchanged, so the wrapped callback can tell a floating mode
        // from a primary one.
        return this.delegate.onWindowStartingActionMode(callback, i);
    }

    @Override // android.view.Window.Callback
    public void onActionModeStarted(ActionMode actionMode) {
        Object[] objArr = {actionMode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5019ef27903c9aa7819ef8dee96f2330", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5019ef27903c9aa7819ef8dee96f2330");
        } else {
            // The started mode is forwarded to the wrapped callback.
            this.delegate.onActionModeStarted(actionMode);
        }
    }

    @Override // android.view.Window.Callback
    public void onActionModeFinished(ActionMode actionMode) {
        Object[] objArr = {actionMode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "beac1035b812f6352a89adf65af60f28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "beac1035b812f6352a89adf65af60f28");
        } else {
            // The finished mode is forwarded to the wrapped callback.
            this.delegate.onActionModeFinished(actionMode);
        }
    }

    @Override // android.view.Window.Callback
    @TargetApi(24)
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> list, @Nullable Menu menu, int i) {
        // The list, the nullable menu and the boxed device id are packed in parameter order.
        Object[] objArr = {list, menu, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9276f8bf152ed971c6686666b864743a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9276f8bf152ed971c6686666b864743a");
        } else {
            // The same list object is passed on, so any shortcut groups the wrapped callback adds
            // reach the platform caller directly.
            this.delegate.onProvideKeyboardShortcuts(list, menu, i);
        }
    }

    @Override // android.view.Window.Callback
    @TargetApi(26)
    public void onPointerCaptureChanged(boolean z) {
        // Packed as a Byte of 1 or 0, matching the focus callback's encoding.
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf4a105abf34cb09d8290ae027b3a348", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf4a105abf34cb09d8290ae027b3a348");
        } else {
            // The plain boolean is forwarded, telling the wrapped callback whether pointer capture
            // was gained or lost.
            this.delegate.onPointerCaptureChanged(z);
        }
    }
}
