/*
 * A horizontal tab strip that draws a gradient pill behind each tab and blends between an expanded
 * and a collapsed height as a progress value moves from 0 to 1. setTabs builds TabView children
 * with click listeners. setCurrentTab marks the selection and centres it in an enclosing
 * HorizontalScrollView; when fully collapsed, it also animates the selected pill sliding over from
 * the old tab. setCollapseProgress drives the height, corner radius, normal-pill alpha and each
 * TabView's own progress, and resetSmoothly snaps a partial progress to 0 or 1. onLayout must run
 * before setCollapseProgress or onDraw do anything, because it creates the two GradientDrawables
 * they rely on.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Children are treated as TabView instances built by setTabs; onDraw and setCurrentTab cast them
 * without checking.
 */
public class MtElasticTabBar extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One dp in pixels; it is the smallest corner radius, used at progress 0.
     */
    private float DP1;
    /**
     * Two dp in pixels; the selected pill is inset by up to this much at top and bottom as
     * progress reaches 1.
     */
    private float DP2;

    /**
     * Left margin placed before every tab except the first.
     */
    private int tabGap = 0;
    /**
     * Expanded and collapsed heights exclude vertical padding; the getters and setCollapseProgress
     * add padding on top.
     */
    private int expandedHeight = 0;
    private int collapsedHeight = 0;
    private int tabCount;
    /**
     * Fixed tab width, used only when there are five or more tabs.
     */
    private int normalTabWidth = 0;
    /**
     * Index of the selected child, or -1 when nothing is selected yet.
     */
    private int currentTab;
    private int previousTab;
    /**
     * 0 means fully expanded and 1 fully collapsed; setCollapseProgress rejects values outside
     * that range.
     */
    private float progress;
    private GradientDrawable normalIndicator;
    private GradientDrawable selectedIndicator;
    /**
     * Gradient start and end colours; the constructor can replace them from attributes before
     * onLayout builds the drawables.
     */
    private int[] selectedColors = {0xffff0000, 0xffff0000};
    private int[] normalColors = {0xffcccccc, 0xffcccccc};
    private TabSwitchListener tabSwitchListener;
    /**
     * Runs from 1 to 0 during the tab-switch slide; at 1 the selected pill takes the previous
     * tab's width and position, and at 0 it sits on the new tab.
     */
    private float selectedBgProgress;
    private int selectedBgWidthDelta;
    private int selectedBgXDelta;
    /**
     * Non-null while a tab-switch slide runs; tab clicks are ignored during that time.
     */
    private Animator selectedBgAnimator;

    private boolean centerWithAnimation = true;
    private View viewToBeCentered = null;
    /**
     * Posting this one shared instance queues requestLayout for a later pass of the message queue
     * instead of calling it inline from setCollapseProgress.
     */
    private Runnable requestLayoutRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            // When PatchProxy.isSupport reports a redirect, the call is handed to
            // PatchProxy.accessDispatch and the normal body is skipped; every method here follows
            // the same pattern.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce42e2a5782dfbe4098a2507734bb4ef", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce42e2a5782dfbe4098a2507734bb4ef", new Class[0], Void.TYPE);
            } else {
                MtElasticTabBar.this.requestLayout();
            }
        }
    };

    public MtElasticTabBar(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7fd3c806ae46d2a0e2ff1e8057bac05e", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7fd3c806ae46d2a0e2ff1e8057bac05e", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public MtElasticTabBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e512a4bd0a23b92def3fdaa259e91ba2", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e512a4bd0a23b92def3fdaa259e91ba2", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public MtElasticTabBar(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "92ef52a41feb2824653301ca997ab200", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "92ef52a41feb2824653301ca997ab200", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Starts expanded with no selection, so onDraw paints nothing until setCurrentTab
        // succeeds.
        this.progress = 0;
        this.currentTab = -1;
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and the pills are painted there.
        setWillNotDraw(false);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MtElasticTabBar, defStyleAttr, 0);

        // Defaults are given in dp and converted to pixels; for example, at density 2 the 55 dp
        // expanded height becomes 110 px.
        DP1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
        DP2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);
        tabGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics);
        expandedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, displayMetrics);
        collapsedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, displayMetrics);
        normalTabWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, displayMetrics);

        // Each attribute falls back to the dp default computed above when it is absent from the
        // XML.
        if (array != null) {
            tabGap = array.getDimensionPixelSize(R.styleable.MtElasticTabBar_tab_gap, tabGap);
            expandedHeight = array.getDimensionPixelSize(R.styleable.MtElasticTabBar_expand_height, expandedHeight);
            collapsedHeight = array.getDimensionPixelSize(R.styleable.MtElasticTabBar_collapse_height, collapsedHeight);
            selectedColors[0] = array.getColor(R.styleable.MtElasticTabBar_select_color_start, selectedColors[0]);
            selectedColors[1] = array.getColor(R.styleable.MtElasticTabBar_select_color_end, selectedColors[1]);
            normalColors[0] = array.getColor(R.styleable.MtElasticTabBar_normal_color_start, normalColors[0]);
            normalColors[1] = array.getColor(R.styleable.MtElasticTabBar_normal_color_end, normalColors[1]);
            normalTabWidth = array.getDimensionPixelSize(R.styleable.MtElasticTabBar_normal_tab_width, normalTabWidth);

            array.recycle();
        }
    }

    /**
     * Acts only for a direct child, only with five or more tabs (the fixed-width, wrap-content
     * case), and only inside a HorizontalScrollView. A child not yet laid out is remembered, and
     * onLayout retries it.
     */
    public void centerView(View view, boolean withAnimation) {
        if (PatchProxy.isSupport(new Object[]{view, withAnimation ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "93c069ee500b3884ad7cf43ed3db8abb", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, withAnimation ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "93c069ee500b3884ad7cf43ed3db8abb", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        } else if (view.getParent() == this && (tabCount >= 5)) {
            ViewParent parent = getParent();
            if (parent instanceof HorizontalScrollView) {
                if (ViewCompat.isLaidOut(view)) {
                    HorizontalScrollView hsv = (HorizontalScrollView) parent;
                    // Scroll so the tab's centre meets the scroll view's centre; for example, a
                    // tab spanning 360 to 600 has centre 480, and in a 400 px wide scroll view x =
                    // 480 - 200 = 280.
                    int x = (view.getLeft() + view.getRight()) / 2 - hsv.getWidth() / 2;
                    if (withAnimation) {
                        hsv.smoothScrollTo(x, getScrollY());
                    } else {
                        hsv.scrollTo(x, getScrollY());
                    }
                } else {
                    // The latest request replaces any earlier pending one.
                    viewToBeCentered = view;
                    centerWithAnimation = withAnimation;
                }
            }
        }
    }

    public int getCollapsedHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d917057f26d9feffe412dd7b6bc1a72", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d917057f26d9feffe412dd7b6bc1a72", new Class[0], Integer.TYPE)).intValue();
        }
        // Collapsed content height plus top and bottom padding, i.e. the full view height at
        // progress 1.
        return collapsedHeight + getPaddingTop() + getPaddingBottom();
    }

    public int getExpandedHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "164f765e86dce09b94491a3583c7d232", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "164f765e86dce09b94491a3583c7d232", new Class[0], Integer.TYPE)).intValue();
        }
        return expandedHeight + getPaddingTop() + getPaddingBottom();
    }

    public float getProgress() {
        return progress;
    }

    public int getTabCount() {
        return tabCount;
    }

    public boolean isCollapsed() {
        // Exact comparison; resetSmoothly clamps to exactly 1, so a finished snap counts as
        // collapsed.
        return progress == 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "2632b5d30ca2ddda7b49843d89d36114", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "2632b5d30ca2ddda7b49843d89d36114", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Nothing is painted before a tab is selected or before onLayout has created both
        // drawables.
        if (currentTab != -1) {
            if (selectedIndicator != null && normalIndicator != null) {
                // This local counts children; the field this.tabCount is still what gets passed to
                // getContentWidth.
                int tabCount = getChildCount();
                for (int i = 0; i < tabCount; ++i) {
                    if (i == currentTab) {
                        TabView tab = (TabView) getChildAt(i);
                        // The vertical inset grows from 0 at progress 0 to DP2 at progress 1.
                        int top = (int) (progress * DP2);
                        // Horizontal inset centres a pill as wide as the tab content plus the
                        // scaled slide delta; for example, tab 200, content 120, delta 40,
                        // selectedBgProgress 0.5 gives (200 - 140) / 2 = 30.
                        int paddingHor = (int) ((tab.getWidth() - (tab.getContentWidth(progress, this.tabCount) + selectedBgWidthDelta * selectedBgProgress)) / 2);
                        // Shifts the pill toward the previous tab's position while the slide is in
                        // progress.
                        int xDelta = (int) (selectedBgXDelta * selectedBgProgress);
                        selectedIndicator.setBounds(tab.getLeft() + paddingHor + xDelta, tab.getTop() + top, tab.getRight() - paddingHor + xDelta, tab.getBottom() - top);
                        selectedIndicator.draw(canvas);
                    } else if (progress < .3f) {
                        TabView tab = (TabView) getChildAt(i);
                        normalIndicator.setBounds(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
                        normalIndicator.draw(canvas);
                    }
                }
            }
        }
        // View.draw calls onDraw before dispatchDraw, so the pills end up behind the tab contents.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "bc0dffaac66daac2a15f45b62eb9e32c", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "bc0dffaac66daac2a15f45b62eb9e32c", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, l, t, r, b);

        // Radius moves from DP1 at progress 0 to half the height at 1, giving a full capsule; with
        // height 110 and DP1 2, progress 0.5 gives 2 + 53 * 0.5 = 28.5.
        float cornerRadius = DP1 + (getHeight() / 2 - DP1) * progress;
        // Both drawables are created once, with the colours read in the constructor; later layouts
        // only update the radius.
        if (normalIndicator == null) {
            normalIndicator = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, normalColors);
        }
        normalIndicator.setCornerRadius(cornerRadius);

        if (selectedIndicator == null) {
            selectedIndicator = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, selectedColors);
        }
        selectedIndicator.setCornerRadius(cornerRadius);

        // A centring request made before the child was laid out is replayed here, then cleared so
        // it runs once.
        if (viewToBeCentered != null) {
            centerView(viewToBeCentered, centerWithAnimation);
            viewToBeCentered = null;
        }
    }

    /**
     * Animates progress to 0 if below 0.5, otherwise to 1, over 500 ms.
     */
    public void resetSmoothly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a5230143daac98646ee8413e9a7979e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a5230143daac98646ee8413e9a7979e", new Class[0], Void.TYPE);
        } else {
            final float curProgress = this.progress;
            final float diff = (curProgress < 0.5f ? 0 : 1) - curProgress;
            // Progress already at 0 or 1 starts no animation.
            if (Math.abs(diff) > 0) {
                ValueAnimator animator = ValueAnimator.ofFloat(0, Math.abs(diff));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "6edd38ad56fdf2c5497afda7c549720d", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "6edd38ad56fdf2c5497afda7c549720d", new Class[]{ValueAnimator.class}, Void.TYPE);
                            return;
                        }
                        // The interpolated fraction p, not the animated value, is applied and
                        // clamped. For example, from 0.7 the progress is 0.9 at p = 0.2 and
                        // reaches 1 once p passes 0.3.
                        float p = animation.getAnimatedFraction();
                        if (diff >= 0) {
                            setCollapseProgress(curProgress + p > 1 ? 1 : curProgress + p);
                        } else {
                            setCollapseProgress(curProgress - p < 0 ? 0 : curProgress - p);
                        }
                    }
                });
                animator.setDuration(500);
                animator.start();
            }
        }
    }

    public void setCollapseProgress(float value) {
        if (PatchProxy.isSupport(new Object[]{new Float(value)}, this, changeQuickRedirect, false, "719e88428cbe46e72742ab68786ffa24", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(value)}, this, changeQuickRedirect, false, "719e88428cbe46e72742ab68786ffa24", new Class[]{Float.TYPE}, Void.TYPE);
        } else if (value >= 0 && value <= 1 && this.progress != value && selectedIndicator != null && normalIndicator != null) {
            float cornerRadius = DP1 + (getHeight() / 2 - DP1) * value;
            selectedIndicator.setCornerRadius(cornerRadius);
            normalIndicator.setCornerRadius(cornerRadius);
            // Normal pills fade linearly over the first 0.3 of progress; 0 gives alpha 255, 0.15
            // gives 127, and 0.3 or more gives 0.
            normalIndicator.setAlpha((int) ((value <= .3f ? (1 - value / .3f) : 0) * 255));
            int tabCount = getChildCount();
            for (int i = 0; i < tabCount; ++i) {
                View view = getChildAt(i);
                // Only TabView children receive the progress; other children are left alone.
                if (view instanceof TabView) {
                    ((TabView) view).setCollapseProgress(value);
                }
            }
            // Height interpolates linearly; with expanded 110, collapsed 70 and no padding, value
            // 0.5 gives 110 - 40 * 0.5 = 90. The view must already have layout params.
            getLayoutParams().height = (int) (getPaddingTop() + getPaddingBottom() + (expandedHeight - ((float) expandedHeight - collapsedHeight) * value));
            // Changing layout params needs a new layout pass before the height applies.
            post(requestLayoutRunnable);

            // Stored last, so the unchanged-value check above compares against the previous
            // progress.
            this.progress = value;
        }
    }

    public void setCurrentTab(int currentTab) {
        if (PatchProxy.isSupport(new Object[]{new Integer(currentTab)}, this, changeQuickRedirect, false, "dcd65866afb9ba40b169d3203407bbfe", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(currentTab)}, this, changeQuickRedirect, false, "dcd65866afb9ba40b169d3203407bbfe", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (currentTab >= 0 && currentTab < tabCount && currentTab != this.currentTab) {
            if (this.currentTab != -1) {
                getChildAt(this.currentTab).setSelected(false);
            }
            // On the first selection previousTab is -1, so centring happens without animation and
            // no slide runs.
            this.previousTab = this.currentTab;
            this.currentTab = currentTab;
            TabView tv = (TabView) getChildAt(this.currentTab);
            tv.setSelected(true);
            centerView(tv, previousTab != -1);

            // 进入滚动吸附的异性球位置切换动画
            if (previousTab != -1 && progress == 1) {
                TabView prevTv = (TabView) getChildAt(previousTab);
                // Both widths are measured at progress 1. For example, an old content width of 80
                // and a new one of 60 give 20; old left 0 and new left 240 give an x delta of
                // -240, which puts the pill over the old tab when selectedBgProgress is 1.
                selectedBgWidthDelta = prevTv.getContentWidth(1, tabCount) - tv.getContentWidth(1, tabCount);
                selectedBgXDelta = prevTv.getLeft() - tv.getLeft();

                // Runs selectedBgProgress from 1 to 0 in 150 ms through the shared listeners
                // below.
                ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                animator.addUpdateListener(animatorUpdateListener);
                animator.setDuration(150);
                animator.addListener(animatorListener);
                animator.start();
            } else {
                // Without a slide, a redraw is enough to move the pill to the new tab.
                invalidate();
            }
        }
    }

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "0443a1fe75f7c11f60f45e4358bf99bd", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "0443a1fe75f7c11f60f45e4358bf99bd", new Class[]{ValueAnimator.class}, Void.TYPE);
            } else {
                // Each frame stores the slide position and redraws, so onDraw interpolates the
                // pill.
                selectedBgProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        }
    };

    /**
     * Tracks the running slide animator. End and cancel clear the field only for the same
     * animator, so an older one finishing cannot clear a newer one.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "3b3a6a70d3004f5d7d2995c98bb3630b", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "3b3a6a70d3004f5d7d2995c98bb3630b", new Class[]{Animator.class}, Void.TYPE);
            } else {
                selectedBgAnimator = animation;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "f0bdb7bc3712702e5a310e923e70da0a", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "f0bdb7bc3712702e5a310e923e70da0a", new Class[]{Animator.class}, Void.TYPE);
            } else if (selectedBgAnimator == animation) {
                selectedBgAnimator = null;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "b24a59eec30cb5fb4b9ee587524e721a", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "b24a59eec30cb5fb4b9ee587524e721a", new Class[]{Animator.class}, Void.TYPE);
            } else if (selectedBgAnimator == animation) {
                selectedBgAnimator = null;
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "2f7c07e4fccfdd8c54456e9b33353590", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "2f7c07e4fccfdd8c54456e9b33353590", new Class[]{Animator.class}, Void.TYPE);
            } else {
                selectedBgAnimator = animation;
            }
        }
    };

    public void setTabSwitchListener(TabSwitchListener tabSwitchListener) {
        this.tabSwitchListener = tabSwitchListener;
    }


    /**
     * A null or empty list leaves the current tabs untouched. Otherwise all children are replaced
     * and the selection is reset to none without calling setSelected.
     */
    public void setTabs(List<View> textViews, @IdRes int imgId) {
        if (PatchProxy.isSupport(new Object[]{textViews, new Integer(imgId)}, this, changeQuickRedirect, false, "fc9765c0c1209405886b1ca83481b598", 4611686018427387904L, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textViews, new Integer(imgId)}, this, changeQuickRedirect, false, "fc9765c0c1209405886b1ca83481b598", new Class[]{List.class, Integer.TYPE}, Void.TYPE);
        } else if (!(textViews == null || textViews.isEmpty())) {
            tabCount = textViews.size();
            removeAllViews();
            currentTab = -1;

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                // Fewer than five tabs stretch the bar to its parent's width; five or more let it
                // grow wide enough to scroll.
                layoutParams.width = tabCount >= 5 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            }

            for (int i = 0; i < tabCount; ++i) {
                // Each supplied view is wrapped in a new TabView together with imgId.
                final View textView = textViews.get(i);
                TabView v = new TabView(getContext());
                v.setResource(textView, imgId);
                final int index = i;
                v.setOnClickListener(new OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "28552f0e56c6eb655895af7bc884fe18", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "28552f0e56c6eb655895af7bc884fe18", new Class[]{View.class}, Void.TYPE);
                        } else if (tabSwitchListener != null && selectedBgAnimator == null && (Math.abs(progress) < .1f || Math.abs(progress) > .9f)) {
                            tabSwitchListener.onTabClick(index, v);
                        }
                    }
                });

                LayoutParams tabLayoutParams;
                // Under five tabs each gets equal weight over zero width; otherwise each tab gets
                // the fixed normalTabWidth.
                if (tabCount < 5) {
                    tabLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    tabLayoutParams.weight = 1;
                } else {
                    tabLayoutParams = new LinearLayout.LayoutParams(normalTabWidth, LayoutParams.WRAP_CONTENT);
                }
                // The child count is still zero for the first tab, so the gap falls only between
                // tabs.
                if (getChildCount() > 0 && tabGap > 0) {
                    tabLayoutParams.leftMargin = tabGap;
                }

                addView(v, tabLayoutParams);
            }
        }
    }

    /**
     * Receives the tab's index in the list passed to setTabs and the clicked TabView.
     */
    public interface TabSwitchListener {
        void onTabClick(int index, View tab);
    }
}
