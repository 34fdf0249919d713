/*
 * Implements a container view with two modes chosen by its props. Normally it measures and handles
 * touches through its base class. In marker mode (callout feature on and a non-empty markerId), or
 * when the AI search box flag is on inside a fixed-size MSCMSIViewGroup, it takes its size
 * straight from the parent's measure specs, and in marker mode it also lets touches pass through.
 * It keeps a side list of callout views, used only while the callout flag is set. It also stores a
 * scrollTop that applyScrollTop later pushes onto a first child that is an OverflowScrollView;
 * MPCoverViewManager drives these setters.
 */
package com.meituan.msc.mmpviews.coverview;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.mmpviews.msiviews.MSCMSIViewGroup;
import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.msc.mmpviews.shell.scroll.OverflowScrollView;
import com.meituan.msc.modules.page.ViewListenerHolder;
import com.meituan.msc.views.MSCRNView;
import com.meituan.msi.page.ViewEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * MarkerView lets findCalloutViewByMarkerId match cover views by their marker id, and
 * ViewListenerHolder lets a ViewEventListener be attached and read back.
 */
public class MPCoverViewGroup extends MPBaseViewGroup implements MarkerView, ViewListenerHolder {
    /**
     * Stays 0.0 until setScrollTop is called, and is read only by applyScrollTop.
     */
    private double scrollTop;
    /**
     * Views stored here are not added as real children by this class, so they are not drawn or
     * laid out through it; all the accessors below act only while callout is true.
     */
    private List<View> calloutSubviews;
    /**
     * Null until set. A non-empty value, with the callout feature on, switches onMeasure and
     * onTouchEvent to marker behaviour.
     */
    private String markerId;
    /**
     * False by default, and setCallout can change it only while the callout feature is enabled.
     */
    private boolean callout;
    private ViewEventListener viewListener;
    /**
     * Each method first asks PatchProxy whether it supports the call through this field. If it
     * does, the call goes to accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MPCoverViewGroup(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0d623c636140bb725eda3179b0a02c69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0d623c636140bb725eda3179b0a02c69");
            return;
        }
        calloutSubviews = new ArrayList<>();
    }

    /**
     * Falls back to the base measure unless one of two cases holds: marker mode (callout feature
     * on and markerId non-empty), or the AI search box flag is on and an ancestor MSCMSIViewGroup
     * reports a fixed-size layout.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec,heightMeasureSpec}, this, changeQuickRedirect, false, "0a7ac8ef0407b43dd0d2846c7ff0ce9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec,heightMeasureSpec}, this, changeQuickRedirect, false, "0a7ac8ef0407b43dd0d2846c7ff0ce9b");
            return;
        }
        if (!MSCRenderConfig.isEnableCoverViewCallout() || TextUtils.isEmpty(markerId)) {
            if (!MSCRenderRealtimeConfig.isAiSearchBoxEnabled() || !isInMSIView()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }
        //宽高未指定且尺寸为0时沿用上次的测量结果，否则直接使用给定的尺寸
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec = MeasureSpec.getSize(heightMeasureSpec);
        // For example, width EXACTLY 200 with height UNSPECIFIED 0 keeps the last measured size,
        // which is 0x0 on a first pass. Width EXACTLY 200 with height UNSPECIFIED 150 falls
        // through and gives 200x150.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            if(widthSpec == 0 || heightSpec == 0){
                this.setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
                return;
            }
        }
        // Children are not measured here, and the spec sizes are used as given, so AT_MOST 300 and
        // EXACTLY 100 give 300x100 whatever the content. forceLayout marks this view so the next
        // layout pass runs onLayout even when the size has not changed.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        this.forceLayout();
    }

    /**
     * Walks the ancestors from nearest to farthest and returns the first MSCMSIViewGroup. The walk
     * stops at the first MSCRNView, so MSI groups above it are not counted. Returns null when no
     * group is found or the view is detached.
     */
    private MSCMSIViewGroup findMSIViewGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28def0ee63492d6bc46043ef7796265c", 4611686018427387904L)) {
            return (MSCMSIViewGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28def0ee63492d6bc46043ef7796265c");
        }
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof MSCRNView) {
                break;
            }
            if (parent instanceof MSCMSIViewGroup) {
                return  (MSCMSIViewGroup) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * True only when an MSCMSIViewGroup is found below any MSCRNView and it reports a fixed-size
     * layout.
     */
    private boolean isInMSIView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "535d6565ddd77cf7c1756a1253e7c8b6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "535d6565ddd77cf7c1756a1253e7c8b6");
        }
        MSCMSIViewGroup msiView = findMSIViewGroup();
        if (msiView != null) {
            return  msiView.isFixedSizeLayout();
        }
        return  false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "da88dc6aaf8f9a465d609830d1c74bbd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "da88dc6aaf8f9a465d609830d1c74bbd");
        }
        // In marker mode this returns false without calling the base class, so the view never
        // consumes touches. Under Android dispatch, not consuming ACTION_DOWN means the rest of
        // the gesture is not delivered here and goes to the parent's handling.
        if (MSCRenderConfig.isEnableCoverViewCallout() && !TextUtils.isEmpty(markerId)) {
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     *  setScrollTop只负责保存值，由applyScrollTop应用到ScrollView上。
     */
    public void setScrollTop(double scrollTop) {
        if (PatchProxy.isSupport(new Object[]{scrollTop}, this, changeQuickRedirect, false, "8c45a60267d52143ad2ef5eadabb7bd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scrollTop}, this, changeQuickRedirect, false, "8c45a60267d52143ad2ef5eadabb7bd3");
            return;
        }
        this.scrollTop = scrollTop;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    @Override
    public String getMarkerId() {
        return markerId;
    }

    public void setCallout(boolean isCallout) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCallout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "557e44dfd0133fbd62014522a15d87d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCallout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "557e44dfd0133fbd62014522a15d87d2");
            return;
        }
        // While the feature is off the call is ignored, and callout keeps its earlier value, which
        // is false if it was never set.
        if (MSCRenderConfig.isEnableCoverViewCallout()) {
            this.callout = isCallout;
        }
    }

    public boolean isCallout() {
        return callout;
    }

    public void addCalloutView(int index, View view) {
        if (PatchProxy.isSupport(new Object[]{index,view}, this, changeQuickRedirect, false, "a3b34eacfb6fdb60fae57148cb551776", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{index,view}, this, changeQuickRedirect, false, "a3b34eacfb6fdb60fae57148cb551776");
            return;
        }
        // Uses ArrayList.add(index, view), so index must be from 0 to size or an
        // IndexOutOfBoundsException is thrown. While callout is false the view is silently
        // dropped.
        if (callout) {
            calloutSubviews.add(index, view);
        }
    }

    public View getCalloutSubview(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "71cd0e452c344c18e96cdf321931958d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "71cd0e452c344c18e96cdf321931958d");
        }
        // Index must be from 0 to size-1. Returns null rather than throwing while callout is
        // false.
        if (callout) {
            return calloutSubviews.get(index);
        }
        return null;
    }

    public void removeCalloutSubview(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "e8014b20d1fb2e4ae98a4fe04bd7ecc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "e8014b20d1fb2e4ae98a4fe04bd7ecc6");
            return;
        }
        // Removing an entry shifts the later entries down by one index.
        if (callout) {
            calloutSubviews.remove(index);
        }
    }

    public void clearCalloutSubviews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c18b5019866713816ba919d8786f2e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c18b5019866713816ba919d8786f2e4");
            return;
        }
        if (callout) {
            calloutSubviews.clear();
        }
    }

    public int getCalloutSubviewsCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ac7842222140157cb4889945578d2a2", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ac7842222140157cb4889945578d2a2");
        }
        // Reports 0 while callout is false, even if the list still holds views added while it was
        // true.
        if (callout) {
            return calloutSubviews.size();
        }
        return 0;
    }

    /**
     * The parameter shadows the field. The scan is linear, skips entries that are not MarkerView,
     * and returns the first match, so with duplicate ids the earliest entry wins. TextUtils.equals
     * treats two nulls as equal, so a null argument matches a view whose marker id is null.
     */
    public View findCalloutViewByMarkerId(String markerId) {
        if (PatchProxy.isSupport(new Object[]{markerId}, this, changeQuickRedirect, false, "ba31074a3c3a66c15d4cd53faf9fbd47", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{markerId}, this, changeQuickRedirect, false, "ba31074a3c3a66c15d4cd53faf9fbd47");
        }
        if (callout) {
            for (View view : calloutSubviews) {
                if (view instanceof MarkerView) {
                    if (TextUtils.equals(markerId, ((MarkerView) view).getMarkerId())) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 把保存的scrollTop应用到第一个子节点OverflowScrollView上
     */
    public void applyScrollTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfcdfa0d6c71f52d8760da33dcb21a66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfcdfa0d6c71f52d8760da33dcb21a66");
            return;
        }
        // Does nothing unless the delegate asks for it. After that only child 0 is considered, any
        // other child type is left alone, and the value applied is the last one stored by
        // setScrollTop.
        if (!getDelegate().needApplyScrollTop()) {
            return;
        }
        View target = getChildAt(0);
        if (target instanceof OverflowScrollView) {
            ((OverflowScrollView)target).setScrollTop(scrollTop);
        }
    }

    @Override
    public void setViewListener(ViewEventListener mscViewEventListener) {
        this.viewListener = mscViewEventListener;
    }

    @Override
    public ViewEventListener getViewListener() {
        return this.viewListener;
    }
}
