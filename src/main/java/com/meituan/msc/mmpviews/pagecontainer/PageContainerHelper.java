/*
 * Builds and runs a native popup layer over a page: its own root view holds a container whose
 * children are an optional overlay and a popup, and children passed to setChildren, manageChildren
 * and addView go into the popup. setReactContext must come first, since it creates the root view
 * and the shadow nodes and hooks back presses. The setters store options only while the state is
 * hidden (1) or shown (6). A show moves the state to 3 or 5, applies styles on the native modules
 * queue, waits in showRootViewListener for the matching UI batch, then attaches the view and
 * animates it in; a hide goes from 6 to 2, animates out on the UI queue and ends at 1. Touch
 * handling in the custom root view closes the popup on an overlay tap or a downward swipe, and
 * each method first asks PatchProxy whether to hand the call to PatchProxy.accessDispatch instead
 * of running its body.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.modules.page.widget.MultiLayerPage;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.TouchTargetHelper;
import com.meituan.msc.uimanager.UiBatchListener;
import com.meituan.msc.views.MSCRNView;
import com.meituan.msc.views.RNRootView;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one state value shared by the setters, the native modules queue, the UI queue and
 * animation callbacks; it lives in an AtomicInteger so each single read and write is whole.
 */
@Keep
public class PageContainerHelper {
    private static final String TAG = "PageContainerHelper";
    /**
     * Minimum downward travel from the touch-down point, in pixels and computed once when the
     * class loads, that onTouchEvent needs before a slide closes the popup.
     */
    private static final int criticalA = DensityUtil2.dp2px(10.0);
    /**
     * Horizontal drift from the touch-down point must stay below this pixel value for a slide to
     * count as a downward close.
     */
    private static final int criticalB = DensityUtil2.dp2px(3.0);
    public static final String BOTTOM = "bottom";
    public static final String CENTER = "center";
    /**
     * Same value as the initial duration field; animations read the field, not this constant.
     */
    public static final long DEFAULT_DURATION = 300;
    public static final String RIGHT = "right";
    /**
     * States stored in mState. The code below uses their literal values: 1 hidden, 2 leaving, 3
     * initial style, 4 animating, 5 show style, 6 shown.
     */
    private static final int STATE_ANIMATION = 4;
    private static final int STATE_HIDE = 1;
    private static final int STATE_LEAVE = 2;
    private static final int STATE_SET_INITIAL_STYLE = 3;
    private static final int STATE_SET_SHOW_STYLE = 5;
    private static final int STATE_SHOW = 6;
    public static final String TOP = "top";
    /**
     * Redirect slot that every PatchProxy check in this class reads; it is static, so all
     * instances share it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Turns on the swipe-down close in the root view's touch handlers; it is set without the state
     * check that the other setters use.
     */
    private boolean closeOnSlideDown;
    private ShadowNode containerNode;
    private String customStyle;
    private long duration = 300;
    /**
     * Set the first time update runs with show true. Until then a hide request does nothing,
     * because nothing has been put on screen to animate out.
     */
    private boolean firstShown;
    /**
     * Touch-down point, used both for the slide-down distance and for the tap test.
     */
    private int mDownX;
    private int mDownY;
    /**
     * Found lazily from the page's MultiLayerPage and then reused both for attaching and for
     * detaching mRNView.
     */
    private FrameLayout mContainerRoot = null;
    /**
     * Starts at 1 (hidden); every transition goes through updateState and every read through
     * getState.
     */
    private AtomicInteger mState = new AtomicInteger(1);
    /**
     * Previous move point; each ACTION_MOVE takes its delta from here and then overwrites it.
     */
    private int mLastMotionX;
    private int mLastMotionY;
    private MSCRNView mRNView;
    /**
     * Starts true so that it matches the overlay child that initPopupNodes always creates.
     */
    private boolean overlay = true;
    private ShadowNode overlayNode;
    private String overlayStyle;
    private PageContainerView pageContainerView;
    /**
     * Node of the element hosting this helper; dispatched events are addressed to its tag.
     */
    private ShadowNode pageContainerNode;
    private ShadowNode popupNode;
    private String position;
    private MSCUIContext reactContext;
    private boolean round;
    /**
     * Armed on touch-down only when closeOnSlideDown is on and the popup is shown. Once true it
     * stays armed until a slide actually closes the popup.
     */
    private boolean shouldCloseWhenSlideDown;
    /**
     * Requested visibility; update compares it with the state to decide what actually happens.
     */
    private boolean show;
    // Fixed native tags of the container's own views and the id of its style batch
    private int rootTag = 100000000;
    private int containerTag = 100000001;
    private int overlayTag = 100000002;
    private int popupTag = 100000003;
    private int batchId = 100000004;

    /**
     * Runs its callback on every dispatched UI batch, first recording that batch's id so the
     * callback can compare it with the batch it waits for; onBatchStart does nothing.
     */
    public static class RunnableListener implements UiBatchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int batchId = -1;
        private Runnable callback;

        @Override
        public void onBatchStart() {
        }

        public RunnableListener(Runnable runnable) {
            Object[] objArr = new Object[]{runnable};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f10a824fec9bd38ee4771e6faaa1257e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f10a824fec9bd38ee4771e6faaa1257e");
                return;
            }
            this.callback = runnable;
        }

        /**
         * Returns -1 until the first batch is dispatched.
         */
        public int getBatchId() {
            return this.batchId;
        }

        /**
         * With a null callback, batchId is not updated either.
         */
        @Override
        public void onBatchDispatched(int i) {
            Object[] objArr = new Object[]{Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e18624773c9c407dc66df7acb2de9e13", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e18624773c9c407dc66df7acb2de9e13");
            } else if (this.callback != null) {
                this.batchId = i;
                this.callback.run();
            }
        }
    }

    /**
     * Walks up the parent chain one level per recursive call and returns the first MultiLayerPage
     * above the view, never the view itself. Returns null for a null view, or when the chain
     * reaches a parent that is not a View, such as the view root.
     */
    public View findMultiLayerPageAncestor(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8a3fe9a12cb1416074e7b72186fc556", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8a3fe9a12cb1416074e7b72186fc556");
        }
        if (view == null) {
            return null;
        }
        if (!(view.getParent() instanceof View)) {
            return null;
        }
        View parent = (View) view.getParent();
        if (parent instanceof MultiLayerPage) {
            return parent;
        }
        return findMultiLayerPageAncestor(parent);
    }

    /**
     * Only stores the hosting node; the views and nodes are built later by setReactContext.
     */
    public PageContainerHelper(ShadowNode shadowNode) {
        Object[] objArr = new Object[]{shadowNode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "518ee51aa9a9caae9d7f554bd88e375b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "518ee51aa9a9caae9d7f554bd88e375b");
            return;
        }
        this.pageContainerNode = shadowNode;
    }

    /**
     * Must run before any other method that uses reactContext, since it builds the root view and
     * the popup tree through initContainer. The back-press observer consumes the press only while
     * show is true and turns it into show(false); otherwise it returns false so other handlers can
     * act.
     */
    public void setReactContext(MSCUIContext reactContext) {
        Object[] objArr = new Object[]{reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f06f35bcce1fd59f7f8acfea8c208e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f06f35bcce1fd59f7f8acfea8c208e5");
            return;
        }
        this.reactContext = reactContext;
        initContainer();
        reactContext.getRuntimeDelegate().addPageLifecycleCallbackObserver(new IPageLifecycleCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onBackPressed(int i, PageInfo2 pageInfo2) {
                Object[] objArr = new Object[]{Integer.valueOf(i), pageInfo2};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70a4e380045130a0d2f3a9bad800aa87", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70a4e380045130a0d2f3a9bad800aa87")).booleanValue();
                } else if (!PageContainerHelper.this.show) {
                    return false;
                } else {
                    PageContainerHelper.this.show(false);
                    return true;
                }
            }
        });
    }

    /**
     * The order matters: generateView registers rootTag before initPopupNodes creates child nodes
     * under that root.
     */
    public void initContainer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cff904bd5872c2fec84fad4584f71df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cff904bd5872c2fec84fad4584f71df");
            return;
        }
        this.mRNView = generateView();
        initPopupNodes();
    }

    /**
     * Builds the view once and returns the cached instance on later calls. The root view gets the
     * fixed rootTag and is registered with the UI implementation under that tag; only then does it
     * start the MSCPageContainer application.
     */
    public MSCRNView generateView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dbb1741ff753ed21b1986a4f63b61de4", 4611686018427387904L)) {
            return (MSCRNView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dbb1741ff753ed21b1986a4f63b61de4");
        } else if (this.mRNView != null) {
            return this.mRNView;
        } else {
            this.mRNView = new MSCRNView(this.reactContext);
            RNRootView createRootView = createRootView();
            createRootView.setRootViewTag(this.rootTag);
            createRootView.setReactContext(this.reactContext);
            this.mRNView.setReactRootView(createRootView);
            this.mRNView.setRuntime(this.reactContext.getRuntime());
            this.reactContext.getUIImplementation().registerRootView(createRootView, createRootView.getRootViewTag(), this.reactContext);
            this.mRNView.getReactRootView().startReactApplication("MSCPageContainer", null);
            return this.mRNView;
        }
    }

    /**
     * Creates three MSCView nodes under rootTag and wires them as root, then container, then
     * overlay and popup. The overlay must stay at index 0 of the container: setOverlay removes and
     * re-inserts it there, and it reads the child count (1 or 2) to tell whether the overlay is
     * present.
     */
    private void initPopupNodes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9f60824d51999f8e7867a6d340d23f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9f60824d51999f8e7867a6d340d23f2");
            return;
        }
        this.reactContext.getUIImplementation().createView(this.popupTag, "MSCView", this.rootTag, new MSCReadableMap(new JSONObject()));
        this.popupNode = this.reactContext.getUIImplementation().resolveShadowNode(this.popupTag);
        this.overlayNode = createOverlayNode();
        JSONObject jSONObject = new JSONObject();
        // A JSONException here is only logged, and the container is still created with whatever
        // props were put before the failure.
        try {
            jSONObject.put("style", "display:flex;flex-direction:column;width:100vw;height:100%;position:relative;");
            jSONObject.put("eventThrough", true);
        } catch (JSONException e) {
            ErrorReporter.logError(TAG, e, new Object[]{"initPopupNodes"});
        }
        this.reactContext.getUIImplementation().createView(this.containerTag, "MSCView", this.rootTag, new MSCReadableMap(jSONObject));
        this.containerNode = this.reactContext.getUIImplementation().resolveShadowNode(this.containerTag);
        // The overlay goes first so the popup, added after it, draws above it.
        JSONArray jSONArray = new JSONArray();
        jSONArray.put(this.overlayTag);
        jSONArray.put(this.popupTag);
        this.reactContext.getUIImplementation().setChildren(this.containerTag, new MSCReadableArray(jSONArray));
        JSONArray jSONArray2 = new JSONArray();
        jSONArray2.put(this.containerTag);
        this.reactContext.getUIImplementation().setChildren(this.rootTag, new MSCReadableArray(jSONArray2));
    }

    /**
     * Creates a node with the fixed overlayTag and the overlay class. setOverlay calls it again
     * when the overlay is turned back on, reusing the same tag.
     */
    private ShadowNode createOverlayNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0be5a8dc12e3d3ef21f1bb7487b9741e", 4611686018427387904L)) {
            return (ShadowNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0be5a8dc12e3d3ef21f1bb7487b9741e");
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("class", "msc_native_page_container_overlay");
        } catch (JSONException e) {
            ErrorReporter.logError(TAG, e, new Object[]{"createOverlayNode"});
        }
        this.reactContext.getUIImplementation().createView(this.overlayTag, "MSCView", this.rootTag, new MSCReadableMap(jSONObject));
        return this.reactContext.getUIImplementation().resolveShadowNode(this.overlayTag);
    }

    /**
     * Accepts exactly top, bottom, right and center; null or any other string is invalid.
     */
    private boolean isPositionValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7bd4d5d5d0f4905fdf2aa96c6230d29c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7bd4d5d5d0f4905fdf2aa96c6230d29c")).booleanValue();
        }
        if (isVerticalDirection() || RIGHT.equals(this.position) || CENTER.equals(this.position)) {
            return true;
        }
        return false;
    }

    /**
     * True only for top and bottom, the positions that slide vertically and can take a round
     * class.
     */
    private boolean isVerticalDirection() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a1b71bc6c204980c3b5bece94c13b07", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a1b71bc6c204980c3b5bece94c13b07")).booleanValue();
        }
        if (TOP.equals(this.position) || BOTTOM.equals(this.position)) {
            return true;
        }
        return false;
    }

    /**
     * Clears the inline style first so that a cleared customStyle does not linger. An empty or
     * null position becomes bottom here, which is why setInitialPopupViewPosition and animate can
     * switch on position later without a null check. For a valid position, setClassName replaces
     * the whole class list; an invalid position keeps whatever classes the node already had.
     */
    private void setPopupStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d941f8fbe769501ea7dda40bc3f79e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d941f8fbe769501ea7dda40bc3f79e3");
        } else if (this.popupNode != null) {
            this.popupNode.setStyle("");
            if (TextUtils.isEmpty(this.position)) {
                this.position = BOTTOM;
            }
            if (isPositionValid()) {
                this.popupNode.setClassName("msc_native_page_container_popup msc_native_page_container_popup_" + this.position);
            }
            if (!TextUtils.isEmpty(this.customStyle)) {
                this.popupNode.setStyle(this.customStyle);
            }
            // The round class for the matching edge is added or removed after setClassName, so the
            // replacement does not wipe it. Example: moving from top to bottom with round on
            // leaves no stale top class, because the list was just replaced and only the bottom
            // class is added.
            if (isVerticalDirection()) {
                String str = TOP.equals(this.position) ? "msc_native_page_container_top_popup_round" : "msc_native_page_container_bottom_popup_round";
                if (this.round) {
                    addClasses(this.popupNode, str);
                } else {
                    removeClass(this.popupNode, str);
                }
            }
        }
    }

    /**
     * Brings the container's children in line with the overlay flag, using the child count as the
     * only sign of whether the overlay is present. Example: turning the overlay off while shown
     * sees 2 children and removes index 0. Turning it back on later sees 1, creates a fresh
     * overlay node under the same tag and inserts it at index 0, ahead of the popup.
     */
    private void setOverlay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f7451c22f5e3ec621d8b3a8952be9f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f7451c22f5e3ec621d8b3a8952be9f0");
        } else if (this.overlayNode != null && this.containerNode != null) {
            if (this.overlay) {
                if (this.containerNode.getChildCount() == 1) {
                    this.overlayNode = createOverlayNode();
                    JSONArray jSONArray = new JSONArray();
                    jSONArray.put(this.overlayTag);
                    JSONArray jSONArray2 = new JSONArray();
                    jSONArray2.put(0);
                    this.reactContext.getUIImplementation().manageChildren(this.containerTag, null, null, new MSCReadableArray(jSONArray), new MSCReadableArray(jSONArray2), null);
                }
                // overlayStyle is applied on every setStyles run while the overlay is on. An empty
                // value leaves the node's previous style in place.
                if (!TextUtils.isEmpty(this.overlayStyle)) {
                    this.overlayNode.setStyle(this.overlayStyle);
                }
            } else if (this.containerNode.getChildCount() == 2) {
                JSONArray jSONArray3 = new JSONArray();
                jSONArray3.put(0);
                this.reactContext.getUIImplementation().manageChildren(this.containerTag, null, null, null, null, new MSCReadableArray(jSONArray3));
            }
        }
    }

    /**
     * If setShow refuses because the state is mid-transition (2 to 5), show keeps its old value
     * and update still runs on it. So a hide asked for during the enter animation is dropped,
     * because update returns while the state is 3, 4 or 5.
     */
    public void show(boolean visible) {
        Object[] objArr = new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4d0464ecd7a7b2db04706596eb959f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4d0464ecd7a7b2db04706596eb959f7");
            return;
        }
        setShow(visible);
        update();
    }

    /**
     * Show path: it returns while the state is 3, 4 or 5. Otherwise it moves 1 to 3 (first
     * display) or 6 to 5 (restyling a visible popup), dispatches code 1 and queues setStyles on
     * the native modules queue. Hide path: it runs only after a first show and only from state 6,
     * moving to 2, dispatching code 4 and queuing animate(false) on the UI queue.
     */
    public void update() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b1203e5e05b1d1ead18a3efd9d5e4f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b1203e5e05b1d1ead18a3efd9d5e4f0");
            return;
        }
        // Read once, so both branches decide on the same value even if another thread changes
        // mState meanwhile.
        int state = getState();
        if (this.show) {
            if (isShowing()) {
                return;
            }
            if (state == 1) {
                updateState(3);
            }
            if (state == 6) {
                updateState(5);
            }
            this.firstShown = true;
            dispatchEvent(1);
            this.reactContext.runOnNativeModulesQueueThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26f3171b3a3bb8b0eb4cf34362cb9048", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26f3171b3a3bb8b0eb4cf34362cb9048");
                    } else {
                        PageContainerHelper.this.setStyles();
                    }
                }
            });
        } else if (this.firstShown) {
            if (state != 6) {
                return;
            }
            updateState(2);
            dispatchEvent(4);
            this.reactContext.runOnUiQueueThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "726bd4e81af7342909f294aef3a73939", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "726bd4e81af7342909f294aef3a73939");
                    } else {
                        PageContainerHelper.this.animate(false);
                    }
                }
            });
        }
    }

    /**
     * Runs on the native modules queue. Styles are applied to the shadow nodes first, and
     * onBatchComplete then flushes them as batch batchId. showRootViewListener is registered only
     * after that, so it reacts to the dispatch of this styling.
     */
    private void setStyles() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c566a979efd96cb21b021eb4ba537e0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c566a979efd96cb21b021eb4ba537e0f");
            return;
        }
        setOverlay();
        setPopupStyle();
        this.reactContext.getUIManagerModule().onBatchComplete(this.batchId);
        this.reactContext.getUIManagerModule().addUIManagerListener(this.showRootViewListener);
    }

    // Runs after the style batch is applied: shows and animates the popup, or marks it as shown again
    public RunnableListener showRootViewListener = new RunnableListener(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0838869844ca0087f81547efc55c6364", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0838869844ca0087f81547efc55c6364");
            } else if (!MSCRenderPageConfig.isFeatureEnabledDefaultTrue(PageContainerHelper.this.reactContext, PageRenderConfigProvider.getInstance()) || PageContainerHelper.this.showRootViewListener.getBatchId() == PageContainerHelper.this.batchId) {
                // Removed before acting, so a later batch cannot run the show sequence a second
                // time.
                PageContainerHelper.this.reactContext.getUIManagerModule().removeUIManagerListener(PageContainerHelper.this.showRootViewListener);
                int state = PageContainerHelper.this.getState();
                // State 3 is a first display: the popup gets its off-screen start layout in a
                // pre-draw pass, after layout, and then animates in. The listener is added before
                // showContainerRootView attaches mRNView, so it is in place for the first draw,
                // and it removes itself so it fires once. If the popup view cannot be resolved,
                // nothing is attached and the state stays 3.
                if (state == 3) {
                    final View popupView = PageContainerHelper.this.reactContext.getUIImplementation().resolveView(PageContainerHelper.this.popupTag);
                    if (popupView != null) {
                        popupView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public boolean onPreDraw() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9afee67a72057a0a5080518c2f97faa1", 4611686018427387904L)) {
                                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9afee67a72057a0a5080518c2f97faa1")).booleanValue();
                                }
                                popupView.getViewTreeObserver().removeOnPreDrawListener(this);
                                PageContainerHelper.this.setInitialPopupViewPosition(popupView);
                                PageContainerHelper.this.animate(true);
                                return true;
                            }
                        });
                        PageContainerHelper.this.showContainerRootView();
                    }
                } else if (state == 5) {
                    PageContainerHelper.this.updateState(6);
                }
            }
        }
    });

    /**
     * Places the popup one full size away from its laid-out screen rect, on the side it enters
     * from, so the first frame does not show it in its final place. Example for bottom with y =
     * 1200 and height = 600: top 1800, bottom 2400, just below the rect. For top with y = 500 and
     * height = 400: top 100, bottom 500, just above it. center keeps the rect but starts fully
     * transparent, and any unmatched position takes the bottom layout.
     */
    private void setInitialPopupViewPosition(View view) {
        int index;
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea4ba321aa4a7e7fcf991c8785d51d19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea4ba321aa4a7e7fcf991c8785d51d19");
            return;
        }
        ShadowNode popupShadowNode = this.reactContext.getUIImplementation().resolveShadowNode(this.popupTag);
        int x = popupShadowNode.getScreenX();
        int y = popupShadowNode.getScreenY();
        int width = popupShadowNode.getScreenWidth();
        int height = popupShadowNode.getScreenHeight();
        String str = this.position;
        // 0: top, 1: center, 2: right, 3: bottom, -1: anything else
        switch (str.hashCode()) {
            case -1383228885:
                if (str.equals(BOTTOM)) {
                    index = 3;
                    break;
                }
            case -1364013995:
                if (str.equals(CENTER)) {
                    index = 1;
                    break;
                }
            case 115029:
                if (str.equals(TOP)) {
                    index = 0;
                    break;
                }
            case 108511772:
                if (str.equals(RIGHT)) {
                    index = 2;
                    break;
                }
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                view.setAlpha(1.0f);
                view.layout(x, y - height, x + width, (y + height) - height);
                return;
            case 1:
                view.setAlpha(0.0f);
                view.layout(x, y, x + width, y + height);
                return;
            case 2:
                view.setAlpha(1.0f);
                view.layout(x + width, y, (x + width) + width, y + height);
                return;
            default:
                view.setAlpha(1.0f);
                view.layout(x, y + height, x + width, y + height + height);
                return;
        }
    }

    /**
     * Fills the container root with mRNView; -1 is MATCH_PARENT for both width and height. Without
     * a MultiLayerPage ancestor nothing is attached.
     */
    private void showContainerRootView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b80f9912fdcd2b79a21ca21889a91b9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b80f9912fdcd2b79a21ca21889a91b9a");
            return;
        }
        if (this.mContainerRoot == null) {
            this.mContainerRoot = getContainerRoot();
        }
        if (this.mContainerRoot != null) {
            this.mContainerRoot.addView(this.mRNView, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Needs the popup view and, when the overlay is on, the overlay view. If either is missing it
     * returns without dispatching, animating or changing state, so an exit that stops here leaves
     * the state at 2. center fades the popup's alpha; the other positions move its layout with a
     * decelerating ValueAnimator. The overlay fades in parallel over the same duration but has no
     * end listener, so only the popup animation calls animationEnd.
     */
    private void animate(final boolean enter) {
        Object[] objArr = new Object[]{Byte.valueOf(enter ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90428fbf044a2c78aca74b927e0e6c91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90428fbf044a2c78aca74b927e0e6c91");
            return;
        }
        final View popupView = this.reactContext.getUIImplementation().resolveView(this.popupNode.getReactTag());
        View overlayView = this.overlay ? this.reactContext.getUIImplementation().resolveView(this.overlayNode.getReactTag()) : null;
        if (popupView != null && (!this.overlay || overlayView != null)) {
            dispatchEvent(enter ? 2 : 5);
            if (enter) {
                // Only an enter marks state 4. An exit keeps state 2 until animationEnd sets 1.
                updateState(4);
            }
            if (CENTER.equals(this.position)) {
                popupView.animate().alpha(enter ? 1.0f : 0.0f).setDuration(this.duration).setListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Object[] objArr = new Object[]{animator};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce3064577b8cf16f67eb844182197dc9", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce3064577b8cf16f67eb844182197dc9");
                            return;
                        }
                        super.onAnimationEnd(animator);
                        PageContainerHelper.this.animationEnd(enter);
                    }
                }).start();
            } else {
                ShadowNode popupShadowNode = this.reactContext.getUIImplementation().resolveShadowNode(this.popupTag);
                final int x = popupShadowNode.getScreenX();
                final int y = popupShadowNode.getScreenY();
                final int width = popupShadowNode.getScreenWidth();
                final int height = popupShadowNode.getScreenHeight();
                String str = this.position;
                // 0: top, 1: bottom, 2: right, -1: anything else
                int index = -1;
                // center is absent here because the branch above handles it.
                int hashCode = str.hashCode();
                if (hashCode != -1383228885) {
                    if (hashCode != 115029) {
                        if (hashCode == 108511772 && str.equals(RIGHT)) {
                            index = 2;
                        }
                    } else if (str.equals(TOP)) {
                        index = 0;
                    }
                } else if (str.equals(BOTTOM)) {
                    index = 1;
                }
                int from;
                int to;
                // Enter runs from one full size off the edge to the laid-out coordinate, and exit
                // runs the reverse. Example for bottom with y = 1200 and height = 600: enter
                // animates 1800 to 1200 and exit 1200 to 1800. For right with x = 0 and width =
                // 720: enter animates 720 to 0.
                switch (index) {
                    case 0:
                        from = enter ? y - height : y;
                        to = enter ? y : y - height;
                        break;
                    case 1:
                        from = enter ? y + height : y;
                        to = enter ? y : y + height;
                        break;
                    case 2:
                        from = enter ? x + width : x;
                        to = enter ? x : x + width;
                        break;
                    // An unmatched position animates 0 to 0. The update listener moves nothing for
                    // it, but the end callback still completes the transition.
                    default:
                        from = 0;
                        to = 0;
                        break;
                }
                final ValueAnimator animator = ValueAnimator.ofInt(from, to);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(this.duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Object[] objArr = new Object[]{valueAnimator};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6038f0df7a12a8ee4360b04901fd2aed", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6038f0df7a12a8ee4360b04901fd2aed");
                            return;
                        }
                        // The animated value is the top edge for vertical positions and the left
                        // edge for right. The opposite edge adds the laid-out height or width, so
                        // the popup slides without changing size.
                        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        if (PageContainerHelper.this.isVerticalDirection()) {
                            popupView.layout(x, intValue, x + width, intValue + height);
                        } else if (PageContainerHelper.RIGHT.equals(PageContainerHelper.this.position)) {
                            popupView.layout(intValue, y, intValue + width, y + height);
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Object[] objArr = new Object[]{animation};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb9344de6157304fcb6af4d26bcc6d51", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb9344de6157304fcb6af4d26bcc6d51");
                            return;
                        }
                        super.onAnimationEnd(animation);
                        // Detaches itself before finishing, so this animator's listener list does
                        // not keep the callback.
                        animator.removeListener(this);
                        PageContainerHelper.this.animationEnd(enter);
                    }
                });
                animator.start();
            }
            if (this.overlay && overlayView != null) {
                overlayView.animate().alpha(enter ? 1.0f : 0.0f).setDuration(this.duration).start();
            }
        }
    }

    /**
     * Does nothing when the state already matches the target (6 after enter, 1 after exit), so no
     * event is dispatched and no detach happens again. Otherwise it dispatches code 3 or 6; on
     * exit it detaches mRNView before the state becomes 1, and then it sets the final state.
     */
    private void animationEnd(boolean entered) {
        Object[] objArr = new Object[]{Byte.valueOf(entered ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2dba3b02cc74a6ac378e9fc9e54b228", 4611686018427387904L)) {
            int state = getState();
            if ((!entered || state != 6) && (entered || state != 1)) {
                dispatchEvent(entered ? 3 : 6);
                if (!entered) {
                    removeContainerRootView();
                }
                updateState(entered ? 6 : 1);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2dba3b02cc74a6ac378e9fc9e54b228");
        }
    }

    /**
     * Root view subclass that reports measurements to the shadow tree and carries the popup's
     * close gestures; every touch decision reads the state and fields of the enclosing helper.
     */
    private RNRootView createRootView() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "d4a9875cd11b66643bc63c32c4e46cd1", 4611686018427387904L)) {
            return (RNRootView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "d4a9875cd11b66643bc63c32c4e46cd1");
        }
        return new RNRootView(this.reactContext) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // After each measure pass, the new measure specs are posted to the native modules
            // queue, where the root node's layout specs are updated from them.
            @Override
            public void onMeasure(int i, int i2) {
                Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f2537b4476741685d6cddeefcc5877f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f2537b4476741685d6cddeefcc5877f");
                    return;
                }
                super.onMeasure(i, i2);
                PageContainerHelper.this.reactContext.runOnNativeModulesQueueThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82382dad818e76226a21f57e0ba5d6d1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82382dad818e76226a21f57e0ba5d6d1");
                        } else {
                            PageContainerHelper.this.reactContext.getUIImplementation().updateRootLayoutSpecs(getRootViewTag(), getWidthMeasureSpec(), getHeightMeasureSpec());
                        }
                    }
                });
            }

            // Returning true on a move hands the rest of the gesture to onTouchEvent below, where
            // the slide-down close is decided. The hit test against mRNView runs for every event,
            // so each branch can tell whether the overlay, the container or the root was hit.
            @Override
            public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
                boolean z = true;
                Object[] objArr = {motionEvent};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b7a24a24112ee2bf0ecd56abf5a8b9a", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b7a24a24112ee2bf0ecd56abf5a8b9a")).booleanValue();
                }
                int state = PageContainerHelper.this.getState();
                int targetTag = TouchTargetHelper.findTargetTag(motionEvent.getX(), motionEvent.getY(), PageContainerHelper.this.mRNView);
                // ACTION_DOWN records both the last point and the down point. It arms the
                // slide-down close only when closeOnSlideDown is on and the state is 6, and leaves
                // a flag that is already armed as it is.
                if (motionEvent.getAction() == 0) {
                    PageContainerHelper.this.mLastMotionX = (int) motionEvent.getX();
                    PageContainerHelper.this.mLastMotionY = (int) motionEvent.getY();
                    PageContainerHelper.this.mDownX = (int) motionEvent.getX();
                    PageContainerHelper.this.mDownY = (int) motionEvent.getY();
                    if (!PageContainerHelper.this.shouldCloseWhenSlideDown) {
                        PageContainerHelper pageContainerHelper = PageContainerHelper.this;
                        if (!PageContainerHelper.this.closeOnSlideDown || state != 6) {
                            z = false;
                        }
                        pageContainerHelper.shouldCloseWhenSlideDown = z;
                    }
                    return super.onInterceptTouchEvent(motionEvent);
                } else if (motionEvent.getAction() == 2) {
                    float x = motionEvent.getX() - ((float) PageContainerHelper.this.mLastMotionX);
                    float y = motionEvent.getY() - ((float) PageContainerHelper.this.mLastMotionY);
                    PageContainerHelper.this.mLastMotionX = (int) motionEvent.getX();
                    PageContainerHelper.this.mLastMotionY = (int) motionEvent.getY();
                    if (!PageContainerHelper.this.closeOnSlideDown) {
                        return super.onInterceptTouchEvent(motionEvent);
                    }
                    if (y < 0.0f || PageContainerHelper.this.canChildScroll(x, y) || (!PageContainerHelper.this.overlay && PageContainerHelper.this.isVerticalDirection() && state == 6 && (targetTag == PageContainerHelper.this.containerTag || targetTag == PageContainerHelper.this.rootTag))) {
                        return super.onInterceptTouchEvent(motionEvent);
                    }
                    // z is still true here, because only the ACTION_DOWN branch can clear it.
                    return z;
                } else if (motionEvent.getAction() != 1 || !PageContainerHelper.this.overlay || state != 6 || targetTag != PageContainerHelper.this.overlayTag || !PageContainerHelper.this.isTapEvent(motionEvent)) {
                    return super.onInterceptTouchEvent(motionEvent);
                } else {
                    PageContainerHelper.this.dispatchEvent(7);
                    PageContainerHelper.this.show(false);
                    return false;
                }
            }

            // Acts only while shown. Touches on the bare container or root without an overlay, or
            // on the overlay itself, return false and are not consumed here. With slide-down
            // armed, the popup closes once the finger is more than criticalA below the down point
            // while horizontal drift stays under criticalB. Example: with criticalA at 20 px and
            // criticalB at 6 px, down at (200, 300) and now at (203, 330) gives dy 30 and dx 3, so
            // it closes; at (210, 330) dx is 10, so it does not.
            @Override
            public boolean onTouchEvent(MotionEvent motionEvent) {
                Object[] objArr = {motionEvent};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5763f039a2deac83aa81a015f7c7817", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5763f039a2deac83aa81a015f7c7817")).booleanValue();
                } else if (PageContainerHelper.this.getState() != 6) {
                    return super.onTouchEvent(motionEvent);
                } else {
                    int targetTag = TouchTargetHelper.findTargetTag(motionEvent.getX(), motionEvent.getY(), PageContainerHelper.this.mRNView);
                    if (!PageContainerHelper.this.overlay && (targetTag == PageContainerHelper.this.containerTag || targetTag == PageContainerHelper.this.rootTag)) {
                        return false;
                    }
                    if (PageContainerHelper.this.overlay && targetTag == PageContainerHelper.this.overlayTag) {
                        return false;
                    }
                    if (!PageContainerHelper.this.closeOnSlideDown) {
                        return super.onTouchEvent(motionEvent);
                    }
                    if (!PageContainerHelper.this.shouldCloseWhenSlideDown) {
                        return super.onTouchEvent(motionEvent);
                    }
                    float x = motionEvent.getX() - ((float) PageContainerHelper.this.mDownX);
                    float y = motionEvent.getY() - ((float) PageContainerHelper.this.mDownY);
                    if (y <= ((float) PageContainerHelper.criticalA) || Math.abs(x) >= ((float) PageContainerHelper.criticalB)) {
                        return super.onTouchEvent(motionEvent);
                    }
                    // Disarmed before hiding, so the next gesture has to arm it again on
                    // touch-down.
                    PageContainerHelper.this.shouldCloseWhenSlideDown = false;
                    PageContainerHelper.this.show(false);
                    return true;
                }
            }
        };
    }

    /**
     * The Euclidean distance between the down point and the current point, both converted to dp,
     * must be at most 3. Example: offsets of 2 dp and 2 dp give about 2.83 and count as a tap; 3
     * dp and 4 dp give 5 and do not.
     */
    private boolean isTapEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3f922a85d0d90de90a15514fcceb2b4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3f922a85d0d90de90a15514fcceb2b4")).booleanValue();
        }
        return Math.sqrt(Math.pow((double) Math.abs(DensityUtil2.px2dp(motionEvent.getX()) - DensityUtil2.px2dp((float) this.mDownX)), 2.0d) + Math.pow((double) Math.abs(DensityUtil2.px2dp(motionEvent.getY()) - DensityUtil2.px2dp((float) this.mDownY)), 2.0d)) <= 3;
    }

    /**
     * Only the first ScrollView found depth-first inside the popup is checked. A positive vertical
     * delta (finger moving down) asks whether it can still scroll toward its top (-1); zero or
     * negative asks about its end (1). With no popup view or no ScrollView the result is false, so
     * the move may be intercepted.
     */
    private boolean canChildScroll(float f, float f2) {
        Object[] objArr = {Float.valueOf(f), Float.valueOf(f2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aaa422aa65336a6bc728b4987ceb224d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aaa422aa65336a6bc728b4987ceb224d")).booleanValue();
        }
        View popupView = this.reactContext.getUIImplementation().resolveView(this.popupNode.getReactTag());
        if (popupView == null) {
            return false;
        }
        ScrollView findScrollView = findScrollView(popupView);
        if (findScrollView == null) {
            return false;
        }
        if (f2 > 0.0f) {
            return findScrollView.canScrollVertically(-1);
        }
        return findScrollView.canScrollVertically(1);
    }

    /**
     * Depth-first, children in index order. Returns the view itself when it is a ScrollView,
     * otherwise the first match in its subtree, otherwise null; scrolling views that do not extend
     * ScrollView are not matched.
     */
    private ScrollView findScrollView(View view) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect2, false, "e627668c56a06df439f22ff42b3acb1c", 4611686018427387904L)) {
            return (ScrollView) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect2, false, "e627668c56a06df439f22ff42b3acb1c");
        } else if (view instanceof ScrollView) {
            return (ScrollView) view;
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ScrollView findScrollView = findScrollView(viewGroup.getChildAt(i));
                    if (findScrollView != null) {
                        return findScrollView;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Stores the flag only while the state is 1 or 6 and reports whether it did. It starts no
     * transition itself; that is left to update.
     */
    public boolean setShow(boolean show) {
        Object[] objArr = {Byte.valueOf(show ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f9d28af7e9d27b769592abaca798ac0b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f9d28af7e9d27b769592abaca798ac0b")).booleanValue();
        } else if (!isStateReady()) {
            return false;
        } else {
            this.show = show;
            return true;
        }
    }

    /**
     * True during 3, 4 and 5, the states between a show request and the popup reaching 6.
     */
    private boolean isShowing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fc3429e9c20d8406b2cc0a6feead4c2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fc3429e9c20d8406b2cc0a6feead4c2")).booleanValue();
        }
        int state = getState();
        if (state == 3 || state == 4 || state == 5) {
            return true;
        }
        return false;
    }

    /**
     * Starts from the page's render view, finds its MultiLayerPage ancestor and returns the parent
     * of that page's cover view container, cast to FrameLayout. Returns null when there is no such
     * ancestor.
     */
    private FrameLayout getContainerRoot() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd92d35276975396c77f39aac774e166", 4611686018427387904L)) {
            return (FrameLayout) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd92d35276975396c77f39aac774e166");
        }
        View findMultiLayerPageAncestor = findMultiLayerPageAncestor(this.reactContext.getRuntimeDelegate().getRenderer().getRenderView().getView());
        if (findMultiLayerPageAncestor != null) {
            return (FrameLayout) ((MultiLayerPage) findMultiLayerPageAncestor).getCoverViewContainer().getParent();
        }
        return null;
    }

    /**
     * Detaches mRNView only when the container root is its actual parent, so a call when it was
     * never attached does nothing.
     */
    private void removeContainerRootView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "645ec554aeee07ac1603e943d8aff5cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "645ec554aeee07ac1603e943d8aff5cf");
            return;
        }
        if (this.mContainerRoot == null) {
            this.mContainerRoot = getContainerRoot();
        }
        if (this.mContainerRoot != null && this.mRNView.getParent() == this.mContainerRoot) {
            this.mContainerRoot.removeView(this.mRNView);
        }
    }

    /**
     * Applies to the next animate call; it is refused, returning false, during a transition.
     */
    public boolean setDuration(long j) {
        Object[] objArr = {Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2730b42774769bfe228cd107201daece", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2730b42774769bfe228cd107201daece")).booleanValue();
        } else if (!isStateReady()) {
            return false;
        } else {
            this.duration = j;
            return true;
        }
    }

    /**
     * Returns false both mid-transition and when the value is unchanged, so true means the flag
     * changed. The child tree follows only on the next setStyles run.
     */
    public boolean setOverlay(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd58508f3954ad80646b04a24298ce9a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd58508f3954ad80646b04a24298ce9a")).booleanValue();
        } else if (!isStateReady()) {
            return false;
        } else {
            if (this.overlay == z) {
                return false;
            }
            this.overlay = z;
            return true;
        }
    }

    /**
     * Stores the position even when it is invalid. The invalid value is then reported to the
     * runtime as an IllegalArgumentException, yet true is still returned. If the popup was shown
     * before and is hidden now, the show flag is set back to true, but only a later update acts on
     * it.
     */
    public boolean setPosition(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59786bf1441b658a6c1968fae95fa59d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59786bf1441b658a6c1968fae95fa59d")).booleanValue();
        } else if (!isStateReady()) {
            return false;
        } else {
            this.position = str;
            if (!this.show && this.firstShown) {
                setShow(true);
            }
            if (!isPositionValid()) {
                this.reactContext.getRuntimeDelegate().handleException(new IllegalArgumentException("Invalid position: " + str));
            }
            return true;
        }
    }

    /**
     * The gate for every setter except setCloseOnSlideDown and setPageContainerView: options
     * change only while hidden (1) or fully shown (6), never during styling or animation.
     */
    private boolean isStateReady() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4425a0abe6d0acc079b3eaa394abdf7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4425a0abe6d0acc079b3eaa394abdf7")).booleanValue();
        }
        int state = getState();
        if (state == 6 || state == 1) {
            return true;
        }
        return false;
    }

    /**
     * Takes effect on the next setPopupStyle, and only for top and bottom.
     */
    public boolean setRound(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2ed14948cf0b63ea48e37406a4341c4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2ed14948cf0b63ea48e37406a4341c4")).booleanValue();
        } else if (!isStateReady()) {
            return false;
        } else {
            this.round = z;
            return true;
        }
    }

    /**
     * Takes effect at the next touch-down, with no state check.
     */
    public void setCloseOnSlideDown(boolean z) {
        this.closeOnSlideDown = z;
    }

    /**
     * An empty string does not clear a style applied before, because setOverlay skips empty
     * values.
     */
    public boolean setOverlayStyle(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6bec01e1b8e84e5e09d29a8d17c794a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6bec01e1b8e84e5e09d29a8d17c794a")).booleanValue();
        } else if (!isStateReady()) {
            return false;
        } else {
            this.overlayStyle = str;
            return true;
        }
    }

    /**
     * Unlike overlayStyle, clearing this does remove the old style, because setPopupStyle resets
     * the inline style first.
     */
    public boolean setCustomStyle(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39ca9abba06f8dfa514a92b0f1fdce22", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39ca9abba06f8dfa514a92b0f1fdce22")).booleanValue();
        } else if (!isStateReady()) {
            return false;
        } else {
            this.customStyle = str;
            return true;
        }
    }

    /**
     * An unconditional set; the callers decide which transitions are allowed.
     */
    public void updateState(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d71bf70bb7a53243952baa0c334fd23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d71bf70bb7a53243952baa0c334fd23");
        } else {
            this.mState.set(i);
        }
    }

    public int getState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebe2990bd8adea59f174d570b18c46f7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebe2990bd8adea59f174d570b18c46f7")).intValue();
        }
        return this.mState.get();
    }

    /**
     * Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before removal.
     * List.remove drops only the first occurrence of each name.
     */
    private void removeClasses(ShadowNode shadowNode, List<String> list) {
        Object[] objArr = new Object[]{shadowNode, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f63ed581c068e0e0f2de9afdb9d5607", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f63ed581c068e0e0f2de9afdb9d5607");
            return;
        }
        List arrayList = new ArrayList(stringToList(shadowNode.getClassName()));
        for (String remove : list) {
            arrayList.remove(remove);
        }
        shadowNode.setClassName(listToString(arrayList));
    }

    private void removeClass(ShadowNode shadowNode, String str) {
        Object[] objArr = new Object[]{shadowNode, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb3ddf5cc14cd2c87c0968123988970e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb3ddf5cc14cd2c87c0968123988970e");
            return;
        }
        removeClasses(shadowNode, Collections.singletonList(str));
    }

    /**
     * Appends each name that is not already present and keeps the existing order. Example: class
     * "popup  popup_bottom" plus "round" becomes "popup popup_bottom round", with the double space
     * collapsed.
     */
    private void addClasses(ShadowNode shadowNode, List<String> list) {
        Object[] objArr = new Object[]{shadowNode, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ccdf2e4328bc381536897e5a1cb2e2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ccdf2e4328bc381536897e5a1cb2e2c");
            return;
        }
        List arrayList = new ArrayList(stringToList(shadowNode.getClassName()));
        for (String next : list) {
            if (!arrayList.contains(next)) {
                arrayList.add(next);
            }
        }
        shadowNode.setClassName(listToString(arrayList));
    }

    private void addClasses(ShadowNode shadowNode, String str) {
        Object[] objArr = new Object[]{shadowNode, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0652a64cd88e0493ab931dd68cc26f56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0652a64cd88e0493ab931dd68cc26f56");
            return;
        }
        addClasses(shadowNode, Collections.singletonList(str));
    }

    /**
     * Splits on runs of whitespace; null or empty gives an empty list. A leading space yields an
     * empty first token, for example " a b" gives "", "a", "b".
     */
    public static List<String> stringToList(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "23dea6beefae9ef00b29b130aaef4d61", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "23dea6beefae9ef00b29b130aaef4d61");
        }
        if (str == null || str.isEmpty()) {
            return Arrays.asList(new String[0]);
        }
        return Arrays.asList(str.split("\\s+"));
    }

    /**
     * Joins with single spaces and skips the separator while the builder is still empty, so an
     * empty first token adds no leading space: "", "a", "b" gives "a b".
     */
    public static String listToString(List<String> list) {
        Object[] objArr = new Object[]{list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f934390e5e076bde2a687b446f2dccad", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f934390e5e076bde2a687b446f2dccad");
        }
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * dispatchEvent sends nothing until this is set.
     */
    public void setPageContainerView(PageContainerView pageContainerView) {
        this.pageContainerView = pageContainerView;
    }

    /**
     * Adds a native child straight into the popup's ViewGroup at the given index, bypassing the
     * shadow tree. Does nothing while the popup view cannot be resolved.
     */
    public void addView(View view, int i) {
        Object[] objArr = {view, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "58acaf898fccfa85d29763a707093487", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "58acaf898fccfa85d29763a707093487");
            return;
        }
        ViewGroup viewGroup = (ViewGroup) this.reactContext.getUIImplementation().resolveView(this.popupTag);
        if (viewGroup != null) {
            viewGroup.addView(view, i);
        }
    }

    /**
     * Sends a PageContainerEvent carrying the given code to the hosting node's tag. It sends only
     * when the context, view and node are set and the popup view resolves, so events from before
     * the popup's native view exists are dropped.
     */
    private void dispatchEvent(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b93c0009aa3d86fa27da788290f2518e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b93c0009aa3d86fa27da788290f2518e");
        } else if (this.reactContext != null && this.pageContainerView != null && this.pageContainerNode != null && this.reactContext.getUIImplementation().resolveView(this.popupTag) != null) {
            this.reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(PageContainerEvent.obtain(this.pageContainerNode.getReactTag(), i, this.pageContainerView));
        }
    }

    /**
     * Routes the given children into the popup node; null is ignored.
     */
    public void setChildren(ReadableArray readableArray) {
        Object[] objArr = {readableArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "562e1b07adb22638f1885b13a4cbdb55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "562e1b07adb22638f1885b13a4cbdb55");
        } else if (readableArray != null) {
            this.reactContext.getUIImplementation().setChildren(this.popupTag, readableArray);
        }
    }

    /**
     * Forwards the five arrays to the popup node unchanged, then completes a batch with id -1 so
     * the change reaches the views. With the feature check on, showRootViewListener ignores this
     * batch, since its id is not batchId.
     */
    public void manageChildren(ReadableArray readableArray, ReadableArray readableArray2, ReadableArray readableArray3, ReadableArray readableArray4, ReadableArray readableArray5) {
        Object[] objArr = {readableArray, readableArray2, readableArray3, readableArray4, readableArray5};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c57d3933a0fff777cd9667a00522215f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c57d3933a0fff777cd9667a00522215f");
            return;
        }
        this.reactContext.getUIImplementation().manageChildren(this.popupTag, readableArray, readableArray2, readableArray3, readableArray4, readableArray5);
        this.reactContext.getUIManagerModule().onBatchComplete(-1);
    }
}
