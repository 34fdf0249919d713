/*
 * Records whether a scanned view tree holds a Flutter embedding view, and turns mode changes into
 * attach, detach and reset callbacks on one static listener. detectFlutterView sets hasFlutterView
 * from a class-name match. setMode updates mode and then calls dispatchState, which picks the
 * callbacks; refresh calls dispatchState again without changing anything. Each public method first
 * asks PatchProxy whether a replacement is registered; if so, it delegates to that replacement and
 * returns without running its own body.
 */
package com.meituan.android.uitool.helper.flutter;

import android.view.View;

import com.meituan.android.uitool.helper.mode.ViewNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FlutterViewWatcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sentinel for "no mode selected"; the constructor stores it, and so do the deactivating
     * branches of setMode and dispatchState.
     */
    public static int MODE_NONE = -1;

    public Boolean hasFlutterView;
    /**
     * Boxed Boolean, so the unboxing in dispatchState needs it to be non-null; the constructor
     * starts it at false.
     */
    public Boolean active;
    public int mode;

    /**
     * Static, so it is shared by every instance; each notify method does nothing while it is null.
     */
    private static FlutterListener listener;

    public FlutterViewWatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cfca09d81b0c3489481d65df85e22dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cfca09d81b0c3489481d65df85e22dd");
            return;
        }
        hasFlutterView = false;
        active = false;
        mode = MODE_NONE;
    }

    /**
     * Returns the holder's instance; the holder class is initialized on first access, so the
     * watcher is built lazily on the first call.
     */
    public static FlutterViewWatcher getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c847f6b1a35388fad302fa381b34ca2d", 4611686018427387904L)) {
            return (FlutterViewWatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c847f6b1a35388fad302fa381b34ca2d");
        }
        return InstanceHolder.get();
    }

    public static class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static FlutterViewWatcher INSTANCE = new FlutterViewWatcher();

        public static FlutterViewWatcher get() {
            return INSTANCE;
        }
    }

    /**
     * Stops at the first node whose view's runtime class name exactly equals the Flutter embedding
     * class; a subclass has another name and does not match. An empty list leaves the flag false,
     * and a node with a null view throws.
     */
    public void detectFlutterView(List<ViewNode> viewTree) {
        if (PatchProxy.isSupport(new Object[]{viewTree}, this, changeQuickRedirect, false, "0e54a07bd0818b5750f6aa70b67e9a5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewTree}, this, changeQuickRedirect, false, "0e54a07bd0818b5750f6aa70b67e9a5f");
            return;
        }
        for (ViewNode node : viewTree) {
            View view = node.getView();
            String className = view.getClass().getName();
            if (className.equals("io.flutter.embedding.android.FlutterView")) {
                hasFlutterView = true;
                return;
            }
        }
        hasFlutterView = false;
    }


    // Notifies the listener according to the current mode; an inactive watcher falls back to MODE_NONE.
    private void dispatchState() {
        // While active, mode 1 fires attach then reset, mode 2 fires attach then detach, and any
        // other mode, MODE_NONE included, fires nothing.
        if (active) {
            switch (mode) {
                case 1:
                    notifyAttach();
                    notifyReset();
                    break;
                case 2:
                    notifyAttach();
                    notifyDetach();
                    break;
            }
        } else {
            // The inactive path always clears the mode and fires attach alone, whatever mode was
            // set.
            mode = MODE_NONE;
            notifyAttach();
        }
    }

    public void setMode(int next) {
        if (PatchProxy.isSupport(new Object[]{next}, this, changeQuickRedirect, false, "165345e3b7aa7aa23420ab40f3d068a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{next}, this, changeQuickRedirect, false, "165345e3b7aa7aa23420ab40f3d068a1");
            return;
        }
        // Selecting the current mode again toggles it off. With mode 1, setMode(1) clears active,
        // sets mode to -1, and dispatchState then fires only onAttach.
        if (mode == next) {
            active = false;
            mode = MODE_NONE;
        } else {
            mode = next;
        }
        dispatchState();
    }

    /**
     * Re-sends the callbacks for the current active/mode state.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a29a282ef1825bf2a34dc41a772faedf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a29a282ef1825bf2a34dc41a772faedf");
            return;
        }
        dispatchState();
    }

    public void notifyAttach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3270aa62dca6f0bc48acbb30d423aa1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3270aa62dca6f0bc48acbb30d423aa1b");
            return;
        }
        if (listener != null) {
            listener.onAttach();
        }
    }

    public void notifyDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "051fa027354ef57dfdf43bb9530cd2ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "051fa027354ef57dfdf43bb9530cd2ac");
            return;
        }
        if (listener != null) {
            listener.onDetach();
        }
    }

    public void notifyReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d96b0bc5e419a067ce22c7add8499064", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d96b0bc5e419a067ce22c7add8499064");
            return;
        }
        if (listener != null) {
            listener.onReset();
        }
    }
}
