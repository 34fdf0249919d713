/*
 * Registers the MSCLazyLoadScrollView component: it builds a LazyLoadScrollView wrapped in a
 * ListRefreshNestedView, creates MPLazyLoadShadowNode layout nodes, and maps each incoming
 * property onto the inner scroll view or the refresh wrapper. The property setters run during an
 * update batch, and both onAfterUpdateTransaction overloads then route to updateView. updateView
 * calls the base class, applies any pending refresherTriggered value, and updates the refresher
 * and nested scrolling. The triggered flag is stored on the manager rather than on a view, so it
 * carries from setRefresherTriggered to the next updateView call, whichever view that call
 * receives.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.list.ListRefreshNestedView;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LazyLoadScrollViewManager extends MPShellDelegateViewGroupManager {

    /**
     * Patch hook consulted by the PatchProxy check at the top of each instrumented method in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by setRefresherTriggered and cleared by updateView; a single flag shared by all views
     * this manager serves.
     */
    private boolean triggerPending;
    /**
     * The value waiting to be applied; it only matters while triggerPending is true.
     */
    private boolean triggeredValue;

    @NonNull
    @Override
    public String getName() {
        return "MSCLazyLoadScrollView";
    }

    @NonNull
    public ListRefreshNestedView<LazyLoadScrollView> createViewInstance(@NonNull MSCUIContext context) {
        return null;
    }

    @NonNull
    @Override
    public View createView(@NonNull MSCUIContext context) {
        return createViewInstance(context);
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull ViewGroup view) {
        // Both overloads funnel into updateView, casting the view to the refresh wrapper that this
        // manager creates.
        updateView((ListRefreshNestedView<LazyLoadScrollView>)view);
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull View view) {
        updateView((ListRefreshNestedView<LazyLoadScrollView>)view);
    }

    @Override
    public int getChildCount(ViewGroup view) {
        // Returns 1 when the wrapper has a refresher view and 0 otherwise, via getRefresherState,
        // rather than counting children.
        return getRefresherState((ListRefreshNestedView<LazyLoadScrollView>) view);
    }

    @Override
    public ShadowNode createShadowNodeInstance() {
        return createShadowNode();
    }

    @Override
    public MPLayoutShadowNode createShadowNode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe5513f49a6661c9bd19fc1b7e656568", 4611686018427387904L)) {
            return (MPLayoutShadowNode) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe5513f49a6661c9bd19fc1b7e656568");
        }
        // Each call returns a new node; getShadowNodeClass below names the same type.
        return new MPLazyLoadShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPLazyLoadShadowNode.class;
    }

    @Override
    public View createView(int rootTag, @NonNull MSCUIContext context, NodeEventListener nodeEventListener) {
        // Here the NodeEventListener is the source of the initial props, which are read before the
        // view exists.
        return createViewWithProps(rootTag, context, nodeEventListener);
    }

    public ListRefreshNestedView<LazyLoadScrollView> createViewWithProps(int viewId, @NonNull MSCUIContext context, NodeEventListener props) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(viewId), context, props}, this, changeQuickRedirect, false, "fc6486398ea29889f7ca4979619aa2ed", 4611686018427387904L)) {
            return (ListRefreshNestedView<LazyLoadScrollView>) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(viewId), context, props}, this, changeQuickRedirect, false, "fc6486398ea29889f7ca4979619aa2ed");
        }
        Boolean inverted = null;
        // scrollY is read once, at creation; a null listener or a missing key leaves inverted
        // null.
        if (props != null && props.hasKey("scrollY")) {
            inverted = DynamicUtils.asBoolean(props.getDynamic("scrollY"));
        }
        // Null and false both become false, so the third argument is true only when scrollY is
        // explicitly true.
        LazyLoadScrollView lazyLoadScrollView = new LazyLoadScrollView(viewId, context, inverted != null && inverted);
        // The scroll view becomes the wrapper's inner view, which every setter below reaches
        // through getInnerView.
        return new ListRefreshNestedView<>(context, lazyLoadScrollView);
    }

    @ReactProp(name = "scrollEnabled", defaultBoolean = true)
    @Deprecated
    public void setScrollEnabled(ListRefreshNestedView<LazyLoadScrollView> view, boolean scrollEnabled) {
        if (PatchProxy.isSupport(new Object[]{view, Byte.valueOf(scrollEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "762064ef3cf15cb63f49277a7d40510e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, Byte.valueOf(scrollEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "762064ef3cf15cb63f49277a7d40510e");
            return;
        }
        view.getInnerView().setScrollEnabled(scrollEnabled);
    }

    @ReactProp(name = "upperThreshold")
    public void setUpperThreshold(ListRefreshNestedView<LazyLoadScrollView> view, Dynamic threshold) {
        if (PatchProxy.isSupport(new Object[]{view, threshold}, this, changeQuickRedirect, false, "2958f8ae55ee6f5865e08d91d0a3b13d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, threshold}, this, changeQuickRedirect, false, "2958f8ae55ee6f5865e08d91d0a3b13d");
            return;
        }
        // asDimension yields a double that the cast truncates toward zero, so 12.9 becomes 12.
        view.getInnerView().setUpperThreshold((int) DynamicUtils.asDimension(threshold));
    }

    @ReactProp(name = "lowerThreshold")
    public void setLowerThreshold(ListRefreshNestedView<LazyLoadScrollView> view, Dynamic threshold) {
        if (PatchProxy.isSupport(new Object[]{view, threshold}, this, changeQuickRedirect, false, "20690fb3c5995bf57af1e898750588d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, threshold}, this, changeQuickRedirect, false, "20690fb3c5995bf57af1e898750588d5");
            return;
        }
        view.getInnerView().setLowerThreshold((int) DynamicUtils.asDimension(threshold));
    }

    @ReactProp(name = "scrollTop")
    public void setScrollTop(ListRefreshNestedView<LazyLoadScrollView> view, Dynamic scrollTop) {
        if (PatchProxy.isSupport(new Object[]{view, scrollTop}, this, changeQuickRedirect, false, "4f310d127ed3f45998268639e70710a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, scrollTop}, this, changeQuickRedirect, false, "4f310d127ed3f45998268639e70710a5");
            return;
        }
        // Converted by asDimension but kept as a double, unlike the two thresholds above.
        double top = DynamicUtils.asDimension(scrollTop);
        view.getInnerView().setScrollTop(top);
    }

    @ReactProp(name = "triggerLoadMoreThreshold")
    public void setTriggerLoadMoreThreshold(ListRefreshNestedView<LazyLoadScrollView> view, Dynamic threshold) {
        if (PatchProxy.isSupport(new Object[]{view, threshold}, this, changeQuickRedirect, false, "edc95121ac662da2aff19f9d31228257", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, threshold}, this, changeQuickRedirect, false, "edc95121ac662da2aff19f9d31228257");
            return;
        }
        // Read with asDouble, not asDimension, so the inner view receives the number without any
        // dimension conversion.
        double dp = DynamicUtils.asDouble(threshold);
        view.getInnerView().setTriggerLoadMoreThreshold(dp);
    }

    @ReactProp(name = "preloadContentSizeRatio")
    public void setPreloadContentSizeRatio(ListRefreshNestedView<LazyLoadScrollView> view, Dynamic ratio) {
        if (PatchProxy.isSupport(new Object[]{view, ratio}, this, changeQuickRedirect, false, "f2e84f81663d8200f0f8db4cd9a7f22e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, ratio}, this, changeQuickRedirect, false, "f2e84f81663d8200f0f8db4cd9a7f22e");
            return;
        }
        // Also read as a plain double and passed straight to the inner view.
        double value = DynamicUtils.asDouble(ratio);
        view.getInnerView().setPreloadContentSizeRatio(value);
    }

    @ReactProp(name = "scrollLeft")
    public void setScrollLeft(ListRefreshNestedView<LazyLoadScrollView> view, Dynamic scrollLeft) {
        if (PatchProxy.isSupport(new Object[]{view, scrollLeft}, this, changeQuickRedirect, false, "db12fee76110ea253ad02efb81d521f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, scrollLeft}, this, changeQuickRedirect, false, "db12fee76110ea253ad02efb81d521f3");
            return;
        }
        // Handled the same way as scrollTop, for the horizontal offset.
        double left = DynamicUtils.asDimension(scrollLeft);
        view.getInnerView().setScrollLeft(left);
    }

    @ReactProp(name = "scrollWithAnimation")
    public void setScrollWithAnimation(ListRefreshNestedView<LazyLoadScrollView> view, Dynamic animation) {
        if (PatchProxy.isSupport(new Object[]{view, animation}, this, changeQuickRedirect, false, "f095ce2bff01892c70856a1d5a314c72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, animation}, this, changeQuickRedirect, false, "f095ce2bff01892c70856a1d5a314c72");
            return;
        }
        boolean withAnimation = DynamicUtils.asBoolean(animation);
        view.getInnerView().setScrollWithAnimation(withAnimation);
    }

    @ReactProp(name = "refresherEnabled")
    public void setRefresherEnabled(ListRefreshNestedView<LazyLoadScrollView> view, Dynamic enable) {
        if (PatchProxy.isSupport(new Object[]{view, enable}, this, changeQuickRedirect, false, "15566480fa30a30898ce025616f454fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, enable}, this, changeQuickRedirect, false, "15566480fa30a30898ce025616f454fd");
            return;
        }
        // Applied on the wrapper rather than the inner scroll view, like the other refresher
        // properties.
        view.setRefresherEnable(DynamicUtils.asBoolean(enable));
    }

    @ReactProp(name = "refresherThreshold")
    public void refresherThreshold(ListRefreshNestedView<LazyLoadScrollView> view, Dynamic enable) {
        if (PatchProxy.isSupport(new Object[]{view, enable}, this, changeQuickRedirect, false, "be945f2b3ede440a9c86f171980fa689", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, enable}, this, changeQuickRedirect, false, "be945f2b3ede440a9c86f171980fa689");
            return;
        }
        // The number is converted with DensityUtil2.toPixel before it reaches the wrapper, unlike
        // triggerLoadMoreThreshold.
        view.setRefresherThreshold(DensityUtil2.toPixel(DynamicUtils.asDouble(enable)));
    }

    @ReactProp(name = "refresherBackground")
    public void setRefresherBackground(ListRefreshNestedView<LazyLoadScrollView> view, Dynamic backgroundColor) {
        if (PatchProxy.isSupport(new Object[]{view, backgroundColor}, this, changeQuickRedirect, false, "17ec90a468d7da2226f2aeafadf3a032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, backgroundColor}, this, changeQuickRedirect, false, "17ec90a468d7da2226f2aeafadf3a032");
            return;
        } else if (backgroundColor == null) {
            return;
        }
        // Only string values are applied; a value of any other type is ignored without notice.
        if (backgroundColor.getType() == ReadableType.String) {
            view.setRefresherBackground(backgroundColor.asString());
        }
    }

    @ReactProp(name = "refresherDefaultStyle")
    public void setRefresherDefaultStyle(ListRefreshNestedView<LazyLoadScrollView> view, String defaultStyle) {
        if (PatchProxy.isSupport(new Object[]{view, defaultStyle}, this, changeQuickRedirect, false, "e6c45389e31bd0082b9e0e31fc6205f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, defaultStyle}, this, changeQuickRedirect, false, "e6c45389e31bd0082b9e0e31fc6205f2");
            return;
        }
        // Passed through without conversion, so a null style reaches the wrapper as null.
        view.setRefresherDefaultStyle(defaultStyle);
    }

    @ReactProp(name = "refresherTriggered")
    public void setRefresherTriggered(ListRefreshNestedView<LazyLoadScrollView> view, Dynamic triggered) {
        if (PatchProxy.isSupport(new Object[]{view, triggered}, this, changeQuickRedirect, false, "6d28005b2be776bfd765d5f6d9c8812a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, triggered}, this, changeQuickRedirect, false, "6d28005b2be776bfd765d5f6d9c8812a");
            return;
        }
        // Applied to the view in updateView after the property batch
        if (triggered != null) {
            // A null value sets nothing, so any value already queued stays queued.
            this.triggeredValue = DynamicUtils.asBoolean(triggered);
            triggerPending = true;
        }
    }

    public void updateView(@NonNull ListRefreshNestedView<LazyLoadScrollView> view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9fdf11285558307076510c3a583eb092", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9fdf11285558307076510c3a583eb092");
            return;
        }
        // Base handling runs first, before the refresher state is touched.
        super.onAfterUpdateTransaction(view);
        // Only a value set since the last updateView is applied, so later batches that omit
        // refresherTriggered do not apply it again.
        if (triggerPending) {
            view.setRefresherTriggered(triggeredValue);
        }
        // Cleared on every pass, pending or not, so a queued value reaches at most one view.
        triggerPending = false;
        view.updateRefresher();
        // Nested scrolling on the inner view is only adjusted while the wrapper reports
        // canChildScrollUp; otherwise its current setting is left as it is.
        if (view.canChildScrollUp()) {
            view.getInnerView().setNestedScrollingEnabled(!view.shouldDisableNestedScroll());
        }
    }

    public int getRefresherState(ListRefreshNestedView<LazyLoadScrollView> view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "312e8bd8b84ebefe397c1bc73d152ccb", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "312e8bd8b84ebefe397c1bc73d152ccb");
        }
        // A null refresher view maps to 0, and any other refresher view maps to 1.
        return view.getRefresherView() == null ? 0 : 1;
    }

}
