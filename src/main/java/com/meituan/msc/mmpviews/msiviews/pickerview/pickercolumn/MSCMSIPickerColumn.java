/*
 * Builds one picker column as a FrameLayout that holds a PickerScrollView, with two gradient
 * covers laid over the areas above and below the centre row. Every constructor creates the scroll
 * view. The covers can only be sized after layout, so onAttachedToWindow registers a pre-draw
 * listener that runs once and rebuilds them from the measured width and height. Mask opacity is
 * kept in alpha so it reaches the covers whether or not they exist yet. Value, item, listener and
 * immediate-change calls go straight to the scroll view, and touch handling sends every event to
 * it as well.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MSCMSIPickerColumn extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null means setMaskOpacity has not been called, and covers then keep their own alpha.
     * Otherwise it holds 0 to 255.
     */
    private Integer alpha;
    /**
     * These covers are null until the first pre-draw after attach, so each use checks for null.
     */
    private PickerCoverView bottomCover;
    private PickerScrollView scrollView;
    private PickerCoverView topCover;

    public MSCMSIPickerColumn(@NonNull Context context) {
        super(context);
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0de73e8137e6da980cff4dae3f737f93", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0de73e8137e6da980cff4dae3f737f93");
        return;
    }
        // Each constructor follows the same two steps: clear alpha, then create the scroll view.
        this.alpha = null;
        initChildViews(context);
    }

    public MSCMSIPickerColumn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7219e06091ce6640f8f8aab92783683b", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7219e06091ce6640f8f8aab92783683b");
        return;
    }
        this.alpha = null;
        initChildViews(context);
    }

    public MSCMSIPickerColumn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f55db23b35ed3eb6981b212d5fd8944c", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f55db23b35ed3eb6981b212d5fd8944c");
        return;
    }
        this.alpha = null;
        initChildViews(context);
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ade1ffa6f6aa546b33d65590876b47cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ade1ffa6f6aa546b33d65590876b47cf");
            return;
        }
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        // A dead observer cannot take listeners, so in that case no covers are built on this
        // attach.
        if (observer != null && observer.isAlive()) {
            // A new listener is registered on each attach, so detaching and attaching again
            // rebuilds the covers at the current size.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.ViewTreeObserver.OnPreDrawListener
                public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d1f0dd9c35e83f989bea008b443413a", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d1f0dd9c35e83f989bea008b443413a")).booleanValue();
                }
                    ViewTreeObserver localObserser = MSCMSIPickerColumn.this.getViewTreeObserver();
                    if (localObserser != null && localObserser.isAlive()) {
                        // The listener removes itself first, so it runs for only one frame per
                        // attach and not on every draw.
                        localObserser.removeOnPreDrawListener(this);
                    }
                    // Covers from an earlier attach are removed before new ones are added, so they
                    // never stack.
                    if (MSCMSIPickerColumn.this.topCover != null) {
                        MSCMSIPickerColumn.this.removeView(MSCMSIPickerColumn.this.topCover);
                    }
                    if (MSCMSIPickerColumn.this.bottomCover != null) {
                        MSCMSIPickerColumn.this.removeView(MSCMSIPickerColumn.this.bottomCover);
                    }
                    int width = MSCMSIPickerColumn.this.getWidth();
                    // Each cover fills half of the height left over after the centre row. For
                    // example, a height of 300 and an ITEM_HEIGHT of 50 gives two covers of 125,
                    // leaving the middle 50 open.
                    int height = (MSCMSIPickerColumn.this.getHeight() - PickerScrollView.ITEM_HEIGHT) / 2;
                    // The bottom cover uses the top cover's two colours in reverse order, and the
                    // two covers differ in the line type (0 or 1) and the gravity passed in.
                    MSCMSIPickerColumn.this.topCover = MSCMSIPickerColumn.this.addCover(width, height, -1610612737, -268435457, 0, 80);
                    MSCMSIPickerColumn.this.bottomCover = MSCMSIPickerColumn.this.addCover(width, height, -268435457, -1610612737, 1, 48);
                    // An opacity set before the covers existed is applied here, as soon as they
                    // are created.
                    if (MSCMSIPickerColumn.this.alpha != null) {
                        if (MSCMSIPickerColumn.this.topCover != null) {
                            MSCMSIPickerColumn.this.topCover.setAlpha(MSCMSIPickerColumn.this.alpha.intValue());
                        }
                        if (MSCMSIPickerColumn.this.bottomCover != null) {
                            MSCMSIPickerColumn.this.bottomCover.setAlpha(MSCMSIPickerColumn.this.alpha.intValue());
                        }
                    }
                    // Returning false cancels this draw pass, so the frame is drawn again with the
                    // new covers already in place.
                    return false;
                }
            });
        }
    }

    private void initChildViews(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3ee2bb1a86562282b49ee8d698225cd6", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3ee2bb1a86562282b49ee8d698225cd6");
        return;
    }
        this.scrollView = new PickerScrollView(context);
        // The scroll view is added before any cover, and a FrameLayout draws children in the order
        // added, so the covers are drawn on top of it.
        addView(this.scrollView);
    }

    /**
     * Creates a cover, gives it the two gradient colours and a line type, sizes it to width by
     * height, places it with the given gravity, adds it as a child and returns it so the caller
     * can keep a reference.
     */
    private PickerCoverView addCover(int width, int height, @ColorInt int colorStart, @ColorInt int colorEnd, int type, int gravity) {
    if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(colorStart), new Integer(colorEnd), new Integer(type), new Integer(gravity)}, this, changeQuickRedirect, false, "c39efe8bb9d409357732c685db1aa46c", 4611686018427387904L)) {
        return (PickerCoverView) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(colorStart), new Integer(colorEnd), new Integer(type), new Integer(gravity)}, this, changeQuickRedirect, false, "c39efe8bb9d409357732c685db1aa46c");
    }
        PickerCoverView cover = new PickerCoverView(getContext());
        cover.setGradientColors(colorStart, colorEnd);
        cover.setLineType(type);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = gravity;
        addView(cover, params);
        return cover;
    }

    public PickerScrollView getInnerContainer() {
        return this.scrollView;
    }

    public void setValue(int value) {
    if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, "2bb5bbc66e30c54dfd1321272acd96f6", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, "2bb5bbc66e30c54dfd1321272acd96f6");
    } else {
        // This setter and the three after it only pass the call on to the scroll view, and keep no
        // state in the column.
        getInnerContainer().setValue(value);
        }
    }

    public void setMaskOpacity(float opacity) {
    if (PatchProxy.isSupport(new Object[]{new Float(opacity)}, this, changeQuickRedirect, false, "446a5eff72237149a99ea0e3ad60515b", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{new Float(opacity)}, this, changeQuickRedirect, false, "446a5eff72237149a99ea0e3ad60515b");
        return;
    }
        // The fraction is scaled and cut down to an int, so 1.0 gives 255 and 0.5 gives 127. The
        // value is stored so covers built later can use it.
        this.alpha = Integer.valueOf((int) (opacity * 255.0F));
        // Before the first pre-draw the covers are null, and only the stored value changes.
        if (this.topCover != null) {
            this.topCover.setAlpha(this.alpha.intValue());
        }
        if (this.bottomCover != null) {
            this.bottomCover.setAlpha(this.alpha.intValue());
        }
    }

    public void setColumnEventListener(PickerScrollView.ColumnEventListener columnEventListener) {
    if (PatchProxy.isSupport(new Object[]{columnEventListener}, this, changeQuickRedirect, false, "29d7aaba65b131ab3e6a4ef8b5bd702d", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{columnEventListener}, this, changeQuickRedirect, false, "29d7aaba65b131ab3e6a4ef8b5bd702d");
    } else {
        getInnerContainer().setColumnEventListener(columnEventListener);
        }
    }

    public void setImmediateChange(boolean immediate) {
    if (PatchProxy.isSupport(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f55b7ad50eb14ded43809657f131965a", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f55b7ad50eb14ded43809657f131965a");
    } else {
        getInnerContainer().setImmediateChange(immediate);
        }
    }

    public void setColumnItems(List<View> columnItems) {
    if (PatchProxy.isSupport(new Object[]{columnItems}, this, changeQuickRedirect, false, "3d3f5aa63a1860879b78a6bcea232a6f", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{columnItems}, this, changeQuickRedirect, false, "3d3f5aa63a1860879b78a6bcea232a6f");
    } else {
        getInnerContainer().setColumnItems(columnItems);
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "a4e55d36652e6044e86af8aae8623f40", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "a4e55d36652e6044e86af8aae8623f40")).booleanValue();
        }
        // Asking the parent not to intercept keeps a scrolling ancestor from taking over a drag
        // that started on this column.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true intercepts every event, including the first down, so children get none
        // through normal dispatch and each event reaches onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "62c350428ec7757fb4f7709d1af4b083", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "62c350428ec7757fb4f7709d1af4b083")).booleanValue();
        }
        // The event is passed directly to the scroll view, and its return value decides whether
        // this column keeps receiving the gesture.
        return getInnerContainer().onTouchEvent(event);
    }
}
