/*
 * Reports the device's accessibility and touch-exploration states to a StateCallback. The
 * constructor reads both current values from the AccessibilityManager and hands them over at once.
 * It then registers two listeners that forward each later change. The listeners hold the callback
 * only through a WeakReference, so they do not keep it reachable, and once it is collected further
 * changes are dropped. Touch-exploration tracking is set up only on API 19 and above. Every method
 * first asks PatchProxy whether a replacement is registered and, if so, dispatches to it and skips
 * its own body.
 */
package com.meituan.msc.selfrender.ui.accessibility;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class AccessibilityStateObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when both constructor arguments are non-null; otherwise it stays null and no
     * listener is attached.
     */
    private AccessibilityManager accessibilityManager;
    private AccessibilityStateListener stateListener;

    /**
     * Created only when SDK_INT is 19 or higher; on older devices it stays null.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private TouchExplorationListener touchListener;

    /**
     * Receiver of both states: the constructor calls it once per state with the current value, and
     * the listeners call it again on each change.
     */
    public interface StateCallback {
        void setAccessibilityEnabled(boolean z);

        void setTouchExplorationEnabled(boolean z);
    }

    public AccessibilityStateObserver(AccessibilityManager accessibilityManager2, StateCallback stateCallback) {
        Object[] objArr = {accessibilityManager2, stateCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered replacement, the call is dispatched there and none
        // of the registration below happens.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6190b175e5c705af2734253ada02de22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6190b175e5c705af2734253ada02de22");
            return;
        }
        // Cleared first so that a null manager or null callback leaves the observer inert, with
        // nothing registered.
        this.accessibilityManager = null;
        this.stateListener = null;
        this.touchListener = null;
        if (accessibilityManager2 != null && stateCallback != null) {
            this.accessibilityManager = accessibilityManager2;
            boolean isEnabled = this.accessibilityManager.isEnabled();
            boolean isTouchExplorationEnabled = this.accessibilityManager.isTouchExplorationEnabled();
            // Current values are delivered before registration, so the callback starts from the
            // real state instead of waiting for the first change.
            stateCallback.setAccessibilityEnabled(isEnabled);
            stateCallback.setTouchExplorationEnabled(isTouchExplorationEnabled);
            this.stateListener = new AccessibilityStateListener(stateCallback);
            this.accessibilityManager.addAccessibilityStateChangeListener(this.stateListener);
            // 19 is KITKAT, the level that added TouchExplorationStateChangeListener, matching the
            // @RequiresApi on the field.
            if (Build.VERSION.SDK_INT >= 19) {
                this.touchListener = new TouchExplorationListener(stateCallback);
                this.accessibilityManager.addTouchExplorationStateChangeListener(this.touchListener);
            }
        }
    }

    public static class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak so that registration with the system manager does not keep the callback alive.
         */
        private WeakReference<StateCallback> listenerRef;

        public AccessibilityStateListener(StateCallback stateCallback) {
            Object[] objArr = {stateCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10a4c9c08df0cb74a042361023a1132b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10a4c9c08df0cb74a042361023a1132b");
                return;
            }
            this.listenerRef = new WeakReference<>(stateCallback);
        }

        @Override
        public void onAccessibilityStateChanged(boolean z) {
            // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the argument
            // array that PatchProxy takes.
            Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b005f766588ef96a60fe7aa56072ba0c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b005f766588ef96a60fe7aa56072ba0c");
            } else if (this.listenerRef != null && this.listenerRef.get() != null) {
                // Reached only while the callback is still reachable; after it has been
                // garbage-collected, events are dropped silently.
                this.listenerRef.get().setAccessibilityEnabled(z);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<StateCallback> listenerRef;

        public TouchExplorationListener(StateCallback stateCallback) {
            Object[] objArr = {stateCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b0518727afdb29de9d70d10c6bdc1c6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b0518727afdb29de9d70d10c6bdc1c6");
                return;
            }
            this.listenerRef = new WeakReference<>(stateCallback);
        }

        @Override
        public void onTouchExplorationStateChanged(boolean z) {
            Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b41a232861651b739c7c8bab0c1996a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b41a232861651b739c7c8bab0c1996a");
            } else if (this.listenerRef != null && this.listenerRef.get() != null) {
                this.listenerRef.get().setTouchExplorationEnabled(z);
            }
        }
    }
}
