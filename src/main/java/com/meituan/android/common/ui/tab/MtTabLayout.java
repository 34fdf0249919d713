/*
 * Builds a horizontal tab bar from a list of MtTab data objects. The scroll view's one child,
 * SlidingTabLayout, holds a row of tab views and an optional popup button, and draws an animated
 * indicator under or over the selected tab. In popup mode only the first tabs get views in the
 * row; the rest appear in a GridView inside a PopupWindow, backed by an adapter that offsets
 * positions by mPopupWindowTabBeginIndex. Every selection, from a click, the popup, a ViewPager or
 * code, runs through setSelectedTab. That method moves the indicator, marks selected views,
 * refreshes the popup and notifies up to three listeners. Style values are read once from XML
 * attributes; most setters store a value and then rebuild every tab view through updateTabs.
 */
package com.meituan.android.common.ui.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A HorizontalScrollView whose only child is mSlidingTabLayout, re-added by refreshTabMode
 * whenever the layout mode changes. Scrolling matters only in scrollable mode, where the row may
 * be wider than the viewport.
 */
public class MtTabLayout extends HorizontalScrollView {
    /**
     * Passed to each PatchProxy.isSupport check in this class. A method guarded by that check runs
     * its own body only when the check returns false; otherwise the call goes to
     * PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Layout modes, matched by literal 0, 1 and 2 in the switches below. Fixed shares the width
     * among all tabs by weight. Scrollable gives each tab a pixel width and lets the row scroll.
     * Popupable keeps the first tabs in the row and lists the rest in a popup grid.
     */
    public static final int TAB_LAYOUT_MODE_FIXED = 0;
    public static final int TAB_LAYOUT_MODE_SCROLLABLE = 1;
    public static final int TAB_LAYOUT_MODE_POPUPABLE = 2;

    /**
     * Matched by literal in SlidingTabLayout.draw: 0 draws the indicator from getTop(); 1 and any
     * other value draw it at the bottom edge.
     */
    public static final int TAB_INDICATOR_MODE_TOP = 0;
    public static final int TAB_INDICATOR_MODE_BOTTOM = 1;

    /**
     * With -1 the row holds measured width / column width tabs, and the popup grid gets the same
     * value, which GridView treats as AUTO_FIT. The default of 4 matches the literal default that
     * initTypedArray reads.
     */
    public static final int TAB_POP_COLUMN_NUMBER_AUTO_FIX = -1;
    public static final int TAB_POP_COLUMN_NUMBER_DEFAULT = 4;

    /**
     * A popup height of -1 makes the popup button open the window with wrap-content height instead
     * of a pixel height.
     */
    public static final int TAB_POP_HEIGHT_AUTO_FIX = -1;

    /**
     * Means no tab is selected; it stays this way until the first valid setSelectedTab call.
     */
    public static final int TAB_INVALID_POSITION = -1;
    /**
     * Indicator width sentinels. AT_MOST sizes the indicator to the text or icon content, and
     * EXACTLY to the whole tab view; a positive value is a fixed pixel width. They equal
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2), so getLayoutDimension maps match_parent in XML to
     * AT_MOST and wrap_content to EXACTLY.
     */
    public static final int TAB_INDICATOR_WIDTH_AT_MOST = -1;
    public static final int TAB_INDICATOR_WIDTH_EXACTLY = -2;

    /**
     * Source codes passed as the second argument of setSelectedTab and on to
     * MtTabSelectionListener2: 0 for calls from code (including the reselect after a remeasure), 1
     * for a click in the row or popup, 2 for a page settled after a ViewPager drag.
     */
    public static final int TAB_TYPE_INIT = 0;
    public static final int TAB_TYPE_CLICK = 1;
    public static final int TAB_TYPE_SCROLL = 2;

    /**
     * Icon placement, matched by literal in MtTabView: 0 icon above text, 1 text above icon, 2
     * icon left of text, 3 text left of icon. The numbers do not follow the order of the
     * declarations.
     */
    public static final int TAB_ICON_MODE_TOP = 0;
    public static final int TAB_ICON_MODE_LEFT = 2;
    public static final int TAB_ICON_MODE_DOWN = 1;
    public static final int TAB_ICON_MODE_RIGHT = 3;

    /**
     * Sole child of this scroll view; owns the row of tab views, the popup button and the
     * indicator drawing.
     */
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * All three listeners are called, in declaration order, after each accepted selection.
     * setupWithViewPager replaces only mTabSelectionListener, so mTabSelectionMgeListener stays in
     * place when a pager is linked.
     */
    private MtTabSelectionListener mTabSelectionListener;
    private MtTabSelectionListener2 mTabSelectionListener2;
    private MtTabSelectionListener mTabSelectionMgeListener;
    /**
     * Tab list that defines positions: a tab's index here is its selection position. It is created
     * in initSlidingLayout, so it is null until then. In popup mode, row views exist only for
     * indexes below mPopupWindowTabBeginIndex.
     */
    private ArrayList<MtTab> mTabs;
    /**
     * Created by initPopupWindow, which runs in popup mode and also when any popup setter is
     * called; otherwise it is null, and callers check for null.
     */
    private MtTabPopupWindow mTabsPopupWindow;
    private int mSelectedTabPosition;
    /**
     * First tab index shown only in the popup grid. It equals the fixed column count, or measured
     * width / column width in auto mode, for example 1080 / 270 = 4.
     */
    private int mPopupWindowTabBeginIndex;
    private int mTabIconMode;
    /**
     * Gap in pixels between icon and text, applied as a margin on the icon's side facing the text.
     */
    private int mTabIconInternal;
    private int mTabLayoutMode;

    private Drawable mTabBackground;
    /**
     * Width for scrollable-mode tabs that set no width of their own. It is read with
     * getLayoutDimension, so it may also be -1 or -2 for match or wrap.
     */
    private int mTabWidth;
    /**
     * Zero means no bound; MtTabView.onMeasure clamps each tab view's width to these when either
     * is positive.
     */
    private int mTabMinWidth;
    private int mTabMaxWidth;
    private int mTabPaddingLeft;
    private int mTabPaddingRight;
    private ColorStateList mTabTextColors;
    private int mTabTextSize;

    /**
     * Checked by SlidingTabLayout.draw; when false, neither the indicator nor the bottom line is
     * drawn, whatever the paint color is.
     */
    private boolean mTabIndicatorVisiable;
    private int mTabIndicatorHeight;
    private int mTabIndicatorWidth;
    /**
     * Indicator color; setIndicatorVisiable(true) restores the paint to this value after it was
     * set transparent.
     */
    private int mTabIndictorColor;
    private int mTabIndicatorMode;

    private int mTabPopupWindowColumnNumber;
    private int mTabPopupWindowColumnWidth;
    private int mTabPopupWindowRowHeight;
    private Drawable mTabPopupWindowBackgroundDrawable;
    private int mTabPopupWindowHeight;

    /**
     * The bottom line is drawn in two pieces, left of the indicator and right of it, so it never
     * passes under the indicator itself.
     */
    private boolean mTabBottomLineVisiable;
    private int mTabBottomLineColor;
    private int mTabBottomLineHeight;

    /**
     * Delegates to the three-argument constructor, which sets the defaults, reads the attributes
     * and builds the child layout.
     */
    public MtTabLayout(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "aed7897eebdd45d71aed3577c04c90ef", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "aed7897eebdd45d71aed3577c04c90ef", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public MtTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "bd9bd1dc768b3868b0d540e21d7ee2e1", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "bd9bd1dc768b3868b0d540e21d7ee2e1", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Main constructor. Defaults are set before reading attributes because initTypedArray
     * overwrites most of them. The attributes are resolved against defStyleAttr i with no default
     * style resource.
     */
    public MtTabLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "885e3411bf49e29c437da53b1aef5b11", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "885e3411bf49e29c437da53b1aef5b11", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mSelectedTabPosition = TAB_INVALID_POSITION;
        this.mPopupWindowTabBeginIndex = 0;
        this.mTabLayoutMode = TAB_LAYOUT_MODE_FIXED;
        this.mTabIndicatorWidth = TAB_INDICATOR_WIDTH_EXACTLY;
        this.mTabIndicatorMode = TAB_INDICATOR_MODE_BOTTOM;
        this.mTabPopupWindowColumnNumber = TAB_POP_COLUMN_NUMBER_AUTO_FIX;
        this.mTabPopupWindowHeight = TAB_POP_HEIGHT_AUTO_FIX;
        this.mTabIconMode = TAB_ICON_MODE_TOP;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.MtTabLayout, i, 0);
        initTypedArray(obtainStyledAttributes);
        // The TypedArray is recycled once its values have been read into fields; nothing reads it
        // afterwards.
        obtainStyledAttributes.recycle();
        // The popup must exist before initSlidingLayout: the SlidingTabLayout constructor
        // registers its dismiss listener only when mTabsPopupWindow is already set.
        if (this.mTabLayoutMode == TAB_LAYOUT_MODE_POPUPABLE) {
            initPopupWindow();
        }
        // Also creates mTabs, so no tab method may run before this point.
        initSlidingLayout();
    }

    @TargetApi(21)
    public MtTabLayout(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "ef73d1196269f30365ce279f4383cb03", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "ef73d1196269f30365ce279f4383cb03", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mSelectedTabPosition = TAB_INVALID_POSITION;
        this.mPopupWindowTabBeginIndex = 0;
        this.mTabLayoutMode = TAB_LAYOUT_MODE_FIXED;
        this.mTabIndicatorWidth = TAB_INDICATOR_WIDTH_EXACTLY;
        this.mTabIndicatorMode = TAB_INDICATOR_MODE_BOTTOM;
        this.mTabPopupWindowColumnNumber = TAB_POP_COLUMN_NUMBER_AUTO_FIX;
        this.mTabPopupWindowHeight = TAB_POP_HEIGHT_AUTO_FIX;
        this.mTabIconMode = TAB_ICON_MODE_TOP;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.MtTabLayout, i, i2);
        initTypedArray(obtainStyledAttributes);
        obtainStyledAttributes.recycle();
        if (this.mTabLayoutMode == TAB_LAYOUT_MODE_POPUPABLE) {
            initPopupWindow();
        }
        initSlidingLayout();
    }

    /**
     * Puts one tab's view into the row. A tab with a custom view (mView) has that view added
     * directly; otherwise a new MtTabView is built from the tab's text and icon. The click
     * listener looks the tab up with mTabs.indexOf at click time, so it follows later reordering;
     * a tab no longer in the list gives -1, which setSelectedTab ignores.
     */
    private void addTabViewInSliding(@Nullable MtTab mtTab) {
        if (PatchProxy.isSupport(new Object[]{mtTab}, this, changeQuickRedirect, false, "74b1d7a2a0ac869067421e240dbb901a", 4611686018427387904L, new Class[]{MtTab.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mtTab}, this, changeQuickRedirect, false, "74b1d7a2a0ac869067421e240dbb901a", new Class[]{MtTab.class}, Void.TYPE);
        } else if (mtTab.mView != null) {
            // Clears any MtTabView left from an earlier build, so getTextView and the selection
            // loops do not reach a view that is no longer shown.
            if (mtTab.getTabView() != null) {
                mtTab.setTabView(null);
            }
            // The same custom view object is reused on every rebuild; setOnClickListener replaces
            // the listener set the previous time.
            mtTab.mView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4de245a946285335eab26db686161bcf", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4de245a946285335eab26db686161bcf", new Class[]{View.class}, Void.TYPE);
                    } else {
                        MtTabLayout.this.setSelectedTab(MtTabLayout.this.mTabs.indexOf(mtTab), 1);
                    }
                }
            });
            this.mSlidingTabLayout.addTabViewInSliding(mtTab.mView, createLayoutParamsForTab(mtTab));
        } else {
            if (mtTab.getTabView() != null) {
                mtTab.setTabView(null);
            }
            // A fresh MtTabView on each build, because padding is applied only in its constructor
            // and setContent reads the current style fields.
            MtTabView mtTabView = new MtTabView(getContext());
            mtTabView.setContent(mtTab.mText, mtTab.mIcon);
            mtTabView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c6a72cd3d30ea179622e3e011f0b1f25", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c6a72cd3d30ea179622e3e011f0b1f25", new Class[]{View.class}, Void.TYPE);
                    } else {
                        MtTabLayout.this.setSelectedTab(MtTabLayout.this.mTabs.indexOf(mtTab), 1);
                    }
                }
            });
            // Stored on the tab so that setSelectedTab, updateTabs and MtTab.update can reach this
            // view later.
            mtTab.setTabView(mtTabView);
            this.mSlidingTabLayout.addTabViewInSliding(mtTabView, createLayoutParamsForTab(mtTab));
        }
    }

    /**
     * Chooses the row layout params for a tab by mode. In fixed mode a tab's weight (or 1) sets
     * its share: weights 2, 1 and 1 give it 2/4 of the row. In scrollable mode the tab's own width
     * wins over mTabWidth. In popup mode auto columns get the column width, and fixed columns
     * share the row equally, for example a quarter each with 4 columns.
     */
    private LinearLayout.LayoutParams createLayoutParamsForTab(MtTab mtTab) {
        if (PatchProxy.isSupport(new Object[]{mtTab}, this, changeQuickRedirect, false, "cf2bd6058c31dc50520372665498f1a6", 4611686018427387904L, new Class[]{MtTab.class}, LinearLayout.LayoutParams.class)) {
            return (LinearLayout.LayoutParams) PatchProxy.accessDispatch(new Object[]{mtTab}, this, changeQuickRedirect, false, "cf2bd6058c31dc50520372665498f1a6", new Class[]{MtTab.class}, LinearLayout.LayoutParams.class);
        }
        // WRAP_CONTENT width and MATCH_PARENT height; a popup column count of 0 or any negative
        // other than -1 leaves the width as wrap content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
        switch (this.mTabLayoutMode) {
            case 0:
                if (mtTab.getWeight() > 0.0f) {
                    layoutParams.width = 0;
                    layoutParams.weight = mtTab.getWeight();
                    break;
                } else {
                    layoutParams.width = 0;
                    layoutParams.weight = 1.0f;
                    break;
                }
            case 1:
                if (mtTab.getWidth() > 0) {
                    layoutParams.width = mtTab.getWidth();
                    layoutParams.weight = 0.0f;
                    break;
                } else {
                    layoutParams.width = this.mTabWidth;
                    layoutParams.weight = 0.0f;
                    break;
                }
            case 2:
                if (this.mTabPopupWindowColumnNumber == TAB_POP_COLUMN_NUMBER_AUTO_FIX) {
                    layoutParams.width = this.mTabPopupWindowColumnWidth;
                    layoutParams.weight = 0.0f;
                    break;
                } else if (this.mTabPopupWindowColumnNumber > 0) {
                    layoutParams.width = 0;
                    layoutParams.weight = 1.0f;
                    break;
                }
                break;
        }
        return layoutParams;
    }

    /**
     * Builds the row view for the tab at index i, or skips it when the tab belongs only to the
     * popup.
     */
    private void createTabView(@Nullable MtTab mtTab, int i) {
        if (PatchProxy.isSupport(new Object[]{mtTab, new Integer(i)}, this, changeQuickRedirect, false, "b8a82301c4cd76e6d627ae1a34d66f2c", 4611686018427387904L, new Class[]{MtTab.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mtTab, new Integer(i)}, this, changeQuickRedirect, false, "b8a82301c4cd76e6d627ae1a34d66f2c", new Class[]{MtTab.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (this.mTabLayoutMode) {
            case 0:
            case 1:
                addTabViewInSliding(mtTab);
                return;
            case 2:
                // tabs from the begin index on are shown only in the popup window
                if (i < this.mPopupWindowTabBeginIndex) {
                    addTabViewInSliding(mtTab);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Creates the popup once and re-derives the begin index and grid columns from the current
     * settings. With a fixed count c, the row holds c tabs and the grid c columns. In auto mode
     * getMeasuredWidth is 0 before the first measure, so the begin index starts at 0; onMeasure
     * recomputes it and rebuilds. Any other count leaves both unchanged.
     */
    private void initPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f9249070ef80cdbc3e4086ad18ef7ce", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f9249070ef80cdbc3e4086ad18ef7ce", new Class[0], Void.TYPE);
            return;
        }
        if (this.mTabsPopupWindow == null) {
            this.mTabsPopupWindow = new MtTabPopupWindow(getContext());
        }
        if (this.mTabPopupWindowColumnNumber > 0) {
            this.mPopupWindowTabBeginIndex = this.mTabPopupWindowColumnNumber;
            this.mTabsPopupWindow.setPopupWindowColumNumber(this.mTabPopupWindowColumnNumber);
        } else if (this.mTabPopupWindowColumnNumber == TAB_POP_COLUMN_NUMBER_AUTO_FIX) {
            this.mPopupWindowTabBeginIndex = getMeasuredWidth() / this.mTabPopupWindowColumnWidth;
            this.mTabsPopupWindow.setPopupWindowColumNumber(TAB_POP_COLUMN_NUMBER_AUTO_FIX);
            this.mTabsPopupWindow.setPopupWindowColumnWidth(this.mTabPopupWindowColumnWidth);
        }
        // Applied on every call, so the background setter takes effect through this method.
        this.mTabsPopupWindow.setPopupWindowBackgroundDrawable(this.mTabPopupWindowBackgroundDrawable);
    }

    /**
     * Creates the tab list and the child layout, then pushes the indicator settings read from
     * attributes. setFillViewport lets the child stretch to the viewport when it is narrower,
     * which fixed and popup modes depend on. With no tabs yet, setIndicatorWidth's call to
     * updateIndicator finds no child and draws nothing.
     */
    private void initSlidingLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea17dfc836e570850c65b854287465b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea17dfc836e570850c65b854287465b3", new Class[0], Void.TYPE);
            return;
        }
        this.mTabs = new ArrayList<>();
        setFillViewport(true);
        this.mSlidingTabLayout = new SlidingTabLayout(getContext());
        // Must run after the sliding layout exists, because it adds that layout as this view's
        // child.
        refreshTabMode();
        this.mSlidingTabLayout.setIndicatorColor(this.mTabIndictorColor);
        this.mSlidingTabLayout.setIndicatorHeight(this.mTabIndicatorHeight);
        this.mSlidingTabLayout.setIndicatorVisiable(this.mTabIndicatorVisiable);
        this.mSlidingTabLayout.setIndicatorMode(this.mTabIndicatorMode);
        this.mSlidingTabLayout.setIndicatorWidth(this.mTabIndicatorWidth);
    }

    /**
     * Copies every styled attribute into fields, with defaults from resources where the XML omits
     * one.
     */
    private void initTypedArray(TypedArray typedArray) {
        if (PatchProxy.isSupport(new Object[]{typedArray}, this, changeQuickRedirect, false, "d4341974c6c26824a809c61ea45696db", 4611686018427387904L, new Class[]{TypedArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{typedArray}, this, changeQuickRedirect, false, "d4341974c6c26824a809c61ea45696db", new Class[]{TypedArray.class}, Void.TYPE);
            return;
        }
        this.mTabLayoutMode = typedArray.getInteger(R.styleable.MtTabLayout_tab_layout_mode, 0);
        this.mTabBackground = typedArray.getDrawable(R.styleable.MtTabLayout_tab_background);
        // getLayoutDimension also accepts match_parent and wrap_content; the default is the
        // library's tab width dimension.
        this.mTabWidth = typedArray.getLayoutDimension(R.styleable.MtTabLayout_tab_width, getResources().getDimensionPixelSize(R.dimen.commonui_tab_width));
        this.mTabMinWidth = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_minWidth, 0);
        this.mTabMaxWidth = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_maxWidth, 0);
        this.mTabPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_paddingLeft, 0);
        this.mTabPaddingRight = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_paddingRight, 0);
        this.mTabTextColors = typedArray.getColorStateList(R.styleable.MtTabLayout_tab_textColorStateList);
        // Without a color list from XML, the default selector is used, so text color still follows
        // the selected state.
        if (this.mTabTextColors == null) {
            this.mTabTextColors = ContextCompat.getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
        }
        this.mTabTextSize = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_textSize, getResources().getDimensionPixelSize(R.dimen.commonui_tab_text_size));
        this.mTabIndicatorVisiable = typedArray.getBoolean(R.styleable.MtTabLayout_tab_indicatorVisiable, true);
        this.mTabIndicatorMode = typedArray.getInteger(R.styleable.MtTabLayout_tab_indicatorMode, 1);
        this.mTabIndicatorHeight = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_indicatorHeight, getResources().getDimensionPixelSize(R.dimen.commonui_tab_indicator_height));
        // A missing attribute reads as 0 and becomes EXACTLY, so by default the indicator spans
        // the whole tab view; match_parent (-1) selects content width.
        this.mTabIndicatorWidth = typedArray.getLayoutDimension(R.styleable.MtTabLayout_tab_indicatorWidth, 0);
        if (this.mTabIndicatorWidth == 0) {
            this.mTabIndicatorWidth = TAB_INDICATOR_WIDTH_EXACTLY;
        }
        this.mTabIndictorColor = typedArray.getColor(R.styleable.MtTabLayout_tab_indicatorColor, ContextCompat.getColor(getContext(), R.color.commonui_tab_indicator_color));
        // Defaults to 4 columns; the -1 set in the constructor is overwritten here, so auto
        // columns apply only when the attribute is -1.
        this.mTabPopupWindowColumnNumber = typedArray.getInteger(R.styleable.MtTabLayout_tab_popupColumnNumber, 4);
        this.mTabPopupWindowRowHeight = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupRowHeight, getResources().getDimensionPixelSize(R.dimen.commonui_tab_height));
        this.mTabPopupWindowColumnWidth = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupColumnWidth, getResources().getDimensionPixelSize(R.dimen.commonui_tab_width));
        this.mTabPopupWindowBackgroundDrawable = typedArray.getDrawable(R.styleable.MtTabLayout_tab_popupDrawable);
        if (this.mTabPopupWindowBackgroundDrawable == null) {
            this.mTabPopupWindowBackgroundDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.commonui_tab_popup_background_color));
        }
        // A missing or non-positive height becomes -1, and the popup then opens with wrap-content
        // height.
        this.mTabPopupWindowHeight = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupHeight, 0);
        if (this.mTabPopupWindowHeight <= 0) {
            this.mTabPopupWindowHeight = TAB_POP_HEIGHT_AUTO_FIX;
        }
        this.mTabIconMode = typedArray.getInteger(R.styleable.MtTabLayout_tab_iconMode, 0);
        this.mTabIconInternal = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_icon_internal, 0);
        this.mTabBottomLineVisiable = typedArray.getBoolean(R.styleable.MtTabLayout_tab_bottomlineVisiable, true);
        this.mTabBottomLineColor = typedArray.getColor(R.styleable.MtTabLayout_tab_bottomlineColor, ContextCompat.getColor(getContext(), R.color.commonui_tab_bottomline_color));
        // The default of 1 is used as a raw pixel value, not a dimension resource.
        this.mTabBottomLineHeight = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_bottomlineHeight, 1);
    }

    /**
     * Re-attaches the sliding layout for the current mode without rebuilding tab views, so callers
     * also call updateTabs. Fixed and popup modes give the child the full width; scrollable mode
     * lets it wrap so the row can exceed the viewport. Popup mode also shows the button, creates
     * the popup and installs a dismiss listener.
     */
    private void refreshTabMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "607aa06abed8be40407b4f0a41bc0ae5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "607aa06abed8be40407b4f0a41bc0ae5", new Class[0], Void.TYPE);
            return;
        }
        switch (this.mTabLayoutMode) {
            case 0:
                removeAllViews();
                addView(this.mSlidingTabLayout, -1, -1);
                this.mSlidingTabLayout.setPopBtnVisiable(false);
                setHorizontalScrollBarEnabled(false);
                return;
            case 1:
                removeAllViews();
                addView(this.mSlidingTabLayout, -2, -1);
                this.mSlidingTabLayout.setPopBtnVisiable(false);
                setHorizontalScrollBarEnabled(true);
                return;
            case 2:
                removeAllViews();
                addView(this.mSlidingTabLayout, -1, -1);
                this.mSlidingTabLayout.setPopBtnVisiable(true);
                setHorizontalScrollBarEnabled(false);
                initPopupWindow();
                // PopupWindow keeps a single dismiss listener, so this one replaces any set by the
                // SlidingTabLayout constructor. It resets the button flag and icon when the window
                // closes by any means.
                this.mTabsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        MtTabLayout.this.mSlidingTabLayout.mIsPopupWindowShow = false;
                        MtTabLayout.this.mSlidingTabLayout.mPopupBtn.setImageDrawable(ContextCompat.getDrawable(MtTabLayout.this.getContext(), R.drawable.commonui_pop_btn_hide));
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Scrollable mode only. Scrolls the bar so the newly selected tab i2 comes into view. Screen
     * positions check whether i2 lies fully inside this view; if not, the bar scrolls by the
     * distance between the two tabs' left edges. Example: old tab left 200, new tab left 600 and
     * partly off the right edge gives scrollBy(400); moving left gives a negative amount.
     */
    private void scrollXForTabLayout(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "f9d9d3c8e70527832bd44a884e5caacb", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "f9d9d3c8e70527832bd44a884e5caacb", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.mTabLayoutMode == 1 && i != i2) {
            View childAt = this.mSlidingTabLayout.mTabsLinearLayout.getChildAt(i);
            View childAt2 = this.mSlidingTabLayout.mTabsLinearLayout.getChildAt(i2);
            if (childAt != null) {
                childAt.getWidth();
            }
            if (childAt2 != null) {
                childAt2.getWidth();
            }
            int[] iArr = new int[2];
            int[] iArr2 = new int[2];
            int[] iArr3 = new int[2];
            childAt.getLocationOnScreen(iArr);
            childAt2.getLocationOnScreen(iArr2);
            getLocationOnScreen(iArr3);
            // scroll only when the newly selected tab is not fully visible
            if (iArr3[0] <= iArr2[0] && iArr3[0] + getWidth() >= iArr2[0] + childAt2.getWidth()) {
                return;
            }
            scrollBy(childAt2.getLeft() - childAt.getLeft(), 0);
        }
    }

    /**
     * Rebuilds every tab view with the current style fields while keeping the tab list and
     * selection position. The copy is needed because removeTabs clears mTabs itself; passing mTabs
     * to setTabs would add nothing back. Afterwards the selected state is restored on MtTabViews;
     * the indicator is left for the next layout pass to redraw.
     */
    private void updateTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd3bcb34464477b7ff330206e3aff662", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd3bcb34464477b7ff330206e3aff662", new Class[0], Void.TYPE);
        } else if (this.mTabs != null) {
            ArrayList<MtTab> arrayList = new ArrayList<>();
            arrayList.addAll(this.mTabs);
            removeTabs();
            setTabs(arrayList);
            for (int i = 0; i < this.mTabs.size(); i++) {
                if (this.mTabs.get(i).getTabView() != null) {
                    this.mTabs.get(i).getTabView().setSelected(i == this.mSelectedTabPosition);
                }
            }
            // Clears only the temporary copy; mTabs holds its own elements.
            arrayList.clear();
        }
    }

    public MtTabSelectionListener getOnTabSelectionListener() {
        return this.mTabSelectionListener;
    }

    public MtTabSelectionListener2 getOnTabSelectionListener2() {
        return this.mTabSelectionListener2;
    }

    public MtTabSelectionListener getOnTabSelectionMgeListener() {
        return this.mTabSelectionMgeListener;
    }

    @Nullable
    public MtTab getSelectedTab() {
        // Returns null when nothing is selected or when the stored position is past the end after
        // the tab list shrank.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78180e10136647c6cbc9a60b3bd953ca", 4611686018427387904L, new Class[0], MtTab.class) ? (MtTab) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78180e10136647c6cbc9a60b3bd953ca", new Class[0], MtTab.class) : (this.mSelectedTabPosition < 0 || this.mSelectedTabPosition >= this.mTabs.size()) ? null : this.mTabs.get(this.mSelectedTabPosition);
    }

    /**
     * Returns 0, not -1, when there is no valid selection, so a result of 0 cannot tell the first
     * tab from no tab; getSelectedTab returns null in that case.
     */
    public int getSelectedTabPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a3407909a0ede2f12622bbf27e6f699", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a3407909a0ede2f12622bbf27e6f699", new Class[0], Integer.TYPE)).intValue();
        }
        int i = 0;
        if (this.mSelectedTabPosition >= 0 && this.mSelectedTabPosition < this.mTabs.size()) {
            i = this.mSelectedTabPosition;
        }
        return i;
    }

    public Drawable getTabBsckground() {
        return this.mTabBackground;
    }

    public int getTabIconInternal() {
        return this.mTabIconInternal;
    }

    public int getTabIconMode() {
        return this.mTabIconMode;
    }

    public int getTabIndicatorColor() {
        return this.mTabIndictorColor;
    }

    public int getTabIndicatorHeight() {
        return this.mTabIndicatorHeight;
    }

    public int getTabIndicatorMode() {
        return this.mTabIndicatorMode;
    }

    public boolean getTabIndicatorVisible() {
        return this.mTabIndicatorVisiable;
    }

    public int getTabIndicatorWidth() {
        return this.mTabIndicatorWidth;
    }

    public int getTabMaxWidth() {
        return this.mTabMaxWidth;
    }

    public int getTabMinWidth() {
        return this.mTabMinWidth;
    }

    public int getTabMode() {
        return this.mTabLayoutMode;
    }

    public int getTabPaddingLeft() {
        return this.mTabPaddingLeft;
    }

    public int getTabPaddingRight() {
        return this.mTabPaddingRight;
    }

    public int getTabPopupWidowColumnNum() {
        return this.mTabPopupWindowColumnNumber;
    }

    public int getTabPopupWidowColumnWidth() {
        return this.mTabPopupWindowColumnWidth;
    }

    public int getTabPopupWidowHeight() {
        return this.mTabPopupWindowHeight;
    }

    public int getTabPopupWidowRowHeight() {
        return this.mTabPopupWindowRowHeight;
    }

    public Drawable getTabPopupWindowBackgroundDrawable() {
        return this.mTabPopupWindowBackgroundDrawable;
    }

    public ColorStateList getTabTextColors() {
        return this.mTabTextColors;
    }

    public int getTabTextSize() {
        return this.mTabTextSize;
    }

    /**
     * Returns the list field itself. Adding or removing items here does not create or remove views
     * until something calls updateTabs, such as any style setter.
     */
    public List<MtTab> getTabs() {
        return this.mTabs;
    }

    public int getTabsCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1024f1c256aa35fe89f6dfb217593ac", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1024f1c256aa35fe89f6dfb217593ac", new Class[0], Integer.TYPE)).intValue();
        }
        // mTabs is null only before initSlidingLayout has run in the constructor.
        return this.mTabs != null ? this.mTabs.size() : 0;
    }

    /**
     * After the normal measure, re-measures the child to this view's measured width. In scrollable
     * mode the child keeps its own wrap width, so it is not re-measured. In auto popup mode a
     * width change can move the begin index; for example, 1080 to 810 with 270-pixel columns
     * changes it from 4 to 3, and tab 3 moves into the popup.
     */
    public void onMeasure(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "811ea552fddfb0a125fa8685f28b1650", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "811ea552fddfb0a125fa8685f28b1650", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(i, i2);
        int mode = MeasureSpec.getMode(i);
        int measuredWidth = getMeasuredWidth();
        switch (this.mTabLayoutMode) {
            case 0:
                // Passes the parent's width mode with the resolved width, so the row lays out
                // across the full measured width.
                this.mSlidingTabLayout.measure(MeasureSpec.makeMeasureSpec(measuredWidth, mode), i2);
                return;
            case 2:
                this.mSlidingTabLayout.measure(MeasureSpec.makeMeasureSpec(measuredWidth, mode), i2);
                // the number of tabs that fit in the bar changed, so rebuild the tabs
                if (this.mTabPopupWindowColumnNumber == TAB_POP_COLUMN_NUMBER_AUTO_FIX && getMeasuredWidth() / this.mTabPopupWindowColumnWidth != this.mPopupWindowTabBeginIndex) {
                    this.mPopupWindowTabBeginIndex = getMeasuredWidth() / this.mTabPopupWindowColumnWidth;
                    // The rebuild puts tabs on the correct side of the new begin index. The
                    // reselect with source 0 repositions the indicator and notifies the listeners
                    // again; with no selection, -1 is ignored.
                    updateTabs();
                    setSelectedTab(this.mSelectedTabPosition, 0);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Empties the row and the list, then refreshes the popup grid so it shows no items.
     * mSelectedTabPosition is not reset; the range checks in the getters and setSelectedTab handle
     * the stale value.
     */
    public void removeTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd8d613724b114ca45566a9ae2580c18", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd8d613724b114ca45566a9ae2580c18", new Class[0], Void.TYPE);
            return;
        }
        this.mSlidingTabLayout.removeAllTabViewsInSliding();
        this.mTabs.clear();
        this.mSlidingTabLayout.updateTabViewInPop();
    }

    public void setOnTabSelectionListener(@Nullable MtTabSelectionListener mtTabSelectionListener) {
        this.mTabSelectionListener = mtTabSelectionListener;
    }

    public void setOnTabSelectionListener2(MtTabSelectionListener2 mtTabSelectionListener2) {
        this.mTabSelectionListener2 = mtTabSelectionListener2;
    }

    public void setOnTabSelectionMgeListener(@Nullable MtTabSelectionListener mtTabSelectionListener) {
        this.mTabSelectionMgeListener = mtTabSelectionListener;
    }

    public void setSelectedTab(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "23b6ffc8775e19a37661d2b9b69a94e2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "23b6ffc8775e19a37661d2b9b69a94e2", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Selection from code, reported with source 0.
            setSelectedTab(i, 0);
        }
    }

    /**
     * Central selection path; i is the tab index and i2 the source code. Out-of-range indexes are
     * ignored with no listener call, while reselecting the current tab still notifies every
     * listener. The indicator jumps when there was no valid previous row position, passing i as
     * both ends. Otherwise it animates from the previous tab and the bar may scroll.
     */
    public void setSelectedTab(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "a2e48a4458b995e30ebca643088e3911", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "a2e48a4458b995e30ebca643088e3911", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (i < 0 || i >= this.mTabs.size()) {
        } else {
            if (this.mTabLayoutMode == 0 || this.mTabLayoutMode == 1) {
                // This only resets the paint color; draw still checks mTabIndicatorVisiable, so an
                // indicator turned off by the user stays off.
                this.mSlidingTabLayout.setIndicatorVisiable(true);
                if (this.mSelectedTabPosition < 0 || this.mSelectedTabPosition >= this.mSlidingTabLayout.getTabViewsCount()) {
                    this.mSlidingTabLayout.setIndicatorPositionFromTabPosition(i, i, this.mTabIndicatorWidth);
                } else {
                    this.mSlidingTabLayout.setIndicatorPositionFromTabPosition(this.mSelectedTabPosition, i, this.mTabIndicatorWidth);
                    scrollXForTabLayout(this.mSelectedTabPosition, i);
                }
            } else if (this.mTabLayoutMode == 2) {
                // a tab that lives only in the popup window hides the indicator
                if (i < this.mSlidingTabLayout.getTabViewsCount() || this.mSelectedTabPosition == -1) {
                    this.mSlidingTabLayout.setIndicatorVisiable(true);
                    if (this.mSelectedTabPosition < 0 || this.mSelectedTabPosition >= this.mSlidingTabLayout.getTabViewsCount()) {
                        this.mSlidingTabLayout.setIndicatorPositionFromTabPosition(i, i, this.mTabIndicatorWidth);
                    } else {
                        this.mSlidingTabLayout.setIndicatorPositionFromTabPosition(this.mSelectedTabPosition, i, this.mTabIndicatorWidth);
                        scrollXForTabLayout(this.mSelectedTabPosition, i);
                    }
                } else {
                    // Hidden by a transparent paint color, so the row shows no indicator while a
                    // popup-only tab is selected.
                    this.mSlidingTabLayout.setIndicatorVisiable(false);
                }
            }
            // Stored only after the indicator calls, because they read the previous position from
            // this field.
            this.mSelectedTabPosition = i;
            for (int i3 = 0; i3 < this.mTabs.size(); i3++) {
                if (this.mTabs.get(i3).getTabView() != null) {
                    this.mTabs.get(i3).getTabView().setSelected(i3 == this.mSelectedTabPosition);
                }
                // Custom views get the selected state as well, so their own state-list drawables
                // respond.
                if (this.mTabs.get(i3).getView() != null) {
                    this.mTabs.get(i3).getView().setSelected(i3 == this.mSelectedTabPosition);
                }
            }
            // Redraws the grid so the highlight moves to the selected popup item, or leaves it
            // when a row tab is chosen.
            this.mSlidingTabLayout.updateTabViewInPop();
            if (this.mTabSelectionListener != null) {
                this.mTabSelectionListener.onTabSelected(this.mTabs.get(i), i);
            }
            if (this.mTabSelectionListener2 != null) {
                this.mTabSelectionListener2.onTabSelected(this.mTabs.get(i), i, i2);
            }
            if (this.mTabSelectionMgeListener != null) {
                this.mTabSelectionMgeListener.onTabSelected(this.mTabs.get(i), i);
            }
        }
    }

    /**
     * Tab background, shown by MtTabViews built after this call. A null value means new views get
     * no background from here, because setContent skips null.
     */
    public void setTabBackground(@Nullable Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "898b2b56039d0f82254216eb18f27305", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "898b2b56039d0f82254216eb18f27305", new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        this.mTabBackground = drawable;
        updateTabs();
    }

    /**
     * Setters like this store a value that MtTabView reads while it is being built, then rebuild
     * every tab view so the change shows.
     */
    public void setTabIconInternal(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "255f97410e1eca6045adf08488aa4b5c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "255f97410e1eca6045adf08488aa4b5c", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabIconInternal = i;
        updateTabs();
    }

    public void setTabIconMode(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "0ae6c20a385df620727de1c30c92662e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "0ae6c20a385df620727de1c30c92662e", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabIconMode = i;
        updateTabs();
    }

    /**
     * Changes the paint directly, with no rebuild; this also overrides the transparent color used
     * to hide the indicator for popup tabs.
     */
    public void setTabIndicatorColor(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "61eb1319bb94b61a140a83737c4342d7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "61eb1319bb94b61a140a83737c4342d7", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabIndictorColor = i;
        this.mSlidingTabLayout.setIndicatorColor(this.mTabIndictorColor);
    }

    /**
     * draw sizes the indicator rectangle from mTabIndicatorHeight, stored here, so the paint's
     * stroke width set alongside it does not change the rectangle.
     */
    public void setTabIndicatorHeight(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "8176f841017cf4abf7f162e41cce8b62", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "8176f841017cf4abf7f162e41cce8b62", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabIndicatorHeight = i;
        this.mSlidingTabLayout.setIndicatorHeight(this.mTabIndicatorHeight);
    }

    /**
     * The inner setIndicatorMode only schedules a redraw; draw reads the mode from the field
     * stored here.
     */
    public void setTabIndicatorMode(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "fdc9e94af5aa86e53fe42b4779517869", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "fdc9e94af5aa86e53fe42b4779517869", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabIndicatorMode = i;
        this.mSlidingTabLayout.setIndicatorMode(this.mTabIndicatorMode);
    }

    public void setTabIndicatorVisible(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "e1986f55665734c4d484e77ef8858a2e", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "e1986f55665734c4d484e77ef8858a2e", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // draw reads this flag on every frame, so turning it off hides both the indicator and the
        // bottom line at the next redraw.
        this.mTabIndicatorVisiable = z;
        this.mSlidingTabLayout.setIndicatorVisiable(this.mTabIndicatorVisiable);
    }

    /**
     * The stored value is passed to every later setSelectedTab. The inner layout resolves -1 and
     * -2 against the current selected tab right away.
     */
    public void setTabIndicatorWidth(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a85c2a0e4bebc3787daa105aaa1c7b9d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a85c2a0e4bebc3787daa105aaa1c7b9d", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabIndicatorWidth = i;
        this.mSlidingTabLayout.setIndicatorWidth(this.mTabIndicatorWidth);
    }

    /**
     * MtTabView.onMeasure reads the bounds at measure time; the rebuild forces new views and a new
     * layout pass.
     */
    public void setTabMaxWidth(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "fcd7d9ac6be13e5267d77353f3bda127", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "fcd7d9ac6be13e5267d77353f3bda127", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabMaxWidth = i;
        updateTabs();
    }

    public void setTabMinWidth(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1293acdc8a94695f46f451dc1f3b5b4b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1293acdc8a94695f46f451dc1f3b5b4b", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabMinWidth = i;
        updateTabs();
    }

    /**
     * A repeated value does nothing. A new mode re-attaches the child and rebuilds the tabs,
     * because layout params and row or popup placement depend on the mode. Leaving popup mode
     * keeps the popup object, but the adapter's count becomes 0.
     */
    public void setTabMode(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "030f6529291f10530afb82a6c02a27fd", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "030f6529291f10530afb82a6c02a27fd", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mTabLayoutMode != i) {
            this.mTabLayoutMode = i;
            refreshTabMode();
            updateTabs();
        }
    }

    /**
     * Padding is applied only in the MtTabView constructor, so new views are required.
     */
    public void setTabPadding(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "982b3a817768ba5c7ebe5bc54e49bc52", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "982b3a817768ba5c7ebe5bc54e49bc52", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabPaddingLeft = i;
        this.mTabPaddingRight = i2;
        updateTabs();
    }

    /**
     * Calling this, or any of the popup setters below, creates the popup window even outside popup
     * mode.
     */
    public void setTabPopupWindowBackgroundDrawable(@Nullable Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "bc6c9f20255a672140ca031fa06d3856", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "bc6c9f20255a672140ca031fa06d3856", new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        this.mTabPopupWindowBackgroundDrawable = drawable;
        initPopupWindow();
        updateTabs();
    }

    /**
     * A positive count sets both the number of row tabs and the grid columns, so 3 leaves three
     * tabs in the row. -1 switches to width-based counting.
     */
    public void setTabPopupWindowColumnNum(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "62e9d0eea13f3932ba87ace653beb42e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "62e9d0eea13f3932ba87ace653beb42e", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabPopupWindowColumnNumber = i;
        initPopupWindow();
        updateTabs();
    }

    public void setTabPopupWindowColumnWidth(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "525f11868f981be22921ae4f7d286f06", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "525f11868f981be22921ae4f7d286f06", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabPopupWindowColumnWidth = i;
        initPopupWindow();
        updateTabs();
    }

    /**
     * The popup button reads this height each time it opens the window; -1 means wrap content.
     */
    public void setTabPopupWindowHeight(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "511f61c975313c82387dbcfa094a9264", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "511f61c975313c82387dbcfa094a9264", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabPopupWindowHeight = i;
        updateTabs();
    }

    /**
     * The adapter's getView reads this height for each grid cell.
     */
    public void setTabPopupWindowRowHeight(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "768a500cd9c667b33556fca5ff6b2da7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "768a500cd9c667b33556fca5ff6b2da7", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabPopupWindowRowHeight = i;
        updateTabs();
    }

    /**
     * With null, new text views keep their TextView default color, because setContent sets a color
     * only when one is present.
     */
    public void setTabTextColors(@Nullable ColorStateList colorStateList) {
        if (PatchProxy.isSupport(new Object[]{colorStateList}, this, changeQuickRedirect, false, "18b7bdd5d85c646d7fa429f2f911a6af", 4611686018427387904L, new Class[]{ColorStateList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{colorStateList}, this, changeQuickRedirect, false, "18b7bdd5d85c646d7fa429f2f911a6af", new Class[]{ColorStateList.class}, Void.TYPE);
            return;
        }
        this.mTabTextColors = colorStateList;
        updateTabs();
    }

    public void setTabTextSize(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "145bc53d5a1100e58bae516205f58418", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "145bc53d5a1100e58bae516205f58418", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabTextSize = i;
        updateTabs();
    }

    /**
     * Replaces the tab list with the given items. The tab objects are shared, but the list is not:
     * later changes to the caller's list are not seen. Null leaves no tabs. Views are created in
     * index order, so the row child at index k is the tab at index k for every tab that has a row
     * view. The selection position is left unchanged.
     */
    public void setTabs(@Nullable List<MtTab> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "0d4a95e0fb196b1eb71d2fb17c66306e", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "0d4a95e0fb196b1eb71d2fb17c66306e", new Class[]{List.class}, Void.TYPE);
            return;
        }
        removeTabs();
        if (list != null) {
            this.mTabs.addAll(list);
        }
        for (int i = 0; i < this.mTabs.size(); i++) {
            createTabView(this.mTabs.get(i), i);
        }
        this.mSlidingTabLayout.updateTabViewInPop();
    }

    /**
     * Links a pager in both directions: a settled page drag selects the tab with source 2, and a
     * tab selection sets the pager's current item. Nothing happens if the pager has no adapter.
     * Tabs are not created from the adapter; they still come from setTabs. The pager listener
     * replaces mTabSelectionListener.
     */
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        if (PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, "ec52632e71ca17b0f2b0c0d359f2fdfa", 4611686018427387904L, new Class[]{ViewPager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, "ec52632e71ca17b0f2b0c0d359f2fdfa", new Class[]{ViewPager.class}, Void.TYPE);
        } else if (viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(new MtTabLayoutOnPageChangeListener(this));
            setOnTabSelectionListener(new MtViewPagerOnTabSelectedListener(viewPager));
        }
    }

    public interface MtTabSelectionListener {
        void onTabSelected(MtTab mtTab, int i);
    }

    /**
     * Same as MtTabSelectionListener plus the source code (0 code, 1 click, 2 pager).
     */
    public interface MtTabSelectionListener2 {
        void onTabSelected(MtTab mtTab, int i, int i2);
    }

    /**
     * Plain data for one tab: either a custom view, or text and an icon that MtTabLayout turns
     * into an MtTabView. Weight is used in fixed mode and width in scrollable mode. The indicator
     * width is used only when both the old and the new tab have custom views.
     */
    public static class MtTab {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Drawable mIcon;
        private int mIndicatorWidth;
        private MtTabView mTabView;
        private Object mTag;
        private CharSequence mText;
        private View mView;
        private float mWeight;
        private int mWidth;

        public MtTab() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a450b0906e3ceddf9e67abd3b0cc48ef", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a450b0906e3ceddf9e67abd3b0cc48ef", new Class[0], Void.TYPE);
            }
        }

        /**
         * Private, but reachable from MtTabLayout as the enclosing class; only the layout and the
         * popup adapter set this.
         */
        private MtTabView getTabView() {
            return this.mTabView;
        }

        private void setTabView(@Nullable MtTabView mtTabView) {
            this.mTabView = mtTabView;
        }

        public Drawable getIcon() {
            return this.mIcon;
        }

        public int getIndicatorWidth() {
            return this.mIndicatorWidth;
        }

        public Object getTag() {
            return this.mTag;
        }

        public CharSequence getText() {
            return this.mText;
        }

        @Nullable
        public TextView getTextView() {
            // Null for custom-view tabs, for popup-only tabs (the adapter clears their view) and
            // before the tab has been added.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55e543c7386c38fdbe12234df5cb5ee1", 4611686018427387904L, new Class[0], TextView.class) ? (TextView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55e543c7386c38fdbe12234df5cb5ee1", new Class[0], TextView.class) : this.mTabView != null ? this.mTabView.getTextView() : null;
        }

        public View getView() {
            return this.mView;
        }

        public float getWeight() {
            return this.mWeight;
        }

        public int getWidth() {
            return this.mWidth;
        }

        public void setIcon(@Nullable Drawable drawable) {
            this.mIcon = drawable;
        }

        public void setIndicatorWidth(int i) {
            this.mIndicatorWidth = i;
        }

        public void setTag(@Nullable Object obj) {
            this.mTag = obj;
        }

        public void setText(@Nullable CharSequence charSequence) {
            this.mText = charSequence;
        }

        public void setView(@Nullable View view) {
            this.mView = view;
        }

        public void setWeight(float f) {
            this.mWeight = f;
        }

        public void setWidth(@Dimension int i) {
            this.mWidth = i;
        }

        /**
         * Pushes new text or icon into the existing MtTabView without a rebuild; does nothing when
         * the tab has no MtTabView. An empty text or null icon hides that child rather than
         * removing it.
         */
        public void update() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6c0c8b0541e3c45dab33bb2075594ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6c0c8b0541e3c45dab33bb2075594ed", new Class[0], Void.TYPE);
            } else if (this.mTabView != null) {
                this.mTabView.setContent(this.mText, this.mIcon);
            }
        }
    }

    /**
     * Forwards pager page selections to the tab layout. The weak reference means the pager's
     * listener list does not keep the layout reachable, and calls stop once the layout is
     * collected.
     */
    public static class MtTabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mLastValue;
        private int mPreviousScrollState;
        private int mScrollState;
        private WeakReference<MtTabLayout> mTabLayoutWeakReference;

        public MtTabLayoutOnPageChangeListener(MtTabLayout mtTabLayout) {
            if (PatchProxy.isSupport(new Object[]{mtTabLayout}, this, changeQuickRedirect, false, "978de1e01d610fcab5ea43d81bbd92f8", 4611686018427387904L, new Class[]{MtTabLayout.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mtTabLayout}, this, changeQuickRedirect, false, "978de1e01d610fcab5ea43d81bbd92f8", new Class[]{MtTabLayout.class}, Void.TYPE);
                return;
            }
            this.mLastValue = -1;
            this.mTabLayoutWeakReference = new WeakReference<>(mtTabLayout);
        }

        /**
         * Keeps the last two ViewPager scroll states (0 idle, 1 dragging, 2 settling) for the
         * check in onPageSelected.
         */
        public void onPageScrollStateChanged(int i) {
            this.mPreviousScrollState = this.mScrollState;
            this.mScrollState = i;
        }

        /**
         * Partial page offsets are ignored; the indicator moves only once a page is selected.
         */
        public void onPageScrolled(int i, float f, int i2) {
        }

        /**
         * When a drag is released past the halfway point, the states go 1 then 2 and the page is
         * selected, so the tab follows with source 2. A setCurrentItem call from the tab side does
         * not start with a drag, so it does not call back into setSelectedTab.
         */
        public void onPageSelected(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a1e3c278d190dcf02bc823055a05e400", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a1e3c278d190dcf02bc823055a05e400", new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (this.mTabLayoutWeakReference != null && this.mTabLayoutWeakReference.get() != null) {
                MtTabLayout mtTabLayout = this.mTabLayoutWeakReference.get();
                // only a page change caused by the user dragging then settling selects the tab
                if (this.mPreviousScrollState == 1 && this.mScrollState == 2) {
                    mtTabLayout.setSelectedTab(i, 2);
                }
            }
        }
    }

    /**
     * Moves the pager to the selected tab's index. It is held weakly, and a collected pager turns
     * the call into a no-op.
     */
    public static class MtViewPagerOnTabSelectedListener implements MtTabSelectionListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<ViewPager> mViewPager;

        public MtViewPagerOnTabSelectedListener(ViewPager viewPager) {
            if (PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, "64259b472726a2d4859e58e290fffda1", 4611686018427387904L, new Class[]{ViewPager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, "64259b472726a2d4859e58e290fffda1", new Class[]{ViewPager.class}, Void.TYPE);
            } else {
                this.mViewPager = new WeakReference<>(viewPager);
            }
        }

        public void onTabSelected(MtTab mtTab, int i) {
            if (PatchProxy.isSupport(new Object[]{mtTab, new Integer(i)}, this, changeQuickRedirect, false, "e158edaae5b1cd1ca77ef8e42628c23f", 4611686018427387904L, new Class[]{MtTab.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mtTab, new Integer(i)}, this, changeQuickRedirect, false, "e158edaae5b1cd1ca77ef8e42628c23f", new Class[]{MtTab.class, Integer.TYPE}, Void.TYPE);
            } else if (this.mViewPager != null && this.mViewPager.get() != null) {
                this.mViewPager.get().setCurrentItem(i);
            }
        }
    }

    /**
     * Popup holding a grid of the tabs at or past mPopupWindowTabBeginIndex. As an inner class it
     * reads the layout's fields directly. It is non-focusable and ignores outside touches, so it
     * closes through the popup button, a grid click or another dismiss call.
     */
    private class MtTabPopupWindow extends PopupWindow {
        public static ChangeQuickRedirect changeQuickRedirect;
        private MtTabPopupAdapter adapter;
        private List<MtTab> mTabData;
        private GridView mTabGridView;

        public MtTabPopupWindow(Context context) {
            if (PatchProxy.isSupport(new Object[]{MtTabLayout.this, context}, this, changeQuickRedirect, false, "a8af17b249bad125c7b927897e22d1cd", 4611686018427387904L, new Class[]{MtTabLayout.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MtTabLayout.this, context}, this, changeQuickRedirect, false, "a8af17b249bad125c7b927897e22d1cd", new Class[]{MtTabLayout.class, Context.class}, Void.TYPE);
                return;
            }
            this.mTabGridView = new GridView(context);
            setFocusable(false);
            setOutsideTouchable(false);
            this.adapter = new MtTabPopupAdapter();
            GridView gridView = this.mTabGridView;
            new ListViewOnScrollerListener().setOnScrollerListener(gridView);
            gridView.setAdapter(this.adapter);
            setContentView(this.mTabGridView);
            // Scrolls the grid to the selected tab's slot when that tab lives in the popup; for
            // example, selection 6 with begin index 4 gives grid position 2.
            if (MtTabLayout.this.mSelectedTabPosition - MtTabLayout.this.mPopupWindowTabBeginIndex >= 0) {
                this.mTabGridView.setSelection(MtTabLayout.this.mSelectedTabPosition - MtTabLayout.this.mPopupWindowTabBeginIndex);
            }
        }

        public void setPopupWindowBackgroundDrawable(@Nullable Drawable drawable) {
            if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "c50be197ac5e92fd8252da5af5a4aacf", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "c50be197ac5e92fd8252da5af5a4aacf", new Class[]{Drawable.class}, Void.TYPE);
            } else {
                setBackgroundDrawable(drawable);
            }
        }

        /**
         * -1 reaches GridView unchanged, and GridView reads it as AUTO_FIT, so in auto mode it
         * fits as many columns of the set width as the window allows.
         */
        public void setPopupWindowColumNumber(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "b300b50776a0632330d6812d02acab61", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "b300b50776a0632330d6812d02acab61", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                this.mTabGridView.setNumColumns(i);
            }
        }

        public void setPopupWindowColumnWidth(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "46f98779f1b977b3e1022f8e645d6d13", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "46f98779f1b977b3e1022f8e645d6d13", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                this.mTabGridView.setColumnWidth(i);
            }
        }

        public void updatePopupWindow() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ac1fb4970388af79b7bf539964cce04", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ac1fb4970388af79b7bf539964cce04", new Class[0], Void.TYPE);
            } else if (this.adapter != null) {
                // The grid then asks getCount and getView again, which picks up new tabs, a new
                // begin index and a new selection.
                this.adapter.notifyDataSetChanged();
            }
        }

        /**
         * Maps grid positions to tab indexes by adding mPopupWindowTabBeginIndex.
         */
        private class MtTabPopupAdapter extends BaseAdapter {
            public static ChangeQuickRedirect changeQuickRedirect;

            public MtTabPopupAdapter() {
                if (PatchProxy.isSupport(new Object[]{MtTabPopupWindow.this}, this, changeQuickRedirect, false, "ec7d04af495b79f4147844378d6ea988", 4611686018427387904L, new Class[]{MtTabPopupWindow.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{MtTabPopupWindow.this}, this, changeQuickRedirect, false, "ec7d04af495b79f4147844378d6ea988", new Class[]{MtTabPopupWindow.class}, Void.TYPE);
                }
            }

            public int getCount() {
                // Counts the tabs from the begin index on: six tabs with begin index 4 gives 2.
                // Gives 0 outside popup mode, before mTabs exists, or when there are fewer tabs
                // than the begin index.
                return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b43913470f3bda1310e2b9aa2de5db1", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b43913470f3bda1310e2b9aa2de5db1", new Class[0], Integer.TYPE)).intValue() : (MtTabLayout.this.mTabs == null || MtTabLayout.this.mTabs.size() < MtTabLayout.this.mPopupWindowTabBeginIndex || MtTabLayout.this.mTabLayoutMode != 2) ? 0 : MtTabLayout.this.mTabs.size() - MtTabLayout.this.mPopupWindowTabBeginIndex;
            }

            public Object getItem(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "23d768d450b7820cb87ace94d56828af", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "23d768d450b7820cb87ace94d56828af", new Class[]{Integer.TYPE}, Object.class);
                }
                // Looks up the tab by its index in the whole list, returning null past the end.
                int itemId = (int) getItemId(i);
                if (itemId < 0 || itemId >= MtTabLayout.this.mTabs.size()) {
                    return null;
                }
                return MtTabLayout.this.mTabs.get(itemId);
            }

            // the item id is the tab's index in the whole tab list
            public long getItemId(int i) {
                // Grid position 0 with begin index 4 gives item id 4.
                return PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1aaabaeaf2f498e7c49eb2320576b998", 4611686018427387904L, new Class[]{Integer.TYPE}, Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1aaabaeaf2f498e7c49eb2320576b998", new Class[]{Integer.TYPE}, Long.TYPE)).longValue() : (long) (MtTabLayout.this.mPopupWindowTabBeginIndex + i);
            }

            /**
             * Builds or reuses the cell for one popup tab. It is highlighted when its index in the
             * whole list equals the selection. Clearing the tab's MtTabView means the selection
             * loops in the layout skip popup tabs; their highlight comes only from here. Clicking
             * selects by the whole-list index with source 1, then dismisses the window, which
             * resets the popup button through the dismiss listener.
             */
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "9eeb144aac175423e5d94c4bb53f00d3", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "9eeb144aac175423e5d94c4bb53f00d3", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
                }
                boolean z = true;
                boolean z2 = ((long) MtTabLayout.this.mSelectedTabPosition) == getItemId(i);
                MtTab mtTab = (MtTab) getItem(i);
                if (mtTab == null) {
                    return null;
                }
                // A recycled cell may be shared with another tab, so the tab keeps no reference to
                // it.
                mtTab.setTabView(null);
                if (view == null) {
                    view = new MtTabView(MtTabLayout.this.getContext());
                }
                ((MtTabView) view).setContent(mtTab.getText(), mtTab.getIcon());
                MtTabView mtTabView = (MtTabView) view;
                if (!z2) {
                    z = false;
                }
                mtTabView.setSelected(z);
                // Full cell width and a fixed row height from mTabPopupWindowRowHeight.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -2);
                layoutParams.height = MtTabLayout.this.mTabPopupWindowRowHeight;
                view.setLayoutParams(layoutParams);
                view.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View view2) {
                        if (PatchProxy.isSupport(new Object[]{view2}, this, changeQuickRedirect, false, "7253a3e9858d03a6d7fe8d61bd807635", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view2}, this, changeQuickRedirect, false, "7253a3e9858d03a6d7fe8d61bd807635", new Class[]{View.class}, Void.TYPE);
                        } else {
                            MtTabLayout.this.setSelectedTab((int) MtTabPopupAdapter.this.getItemId(i), 1);
                            MtTabPopupWindow.this.mTabGridView.requestFocus();
                            MtTabPopupWindow.this.mTabGridView.setSelection(i);
                            MtTabPopupWindow.this.dismiss();
                        }
                    }
                });
                return view;
            }
        }
    }

    /**
     * Default tab view: a LinearLayout holding an optional icon and an optional text, arranged by
     * the icon mode. Padding comes from the layout's fields when the view is built, so padding
     * changes take effect only on new views.
     */
    private class MtTabView extends LinearLayout {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView mIcon;
        private TextView mText;

        public MtTabView(Context context) {
            super(context);
            if (!PatchProxy.isSupport(new Object[]{MtTabLayout.this, context}, this, changeQuickRedirect, false, "b96ac4bda82c00884c9047866a41e458", 4611686018427387904L, new Class[]{MtTabLayout.class, Context.class}, Void.TYPE)) {
                setPadding(MtTabLayout.this.mTabPaddingLeft, 0, MtTabLayout.this.mTabPaddingRight, 0);
            } else {
                PatchProxy.accessDispatch(new Object[]{MtTabLayout.this, context}, this, changeQuickRedirect, false, "b96ac4bda82c00884c9047866a41e458", new Class[]{MtTabLayout.class, Context.class}, Void.TYPE);
            }
        }

        /**
         * Width of the wider child, text or icon, used for the AT_MOST indicator; a text 120 wide
         * and an icon 48 wide give 120. It is 0 before layout, and in side-by-side modes it is the
         * larger child, not the sum.
         */
        public int getContentWidth() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88fdf42dd1d2a2c8031b7bdb41f70a74", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88fdf42dd1d2a2c8031b7bdb41f70a74", new Class[0], Integer.TYPE)).intValue();
            }
            return Math.max(this.mText == null ? 0 : this.mText.getWidth(), this.mIcon != null ? this.mIcon.getWidth() : 0);
        }

        public TextView getTextView() {
            return this.mText;
        }

        /**
         * Clamps the tab width between the min and max bounds after a normal measure. It also
         * passes the bounds to the text view and measures again with the clamped width and the
         * original mode. Example: min 100 and a measured width of 80 give 100; max 200 with a
         * measured width of 260 gives 200.
         */
        public void onMeasure(int i, int i2) {
            if (!PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "068efa9ddf5bfb9a949e740ac3ac4e1d", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                super.onMeasure(i, i2);
                // no bounds set, or the min bound exceeds the max bound
                if ((MtTabLayout.this.mTabMinWidth <= 0 && MtTabLayout.this.mTabMaxWidth <= 0) || (MtTabLayout.this.mTabMinWidth > 0 && MtTabLayout.this.mTabMaxWidth > 0 && MtTabLayout.this.mTabMinWidth > MtTabLayout.this.mTabMaxWidth)) {
                    return;
                }
                int measuredWidth = getMeasuredWidth();
                int mode = MeasureSpec.getMode(i);
                if (MtTabLayout.this.mTabMinWidth > 0 && measuredWidth < MtTabLayout.this.mTabMinWidth) {
                    measuredWidth = MtTabLayout.this.mTabMinWidth;
                }
                if (MtTabLayout.this.mTabMaxWidth > 0 && measuredWidth > MtTabLayout.this.mTabMaxWidth) {
                    measuredWidth = MtTabLayout.this.mTabMaxWidth;
                }
                // A width still at 0 skips the second pass.
                if (measuredWidth > 0) {
                    switch (MtTabLayout.this.mTabIconMode) {
                        case 0:
                        case 1:
                            if (this.mText != null) {
                                if (MtTabLayout.this.mTabMaxWidth > 0) {
                                    this.mText.setMaxWidth(MtTabLayout.this.mTabMaxWidth);
                                }
                                if (MtTabLayout.this.mTabMinWidth > 0) {
                                    this.mText.setMinWidth(MtTabLayout.this.mTabMinWidth);
                                    break;
                                }
                            }
                            break;
                        // In side-by-side modes the icon's measured width is taken off the text
                        // bounds: max 200 with a 48-pixel icon limits the text to 152.
                        case 2:
                        case 3:
                            if (this.mText != null) {
                                if (this.mIcon != null && this.mIcon.getMeasuredWidth() > 0) {
                                    if (MtTabLayout.this.mTabMaxWidth > 0) {
                                        this.mText.setMaxWidth(MtTabLayout.this.mTabMaxWidth - this.mIcon.getMeasuredWidth());
                                    }
                                    if (MtTabLayout.this.mTabMinWidth > 0) {
                                        this.mText.setMinWidth(MtTabLayout.this.mTabMinWidth - this.mIcon.getMeasuredWidth());
                                        break;
                                    }
                                } else {
                                    if (MtTabLayout.this.mTabMaxWidth > 0) {
                                        this.mText.setMaxWidth(MtTabLayout.this.mTabMaxWidth);
                                    }
                                    if (MtTabLayout.this.mTabMinWidth > 0) {
                                        this.mText.setMinWidth(MtTabLayout.this.mTabMinWidth);
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                    // Second measure with the clamped width, so the LinearLayout lays its children
                    // out within the bounds.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, mode), i2);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "068efa9ddf5bfb9a949e740ac3ac4e1d", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            }
        }

        /**
         * Fills the view from text and icon. Children are created once and reused, and an empty
         * text or null icon hides the child instead of removing it. The indexOfChild checks stop
         * repeat calls, such as from MtTab.update or a recycled grid cell, from adding a child
         * twice; child order follows the icon mode at the time each child is first added.
         */
        public void setContent(CharSequence charSequence, Drawable drawable) {
            if (PatchProxy.isSupport(new Object[]{charSequence, drawable}, this, changeQuickRedirect, false, "24adc9427e9aa08e2733d36ab2957a71", 4611686018427387904L, new Class[]{CharSequence.class, Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{charSequence, drawable}, this, changeQuickRedirect, false, "24adc9427e9aa08e2733d36ab2957a71", new Class[]{CharSequence.class, Drawable.class}, Void.TYPE);
                return;
            }
            // Gravity 17 is CENTER, for both the container and the text.
            setGravity(17);
            if (!TextUtils.isEmpty(charSequence)) {
                if (this.mText == null) {
                    this.mText = new TextView(getContext());
                    this.mText.setSingleLine(true);
                    this.mText.setEllipsize(TextUtils.TruncateAt.END);
                    // Gives the text view an id taken from the hash of a random UUID.
                    this.mText.setId(UUID.randomUUID().hashCode());
                    this.mText.setGravity(17);
                }
                this.mText.setText(charSequence);
                this.mText.setVisibility(0);
            } else if (this.mText != null) {
                this.mText.setVisibility(8);
            }
            if (drawable != null) {
                if (this.mIcon == null) {
                    this.mIcon = new ImageView(getContext());
                }
                this.mIcon.setImageDrawable(drawable);
                this.mIcon.setScaleType(ImageView.ScaleType.CENTER);
                this.mIcon.setVisibility(0);
            } else if (this.mIcon != null) {
                this.mIcon.setVisibility(8);
            }
            if (MtTabLayout.this.mTabBackground != null) {
                setBackgroundDrawable(MtTabLayout.this.mTabBackground);
            }
            // A ColorStateList, so the text color changes when setSelected marks the text
            // selected.
            if (!(this.mText == null || MtTabLayout.this.mTabTextColors == null)) {
                this.mText.setTextColor(MtTabLayout.this.mTabTextColors);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            switch (MtTabLayout.this.mTabIconMode) {
                case 0:
                    // Orientation 1 is vertical: the icon is added first with the gap below it, so
                    // it sits above the text.
                    setOrientation(1);
                    if (this.mIcon != null && indexOfChild(this.mIcon) < 0) {
                        layoutParams2.setMargins(0, 0, 0, MtTabLayout.this.mTabIconInternal);
                        addView(this.mIcon, layoutParams2);
                    }
                    if (this.mText != null && indexOfChild(this.mText) < 0) {
                        addView(this.mText, layoutParams);
                    }
                    break;
                case 1:
                    setOrientation(1);
                    if (this.mText != null && indexOfChild(this.mText) < 0) {
                        addView(this.mText, layoutParams);
                    }
                    if (this.mIcon != null && indexOfChild(this.mIcon) < 0) {
                        layoutParams2.setMargins(0, MtTabLayout.this.mTabIconInternal, 0, 0);
                        addView(this.mIcon, layoutParams2);
                    }
                    break;
                case 2:
                    // Orientation 0 is horizontal: the icon first, with the gap on its right.
                    setOrientation(0);
                    if (this.mIcon != null && indexOfChild(this.mIcon) < 0) {
                        layoutParams2.setMargins(0, 0, MtTabLayout.this.mTabIconInternal, 0);
                        addView(this.mIcon, layoutParams2);
                    }
                    if (this.mText != null && indexOfChild(this.mText) < 0) {
                        addView(this.mText, layoutParams);
                    }
                    break;
                case 3:
                    setOrientation(0);
                    if (this.mText != null && indexOfChild(this.mText) < 0) {
                        addView(this.mText, layoutParams);
                    }
                    if (this.mIcon != null && indexOfChild(this.mIcon) < 0) {
                        layoutParams2.setMargins(MtTabLayout.this.mTabIconInternal, 0, 0, 0);
                        addView(this.mIcon, layoutParams2);
                    }
                    break;
            }
        }

        /**
         * Only the text and icon children receive the selected state; the container's own state is
         * not changed here.
         */
        public void setSelected(boolean z) {
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "cf9098faf64c056432f41c2b825b1c28", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "cf9098faf64c056432f41c2b825b1c28", new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (this.mText != null) {
                this.mText.setSelected(z);
            }
            if (this.mIcon != null) {
                this.mIcon.setSelected(z);
            }
        }
    }

    /**
     * Horizontal container holding the tab row (weight 1) and the popup button. It draws the
     * indicator and the bottom line on top of its children. Moving the indicator animates
     * mAnimatorFraction from 0 to 1 over 300 ms, between the edges of the previous tab
     * (mPrePosition) and those of the next tab (mNextPosition).
     */
    private class SlidingTabLayout extends LinearLayout {
        private static final long DURATION_TIME = 300;
        public static ChangeQuickRedirect changeQuickRedirect;
        private float mAnimatorFraction;
        private int mIndicatorLeft;
        private int mIndicatorRight;
        /**
         * Either a resolved pixel width or the -1 or -2 sentinel copied from setSelectedTab; draw
         * resolves the sentinels per tab.
         */
        private int mIndicatorWidth;
        /**
         * Tracks whether the button shows the open state; the dismiss listeners set it back to
         * false however the window closes.
         */
        private boolean mIsPopupWindowShow;
        private int mNextIndicatorLeft;
        private int mNextIndicatorRight;
        private int mNextPosition;
        private View mNextSelectedView;
        private int mPreIndicatorLeft;
        private int mPreIndicatorRight;
        private int mPrePosition;
        private View mPreSelectedView;
        private Paint mSelectedIndicatorPaint;
        private Paint mBottomLinePaint;
        private ImageView mPopupBtn;
        private LinearLayout mTabsLinearLayout;
        private ValueAnimator mTabIndicatorAnimator;

        /**
         * Builds the tab row and the popup button. setWillNotDraw(false) is needed because a
         * LinearLayout without a background otherwise skips draw, and the indicator would never
         * appear. Gravity 16 centers the children vertically.
         */
        public SlidingTabLayout(Context context) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{MtTabLayout.this, context}, this, changeQuickRedirect, false, "9387a733bbf90cfa990e4bca76d6ca65", 4611686018427387904L, new Class[]{MtTabLayout.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MtTabLayout.this, context}, this, changeQuickRedirect, false, "9387a733bbf90cfa990e4bca76d6ca65", new Class[]{MtTabLayout.class, Context.class}, Void.TYPE);
                return;
            }
            this.mSelectedIndicatorPaint = new Paint();
            this.mBottomLinePaint = new Paint();
            this.mIndicatorLeft = -1;
            this.mIndicatorRight = -1;
            setWillNotDraw(false);
            setOrientation(0);
            setGravity(16);
            this.mSelectedIndicatorPaint.setColor(MtTabLayout.this.mTabIndictorColor);
            this.mSelectedIndicatorPaint.setStrokeWidth((float) MtTabLayout.this.mTabIndicatorHeight);
            this.mBottomLinePaint.setColor(MtTabLayout.this.mTabBottomLineColor);
            this.mBottomLinePaint.setStrokeWidth((float) MtTabLayout.this.mTabBottomLineHeight);
            this.mTabsLinearLayout = new LinearLayout(context);
            this.mPopupBtn = new ImageView(context);
            this.mPopupBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
            // Raw pixel padding, not density-scaled.
            this.mPopupBtn.setPadding(12, 12, 12, 12);
            this.mPopupBtn.setVisibility(0);
            this.mPopupBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "81270255ba6e863a5c40ebdea66fd974", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "81270255ba6e863a5c40ebdea66fd974", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Toggles the popup. When open, the button resets its icon and dismisses the
                    // window. When closed, it sizes the window to the whole tab layout's width,
                    // shows it below this row and refreshes the grid. The flag and icon change
                    // even if no popup exists.
                    if (SlidingTabLayout.this.mIsPopupWindowShow) {
                        SlidingTabLayout.this.mIsPopupWindowShow = false;
                        SlidingTabLayout.this.mPopupBtn.setImageDrawable(ContextCompat.getDrawable(SlidingTabLayout.this.getContext(), R.drawable.commonui_pop_btn_hide));
                        if (MtTabLayout.this.mTabsPopupWindow != null && MtTabLayout.this.mTabsPopupWindow.isShowing()) {
                            MtTabLayout.this.mTabsPopupWindow.dismiss();
                            return;
                        }
                        return;
                    }
                    SlidingTabLayout.this.mIsPopupWindowShow = true;
                    SlidingTabLayout.this.mPopupBtn.setImageDrawable(ContextCompat.getDrawable(SlidingTabLayout.this.getContext(), R.drawable.commonui_pop_btn_show));
                    if (MtTabLayout.this.mTabsPopupWindow != null && !MtTabLayout.this.mTabsPopupWindow.isShowing()) {
                        // -1 means wrap-content height. A positive height is used as given. A
                        // value of 0 or another negative set through the setter leaves the
                        // window's previous size.
                        if (MtTabLayout.this.mTabPopupWindowHeight == MtTabLayout.TAB_POP_HEIGHT_AUTO_FIX) {
                            MtTabLayout.this.mTabsPopupWindow.setWidth(MtTabLayout.this.getWidth());
                            MtTabLayout.this.mTabsPopupWindow.setHeight(-2);
                        } else if (MtTabLayout.this.mTabPopupWindowHeight > 0) {
                            MtTabLayout.this.mTabsPopupWindow.setWidth(MtTabLayout.this.getWidth());
                            MtTabLayout.this.mTabsPopupWindow.setHeight(MtTabLayout.this.mTabPopupWindowHeight);
                        }
                        MtTabLayout.this.mTabsPopupWindow.showAsDropDown(SlidingTabLayout.this);
                        // Refreshed after showing so the grid reflects the current tabs and
                        // selection.
                        MtTabLayout.this.mTabsPopupWindow.updatePopupWindow();
                    }
                }
            });
            // Only present when the popup was created before this layout, as the constructor does
            // in popup mode; refreshTabMode later installs its own listener in place of this one.
            if (MtTabLayout.this.mTabsPopupWindow != null) {
                MtTabLayout.this.mTabsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDismiss() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f137106ebb447c14a11848937b61716b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f137106ebb447c14a11848937b61716b", new Class[0], Void.TYPE);
                            return;
                        }
                        SlidingTabLayout.this.mIsPopupWindowShow = false;
                        SlidingTabLayout.this.mPopupBtn.setImageDrawable(ContextCompat.getDrawable(SlidingTabLayout.this.getContext(), R.drawable.commonui_pop_btn_hide));
                    }
                });
            }
            // The row takes the space left after the wrap-sized button, which keeps a 6-pixel
            // right margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
            layoutParams.weight = 1.0f;
            addView(this.mTabsLinearLayout, layoutParams);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.setMargins(0, 0, 6, 0);
            addView(this.mPopupBtn, layoutParams2);
        }

        /**
         * Created on first use. Each frame stores the fraction and schedules a redraw. On end,
         * mPrePosition takes mNextPosition, so later draws see equal positions and place the
         * indicator on the next tab with no travel.
         */
        private void initAnimator() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e61a3775824f9a658bdddcb9800c2ae", 4611686018427387904L, new Class[0], Void.TYPE)) {
                this.mTabIndicatorAnimator = new ValueAnimator();
                this.mTabIndicatorAnimator.setFloatValues(new float[]{0.0f, 1.0f});
                this.mTabIndicatorAnimator.setDuration(300);
                this.mTabIndicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "0d1d894654d187b7b769ce198d3e8e07", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "0d1d894654d187b7b769ce198d3e8e07", new Class[]{ValueAnimator.class}, Void.TYPE);
                        } else {
                            SlidingTabLayout.this.mAnimatorFraction = valueAnimator.getAnimatedFraction();
                            ViewCompat.postInvalidateOnAnimation(SlidingTabLayout.this);
                        }
                    }
                });
                this.mTabIndicatorAnimator.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAnimationEnd(Animator animator) {
                        if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, "17cccac558f8dfadbffabfde2aa077ac", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, "17cccac558f8dfadbffabfde2aa077ac", new Class[]{Animator.class}, Void.TYPE);
                        } else {
                            SlidingTabLayout.this.mPrePosition = SlidingTabLayout.this.mNextPosition;
                        }
                    }
                });
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e61a3775824f9a658bdddcb9800c2ae", new Class[0], Void.TYPE);
            }
        }

        /**
         * Restarts the animation between mPrePosition and mNextPosition, capturing the two row
         * children when it starts. It returns when neither position is a valid row index. It runs
         * on every layout pass; ending a running animation first moves mPrePosition to
         * mNextPosition, so a relayout during a move settles the indicator on the target.
         */
        private void updateIndicator() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be481fe7292230c7b3fab6166345b34d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                if ((this.mPrePosition < 0 || this.mPrePosition >= this.mTabsLinearLayout.getChildCount()) && (this.mNextPosition < 0 || this.mNextPosition >= this.mTabsLinearLayout.getChildCount())) {
                    return;
                }
                if (this.mTabIndicatorAnimator == null) {
                    initAnimator();
                }
                if (this.mTabIndicatorAnimator != null && this.mTabIndicatorAnimator.isRunning()) {
                    this.mTabIndicatorAnimator.end();
                }
                if (this.mTabIndicatorAnimator != null && !this.mTabIndicatorAnimator.isRunning()) {
                    this.mPreSelectedView = this.mTabsLinearLayout.getChildAt(this.mPrePosition);
                    this.mNextSelectedView = this.mTabsLinearLayout.getChildAt(this.mNextPosition);
                    this.mTabIndicatorAnimator.start();
                }
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be481fe7292230c7b3fab6166345b34d", new Class[0], Void.TYPE);
            }
        }

        public void addTabViewInSliding(@Nullable View view, @Nullable LinearLayout.LayoutParams layoutParams) {
            if (PatchProxy.isSupport(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, "aaf662232083c3aebd33b21cff3a46ba", 4611686018427387904L, new Class[]{View.class, LinearLayout.LayoutParams.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, "aaf662232083c3aebd33b21cff3a46ba", new Class[]{View.class, LinearLayout.LayoutParams.class}, Void.TYPE);
            } else {
                this.mTabsLinearLayout.addView(view, layoutParams);
            }
        }

        /**
         * Draws the indicator, then the bottom line, after the children. Each tab's indicator
         * width is centered in its view: a view 200 wide with an 80-pixel indicator gives left +
         * 60 and right - 60, and an indicator at least as wide as the view fills it. The edges
         * then move by the distance times the fraction.
         */
        public void draw(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "0080054e0cbbad8e22063d2b807b4253", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "0080054e0cbbad8e22063d2b807b4253", new Class[]{Canvas.class}, Void.TYPE);
                return;
            }
            super.draw(canvas);
            if (MtTabLayout.this.mTabIndicatorVisiable) {
                // indicator widths of the previous and the next selected tab
                int i;
                int i2 = 0;
                // Both tabs are MtTabViews, so the sentinel decides: EXACTLY uses the view widths,
                // AT_MOST their content widths, and a positive value applies to both ends.
                if (this.mPreSelectedView instanceof MtTabView && this.mNextSelectedView instanceof MtTabView) {
                    switch (this.mIndicatorWidth) {
                        case MtTabLayout.TAB_INDICATOR_WIDTH_EXACTLY:
                            i = this.mPreSelectedView != null ? this.mPreSelectedView.getWidth() : 0;
                            if (this.mNextSelectedView != null) {
                                i2 = this.mNextSelectedView.getWidth();
                            }
                            break;
                        case MtTabLayout.TAB_INDICATOR_WIDTH_AT_MOST:
                            i = this.mPreSelectedView != null ? ((MtTabView) this.mPreSelectedView).getContentWidth() : 0;
                            if (this.mNextSelectedView != null) {
                                i2 = ((MtTabView) this.mNextSelectedView).getContentWidth();
                            }
                            break;
                        default:
                            if (this.mIndicatorWidth > 0) {
                                i = this.mIndicatorWidth;
                                i2 = this.mIndicatorWidth;
                            } else {
                                i = 0;
                            }
                            break;
                    }
                } else if (!(this.mPreSelectedView instanceof MtTabView) && !(this.mNextSelectedView instanceof MtTabView)) {
                    i = this.mPrePosition >= 0 && this.mPrePosition < MtTabLayout.this.mTabs.size() && ((MtTab) MtTabLayout.this.mTabs.get(this.mPrePosition)).getIndicatorWidth() > 0 ? ((MtTab) MtTabLayout.this.mTabs.get(this.mPrePosition)).getIndicatorWidth() : this.mPreSelectedView == null ? 0 : this.mPreSelectedView.getWidth();
                    if (this.mNextPosition >= 0 && this.mNextPosition < MtTabLayout.this.mTabs.size() && ((MtTab) MtTabLayout.this.mTabs.get(this.mNextPosition)).getIndicatorWidth() > 0) {
                        i2 = ((MtTab) MtTabLayout.this.mTabs.get(this.mNextPosition)).getIndicatorWidth();
                    } else if (this.mNextSelectedView != null) {
                        i2 = this.mNextSelectedView.getWidth();
                    }
                } else {
                    i = this.mIndicatorWidth;
                    i2 = this.mIndicatorWidth;
                }
                if (this.mPreSelectedView != null) {
                    if (this.mPreSelectedView.getWidth() > i) {
                        this.mPreIndicatorLeft = this.mPreSelectedView.getLeft() + ((this.mPreSelectedView.getWidth() - i) / 2);
                        this.mPreIndicatorRight = this.mPreSelectedView.getRight() - ((this.mPreSelectedView.getWidth() - i) / 2);
                    } else {
                        this.mPreIndicatorLeft = this.mPreSelectedView.getLeft();
                        this.mPreIndicatorRight = this.mPreSelectedView.getRight();
                    }
                }
                if (this.mNextSelectedView != null) {
                    if (this.mNextSelectedView.getWidth() > i2) {
                        this.mNextIndicatorLeft = this.mNextSelectedView.getLeft() + ((this.mNextSelectedView.getWidth() - i2) / 2);
                        this.mNextIndicatorRight = this.mNextSelectedView.getRight() - ((this.mNextSelectedView.getWidth() - i2) / 2);
                    } else {
                        this.mNextIndicatorLeft = this.mNextSelectedView.getLeft();
                        this.mNextIndicatorRight = this.mNextSelectedView.getRight();
                    }
                }
                // Example: previous edges 0 and 200, next edges 400 and 600, fraction 0.5 give
                // moves of 200 each, so the indicator is drawn from 200 to 400.
                int abs = (int) (((float) Math.abs(this.mPreIndicatorLeft - this.mNextIndicatorLeft)) * this.mAnimatorFraction);
                int abs2 = (int) (((float) Math.abs(this.mPreIndicatorRight - this.mNextIndicatorRight)) * this.mAnimatorFraction);
                // The sign comes from the direction of the move; equal positions place the
                // indicator straight on the next tab's edges.
                if (this.mNextPosition > this.mPrePosition) {
                    this.mIndicatorLeft = this.mPreIndicatorLeft + abs;
                    this.mIndicatorRight = this.mPreIndicatorRight + abs2;
                } else if (this.mNextPosition < this.mPrePosition) {
                    this.mIndicatorLeft = this.mPreIndicatorLeft - abs;
                    this.mIndicatorRight = this.mPreIndicatorRight - abs2;
                } else {
                    this.mIndicatorLeft = this.mNextIndicatorLeft;
                    this.mIndicatorRight = this.mNextIndicatorRight;
                }
                // Nothing is drawn while the edges are unset (-1 at start) or empty.
                if (this.mIndicatorLeft >= 0 && this.mIndicatorRight > this.mIndicatorLeft) {
                    float height = (float) (getHeight() - MtTabLayout.this.mTabIndicatorHeight);
                    switch (MtTabLayout.this.mTabIndicatorMode) {
                        case 0:
                            height = (float) getTop();
                            break;
                        case 1:
                            height = (float) (getHeight() - MtTabLayout.this.mTabIndicatorHeight);
                            break;
                    }
                    canvas.drawRect((float) this.mIndicatorLeft, height, (float) this.mIndicatorRight, (float) (MtTabLayout.this.mTabIndicatorHeight + height), this.mSelectedIndicatorPaint);
                }
                if (MtTabLayout.this.mTabBottomLineVisiable) {
                    // Two pieces of the line fill the row's width on either side of the indicator,
                    // leaving a gap under it.
                    canvas.drawRect((float) getLeft(), (float) (getBottom() - MtTabLayout.this.mTabBottomLineHeight), (float) this.mIndicatorLeft, (float) getBottom(), this.mBottomLinePaint);
                    canvas.drawRect((float) this.mIndicatorRight, (float) (getBottom() - MtTabLayout.this.mTabBottomLineHeight), (float) getRight(), (float) getBottom(), this.mBottomLinePaint);
                }
            }
        }

        public ValueAnimator getTabIndicatorAnimator() {
            return this.mTabIndicatorAnimator;
        }

        public int getTabViewsCount() {
            // Counts only the row's tab views, not popup tabs; setSelectedTab compares indexes
            // against it to tell row tabs from popup tabs.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f73216a0113476987e27df655b142f71", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f73216a0113476987e27df655b142f71", new Class[0], Integer.TYPE)).intValue() : this.mTabsLinearLayout.getChildCount();
        }

        public int indexOfTabView(@Nullable View view) {
            return PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "710b635d1e4454b07084b05490a7c2bb", 4611686018427387904L, new Class[]{View.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "710b635d1e4454b07084b05490a7c2bb", new Class[]{View.class}, Integer.TYPE)).intValue() : this.mTabsLinearLayout.indexOfChild(view);
        }

        public void onLayout(boolean z, int i, int i2, int i3, int i4) {
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "cb27ab7f19c8086d2e36dcd22b128153", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "cb27ab7f19c8086d2e36dcd22b128153", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Tab positions are known only after layout, so the indicator animation restarts here
            // with the new edges.
            super.onLayout(z, i, i2, i3, i4);
            updateIndicator();
        }

        public void removeAllTabViewsInSliding() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b812fa2872382b27bf28f3ba585f42f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b812fa2872382b27bf28f3ba585f42f6", new Class[0], Void.TYPE);
            } else {
                this.mTabsLinearLayout.removeAllViews();
            }
        }

        public void removeTabViewInSliding(@Nullable View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5abafbad812911d13597ff940381bf75", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5abafbad812911d13597ff940381bf75", new Class[]{View.class}, Void.TYPE);
            } else {
                this.mTabsLinearLayout.removeView(view);
            }
        }

        public void setIndicatorColor(@ColorInt int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "c7b9104ed253445aad39ab74adcb64d1", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "c7b9104ed253445aad39ab74adcb64d1", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            this.mSelectedIndicatorPaint.setColor(i);
            // postInvalidateOnAnimation schedules the redraw for the next animation frame rather
            // than drawing at once.
            ViewCompat.postInvalidateOnAnimation(this);
        }

        public void setIndicatorHeight(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "89256e088f23a1c76082ff18d666ace3", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "89256e088f23a1c76082ff18d666ace3", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            this.mSelectedIndicatorPaint.setStrokeWidth((float) i);
            ViewCompat.postInvalidateOnAnimation(this);
        }

        public void setIndicatorMode(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "cdac1fb1a768938a0f4e0ddc8d2c139f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "cdac1fb1a768938a0f4e0ddc8d2c139f", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        /**
         * Moves the indicator from row tab i to row tab i2, with i3 the indicator width or a
         * sentinel. Both indexes must be row children, otherwise nothing changes. A running
         * animation is ended first, so its end listener runs before the new positions are stored.
         * For example, from 1 to 3 the edges travel right over 300 ms.
         */
        public void setIndicatorPositionFromTabPosition(int i, int i2, int i3) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "7bb0404e57cec89edafbb01c2924be42", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "7bb0404e57cec89edafbb01c2924be42", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else if (i >= 0 && i < this.mTabsLinearLayout.getChildCount() && i2 >= 0 && i2 < this.mTabsLinearLayout.getChildCount()) {
                if (this.mTabIndicatorAnimator == null) {
                    initAnimator();
                }
                if (this.mTabIndicatorAnimator != null && this.mTabIndicatorAnimator.isRunning()) {
                    this.mTabIndicatorAnimator.end();
                }
                if (this.mTabIndicatorAnimator != null && !this.mTabIndicatorAnimator.isRunning()) {
                    this.mPrePosition = i;
                    this.mNextPosition = i2;
                    this.mIndicatorWidth = i3;
                    updateIndicator();
                }
            }
        }

        /**
         * Hides the indicator with a fully transparent color, so positions and animation continue
         * and showing it again needs no recomputation.
         */
        public void setIndicatorVisiable(boolean z) {
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "6a8e255b14cc4229e17c311eb042029f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "6a8e255b14cc4229e17c311eb042029f", new Class[]{Boolean.TYPE}, Void.TYPE);
            } else if (z) {
                this.mSelectedIndicatorPaint.setColor(MtTabLayout.this.mTabIndictorColor);
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                this.mSelectedIndicatorPaint.setColor(0);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        /**
         * Resolves -1 or -2 against the tab selected at call time: EXACTLY with a selected tab 240
         * pixels wide stores 240. The value is kept only when that tab has an MtTabView; 0 and
         * other negatives keep the old width. The next setSelectedTab overwrites it with the
         * layout's stored value.
         */
        public void setIndicatorWidth(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ce198658f8ceafdcf5bdd17d2ca1fc3d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ce198658f8ceafdcf5bdd17d2ca1fc3d", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            switch (i) {
                case MtTabLayout.TAB_INDICATOR_WIDTH_AT_MOST:
                    if (MtTabLayout.this.mSelectedTabPosition >= 0 && MtTabLayout.this.mSelectedTabPosition < MtTabLayout.this.mTabs.size() && ((MtTab) MtTabLayout.this.mTabs.get(MtTabLayout.this.mSelectedTabPosition)).getTabView() != null) {
                        this.mIndicatorWidth = ((MtTab) MtTabLayout.this.mTabs.get(MtTabLayout.this.mSelectedTabPosition)).getTabView().getContentWidth();
                    }
                    break;
                case MtTabLayout.TAB_INDICATOR_WIDTH_EXACTLY:
                    if (MtTabLayout.this.mSelectedTabPosition >= 0 && MtTabLayout.this.mSelectedTabPosition < MtTabLayout.this.mTabs.size() && ((MtTab) MtTabLayout.this.mTabs.get(MtTabLayout.this.mSelectedTabPosition)).getTabView() != null) {
                        this.mIndicatorWidth = ((MtTab) MtTabLayout.this.mTabs.get(MtTabLayout.this.mSelectedTabPosition)).getTabView().getWidth();
                    }
                    break;
                default:
                    if (i > 0) {
                        this.mIndicatorWidth = i;
                        break;
                    }
                    break;
            }
            updateIndicator();
        }

        public void setPopBtnVisiable(boolean z) {
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "9693cee4944dfecfe348e74e3e31b304", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "9693cee4944dfecfe348e74e3e31b304", new Class[]{Boolean.TYPE}, Void.TYPE);
            } else if (z) {
                this.mPopupBtn.setVisibility(0);
            } else {
                // Visibility 8 is GONE, so the row takes the button's space as well.
                this.mPopupBtn.setVisibility(8);
            }
        }

        /**
         * Called after every change to the tab list or selection; it does nothing outside the
         * modes that create a popup.
         */
        public void updateTabViewInPop() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e99dbbf8f7b156e9f7a7c6557283e75", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e99dbbf8f7b156e9f7a7c6557283e75", new Class[0], Void.TYPE);
            } else if (MtTabLayout.this.mTabsPopupWindow != null) {
                MtTabLayout.this.mTabsPopupWindow.updatePopupWindow();
            }
        }
    }
}
