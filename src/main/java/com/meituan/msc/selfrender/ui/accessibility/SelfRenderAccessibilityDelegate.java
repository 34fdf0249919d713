/*
 * Gives a self-rendered root node's host view an accessibility layer of virtual nodes. Hover
 * events are hit-tested against the UI tree and mapped to virtual ids from
 * SelfRenderAccessibilityProvider, and actions and events are routed between the host view, the
 * provider and real child views. Two ids are kept: focusedId follows the hover pointer and drives
 * hover enter/exit events, while hoveredId records the node that holds accessibility focus, set
 * and cleared through performAction. Most work is gated by isEnabled, which reads flags that
 * AccessibilityStateObserver pushes in through the StateCallback methods. install decides whether
 * a root gets this delegate or the plain ReactAccessibilityDelegate.
 */
package com.meituan.msc.selfrender.ui.accessibility;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewParentCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.selfrender.ui.AbstractDrawNode;
import com.meituan.msc.selfrender.ui.AbstractViewNode;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.selfrender.ui.SelfRenderRootNode;
import com.meituan.msc.uimanager.ReactAccessibilityDelegate;
import com.meituan.msc.uimanager.TouchTargetHelper;
import com.meituan.msc.uimanager.events.EventListener2;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.msc.views.ReactRootView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfRenderAccessibilityDelegate extends AccessibilityDelegateCompat implements AccessibilityStateObserver.StateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * An inverted rectangle: left and top are at the int maximum and right and bottom at the int
     * minimum, so its width and height are negative.
     */
    public static final Rect INVALID_RECT = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * UI of the virtual node that holds accessibility focus. It is set together with hoveredId in
     * setHoveredVirtual and cleared in clearHoveredVirtual.
     */
    private SRBaseUI hoveredNode;
    private boolean initialized;
    private boolean touchExplorationEnabled;
    private boolean accessibilityEnabled;
    private AccessibilityStateObserver observer;
    /**
     * Virtual id that holds accessibility focus, despite the name; Integer.MIN_VALUE means none.
     */
    private int hoveredId;
    /**
     * Virtual id currently under the hover pointer, used to pair hover enter and exit events;
     * Integer.MIN_VALUE means none.
     */
    private int focusedId;
    protected boolean hoverActive;
    private AbstractViewNode node;
    private View hostView;
    private AccessibilityManager accessibilityManager;
    private SelfRenderAccessibilityProvider provider;

    /**
     * Static accessors that let the anonymous event listener read the private focus state.
     */
    public static SRBaseUI getHoveredNodeOf(SelfRenderAccessibilityDelegate delegate) {
        return delegate.hoveredNode;
    }

    public static int getHoveredIdOf(SelfRenderAccessibilityDelegate delegate) {
        return delegate.hoveredId;
    }

    public SelfRenderAccessibilityDelegate(final AbstractViewNode node) {
        Object[] objArr = {node};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // In this and every later method, when PatchProxy reports a redirect as supported, the
        // call is dispatched there and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7e0bee2d0b72dd8310c26d6e1f22ca60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "7e0bee2d0b72dd8310c26d6e1f22ca60");
            return;
        }
        this.initialized = false;
        this.touchExplorationEnabled = false;
        this.accessibilityEnabled = false;
        this.observer = null;
        this.hoveredId = Integer.MIN_VALUE;
        this.focusedId = Integer.MIN_VALUE;
        this.hoverActive = false;
        this.node = node;
        this.hostView = node.getView();
        // "accessibility" is the Context.ACCESSIBILITY_SERVICE key.
        this.accessibilityManager = (AccessibilityManager) this.node.getContext().getSystemService("accessibility");
        if (this.observer == null) {
            // The observer reports through setTouchExplorationEnabled and setAccessibilityEnabled.
            // Until it does, both flags stay false and isEnabled returns false.
            this.observer = new AccessibilityStateObserver(this.accessibilityManager, this);
        }
        this.provider = new SelfRenderAccessibilityProvider(this);
        this.hostView.setFocusable(true);
        // Raises importantForAccessibility from 0 (auto) to 1 (yes) and leaves any value set
        // explicitly untouched.
        if (ViewCompat.getImportantForAccessibility(this.hostView) == 0) {
            ViewCompat.setImportantForAccessibility(this.hostView, 1);
        }
        // Registers this delegate on the host, so the framework calls getAccessibilityNodeProvider
        // and performAccessibilityAction here.
        ViewCompat.setAccessibilityDelegate(this.hostView, this);
        // The listener is attached only when both the UI implementation and its event dispatcher
        // exist; otherwise scroll and change events never clear focus.
        if (this.node.getContext().getUIImplementation() != null && this.node.getContext().getUIImplementation().eventDispatcher != null) {
            this.node.getContext().getUIImplementation().eventDispatcher.addListener(new EventListener2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onEvent(UIEvent event) {
                    Object[] objArr2 = {event};
                    ChangeQuickRedirect redirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, redirect2, false, "ee961318ec0269eef756bee5319f5906", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, redirect2, false, "ee961318ec0269eef756bee5319f5906");
                    } else if (!SelfRenderAccessibilityDelegate.this.isEnabled() || (!event.getEventName().equals("onScroll") && !event.getEventName().equals("onChange"))) {
                    } else {
                        if (SelfRenderAccessibilityDelegate.getHoveredNodeOf(SelfRenderAccessibilityDelegate.this) == null || SelfRenderAccessibilityDelegate.getHoveredIdOf(SelfRenderAccessibilityDelegate.this) == Integer.MIN_VALUE) {
                            return;
                        }
                        // 128 is ACTION_CLEAR_ACCESSIBILITY_FOCUS, so a scroll or change event
                        // drops focus from the focused node. With hoveredId 4,
                        // clearHoveredVirtual(4) resets it to Integer.MIN_VALUE and sends a
                        // focus-cleared event.
                        SelfRenderAccessibilityDelegate.this.performAction(SelfRenderAccessibilityDelegate.getHoveredIdOf(SelfRenderAccessibilityDelegate.this), SelfRenderAccessibilityDelegate.getHoveredNodeOf(SelfRenderAccessibilityDelegate.this), 128, null);
                    }
                }
            });
        }
    }

    @Override
    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "2f5d408983d479685600416b9fa95a61", 4611686018427387904L)) {
            return (AccessibilityNodeProviderCompat) PatchProxy.accessDispatch(objArr, this, redirect, false, "2f5d408983d479685600416b9fa95a61");
        }
        // Rebuilds the provider on demand if it is null. The constructor normally creates it
        // first.
        if (this.provider == null) {
            this.provider = new SelfRenderAccessibilityProvider(this);
        }
        return this.provider;
    }

    public boolean dispatchHoverEvent(ReactRootView reactRootView, MotionEvent motionEvent) {
        Object[] objArr = {reactRootView, motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b40092d4993943f1efaf59eb0fae642f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "b40092d4993943f1efaf59eb0fae642f")).booleanValue();
        }
        boolean hasRootView = reactRootView != null;
        // The non-short-circuit & means onHoverEvent always runs, even with a null root view, but
        // the result is true only if the root is also non-null.
        return onHoverEvent(motionEvent) & hasRootView;
    }

    /**
     * Maps a hover point to the nearest accessible virtual node and sends hover enter/exit events
     * for it. Returns false when disabled, when nothing accessible is hit, or for actions other
     * than hover enter/move/exit.
     */
    public boolean onHoverEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "47b91e704c847de117cec14a18ca28e2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "47b91e704c847de117cec14a18ca28e2")).booleanValue();
        }
        if (!isEnabled()) {
            return false;
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        float[] localPoint = new float[2];
        AbstractViewNode searchRoot = this.node;
        // Hit-tests from this delegate's node and returns a tag. The tag is then resolved to a UI
        // object through the root's UI manager.
        int findTargetTag = TouchTargetHelper.findTargetTag(x, y, searchRoot, localPoint, null);
        AbstractViewNode rootCandidate = this.node;
        // A target can only be resolved when the node is a SelfRenderRootNode with a UI manager;
        // in every other case targetUI is null and the method returns false.
        SRBaseUI targetUI = rootCandidate instanceof SelfRenderRootNode ? ((SelfRenderRootNode) rootCandidate).getUiManager() != null ? ((SelfRenderRootNode) this.node).getUiManager().getUIById(findTargetTag) : null : null;
        if (targetUI == null) {
            return false;
        }
        // Walk up to the nearest accessible ancestor
        SRBaseUI accessibleUI = targetUI;
        while (!this.provider.isNodeAccessible(accessibleUI)) {
            accessibleUI = accessibleUI.getParentView();
            if (accessibleUI == null) {
                return false;
            }
        }
        // A virtual id of -1 means the provider has no virtual node for this UI.
        int virtualId = this.provider.getVirtualId(accessibleUI);
        if (virtualId == -1) {
            return false;
        }
        int action = motionEvent.getAction();
        // 9 is ACTION_HOVER_ENTER, 7 is ACTION_HOVER_MOVE and 10 is ACTION_HOVER_EXIT. Every other
        // action falls through to false without touching focusedId.
        if (action != 9 && action != 7) {
            if (action == 10) {
                if (this.focusedId != Integer.MIN_VALUE) {
                    setFocusedVirtual(Integer.MIN_VALUE);
                }
                return true;
            }
            return false;
        }
        // Trace: with focusedId MIN_VALUE, hovering over id 3 sends enter for 3, the exit for
        // MIN_VALUE is dropped, and focusedId becomes 3. Moving on to id 7 then sends enter for 7
        // and exit for 3.
        if (this.focusedId != virtualId) {
            sendEventForVirtualView(virtualId, 128);
            sendEventForVirtualView(this.focusedId, 256);
            this.focusedId = virtualId;
        }
        return true;
    }

    /**
     * Sends hover enter for the new id and hover exit for the old one, then stores the new id.
     * Here it is only called with Integer.MIN_VALUE, whose enter event sendEventForVirtualView
     * drops, so only the exit for the old id goes out.
     */
    private void setFocusedVirtual(int virtualId) {
        Object[] objArr = {Integer.valueOf(virtualId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "31a54dab14e27243e9ab0cb57797191b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "31a54dab14e27243e9ab0cb57797191b");
        } else if (this.focusedId == virtualId) {
        } else {
            sendEventForVirtualView(virtualId, 128);
            sendEventForVirtualView(this.focusedId, 256);
            this.focusedId = virtualId;
        }
    }

    /**
     * Runs an action on the real host view rather than on a virtual node.
     */
    public boolean performHostAction(int action, Bundle bundle) {
        Object[] objArr = {Integer.valueOf(action), bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5ef441c987028a2c7ba9685d359deda2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "5ef441c987028a2c7ba9685d359deda2")).booleanValue();
        }
        return ViewCompat.performAccessibilityAction(this.hostView, action, bundle);
    }

    /**
     * Maps an action on a virtual node: 16 is ACTION_CLICK, 64 is ACTION_ACCESSIBILITY_FOCUS, 128
     * is ACTION_CLEAR_ACCESSIBILITY_FOCUS, and show-on-screen goes to performActionOnNode. Any
     * other action returns false.
     */
    public boolean performAction(int virtualId, SRBaseUI ui, int action, Bundle bundle) {
        Object[] objArr = {Integer.valueOf(virtualId), ui, Integer.valueOf(action), bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "02c76e990e48defd5f388423f0d3f0c7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "02c76e990e48defd5f388423f0d3f0c7")).booleanValue();
        }
        if (action != 16) {
            if (action != 64) {
                if (action != 128) {
                    if (action != android.R.id.accessibilityActionShowOnScreen) {
                        return false;
                    }
                    return performActionOnNode(ui, true, action, bundle);
                }
                return clearHoveredVirtual(virtualId);
            }
            return setHoveredVirtual(virtualId);
        }
        // A click reports success only when the id is valid; no other work is done for it here.
        return isValidVirtualId(virtualId);
    }

    @Override
    public boolean performAccessibilityAction(@NonNull View view, int action, @Nullable Bundle bundle) {
        Object[] objArr = {view, Integer.valueOf(action), bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a47ec9743e71523e6884f443e95e3faf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "a47ec9743e71523e6884f443e95e3faf")).booleanValue();
        }
        // The standard host handling runs first. Only when it declines is the action forwarded to
        // the provider for the focused virtual node.
        if (super.performAccessibilityAction(view, action, bundle)) {
            return true;
        }
        if (this.provider != null) {
            int hoveredId = getHoveredId();
            // -1 is the host's own id and Integer.MIN_VALUE means nothing is focused, so neither
            // is forwarded.
            if (hoveredId == Integer.MIN_VALUE || hoveredId == -1) {
                return false;
            }
            return this.provider.performAction(hoveredId, action, bundle);
        }
        return false;
    }

    public boolean isValidVirtualId(int virtualId) {
        Object[] objArr = {Integer.valueOf(virtualId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a33e2f80e3882ea14fcc7f06c9a3652d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "a33e2f80e3882ea14fcc7f06c9a3652d")).booleanValue();
        }
        // Valid means non-negative, present in the provider's nodes and backed by a non-null ui.
        // For example, id 2 mapped to an entry with a null ui is rejected.
        return virtualId >= 0 && this.provider.nodes.indexOfKey(virtualId) >= 0 && this.provider.nodes.get(virtualId).ui != null;
    }

    private boolean performActionOnNode(SRBaseUI ui, boolean showOnScreen, int action, Bundle bundle) {
        Object[] objArr = {ui, Byte.valueOf(showOnScreen ? (byte) 1 : (byte) 0), Integer.valueOf(action), bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3ab69d335c190f096aca252226d979a8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "3ab69d335c190f096aca252226d979a8")).booleanValue();
        }
        if (ui == null) {
            return false;
        }
        // A view-backed node has a real View, so the action goes straight to it.
        if (ui instanceof AbstractViewNode) {
            return ((AbstractViewNode) ui).getView().performAccessibilityAction(action, bundle);
        }
        // Only draw nodes go further. Any other SRBaseUI subtype returns false.
        if (!(ui instanceof AbstractDrawNode)) {
            return false;
        }
        SRBaseUI parentView = ui.getParentView();
        SRBaseUI child = ui;
        Rect rect = new Rect(0, 0, ui.getWidth(), ui.getHeight());
        Rect rect2 = new Rect();
        // Climbs from the draw node toward this delegate's node. Each step offsets the rectangle
        // by the child's absolute position minus its left and top padding.
        while (parentView != null && parentView != this.node) {
            rect2.set(rect);
            rect.offset(child.getAbsoluteX() - child.getPaddingLeft(), child.getAbsoluteY() - child.getPaddingTop());
            child = parentView;
            parentView = parentView.getParentView();
        }
        // For draw nodes the method returns false whatever the loop computes.
        return false;
    }

    private boolean setHoveredVirtual(int virtualId) {
        Object[] objArr = {Integer.valueOf(virtualId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8d02a6d5b1f07b5246bdd96ab9c34f84", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "8d02a6d5b1f07b5246bdd96ab9c34f84")).booleanValue();
        }
        // Focus cannot be taken while accessibility is off.
        if (!isEnabled()) {
            return false;
        }
        if (this.hoveredId != virtualId) {
            this.hoveredId = virtualId;
            // Expects virtualId to be present in the provider's nodes, since its ui is read
            // without a check.
            this.hoveredNode = this.provider.nodes.get(this.hoveredId).ui;
            // The host is invalidated so that drawing reflects the new focus.
            this.hostView.invalidate();
            // 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED.
            sendEventForVirtualView(virtualId, 32768);
            return true;
        }
        // Focusing the already-focused id changes nothing and returns false.
        return false;
    }

    private boolean clearHoveredVirtual(int virtualId) {
        Object[] objArr = {Integer.valueOf(virtualId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a8756d7c6f8bda6ddcf16bc31f062ff0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "a8756d7c6f8bda6ddcf16bc31f062ff0")).booleanValue();
        }
        // Only the id that currently holds focus can be cleared. Any other id returns false and
        // sends nothing.
        if (this.hoveredId == virtualId) {
            this.hoveredId = Integer.MIN_VALUE;
            this.hostView.invalidate();
            this.hoveredNode = null;
            // 65536 is TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED.
            sendEventForVirtualView(virtualId, 65536);
            return true;
        }
        return false;
    }

    private final boolean sendEventForVirtualView(int virtualId, int eventType) {
        Object[] objArr = {Integer.valueOf(virtualId), Integer.valueOf(eventType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b60c1e8d03677c5523ad055a6a9b3caf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "b60c1e8d03677c5523ad055a6a9b3caf")).booleanValue();
        }
        // Integer.MIN_VALUE stands for no node, so its events are silently dropped. This is why
        // callers can pair enter and exit without checking the old id.
        if (virtualId == Integer.MIN_VALUE || !isEnabled()) {
            return false;
        }
        ViewParent parent = this.hostView.getParent();
        // A host that is detached from a parent cannot send events.
        if (parent == null) {
            return false;
        }
        AccessibilityEvent createEvent = createEvent(virtualId, eventType);
        // The event is handed to the parent, which passes it up the view hierarchy toward the
        // accessibility service.
        return ViewParentCompat.requestSendAccessibilityEvent(parent, this.hostView, createEvent);
    }

    private AccessibilityEvent createEvent(int virtualId, int eventType) {
        Object[] objArr = {Integer.valueOf(virtualId), Integer.valueOf(eventType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "67430516f2253c727ff0843d6380f2fc", 4611686018427387904L)) {
            return (AccessibilityEvent) PatchProxy.accessDispatch(objArr, this, redirect, false, "67430516f2253c727ff0843d6380f2fc");
        }
        // -1 addresses the host view itself. Every other id is treated as a virtual node.
        if (virtualId != -1) {
            return createEventForVirtual(virtualId, eventType);
        }
        return createEventForHost(eventType);
    }

    private AccessibilityEvent createEventForHost(int eventType) {
        Object[] objArr = {Integer.valueOf(eventType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b0ae4fc6d7ca516cdce392bcb6579fa9", 4611686018427387904L)) {
            return (AccessibilityEvent) PatchProxy.accessDispatch(objArr, this, redirect, false, "b0ae4fc6d7ca516cdce392bcb6579fa9");
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        // The host fills in its own class name, package and state.
        this.hostView.onInitializeAccessibilityEvent(event);
        return event;
    }

    private AccessibilityEvent createEventForVirtual(int virtualId, int eventType) {
        Object[] objArr = {Integer.valueOf(virtualId), Integer.valueOf(eventType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "db5670e315de14ca7e09c9a017540135", 4611686018427387904L)) {
            return (AccessibilityEvent) PatchProxy.accessDispatch(objArr, this, redirect, false, "db5670e315de14ca7e09c9a017540135");
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        // Fields are copied from the provider's node info. If the provider returns null, the event
        // carries only the source and the package name.
        AccessibilityNodeInfoCompat nodeInfo = this.provider.createVirtualNodeInfo(virtualId);
        if (nodeInfo != null) {
            event.getText().add(nodeInfo.getText());
            event.setContentDescription(nodeInfo.getContentDescription());
            event.setScrollable(nodeInfo.isScrollable());
            event.setPassword(nodeInfo.isPassword());
            event.setEnabled(nodeInfo.isEnabled());
            event.setChecked(nodeInfo.isChecked());
            event.setClassName(nodeInfo.getClassName());
        }
        // Sets the host as the source with the virtual id, so services can match the event to the
        // provider's node.
        AccessibilityRecordCompat.setSource(event, this.hostView, virtualId);
        event.setPackageName(this.hostView.getContext().getPackageName());
        return event;
    }

    public AbstractViewNode getNode() {
        return this.node;
    }

    public View getHostView() {
        return this.hostView;
    }

    public int getHoveredId() {
        return this.hoveredId;
    }

    public static void install(SelfRenderRootNode selfRenderRootNode) {
        Object[] objArr = {selfRenderRootNode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "22fea66397f54b590081e4b84912c4d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "22fea66397f54b590081e4b84912c4d5");
            return;
        }
        // A root with accessibility disabled gets the plain ReactAccessibilityDelegate instead,
        // and a root without a view is skipped.
        if (!selfRenderRootNode.isAccessibilityEnabled()) {
            if (selfRenderRootNode.getView() != null) {
                ReactAccessibilityDelegate.setDelegate(selfRenderRootNode.getView());
                return;
            }
            return;
        }
        if (selfRenderRootNode.getView() == null) {
            return;
        }
        View view = selfRenderRootNode.getView();
        // With the config flag on SDK 29 or later, the platform getter (added in API 29) is used;
        // otherwise ViewCompat is asked. Either way, an existing delegate is kept and nothing is
        // installed.
        boolean hasDelegate = MSCRenderConfig.isViewAfterUpdateTransactionOpt() && Build.VERSION.SDK_INT >= 29 ? view.getAccessibilityDelegate() != null : ViewCompat.hasAccessibilityDelegate(view);
        if (hasDelegate) {
            return;
        }
        // The constructor already registers itself on the host view; the root is also told about
        // the new delegate.
        selfRenderRootNode.setAccessibilityDelegate(new SelfRenderAccessibilityDelegate(selfRenderRootNode));
    }

    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f29ac1af21991ae86268e82d7680dc4e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "f29ac1af21991ae86268e82d7680dc4e")).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // On SDK 19 or later, both pushed flags must be true and the manager must exist.
            return (this.accessibilityManager == null || !this.touchExplorationEnabled || !this.accessibilityEnabled) ? false : true;
        }
        AccessibilityManager accessibilityManager = this.accessibilityManager;
        // Below SDK 19, touch exploration is also queried live from the manager, and the
        // accessibility-enabled flag is ignored.
        return (accessibilityManager == null || !this.touchExplorationEnabled || !accessibilityManager.isTouchExplorationEnabled()) ? false : true;
    }

    @Override
    public void setTouchExplorationEnabled(boolean enabled) {
        // Called by AccessibilityStateObserver; the new value takes effect at the next isEnabled
        // check.
        this.touchExplorationEnabled = enabled;
    }

    @Override
    public void setAccessibilityEnabled(boolean enabled) {
        this.accessibilityEnabled = enabled;
    }
}
