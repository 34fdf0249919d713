/*
 * Wraps a scrolling picker column inside an MSCMSIViewGroup and keeps two indices in step with it:
 * value, the index actually applied, and targetIndex, the index last requested. setValueAndNotify
 * clamps a request into the column's child range, pushes it to the inner column and, if asked,
 * reports it to the owning MSCPickerView, which is held through a weak reference. While attached
 * to a window the view listens for UI batches, and after each batch it re-applies targetIndex,
 * notifying only when the view has a parent. User scrolling flows the other way: the inner
 * column's callbacks set both indices and forward start, end and change events to the container.
 * Measure and layout place the inner column inside the delegate's padding.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.msiviews.MSCMSIViewGroup;
import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.MSCMSIPickerColumn;
import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.UiBatchListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MSCPickerColumn extends MSCMSIViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    private MSCMSIPickerColumn innerColumn;

    /**
     * Held weakly so this column does not by itself keep its picker view reachable. get() may
     * return null, and every use checks for that.
     */
    private WeakReference<MSCPickerView> containerRef;
    // 当前已设置的columnValue
    private int value;
    // 当前滚动到的columnValue（但是并不「选中」)
    private int targetIndex;
    /**
     * Read by the column callbacks, which forward nothing unless both this and the container
     * reference are non-null.
     */
    private WeakReference<MSCPickerColumn> selfRef;

    public MSCPickerColumn(int mpTag, Context context, NodeEventListener mpEventListener) {
        super(context, "MSIPickerColumn");

        Object[] objArr = {new Integer(mpTag), context, mpEventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // In this and every other method, a redirect reported by PatchProxy replaces the whole
        // body. Here that means none of the fields set below are initialised by this constructor.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5612540e4e2b306019e6d68aaa976895", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5612540e4e2b306019e6d68aaa976895");
            return;
        }
        // The container starts empty, so change and pick events are dropped until setContainer
        // runs.
        containerRef = new WeakReference<>(null);
        value = 0;
        targetIndex = 0;

        selfRef = new WeakReference<>(this);
        innerColumn = new MSCMSIPickerColumn(context);
        // Scroll, pick-start and pick-end events from the inner column arrive at
        // columnEventListener below.
        innerColumn.setColumnEventListener(columnEventListener);
        innerColumn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addInnerView(innerColumn);

    }

    @Override
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6ff37747f9484957ca422b1428a7964", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6ff37747f9484957ca422b1428a7964");
            return;
        }
        // Paired with the removal in onDetachedFromWindow. Only a ReactContext exposes the UI
        // manager, so a view with any other context never receives batch callbacks.
        super.onAttachedToWindow();
        Context ctx = getContext();
        if (ctx instanceof ReactContext) {
            ((ReactContext) ctx).getUIManagerModule().addUIManagerListener(uiManagerListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88ddf632e105a211268689f6f0abcc97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88ddf632e105a211268689f6f0abcc97");
            return;
        }
        super.onDetachedFromWindow();
        Context ctx = getContext();
        if (ctx instanceof ReactContext) {
            ((ReactContext) ctx).getUIManagerModule().removeUIManagerListener(uiManagerListener);
        }
    }

    /**
     * Returns the index actually applied. Example with 5 items and value 0: newValue 7 clamps to
     * min(max(0,7),4)=4, the inner column moves to 4, value becomes 4, and with notify true and a
     * container set, onChanged(4) is sent. A later call with 9 also clamps to 4 and returns early
     * without notifying.
     */
    public int setValueAndNotify(int newValue, boolean notify) {
        Object[] objArr = {new Integer(newValue), new Byte(notify ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "105e09e036714744549f34a5bb8844ea", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "105e09e036714744549f34a5bb8844ea")).intValue();
        }
        // Stores the raw request, even when out of range, so a later applyCurrentValue can clamp
        // it again against a changed child count.
        this.targetIndex = newValue;
        // With no items there is nothing to select: value resets to 0 without touching the inner
        // column or notifying, while targetIndex keeps the request.
        if (innerColumn.getInnerContainer().getChildCount() == 0) {
            this.value = 0;
            return 0;
        }
        int newIndex = Math.min(Math.max(0, newValue), innerColumn.getInnerContainer().getChildCount() - 1);
        // An unchanged index skips both the inner update and the notification, so repeated batch
        // callbacks do not fire duplicate change events.
        if (this.value == newIndex) {
            return newIndex;
        }
        innerColumn.setValue(newIndex);
        this.value = newIndex;
        if (notify) {
            MSCPickerView cont = containerRef.get();
            if (cont != null) {
                cont.onChanged(value);
            }
        }
        return newIndex;
    }

    public int getValue() {
        return this.value;
    }

    // apply 当前指向的
    private int applyCurrentValue() {
        // Re-applies the stored targetIndex. The change is reported only when this view has a
        // parent, so a column not yet in the view tree updates silently.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79cde5ff3ffc4cde6a551bff148cc5ce", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79cde5ff3ffc4cde6a551bff148cc5ce")).intValue();
        }
        boolean isInTree = getParent() != null;
        return setValueAndNotify(targetIndex, isInTree);
    }

    public void setMaskStyle(Map<String, String> maskStyle) {
        Object[] objArr = {maskStyle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27896724b700df8b973d9f12a18d4c20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27896724b700df8b973d9f12a18d4c20");
            return;
        }
        // A null map is ignored, and only the opacity key is read.
        if (maskStyle == null) {
            return;
        }
        if (maskStyle.containsKey("opacity")) {
            try {
                // The string is parsed as a double and narrowed to float. A null or non-numeric
                // value makes parseDouble throw; that is logged through ErrorReporter and leaves
                // the mask opacity unchanged.
                float opacity = (float) Double.parseDouble(maskStyle.get("opacity"));
                innerColumn.setMaskOpacity(opacity);
            } catch (Exception e) {
                ErrorReporter.d("[MSCPickerColumn]", String.format("set opacity error[%s]", e));
            }
        }
    }

    public void setImmediateChange(boolean flag) {
        Object[] objArr = {new Byte(flag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bbeb1a8218b2e58926b93f25cb4a42a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bbeb1a8218b2e58926b93f25cb4a42a");
            return;
        }
        // Handed straight to the inner column; nothing in this class reads the flag.
        innerColumn.setImmediateChange(flag);
    }

    public ViewGroup getInnerContainer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10152d4099b910ec50272f0591b4ca20", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10152d4099b910ec50272f0591b4ca20");
        }
        // The child count of this container bounds the index range used in setValueAndNotify.
        return innerColumn.getInnerContainer();
    }

    public void setContainer(MSCPickerView container) {
        Object[] objArr = {container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed8694176c677e990cdfd9ed1a2b0a9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed8694176c677e990cdfd9ed1a2b0a9b");
            return;
        }
        // Only the newest container is kept. If items already exist, the stored value is pushed to
        // the inner column again without any notification.
        containerRef = new WeakReference<>(container);

        if (innerColumn.getInnerContainer().getChildCount() != 0) {
            innerColumn.setValue(this.value);
        }
    }

    @Override
    public void layoutInnerView(int left, int top, int right, int bottom) {
        Object[] objArr = {new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "513ad6b8a2fc84cc69d2e75dbeba5b03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "513ad6b8a2fc84cc69d2e75dbeba5b03");
            return;
        }
        // Shifts the rectangle by the left and top padding only, keeping its size: with padding 8
        // left and 4 top, (0,0,100,50) becomes (8,4,108,54).
        int l = getDelegate().getPaddingLeft();
        int t = getDelegate().getPaddingTop();
        super.layoutInnerView(left + l, top + t, right + l, bottom + t);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Object[] objArr = {new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd5dcc03d4c5aeb49b5c6a41712ad708", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd5dcc03d4c5aeb49b5c6a41712ad708");
            return;
        }
        // layout 只处理容器本身。不对可能多级的子节点进行处理（滚动是预期的）
        getDelegate().onLayout(changed, l, t, r, b);
        // Only the delegate and the direct inner column are laid out here. The inner column is
        // sized to its own measured size from origin 0,0, and layoutInnerView then adds the
        // padding offset.
        MSCMSIPickerColumn vg = this.innerColumn;
        if (vg != null) {
            layoutInnerView(0, 0, vg.getMeasuredWidth(), this.innerColumn.getMeasuredHeight());
        }
    }

    @Override
    public void measureInnerView(int wSpec, int hSpec) {
        Object[] objArr = {new Integer(wSpec), new Integer(hSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59a6de276d83a219782cc917d2bc9d31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59a6de276d83a219782cc917d2bc9d31");
            return;
        }
        int l = getDelegate().getPaddingLeft();
        int t = getDelegate().getPaddingTop();
        int r = getDelegate().getPaddingRight();
        int b = getDelegate().getPaddingBottom();

        // The padding is subtracted from the incoming sizes and the result is forced to EXACTLY
        // whatever the incoming modes were. Example: a 300x200 spec with 10 padding on every side
        // gives the inner column EXACTLY 280x180.
        int selfWidth = View.MeasureSpec.getSize(wSpec);
        int selfHeight = View.MeasureSpec.getSize(hSpec);

        int w = selfWidth - l - r;
        int h = selfHeight - t - b;
        int innerWSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int innerHSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);

        super.measureInnerView(innerWSpec, innerHSpec);
    }

    @Override
    public void relayoutView(View view, int left, int top) {
        Object[] objArr = {view, new Integer(left), new Integer(top)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef488aa36b89938e90491ba885b57ebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef488aa36b89938e90491ba885b57ebe");
            return;
        }
        // Deferred with post so the work runs after the current pass. The view is re-measured at
        // its existing measured size and laid out again at its current bounds.
        view.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "1a9d2fd331f7ccc705e576a3a8561371", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "1a9d2fd331f7ccc705e576a3a8561371");
                    return;
                }
                // re-measure and re-layout the view with its current size and position
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));

                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
        });
    }

    /**
     * Each handler returns without effect while no container is set.
     */
    private PickerScrollView.ColumnEventListener columnEventListener = new PickerScrollView.ColumnEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(int newIndex) {
            Object[] objArr = {new Integer(newIndex)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3386698c6fd443f32578b2f5758cef6b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3386698c6fd443f32578b2f5758cef6b");
                return;
            }
            MSCPickerColumn column = selfRef.get();
            MSCPickerView cont = containerRef.get();
            if (column == null || cont == null) {
                return;
            }
            // Both indices are set so that the next batch re-apply of targetIndex keeps the
            // scrolled position instead of reverting it. The container is notified directly rather
            // than through setValueAndNotify, so no clamping or same-value check applies.
            MSCPickerColumn.this.targetIndex = newIndex;
            MSCPickerColumn.this.value = newIndex;
            cont.onChanged(newIndex);
        }

        @Override
        public void onPickStart() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd26cf940d3fa73784143e3bd9f53cf5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd26cf940d3fa73784143e3bd9f53cf5");
                return;
            }
            MSCPickerColumn column = selfRef.get();
            MSCPickerView cont = containerRef.get();
            if (column == null || cont == null) {
                return;
            }
            // Forwarded only while the container is still reachable, matching onPickEnd below.
            cont.onPickStart();
        }

        @Override
        public void onPickEnd() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb3f87618e89c31109d17f97df278647", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb3f87618e89c31109d17f97df278647");
                return;
            }
            MSCPickerColumn column = selfRef.get();
            MSCPickerView cont = containerRef.get();
            if (column == null || cont == null) {
                return;
            }
            cont.onPickEnd();
        }
    };

    /**
     * Added in onAttachedToWindow and removed in onDetachedFromWindow, so callbacks arrive only
     * while the view is attached.
     */
    private UiBatchListener uiManagerListener = new UiBatchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void willDispatchViewUpdates() {
        }

        @Override
        public void didDispatchViewUpdates(int reactTag) {
            Object[] objArr = {new Integer(reactTag)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e5ea88ce30fe66e0f6f90837af103bd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e5ea88ce30fe66e0f6f90837af103bd");
                return;
            }
            // Runs after every dispatched batch, whatever reactTag it carries. A request made
            // before the items existed is therefore clamped against the new child count once they
            // are added.
            applyCurrentValue();
        }
    };
}
