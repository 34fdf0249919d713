/*
 * Builds a horizontally scrolling tab bar from a list of TabItem entries and places their views in
 * an inner SlidingTabLayout, which draws an animated indicator and a bottom line under them. Three
 * modes set the layout: weighted equal widths, fixed widths that can scroll, or a spinner mode
 * where only the first tabVisibleCount tabs sit in the strip and the rest appear in a
 * TabPopupWindow grid. Most style setters store a value and then call refreshTabs, which rebuilds
 * every tab view from the current list. Indicator setters instead push their value straight into
 * the strip. Selection always goes through setSelectedTab, which moves the indicator, updates
 * selected states, refreshes the popup and notifies up to three listeners.
 */
package com.meituan.android.uitool.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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

import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 多tab显示控件
 */
public class MtTabLayout extends HorizontalScrollView {

    /**
     * Delegates with no attribute set, so every style value comes from the defaults in
     * applyAttributes.
     */
    public MtTabLayout(Context context) {
        this(context, null);
    }

    public MtTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets code defaults first, then lets applyAttributes overwrite them from XML. It creates the
     * popup only if XML asked for spinner mode, and builds the strip in initView last, because
     * initView reads the indicator values loaded above.
     */
    public MtTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A value of -1 means nothing is selected yet. setSelectedTab then places the indicator
        // directly on the target tab instead of animating from a previous one.
        selectedTabPosition = -1;
        tabVisibleCount = 0;
        tabMode = TAB_MODE_SCROLL;
        tabIndicatorWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabIndicatorMode = INDICATOR_INNDER;
        tabPopupColumnNum = -1;
        tabPopupHeight = -1;
        tabIconMode = TAB_ICON_TOP;

        // applyAttributes reads values by their position in this array. For example, index 11 is
        // tab_layout_mode and index 23 is tab_width, so adding or reordering entries here means
        // changing every index used there.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{
                        R.attr.tab_background,
                        R.attr.tab_bottomlineColor,
                        R.attr.tab_bottomlineHeight,
                        R.attr.tab_bottomlineVisiable,
                        R.attr.tab_iconMode,
                        R.attr.tab_icon_internal,
                        R.attr.tab_indicatorColor,
                        R.attr.tab_indicatorHeight,
                        R.attr.tab_indicatorMode,
                        R.attr.tab_indicatorVisiable,
                        R.attr.tab_indicatorWidth,
                        R.attr.tab_layout_mode,
                        R.attr.tab_maxWidth,
                        R.attr.tab_minWidth,
                        R.attr.tab_paddingLeft,
                        R.attr.tab_paddingRight,
                        R.attr.tab_popupColumnNumber,
                        R.attr.tab_popupColumnWidth,
                        R.attr.tab_popupDrawable,
                        R.attr.tab_popupHeight,
                        R.attr.tab_popupRowHeight,
                        R.attr.tab_textColorStateList,
                        R.attr.tab_textSize,
                        R.attr.tab_width
                }, defStyleAttr, 0);
        applyAttributes(a);
        // The TypedArray is released once all values have been copied into fields, so it must not
        // be read after this point.
        a.recycle();

        // The popup must exist before initView creates SlidingTabLayout, because that constructor
        // attaches the dismiss listener only when popupWindow is already non-null. A popup created
        // later, for example by setTabMode(TAB_MODE_SPINNER), gets its listener in setupPopupWindow.
        if (tabMode == TAB_MODE_SPINNER) {
            setupPopupWindow();
        }
        initView();
    }

    /**
     * Runs the same sequence as the three-argument constructor and also passes a default style
     * resource on. The TargetApi mark reflects that this four-argument super constructor exists
     * only from Lollipop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MtTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        selectedTabPosition = -1;
        tabVisibleCount = 0;
        tabMode = TAB_MODE_SCROLL;
        tabIndicatorWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabIndicatorMode = INDICATOR_INNDER;
        tabPopupColumnNum = -1;
        tabPopupHeight = -1;
        tabIconMode = TAB_ICON_TOP;

        // This list must stay identical to the one in the other constructor, because
        // applyAttributes reads both by position.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{
                        R.attr.tab_background,
                        R.attr.tab_bottomlineColor,
                        R.attr.tab_bottomlineHeight,
                        R.attr.tab_bottomlineVisiable,
                        R.attr.tab_iconMode,
                        R.attr.tab_icon_internal,
                        R.attr.tab_indicatorColor,
                        R.attr.tab_indicatorHeight,
                        R.attr.tab_indicatorMode,
                        R.attr.tab_indicatorVisiable,
                        R.attr.tab_indicatorWidth,
                        R.attr.tab_layout_mode,
                        R.attr.tab_maxWidth,
                        R.attr.tab_minWidth,
                        R.attr.tab_paddingLeft,
                        R.attr.tab_paddingRight,
                        R.attr.tab_popupColumnNumber,
                        R.attr.tab_popupColumnWidth,
                        R.attr.tab_popupDrawable,
                        R.attr.tab_popupHeight,
                        R.attr.tab_popupRowHeight,
                        R.attr.tab_textColorStateList,
                        R.attr.tab_textSize,
                        R.attr.tab_width
                }, defStyleAttr, defStyleRes);
        applyAttributes(a);
        a.recycle();

        // As in the other constructor, the popup is created before initView so that
        // SlidingTabLayout's constructor can attach its dismiss listener.
        if (tabMode == TAB_MODE_SPINNER) {
            setupPopupWindow();
        }

        initView();
    }

    public static final int TAB_MODE_SCROLL = 0;    //默认模式，tab按权重等分容器宽度
    public static final int TAB_MODE_FIXED = 1;     //tab宽度固定，总宽度超过容器时可左右滑动
    public static final int TAB_MODE_SPINNER = 2;   //宽度等分，多出来的tab放到下拉菜单中

    public static final int TAB_ICON_TOP = 0;      //icon显示在文字上方
    public static final int TAB_ICON_BOTTOM = 1;   //icon显示在文字下方
    public static final int TAB_ICON_LEFT = 2;     //icon显示在文字左边
    public static final int TAB_ICON_RIGHT = 3;    //icon显示在文字右边

    /**
     * These choose where draw places the indicator: INDICATOR_TOP uses the strip's top, and
     * INDICATOR_INNDER uses the strip's bottom edge minus the indicator height.
     */
    public static final int INDICATOR_TOP = 0;
    public static final int INDICATOR_INNDER = 1;

    /**
     * These source codes reach only TabSelectionExtraListener. DEFAULT is used for calls from
     * code, USER for clicks on a strip tab or a popup cell, and VIEWPAGE when
     * ViewPagerChangeListener forwards a swipe.
     */
    public static final int SELECTION_SOURCE_DEFAULT = 0;
    public static final int SELECTION_SOURCE_USER = 1;
    public static final int SELECTION_SOURCE_VIEWPAGE = 2;

    /**
     * Master list in display order. Its indexes are the positions used by selection, the popup
     * adapter and all listeners. In spinner mode it can hold more items than the strip has views.
     */
    private ArrayList<TabItem> tabs;
    private SlidingTabLayout slidingTabLayout;
    private TabPopupWindow popupWindow;

    private Drawable tabBackground;
    private ColorStateList tabTextColors;
    private int tabTextSize;
    private int tabIndicatorHeight;
    /**
     * Holds MATCH_PARENT (the indicator spans the tab's text or icon content), WRAP_CONTENT (it
     * spans the whole tab) or a positive pixel width.
     */
    private int tabIndicatorWidth;
    private int tabIndicatorMode;
    private int tabIndicatorColor;
    private boolean tabIndicatorVisible;
    private boolean tabBottomlineVisible;
    private int tabBottomlineHeight;
    private int tabBottomlineColor;
    /**
     * Used only in fixed mode, for items that have no positive width of their own.
     */
    private int tabWidth;
    /**
     * Zero means no limit. Both bounds are applied in MtTabView.onMeasure.
     */
    private int tabMinWidth;
    private int tabMaxWidth;
    private int tabPaddingLeft;
    private int tabPaddingRight;
    private int tabPopupColumnNum;  //下拉菜单列数，-1表示按列宽自适应
    private int tabPopupColumnWidth;
    private int tabPopupRowHeight;
    /**
     * MATCH_PARENT (-1) makes the popup wrap its content when shown, while a positive value fixes
     * its height.
     */
    private int tabPopupHeight;
    private Drawable tabPopupBackground;
    //tab图标相对文字的位置
    private int tabIconMode;
    private int tabIconInternal;

    private int tabMode;            //tab显示模式
    private int selectedTabPosition;
    /**
     * Tabs whose index is at or beyond this count get no strip view and appear only in the popup
     * grid. setupPopupWindow and onMeasure set it from the column number or from the width divided
     * by the column width.
     */
    private int tabVisibleCount;    //仅供 TAB_MODE_SPINNER 模式使用

    /**
     * All three listeners are called from setSelectedTab in this order: main listener, extra
     * listener, then secondary listener.
     */
    private TabSelectionListener tabSelectionListener;
    private TabSelectionListener secondaryTabSelectionListener;
    private TabSelectionExtraListener extraTabSelectionListener;


    /**
     * Reads each style value by its position in the constructor's array and falls back to resource
     * dimensions, colors and drawables. Several values are normalized: an unset indicator width
     * becomes WRAP_CONTENT, a non-positive popup height becomes MATCH_PARENT, and missing text
     * colors or popup background get defaults.
     */
    private void applyAttributes(@NonNull TypedArray attributes) {

        tabMode = attributes.getInteger(11, TAB_MODE_SCROLL);
        tabBackground = attributes.getDrawable(0);
        // getLayoutDimension accepts match_parent and wrap_content as well as a real dimension, so
        // tabWidth can hold those constants.
        tabWidth = attributes.getLayoutDimension(23,
                getResources().getDimensionPixelSize(R.dimen.commonui_tab_width));
        tabMinWidth = attributes.getDimensionPixelSize(13, 0);
        tabMaxWidth = attributes.getDimensionPixelSize(12, 0);
        tabPaddingLeft = attributes.getDimensionPixelSize(14, 0);
        tabPaddingRight = attributes.getDimensionPixelSize(15, 0);
        tabTextColors = attributes.getColorStateList(21);
        if (tabTextColors == null) {
            tabTextColors = ContextCompat.getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
        }
        tabTextSize = attributes.getDimensionPixelSize(22,
                getResources().getDimensionPixelSize(R.dimen.commonui_tab_text_size));
        tabIndicatorVisible = attributes.getBoolean(9, true);
        tabIndicatorMode = attributes.getInteger(8, INDICATOR_INNDER);
        tabIndicatorHeight = attributes.getDimensionPixelSize(7,
                getResources().getDimensionPixelSize(R.dimen.commonui_tab_indicator_height));
        // The default of 0 means "not set" and is replaced next by WRAP_CONTENT, so by default the
        // indicator spans the whole tab.
        tabIndicatorWidth = attributes.getLayoutDimension(10, 0);
        if (tabIndicatorWidth == 0) {
            tabIndicatorWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        tabIndicatorColor = attributes.getColor(6,
                ContextCompat.getColor(getContext(), R.color.commonui_tab_indicator_color));
        // Defaults to 4 columns. A value of -1 in XML selects auto-fit columns sized by
        // tab_popupColumnWidth.
        tabPopupColumnNum = attributes.getInteger(16, 4);
        tabPopupRowHeight = attributes.getDimensionPixelSize(20,
                getResources().getDimensionPixelSize(R.dimen.commonui_tab_height));
        tabPopupColumnWidth = attributes.getDimensionPixelSize(17,
                getResources().getDimensionPixelSize(R.dimen.commonui_tab_width));
        tabPopupBackground = attributes.getDrawable(18);
        if (tabPopupBackground == null) {
            tabPopupBackground = new ColorDrawable(
                    ContextCompat.getColor(getContext(), R.color.commonui_tab_popup_background_color));
        }
        tabPopupHeight = attributes.getDimensionPixelSize(19, 0);
        // A missing or zero height becomes MATCH_PARENT, which equals -1. That is the value the
        // pop button's click handler treats as "wrap content".
        if (tabPopupHeight <= 0) {
            tabPopupHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        tabIconMode = attributes.getInteger(4, TAB_ICON_TOP);
        tabIconInternal = attributes.getDimensionPixelSize(5, 0);
        tabBottomlineVisible = attributes.getBoolean(3, true);
        tabBottomlineColor = attributes.getColor(1,
                ContextCompat.getColor(getContext(), R.color.commonui_tab_bottomline_color));
        // The bottom line is 1 pixel high unless XML says otherwise.
        tabBottomlineHeight = attributes.getDimensionPixelSize(2, 1);
    }

    /**
     * Creates the tab list, attaches the strip according to the mode, and copies the indicator
     * settings into it. The list must exist before any public setter runs, because clearTabs and
     * setTabs use it without a null check.
     */
    private void initView() {
        tabs = new ArrayList<TabItem>();

        // Lets the strip stretch to the scroll view's width, which the weight-based scroll and
        // spinner layouts rely on to divide the space.
        setFillViewport(true);
        slidingTabLayout = new SlidingTabLayout(getContext());
        // In spinner mode this calls setupPopupWindow again. Because the popup already exists, the
        // call only reapplies the columns and background.
        applyTabMode();

        slidingTabLayout.setIndicatorColor(tabIndicatorColor);
        slidingTabLayout.setIndicatorHeight(tabIndicatorHeight);
        slidingTabLayout.setIndicatorVisiable(tabIndicatorVisible);
        slidingTabLayout.setIndicatorMode(tabIndicatorMode);
        slidingTabLayout.setIndicatorWidth(tabIndicatorWidth);
    }

    /**
     * Creates the popup once and reapplies its column layout and background on every call,
     * updating tabVisibleCount as it goes. The dismiss listener resets the strip's expanded flag
     * and button icon, so the next button click opens the popup instead of trying to close it.
     */
    private void setupPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new TabPopupWindow(getContext());
            // While the constructor runs, the strip is still null. In that case SlidingTabLayout's
            // own constructor attaches the same listener.
            if (slidingTabLayout != null) {
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        slidingTabLayout.popupExpanded = false;
                        if (slidingTabLayout.popButton != null) {
                            slidingTabLayout.popButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                        }
                    }
                });
            }
        }

        // With a column number of 4, the first four tabs go to the strip and the grid has four
        // columns. With -1, a width of 720 and a column width of 180, 720 / 180 = 4 tabs are
        // visible and the grid auto-fits. Any other value, such as 0 or below -1, leaves the count
        // and the columns unchanged.
        if (tabPopupColumnNum > 0) {
            tabVisibleCount = tabPopupColumnNum;
            popupWindow.setNumColumns(tabPopupColumnNum);
        } else if (tabPopupColumnNum == -1) {
            //根据容器宽度自适应
            tabVisibleCount = getMeasuredWidth() / tabPopupColumnWidth;
            // Before the first measure pass the measured width is 0, so the count computed above
            // is 0. onMeasure recomputes it and rebuilds the tabs once the real width is known.
            popupWindow.setNumColumns(GridView.AUTO_FIT);
            popupWindow.setColumnWidth(tabPopupColumnWidth);
        }
        popupWindow.setPopupBackground(tabPopupBackground);
    }

    /**
     * 设置Tab的排列
     *
     * @param tabs 设置TabItem的列表
     */
    public void setTabs(@Nullable List<TabItem> tabs) {

        // Replaces the bar's contents: it clears the views and the list, copies the items in, then
        // creates views through addTab with each index. In spinner mode that skips indexes from
        // tabVisibleCount on. Null produces an empty bar. The same TabItem objects are kept, so
        // their view references are reassigned.
        clearTabs();

        if (tabs != null) {
            this.tabs.addAll(tabs);
        }

        for (int i = 0; i < this.tabs.size(); i++) {
            addTab(this.tabs.get(i), i);
        }
        // The popup adapter counts items from tabs.size(), so it is told to redraw after the list
        // changes.
        slidingTabLayout.refreshPopup();
    }

    /**
     * 获取Tab的排列
     */
    public List<TabItem> getTabs() {
        // Returns the internal list itself. Changing it does not rebuild the views until setTabs
        // or a refreshing setter runs.
        return this.tabs;
    }

    /**
     * 获取Tab的数量
     */
    public int getTabsCount() {
        // Returns 0 when the list has not been created yet.
        if (this.tabs == null) {
            return 0;
        }
        return this.tabs.size();
    }

    /**
     * 移除所有的Tab
     */
    public void clearTabs() {
        // Removes the views before the items, then refreshes the popup so its item count drops to
        // zero. selectedTabPosition is not reset, which is why the selection getters check its
        // range.
        slidingTabLayout.removeAllTabViews();
        this.tabs.clear();
        slidingTabLayout.refreshPopup();
    }

    /**
     * 设置Tab显示的模式{@link MtTabLayout#TAB_MODE_SCROLL}
     * 此方法调用会刷新Tabs
     *
     * @param tabMode Tab显示模式
     */
    public void setTabMode(int tabMode) {
        // Setting the same mode again returns early and avoids a full rebuild.
        if (this.tabMode == tabMode) {
            return;
        }
        this.tabMode = tabMode;
        // The order matters: the strip is re-added with layout params for the new mode, and the
        // popup is set up, before refreshTabs rebuilds the views through createTabLayoutParams.
        applyTabMode();
        refreshTabs();
    }

    /**
     * Each case detaches the strip and re-adds it with a width suited to the mode. MATCH_PARENT
     * lets weights divide the visible width, while WRAP_CONTENT in fixed mode lets the strip grow
     * wider than the scroll view so it can be scrolled. An unknown mode leaves the current layout
     * as it is.
     */
    private void applyTabMode() {
        switch (tabMode) {
            case TAB_MODE_SCROLL:
                removeAllViews();
                addView(slidingTabLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                slidingTabLayout.setPopBtnVisiable(false);
                setHorizontalScrollBarEnabled(false);
                break;
            case TAB_MODE_FIXED:
                removeAllViews();
                addView(slidingTabLayout, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                slidingTabLayout.setPopBtnVisiable(false);
                setHorizontalScrollBarEnabled(true);
                break;
            case TAB_MODE_SPINNER:
                removeAllViews();
                addView(slidingTabLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                slidingTabLayout.setPopBtnVisiable(true);
                setHorizontalScrollBarEnabled(false);
                // Spinner mode needs the popup, so it is created here if this is the first switch
                // to spinner mode after construction.
                setupPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 获取Tab显示的模式{@link MtTabLayout#TAB_MODE_SCROLL}
     */
    public int getTabMode() {
        return this.tabMode;
    }


    /**
     * 设置TAB栏背景
     * 此方法调用会刷新Tabs
     */
    public void setTabBackground(@Nullable Drawable tabbackground) {
        // The background is applied to each tab in MtTabView.setContent, so it takes effect only
        // through the rebuild. Null leaves new tab views without one.
        this.tabBackground = tabbackground;
        refreshTabs();
    }

    /**
     * 获取TAB栏背景
     */
    public Drawable getTabBsckground() {
        return this.tabBackground;
    }

    /**
     * 设置Tab最大宽度单位像素
     * 此方法调用会刷新Tabs
     *
     * @param tabMaxWidth Tab最大宽度
     */
    public void setTabMaxWidth(int tabMaxWidth) {
        this.tabMaxWidth = tabMaxWidth;
        refreshTabs();
    }

    /**
     * 获取Tab最大宽度
     */
    public int getTabMaxWidth() {
        return this.tabMaxWidth;
    }

    /**
     * 设置Tab最小宽度单位像素
     * 此方法调用会刷新Tabs
     *
     * @param tabMinWidth Tab最小宽度
     */
    public void setTabMinWidth(int tabMinWidth) {
        this.tabMinWidth = tabMinWidth;
        refreshTabs();
    }

    /**
     * 获取Tab最小宽度
     */
    public int getTabMinWidth() {
        return this.tabMinWidth;
    }

    /**
     * 设置Tab内部右边和左边的间距，单位像素
     * 此方法调用会刷新Tabs
     *
     * @param tabPaddingLeft  左间距
     * @param tabPaddingRight 右间距
     */
    public void setTabPadding(int tabPaddingLeft, int tabPaddingRight) {
        this.tabPaddingLeft = tabPaddingLeft;
        this.tabPaddingRight = tabPaddingRight;
        refreshTabs();
    }

    /**
     * 获取Tab左间距
     */
    public int getTabPaddingLeft() {
        return this.tabPaddingLeft;
    }

    /**
     * 获取Tab右间距
     */
    public int getTabPaddingRight() {
        return this.tabPaddingRight;
    }

    /**
     * 设置Indicator控件是否可见
     *
     * @param tabIndicatorVisible 是否可见
     */
    public void setTabIndicatorVisible(boolean tabIndicatorVisible) {
        this.tabIndicatorVisible = tabIndicatorVisible;
        // Only the strip's paint changes; no tabs are rebuilt. When the indicator is hidden, draw
        // also returns before drawing either the indicator or the bottom line.
        slidingTabLayout.setIndicatorVisiable(this.tabIndicatorVisible);
    }

    /**
     * 获取Indicator控件是否可见
     */
    public boolean getTabIndicatorVisible() {
        return this.tabIndicatorVisible;
    }


    /**
     * 设置Indicator控件的高度，单位像素
     *
     * @param tabIndicatorHeight Indicator控件高度
     */
    public void setTabIndicatorHeight(int tabIndicatorHeight) {
        this.tabIndicatorHeight = tabIndicatorHeight;
        slidingTabLayout.setIndicatorHeight(this.tabIndicatorHeight);
    }

    /**
     * 获取Indicator控件高度
     */
    public int getTabIndicatorHeight() {
        return this.tabIndicatorHeight;
    }


    /**
     * 设置Indicator控件的宽度
     *
     * @param tabIndicatorWidth Indicator控件宽度,ViewGroup.LayoutParams.MATCH_PARENT
     *                          ViewGroup.LayoutParams.WRAP_CONTENT  都是特例
     *                          <br>除了上述两个特例之外的值是自定义的宽度值
     */
    public void setTabIndicatorWidth(int tabIndicatorWidth) {
        this.tabIndicatorWidth = tabIndicatorWidth;
        // The strip resolves MATCH_PARENT or WRAP_CONTENT against the currently selected tab's
        // view, then replays the indicator animation.
        slidingTabLayout.setIndicatorWidth(this.tabIndicatorWidth);
    }

    /**
     * 获取Indicator控件宽度
     */
    public int getTabIndicatorWidth() {
        return this.tabIndicatorWidth;
    }

    /**
     * Indicator控件的模式分为内，上
     *
     * @param tabIndicatorMode Indicator控件的模式{@link MtTabLayout#INDICATOR_INNDER}
     */
    public void setTabIndicatorMode(int tabIndicatorMode) {
        this.tabIndicatorMode = tabIndicatorMode;
        // The strip only schedules a redraw. draw reads the mode back through getTabIndicatorMode,
        // so the field must be updated first, as it is here.
        slidingTabLayout.setIndicatorMode(this.tabIndicatorMode);
    }

    /**
     * 获取Indicator控件的模式
     */
    public int getTabIndicatorMode() {
        return this.tabIndicatorMode;
    }


    /**
     * 设置Indicator的颜色，此方法调用不会刷新Tabs
     *
     * @param tabIndicatorColor indicator颜色
     */
    public void setTabIndicatorColor(int tabIndicatorColor) {
        this.tabIndicatorColor = tabIndicatorColor;
        slidingTabLayout.setIndicatorColor(this.tabIndicatorColor);
    }

    /**
     * 获取Indicator的颜色
     */
    public int getTabIndicatorColor() {
        return this.tabIndicatorColor;
    }


    /**
     * 设置tab选中监听，新的监听会替换旧的
     */
    public void setOnTabSelectionListener(@Nullable TabSelectionListener tabSelectionListener) {
        // setupWithViewPager also writes this slot, replacing any listener set earlier.
        this.tabSelectionListener = tabSelectionListener;
    }

    /**
     * 获取tab选中监听
     */
    public TabSelectionListener getOnTabSelectionListener() {
        return this.tabSelectionListener;
    }

    /**
     * 设置额外的tab选中监听，在其他监听之后回调
     */
    public void setOnTabSelectionMgeListener(@Nullable TabSelectionListener tabSelectionListener) {
        // Called last in setSelectedTab, after the main and extra listeners.
        this.secondaryTabSelectionListener = tabSelectionListener;
    }

    /**
     * 获取额外的tab选中监听
     */
    public TabSelectionListener getOnTabSelectionMgeListener() {
        return this.secondaryTabSelectionListener;
    }

    /**
     * 获取另外一种点击监听
     */
    public TabSelectionExtraListener getOnTabSelectionListener2() {
        return extraTabSelectionListener;
    }

    /**
     * 设置另外一种点击监听
     */
    public void setOnTabSelectionListener2(TabSelectionExtraListener listener) {
        // Unlike the other two listeners, this one also receives the selection source code.
        this.extraTabSelectionListener = listener;
    }

    /**
     * .设置Tab文本颜色
     * 此方法调用会刷新Tabs
     *
     * @param tabTextColors 颜色
     */
    public void setTabTextColors(@Nullable ColorStateList tabTextColors) {
        // MtTabView applies the colors only when they are non-null. After setting null, rebuilt
        // text views keep TextView's default color.
        this.tabTextColors = tabTextColors;
        refreshTabs();
    }


    /**
     * 获取Tab文本颜色
     */
    public ColorStateList getTabTextColors() {
        return this.tabTextColors;
    }

    /**
     * 设置Tab字体大小
     * 此方法调用会刷新Tabs
     *
     * @param tabTextSize 字体大小，单位像素
     */
    public void setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
        refreshTabs();
    }

    /**
     * 获取Tab字体大小
     */
    public int getTabTextSize() {
        return this.tabTextSize;
    }

    /**
     * 设置下拉菜单子按钮列数
     * 此方法调用会刷新Tabs
     *
     * @param columnNum 列数
     */
    public void setTabPopupWindowColumnNum(int columnNum) {
        // setupPopupWindow recomputes tabVisibleCount and the grid columns, and the rebuild then
        // places the matching number of tabs in the strip. Outside spinner mode this also creates
        // the popup, but the adapter reports zero items there.
        this.tabPopupColumnNum = columnNum;
        setupPopupWindow();
        refreshTabs();
    }

    /**
     * 获取下拉菜单子按钮列数
     */
    public int getTabPopupWidowColumnNum() {
        return this.tabPopupColumnNum;
    }

    /**
     * 设置下拉菜单子按钮列宽，单位像素
     * 此方法调用会刷新Tabs
     *
     * @param columnWidth 列宽
     */
    public void setTabPopupWindowColumnWidth(int columnWidth) {
        // setupPopupWindow uses the column width only when the column number is -1. In spinner
        // mode it also sets each strip tab's width through createTabLayoutParams.
        this.tabPopupColumnWidth = columnWidth;
        setupPopupWindow();
        refreshTabs();
    }

    /**
     * 获取下拉菜单子按钮列宽
     */
    public int getTabPopupWidowColumnWidth() {
        return this.tabPopupColumnWidth;
    }

    /**
     * 设置下拉菜单子按钮行高，单位像素
     * 此方法调用会刷新Tabs
     *
     * @param rowHeight 行高
     */
    public void setTabPopupWindowRowHeight(int rowHeight) {
        // PopupAdapter.getView reads this for every cell's height.
        this.tabPopupRowHeight = rowHeight;
        refreshTabs();
    }

    /**
     * 获取下拉菜单子按钮行高
     */
    public int getTabPopupWidowRowHeight() {
        return this.tabPopupRowHeight;
    }

    /**
     * 设置下拉菜单的高度，单位像素
     * 此方法调用会刷新Tabs
     *
     * @param tabPopupHeight 高度，-1 表示高度随内容自适应
     */
    public void setTabPopupWindowHeight(int tabPopupHeight) {
        // When the popup opens, -1 makes it wrap its content and a positive value fixes its
        // height. Other values leave the size the popup last had.
        this.tabPopupHeight = tabPopupHeight;
        refreshTabs();
    }

    /**
     * 获取下拉菜单的高度
     */
    public int getTabPopupWidowHeight() {
        return this.tabPopupHeight;
    }

    /**
     * 设置下拉菜单的背景drawable资源
     * 此方法调用会刷新Tabs
     *
     * @param popupDrawable 资源文件
     */
    public void setTabPopupWindowBackgroundDrawable(@Nullable Drawable popupDrawable) {
        // setupPopupWindow applies the drawable to the popup right away. The rebuild then
        // refreshes the tab views.
        this.tabPopupBackground = popupDrawable;
        setupPopupWindow();
        refreshTabs();
    }

    /**
     * 获取下拉菜单的背景资源
     */
    public Drawable getTabPopupWindowBackgroundDrawable() {
        return this.tabPopupBackground;
    }

    /**
     * 设置{@link MtTabView}图标文字显示模式
     * 此方法调用会刷新Tabs
     *
     * @param tabIconMode tab图标相对文字的位置，默认显示在上方
     */
    public void setTabIconMode(int tabIconMode) {
        // MtTabView reads this through getTabIconMode in both setContent and onMeasure.
        this.tabIconMode = tabIconMode;
        refreshTabs();
    }

    /**
     * 获取{@link MtTabView}图标文字显示模式
     */
    public int getTabIconMode() {
        return this.tabIconMode;
    }

    /**
     * 设置{@link MtTabView}图标文字间距
     * 此方法调用会刷新Tabs
     *
     * @param tabIconInternal tab图标距离文字的间距，单位像素
     */
    public void setTabIconInternal(int tabIconInternal) {
        this.tabIconInternal = tabIconInternal;
        refreshTabs();
    }

    /**
     * 获取{@link MtTabView}图标文字间距
     */
    public int getTabIconInternal() {
        return this.tabIconInternal;
    }

    /**
     * 直接设置选中Tab的序号，不移动指示器也不回调监听，
     * 需要完整选中一个Tab时通过{@link MtTabLayout#setSelectedTab(int)}设置
     */
    public void setSelectedTabPosition(int tabPosition) {
        // Only stores the index, without a range check. The getters fall back to null or 0 for an
        // out-of-range value, and the next setSelectedTab animates the indicator starting from
        // this index.
        selectedTabPosition = tabPosition;
    }

    /**
     * 设置被选中的Tab，此方法调用不会刷新Tabs
     *
     * @param tabPosition 序号
     */
    public void setSelectedTab(int tabPosition) {
        // Uses the default source, so an extra listener cannot tell this call apart from other
        // programmatic selections.
        setSelectedTab(tabPosition, SELECTION_SOURCE_DEFAULT);
    }

    /**
     * @param tabPosition 序号
     * @param source      该事件的来源，传给扩展监听
     */
    public void setSelectedTab(int tabPosition, int source) {

        // Positions outside the list are ignored without any callback or state change.
        if (tabPosition < 0 || tabPosition >= tabs.size() || tabs.size() == 0) {
            return;
        }

        switch (tabMode) {
            case TAB_MODE_SPINNER:
                // A target at or beyond the number of strip views exists only in the popup. If
                // there is a previous selection, the indicator is hidden because there is no strip
                // view to underline. With no previous selection the else branch runs, and
                // setIndicatorPositionFromTabPosition returns early for such an index.
                if (tabPosition >= slidingTabLayout.getTabViewsCount() && selectedTabPosition != -1) {
                    slidingTabLayout.setIndicatorVisiable(false);
                } else {
                    slidingTabLayout.setIndicatorVisiable(true);
                    // If the old selection is unset or was a popup-only tab, start and end are the
                    // same and the indicator appears directly under the target. Otherwise it
                    // animates from the old tab to the new one.
                    if (selectedTabPosition < 0 || selectedTabPosition >= slidingTabLayout.getTabViewsCount()) {
                        slidingTabLayout.setIndicatorPositionFromTabPosition(tabPosition, tabPosition, tabIndicatorWidth);
                    } else {
                        slidingTabLayout.setIndicatorPositionFromTabPosition(selectedTabPosition, tabPosition, tabIndicatorWidth);
                        // In spinner mode this returns at once, because scrolling happens only in
                        // fixed mode.
                        scrollToTabIfNeeded(selectedTabPosition, tabPosition);
                    }
                }
                break;
            case TAB_MODE_FIXED:
            case TAB_MODE_SCROLL:
                slidingTabLayout.setIndicatorVisiable(true);
                if (selectedTabPosition < 0 || selectedTabPosition >= slidingTabLayout.getTabViewsCount()) {
                    slidingTabLayout.setIndicatorPositionFromTabPosition(tabPosition, tabPosition, tabIndicatorWidth);
                } else {
                    slidingTabLayout.setIndicatorPositionFromTabPosition(selectedTabPosition, tabPosition, tabIndicatorWidth);
                    // In fixed mode, this scrolls the bar when the newly selected tab lies partly
                    // outside the visible area.
                    scrollToTabIfNeeded(selectedTabPosition, tabPosition);
                }
                break;
            default:
                break;
        }

        // Assigned only after the indicator branches above, which need the previous value.
        selectedTabPosition = tabPosition;

        // Marks the item at the new position and clears every other item. Popup-only items have no
        // strip view, so their highlight comes from the adapter when refreshPopup redraws the
        // grid.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getView() != null) {
                tabs.get(i).getView().setSelected(i == selectedTabPosition);
            }
            if (tabs.get(i).getCustomView() != null) {
                tabs.get(i).getCustomView().setSelected(i == selectedTabPosition);
            }
        }

        // Popup cells compute their selected state from selectedTabPosition, so they must be
        // redrawn after it changes.
        slidingTabLayout.refreshPopup();

        //参数tab即是选择的tab的实例
        if (tabSelectionListener != null) {
            // The listener is handed the selected TabItem instance itself. A listener installed by
            // setupWithViewPager switches the pager page here.
            tabSelectionListener.onTabSelected(tabs.get(tabPosition), tabPosition);
        }

        if (extraTabSelectionListener != null) {
            extraTabSelectionListener.onTabSelectedBySource(tabs.get(tabPosition), tabPosition, source);
        }

        if (secondaryTabSelectionListener != null) {
            secondaryTabSelectionListener.onTabSelected(tabs.get(tabPosition), tabPosition);
        }
    }

    /**
     * 获取被选中的Tab
     */
    public MtTabLayout.TabItem getSelectedTab() {

        // Returns null when nothing is selected, or when the stored index is stale after the list
        // was cleared or shortened.
        if (selectedTabPosition >= 0 && selectedTabPosition < tabs.size()) {
            return tabs.get(selectedTabPosition);
        }
        return null;
    }

    /**
     * 获取被选中Tab的位置
     */
    public int getSelectedTabPosition() {

        // Falls back to 0 when there is no valid selection, which is the same value the first tab
        // has.
        if (selectedTabPosition >= 0 && selectedTabPosition < tabs.size()) {
            return selectedTabPosition;
        }
        return 0;
    }

    /**
     * 和ViewPage结合使用
     */
    public void setupWithViewPager(@NonNull final ViewPager viewPager) {
        // Without an adapter, nothing is wired in either direction.
        if (viewPager.getAdapter() == null) {
            return;
        }

        // Page changes flow to the tabs. The listener holds this layout through a weak reference
        // and forwards only swipes.
        viewPager.addOnPageChangeListener(new ViewPagerChangeListener(this));

        // Tab selections flow to the pager. This replaces any main selection listener set earlier.
        setOnTabSelectionListener(new ViewPagerTabSelector(viewPager));
    }

    /**
     * After the scroll view measures itself, the strip is measured again with the scroll view's
     * measured width and the original width mode, so weighted tabs divide exactly the visible
     * width. Fixed mode is skipped here and keeps the default measurement, which lets the strip
     * grow wider than the view.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = getMeasuredWidth();

        switch (tabMode) {
            case TAB_MODE_SPINNER:
                int menuSize = MeasureSpec.makeMeasureSpec(specWidthSize, widthMode);
                slidingTabLayout.measure(menuSize, heightMeasureSpec);

                //spinner模式下按控件宽度重新计算可见tab数
                if (tabPopupColumnNum == -1 && getMeasuredWidth() / tabPopupColumnWidth != tabVisibleCount) {
                    // When the width grows from 720 to 900 with a column width of 180, the count
                    // goes from 4 to 5: the tabs are rebuilt so the fifth tab moves from the popup
                    // into the strip. The comparison above runs before the assignment, so a
                    // rebuild happens only when the count actually changes, not on every measure
                    // pass.
                    tabVisibleCount = getMeasuredWidth() / tabPopupColumnWidth;
                    refreshTabs();
                    // Reapplies the selection so the freshly built views and the indicator match
                    // again. This call notifies the listeners again, and it does nothing while the
                    // position is still -1.
                    setSelectedTab(selectedTabPosition);
                }
                break;
            case TAB_MODE_SCROLL:
                int menuSzie = MeasureSpec.makeMeasureSpec(specWidthSize, widthMode);
                slidingTabLayout.measure(menuSzie, heightMeasureSpec);
                break;
        }
    }

    /**
     * In spinner mode, only indexes below tabVisibleCount get a strip view; the rest are left to
     * the popup adapter. In fixed and scroll modes every item gets a view, and an unknown mode
     * adds none.
     */
    private void addTab(@Nullable TabItem tabItem, int position) {

        switch (tabMode) {
            case TAB_MODE_FIXED:
            case TAB_MODE_SCROLL:
                addTabView(tabItem);
                break;
            case TAB_MODE_SPINNER:
                if (position < tabVisibleCount) {
                    addTabView(tabItem);
                }

                break;
        }
    }

    /**
     * A custom view takes precedence over title and icon. Otherwise a new MtTabView is built on
     * every call, so it picks up the current padding, colors, background and icon mode. The click
     * handlers look up the item's index with indexOf at click time, so the index stays correct
     * after the list is rebuilt.
     */
    private void addTabView(@Nullable TabItem tabItem) {

        if (tabItem.getCustomView() != null) {

            //如果同时设置了自定义View和(title,icon）则以自定义为大
            if (tabItem.getView() != null) {
                // The view reference must be cleared because setSelectedTab and setIndicatorWidth
                // use getView to find the item's MtTabView.
                tabItem.setView(null);
            }

            //给自定义View添加监听
            tabItem.getCustomView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(tabs.indexOf(tabItem), SELECTION_SOURCE_USER);
                }
            });

            //添加自定义View
            slidingTabLayout.addTabView(tabItem.getCustomView(), createTabLayoutParams(tabItem));
        } else {
            //清除旧的tab视图
            if (tabItem.getView() != null) {
                // The previous MtTabView is dropped; the new one created below replaces it in the
                // item.
                tabItem.setView(null);
            }

            // The constructor applies the current tab padding, and setContent applies the current
            // background, text colors and icon layout.
            MtTabView tabView = new MtTabView(getContext());

            //添加title、icon等
            tabView.setContent(tabItem.getTitle(), tabItem.getIcon());

            //添加点击监听
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(tabs.indexOf(tabItem), SELECTION_SOURCE_USER);
                }
            });

            tabItem.setView(tabView);

            //添加tab视图
            slidingTabLayout.addTabView(tabView, createTabLayoutParams(tabItem));
        }
    }

    /**
     * Height always fills the strip. In fixed mode an item width of 200 gives 200 px, otherwise
     * tabWidth is used. In scroll mode, weights 2, 1 and 1 (unset counts as 1) give the first tab
     * half the strip. In spinner mode -1 gives each tab the column width and a positive count
     * shares the width equally. Any other case keeps WRAP_CONTENT.
     */
    private LinearLayout.LayoutParams createTabLayoutParams(TabItem tabItem) {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        switch (tabMode) {
            case TAB_MODE_FIXED:
                if (tabItem.getWidth() > 0) {
                    layoutparams.width = tabItem.getWidth();
                    layoutparams.weight = 0;
                } else {
                    layoutparams.width = tabWidth;
                    layoutparams.weight = 0;
                }
                break;
            case TAB_MODE_SCROLL:
                if (tabItem.getWeight() > 0) {
                    layoutparams.width = 0;
                    layoutparams.weight = tabItem.getWeight();
                } else {
                    layoutparams.width = 0;
                    layoutparams.weight = 1.0f;
                }
                break;
            case TAB_MODE_SPINNER:
                if (tabPopupColumnNum == -1) {
                    layoutparams.width = tabPopupColumnWidth;
                    layoutparams.weight = 0;
                } else if (tabPopupColumnNum > 0) {
                    layoutparams.width = 0;
                    layoutparams.weight = 1.0f;
                }
                break;
        }
        return layoutparams;
    }

    /**
     * Copies the list first, because clearTabs empties this.tabs, then setTabs puts the items back
     * and builds new views. selectedTabPosition survives, but the new views start unselected until
     * setSelectedTab runs again, as onMeasure does after its rebuild.
     */
    private void refreshTabs() {
        if (tabs == null) {
            return;
        }
        ArrayList<TabItem> refreshTabs = new ArrayList<TabItem>();
        refreshTabs.addAll(tabs);
        clearTabs();
        setTabs(refreshTabs);
        // Only the temporary copy is cleared; the restored items stay in this.tabs.
        refreshTabs.clear();
    }

    /**
     * A popup grid that lists the tabs from tabVisibleCount onward. It is made non-focusable and
     * not outside-touchable, so it is closed through the pop button or by clicking a cell, both of
     * which call dismiss.
     */
    public class TabPopupWindow extends PopupWindow {

        private GridView gridView;
        private PopupAdapter adapter;

        /**
         * Maps grid positions to list indexes by adding tabVisibleCount. With 7 tabs and 4 visible
         * there are 3 cells: cell 0 is tab 4 and cell 2 is tab 6.
         */
        public class PopupAdapter extends BaseAdapter {

            private PopupAdapter() {
            }

            @Override
            public int getCount() {
                // The grid is empty outside spinner mode and when every tab fits in the strip.
                if (tabs == null || tabs.size() < tabVisibleCount || tabMode != TAB_MODE_SPINNER) {
                    return 0;
                }
                return tabs.size() - tabVisibleCount;
            }

            @Override
            public Object getItem(int position) {
                int index = (int) getItemId(position);
                if (index < 0 || index >= tabs.size()) {
                    return null;
                }
                return tabs.get(index);
            }

            @Override
            public long getItemId(int position) {
                // The item id is the list index, which getItem and the click handler both use.
                return position + tabVisibleCount;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The selected state comes from the shared selectedTabPosition, so refreshPopup
                // after a selection moves the highlight.
                boolean isSelected = getItemId(position) == selectedTabPosition;
                TabItem tabItem = (TabItem) getItem(position);
                if (tabItem == null) {
                    return null;
                }

                // Popup cells are never stored as the item's view. Clearing the reference keeps
                // setSelectedTab and the indicator-width code away from a grid cell that the grid
                // may recycle.
                tabItem.setView(null);

                // A recycled cell is reused, and setContent updates its existing text and icon
                // children instead of adding new ones.
                if (convertView == null) {
                    convertView = new MtTabView(getContext());
                }

                MtTabView tabView = (MtTabView) convertView;

                //更新title和icon
                tabView.setContent(tabItem.getTitle(), tabItem.getIcon());

                //更新选中状态
                tabView.setSelected(isSelected);

                AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                param.height = tabPopupRowHeight;
                convertView.setLayoutParams(param);

                //更新监听
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selects the tab by its list index with the user source. In spinner mode
                        // this hides the indicator, because the tab has no strip view. dismiss
                        // then fires the listener that resets the pop button.
                        setSelectedTab((int) getItemId(position), SELECTION_SOURCE_USER);
                        gridView.requestFocus();
                        gridView.setSelection(position);
                        dismiss();
                    }
                });

                return convertView;
            }

        }

        /**
         * Calls the no-context PopupWindow constructor; only the grid is built from the given
         * context.
         */
        private TabPopupWindow(Context context) {
            super();

            gridView = new GridView(context);
            setFocusable(false);
            setOutsideTouchable(false);
            adapter = new PopupAdapter();
            gridView.setAdapter(adapter);
            setContentView(gridView);

            // If the selected tab lives in the popup, the grid starts at its cell. For example,
            // selection 5 with 4 visible selects cell 1. A negative difference means the selection
            // is in the strip.
            if (selectedTabPosition - tabVisibleCount >= 0) {
                gridView.setSelection(selectedTabPosition - tabVisibleCount);
            }
        }

        /**
         * Makes the grid recount and redraw its cells from the current list and selection.
         */
        public void refreshItems() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        public void setNumColumns(int numColumns) {
            gridView.setNumColumns(numColumns);
        }

        public void setColumnWidth(int columnWidth) {
            gridView.setColumnWidth(columnWidth);
        }

        public void setPopupBackground(@Nullable Drawable background) {
            setBackgroundDrawable(background);
        }

    }

    /**
     * A LinearLayout holding an optional TextView and ImageView, arranged according to the
     * layout's icon mode and clamped to the min and max tab widths. Its children are created
     * lazily and reused when the view is recycled in the popup.
     */
    public class MtTabView extends LinearLayout {

        private TextView textView;
        private ImageView iconView;

        private MtTabView(Context context) {
            super(context);

            // Padding is read only at creation, so changing it takes a rebuild, which
            // setTabPadding performs.
            setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
        }

        public TextView getTextView() {
            return this.textView;
        }

        /**
         * Passes the state only to the text and icon children and does not call super. The text
         * color state list and the icon react, while the layout's own selected flag stays
         * unchanged.
         */
        @Override
        public void setSelected(boolean selected) {
            if (textView != null) {
                textView.setSelected(selected);
            }

            if (iconView != null) {
                iconView.setSelected(selected);
            }
        }

        /**
         * Empty or null text hides an existing text view, and a null icon hides an existing icon.
         * Children are added only when indexOfChild reports they are absent, so a reused view
         * keeps the order in which its children were first added.
         */
        public void setContent(CharSequence text, Drawable icon) {

            setGravity(Gravity.CENTER);

            if (!TextUtils.isEmpty(text)) {
                if (textView == null) {
                    textView = new TextView(getContext());
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setId((int) UUID.randomUUID().hashCode());
                    textView.setGravity(Gravity.CENTER);

                }
                textView.setText(text);
                textView.setVisibility(VISIBLE);
            } else if (textView != null) {
                textView.setVisibility(GONE);
            }

            if (icon != null) {
                if (iconView == null) {
                    iconView = new ImageView(getContext());
                }

                iconView.setImageDrawable(icon);
                iconView.setScaleType(ImageView.ScaleType.CENTER);
                iconView.setVisibility(VISIBLE);
            } else if (iconView != null) {
                iconView.setVisibility(GONE);
            }

            // A null tab background leaves whatever background the view already had.
            if (tabBackground != null) {
                setBackgroundDrawable(tabBackground);
            }

            if (textView != null && tabTextColors != null) {
                textView.setTextColor(tabTextColors);
            }

            LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams iconViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // The tabIconInternal gap goes on the icon's side facing the text: right margin for a
            // left icon, left for a right icon, bottom for a top icon, and top for a bottom icon.
            switch (getTabIconMode()) {
                case TAB_ICON_LEFT:
                    setOrientation(HORIZONTAL);
                    if (iconView != null && indexOfChild(iconView) < 0) {
                        iconViewLayoutParams.setMargins(0, 0, tabIconInternal, 0);
                        addView(iconView, iconViewLayoutParams);
                    }

                    if (textView != null && indexOfChild(textView) < 0) {
                        addView(textView, textViewLayoutParams);
                    }

                    break;
                case TAB_ICON_RIGHT:
                    setOrientation(HORIZONTAL);
                    if (textView != null && indexOfChild(textView) < 0) {
                        addView(textView, textViewLayoutParams);
                    }

                    if (iconView != null && indexOfChild(iconView) < 0) {
                        iconViewLayoutParams.setMargins(tabIconInternal, 0, 0, 0);
                        addView(iconView, iconViewLayoutParams);
                    }

                    break;
                case TAB_ICON_TOP:
                    setOrientation(VERTICAL);
                    if (iconView != null && indexOfChild(iconView) < 0) {
                        iconViewLayoutParams.setMargins(0, 0, 0, tabIconInternal);
                        addView(iconView, iconViewLayoutParams);
                    }

                    if (textView != null && indexOfChild(textView) < 0) {
                        addView(textView, textViewLayoutParams);
                    }

                    break;
                case TAB_ICON_BOTTOM:
                    setOrientation(VERTICAL);
                    if (textView != null && indexOfChild(textView) < 0) {
                        addView(textView, textViewLayoutParams);
                    }

                    if (iconView != null && indexOfChild(iconView) < 0) {
                        iconViewLayoutParams.setMargins(0, tabIconInternal, 0, 0);
                        addView(iconView, iconViewLayoutParams);
                    }

                    break;
            }
        }

        /**
         * Returns the wider of the text and the icon, using their laid-out widths, so it is 0
         * before layout. It serves the MATCH_PARENT indicator width.
         */
        public int getContentWidth() {
            int textWidth = textView == null ? 0 : textView.getWidth();
            int iconWidth = iconView == null ? 0 : iconView.getWidth();
            return Math.max(textWidth, iconWidth);
        }

        /**
         * Measures normally and then, if a bound is set, clamps the width and measures again with
         * that size in the original mode. With min 120 and max 300, a natural width of 80 becomes
         * 120 and a width of 400 becomes 300. When min is greater than max, no clamping happens.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (tabMinWidth <= 0 && tabMaxWidth <= 0) {
                return;
            }

            if (tabMinWidth > 0 && tabMaxWidth > 0 && tabMinWidth > tabMaxWidth) {
                return;
            }

            int specWidth = getMeasuredWidth();
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            if (tabMinWidth > 0 && specWidth < tabMinWidth) {
                specWidth = tabMinWidth;
            }

            if (tabMaxWidth > 0 && specWidth > tabMaxWidth) {
                specWidth = tabMaxWidth;
            }

            // Skips the second measure pass if the width is still not positive.
            if (specWidth <= 0) {
                return;
            }

            switch (getTabIconMode()) {
                case TAB_ICON_LEFT:
                case TAB_ICON_RIGHT:
                    // Side-by-side icons take space from the text, so the icon's measured width is
                    // subtracted. With max 300 and a 48 px icon, the text may be at most 252 px
                    // wide.
                    if (textView != null && iconView != null && iconView.getMeasuredWidth() > 0) {
                        if (tabMaxWidth > 0) {
                            textView.setMaxWidth(tabMaxWidth - iconView.getMeasuredWidth());
                        }
                        if (tabMinWidth > 0) {
                            textView.setMinWidth(tabMinWidth - iconView.getMeasuredWidth());
                        }
                    } else if (textView != null) {
                        if (tabMaxWidth > 0) {
                            textView.setMaxWidth(tabMaxWidth);
                        }
                        if (tabMinWidth > 0) {
                            textView.setMinWidth(tabMinWidth);
                        }
                    }
                    break;
                case TAB_ICON_TOP:
                case TAB_ICON_BOTTOM:
                    if (textView != null) {
                        if (tabMaxWidth > 0) {
                            textView.setMaxWidth(tabMaxWidth);
                        }
                        if (tabMinWidth > 0) {
                            textView.setMinWidth(tabMinWidth);
                        }
                    }
                    break;
            }
            // The second pass uses the clamped width with the caller's original mode, so the clamp
            // reaches both the container and the updated text limits.
            super.onMeasure(MeasureSpec.makeMeasureSpec(specWidth, widthMode), heightMeasureSpec);
        }

    }

    /**
     * Horizontal strip with a weighted tabContainer for the tab views and an optional pop button
     * at the right end. draw places the indicator between startTab and endTab, interpolated by the
     * animator's fraction, and draws the bottom line on both sides of it.
     */
    public class SlidingTabLayout extends LinearLayout {

        /**
         * Records whether the popup is open, so the next button click knows whether to close it or
         * open it.
         */
        private boolean popupExpanded;
        private LinearLayout tabContainer;
        private Paint indicatorPaint;
        private Paint bottomlinePaint;
        private ValueAnimator indicatorAnimator;

        private ImageView popButton;

        /**
         * Resolved from positions in startIndicatorAnimation. draw reads their bounds on every
         * frame, so the indicator follows layout changes.
         */
        private View startTab;

        private int indicatorWidth;
        private int startPosition;
        private int endPosition;
        private int startLeft;
        /**
         * Start and end spans are recomputed in draw from the tabs' current bounds and the chosen
         * indicator widths.
         */
        private int startRight;

        private int endLeft;
        private int endRight;
        /**
         * The animator's fraction, from 0 at the start tab to 1 at the end tab.
         */
        private float indicatorOffset;

        private int indicatorLeft;
        private int indicatorRight;
        private View endTab;

        public SlidingTabLayout(Context context) {
            super(context);

            indicatorPaint = new Paint();
            bottomlinePaint = new Paint();
            // A value of -1 keeps draw from painting the indicator until real positions are
            // computed.
            indicatorLeft = -1;
            indicatorRight = -1;
            // Clears the will-not-draw flag so the strip is drawn even though it has no background
            // of its own.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);

            indicatorPaint.setColor(getTabIndicatorColor());
            indicatorPaint.setStrokeWidth(getTabIndicatorHeight());

            bottomlinePaint.setColor(tabBottomlineColor);
            bottomlinePaint.setStrokeWidth(tabBottomlineHeight);

            tabContainer = new LinearLayout(context);

            // Covers a popup created before the strip in the constructor; setupPopupWindow
            // attaches the same listener when the popup is created later.
            if (popupWindow != null) {
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupExpanded = false;
                        if (popButton != null) {
                            popButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                        }
                    }
                });
            }
            // Zero width with weight 1 lets the container take all the space the pop button
            // leaves.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            param.weight = 1.0f;
            addView(tabContainer, param);
        }

        /**
         * Counts strip views only. In spinner mode this can be smaller than the number of tabs.
         */
        public int getTabViewsCount() {
            return tabContainer.getChildCount();
        }

        public ValueAnimator getTabIndicatorAnimator() {
            return indicatorAnimator;
        }

        public void addTabView(@Nullable View child, @Nullable LinearLayout.LayoutParams params) {
            tabContainer.addView(child, params);
        }

        public void refreshPopup() {
            if (popupWindow != null) {
                popupWindow.refreshItems();
            }
        }

        public void removeAllTabViews() {
            tabContainer.removeAllViews();
        }

        /**
         * The button is created the first time it is shown. Hiding it with GONE gives its space
         * back to the container.
         */
        public void setPopBtnVisiable(boolean visiable) {
            if (visiable) {
                if (popButton == null) {
                    createPopButton();
                }
                popButton.setVisibility(View.VISIBLE);
            } else {
                if (popButton != null) {
                    popButton.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Builds the button that toggles the popup and adds it after the tab container, so it sits
         * at the right end of the strip. Its padding and margin are raw pixels.
         */
        public void createPopButton() {
            popButton = new ImageView(getContext());
            popButton.setPadding(12, 12, 12, 12);
            popButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
            popButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (popupExpanded) {
                        popupExpanded = false;
                        popButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    } else {

                        popupExpanded = true;

                        if (popupWindow != null && !popupWindow.isShowing()) {

                            // The popup width always matches the whole MtTabLayout. A height of -1
                            // wraps the content and a positive value fixes it; other values keep
                            // the previous size.
                            if (getTabPopupWidowHeight() == -1) {
                                popupWindow.setWidth(MtTabLayout.this.getWidth());
                                popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
                            } else if (getTabPopupWidowHeight() > 0) {
                                popupWindow.setWidth(MtTabLayout.this.getWidth());
                                popupWindow.setHeight(getTabPopupWidowHeight());
                            }

                            // Drops the popup below the strip, then refreshes the items so the
                            // grid shows the current selection.
                            popupWindow.showAsDropDown(SlidingTabLayout.this);
                            popupWindow.refreshItems();
                        }
                    }
                }
            });

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 0, 6, 0);
            addView(popButton, param);
        }

        /**
         * Hiding works by making the paint transparent, so the positions keep being computed and
         * showing the indicator again needs no new animation.
         */
        public void setIndicatorVisiable(boolean visiable) {
            if (visiable) {
                indicatorPaint.setColor(getTabIndicatorColor());
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                indicatorPaint.setColor(Color.TRANSPARENT);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        /**
         * Only schedules a redraw; draw takes the mode from the outer getTabIndicatorMode.
         */
        public void setIndicatorMode(int mode) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

        public void setIndicatorColor(@ColorInt int color) {
            indicatorPaint.setColor(color);
            ViewCompat.postInvalidateOnAnimation(this);
        }

        /**
         * draw sizes the indicator rectangle from getTabIndicatorHeight; this call mainly triggers
         * the repaint.
         */
        public void setIndicatorHeight(int height) {
            indicatorPaint.setStrokeWidth(height);
            ViewCompat.postInvalidateOnAnimation(this);
        }

        /**
         * Resolves the special values against the selected tab's MtTabView: MATCH_PARENT becomes
         * its content width and WRAP_CONTENT its full width, while a positive value is kept as is.
         * Afterwards the field can hold a resolved pixel width that draw treats as fixed, until
         * setIndicatorPositionFromTabPosition stores the raw setting again.
         */
        public void setIndicatorWidth(int width) {

            switch (width) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    if (getSelectedTabPosition() >= 0 && getSelectedTabPosition() < getTabs().size()
                            && getTabs().get(getSelectedTabPosition()).getView() != null) {
                        indicatorWidth = getTabs().get(getSelectedTabPosition()).getView().getContentWidth();
                    }
                    break;
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    if (getSelectedTabPosition() >= 0 && getSelectedTabPosition() < getTabs().size()
                            && getTabs().get(getSelectedTabPosition()).getView() != null) {
                        indicatorWidth = getTabs().get(getSelectedTabPosition()).getView().getWidth();
                    }
                    break;
                default:
                    if (width > 0) {
                        indicatorWidth = width;
                    }
                    break;
            }
            startIndicatorAnimation();
        }


        /**
         * A 300 ms animation from 0 to 1. Each frame stores the fraction and redraws. At the end
         * the start position moves to the end position, so later replays and redraws begin at the
         * tab that was reached.
         */
        private void initIndicatorAnimator() {
            indicatorAnimator = new ValueAnimator();
            indicatorAnimator.setFloatValues(0.0f, 1.0f);

            indicatorAnimator.setDuration(300);
            indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    indicatorOffset = animation.getAnimatedFraction();
                    ViewCompat.postInvalidateOnAnimation(SlidingTabLayout.this);
                }
            });

            indicatorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画结束后起点移到终点
                    startPosition = endPosition;
                }
            });
        }

        /**
         * Indexes are checked against the strip's children, so popup-only tabs are ignored. A
         * running animation is ended first, which runs its end listener, before the new start, end
         * and width are stored.
         */
        public void setIndicatorPositionFromTabPosition(int startPosition, int endPosition, int width) {

            if (startPosition < 0 || startPosition >= tabContainer.getChildCount()
                    || endPosition < 0 || endPosition >= tabContainer.getChildCount()) {
                return;
            }

            if (indicatorAnimator == null) {
                initIndicatorAnimator();
            }

            // Ending jumps the running animation to its final frame instead of cancelling it
            // midway.
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.end();
            }


            if (indicatorAnimator != null && !indicatorAnimator.isRunning()) {

                this.startPosition = startPosition;

                this.endPosition = endPosition;

                indicatorWidth = width;
                startIndicatorAnimation();
            }
        }

        /**
         * Also called from onLayout and setIndicatorWidth. It replays the animation from
         * startPosition to endPosition; after a finished animation the two are equal, so the
         * replay only redraws in place.
         */
        private void startIndicatorAnimation() {

            if (startPosition < 0 || startPosition >= tabContainer.getChildCount()
                    || endPosition < 0 || endPosition >= tabContainer.getChildCount()) {
                return;
            }

            if (indicatorAnimator == null) {
                initIndicatorAnimator();
            }

            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.end();
            }

            if (indicatorAnimator != null && !indicatorAnimator.isRunning()) {
                // The views are taken after the range check, so both exist at this moment.
                startTab = tabContainer.getChildAt(startPosition);
                endTab = tabContainer.getChildAt(endPosition);

                indicatorAnimator.start();
            }
        }

        @Override
        public void draw(Canvas canvas) {

            super.draw(canvas);

            // Returning here skips the bottom line as well as the indicator.
            if (!getTabIndicatorVisible()) {
                return;
            }

            int startWidth = 0;
            int endWidth = 0;

            // When both tabs are MtTabView, the width follows the indicator setting. When both are
            // custom views, an item's positive custom width is used, or else the view's width.
            // When the two kinds are mixed, indicatorWidth is used directly.
            if (startTab instanceof MtTabView && endTab instanceof MtTabView) {
                switch (indicatorWidth) {
                    case ViewGroup.LayoutParams.MATCH_PARENT:
                        startWidth = startTab == null ? 0 : ((MtTabView) startTab).getContentWidth();
                        endWidth = endTab == null ? 0 : ((MtTabView) endTab).getContentWidth();
                        break;
                    case ViewGroup.LayoutParams.WRAP_CONTENT:
                        startWidth = startTab == null ? 0 : startTab.getWidth();
                        endWidth = endTab == null ? 0 : endTab.getWidth();
                        break;
                    default:
                        startWidth = indicatorWidth > 0 ? indicatorWidth : 0;
                        endWidth = indicatorWidth > 0 ? indicatorWidth : 0;
                        break;
                }
            } else if (!(startTab instanceof MtTabView) && !(endTab instanceof MtTabView)) {
                // For a custom tab whose custom width is 60, the indicator is 60 px wide. With a
                // custom width of 0, it falls back to the view's own width.
                startWidth = startPosition < 0 || startPosition >= tabs.size()
                        || tabs.get(startPosition).getCustomWidth() <= 0 ? startTab == null ? 0 : startTab.getWidth() : tabs.get(startPosition).getCustomWidth();
                endWidth = endPosition < 0 || endPosition >= tabs.size()
                        || tabs.get(endPosition).getCustomWidth() <= 0 ? endTab == null ? 0 : endTab.getWidth() : tabs.get(endPosition).getCustomWidth();
            } else {
                //自定义View与MtTabView混用时使用指定的宽度
                startWidth = indicatorWidth;
                endWidth = indicatorWidth;

            }

            // The indicator is centered in the tab. For a 200 px tab with left edge 400 and an 80
            // px indicator, left is 400 + 60 = 460 and right is 600 - 60 = 540. If the chosen
            // width is not smaller than the tab, the indicator spans the whole tab.
            if (startTab != null) {
                if (startTab.getWidth() > startWidth) {
                    startLeft = startTab.getLeft() + (startTab.getWidth() - startWidth) / 2;
                    startRight = startTab.getRight() - (startTab.getWidth() - startWidth) / 2;
                } else {
                    startLeft = startTab.getLeft();
                    startRight = startTab.getRight();
                }
            }

            if (endTab != null) {
                if (endTab.getWidth() > endWidth) {
                    endLeft = endTab.getLeft() + (endTab.getWidth() - endWidth) / 2;
                    endRight = endTab.getRight() - (endTab.getWidth() - endWidth) / 2;
                } else {
                    endLeft = endTab.getLeft();
                    endRight = endTab.getRight();
                }
            }

            // Moving left from a start left of 460 to an end left of 60 at fraction 0.5 gives a
            // delta of 200 and a left edge of 260. The direction comes from the position order;
            // with equal positions the indicator stays at the end.
            int leftDelta = (int) (Math.abs(startLeft - endLeft) * indicatorOffset);
            int rightDelta = (int) (Math.abs(startRight - endRight) * indicatorOffset);

            int newIndicatorLeft = endLeft;
            int newIndicatorRight = endRight;

            if (endPosition > startPosition) {
                newIndicatorLeft = startLeft + leftDelta;
                newIndicatorRight = startRight + rightDelta;
            } else if (endPosition < startPosition) {
                newIndicatorLeft = startLeft - leftDelta;
                newIndicatorRight = startRight - rightDelta;
            }

            indicatorLeft = newIndicatorLeft;
            indicatorRight = newIndicatorRight;

            // Draws only with a non-negative left edge and a positive width, which skips the
            // initial -1 values.
            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {

                float middleTop = getHeight() - getTabIndicatorHeight();

                switch (getTabIndicatorMode()) {
                    case INDICATOR_TOP:
                        // INDICATOR_TOP uses getTop(), the strip's offset inside its parent, while
                        // INDICATOR_INNDER measures from the strip's own height.
                        middleTop = getTop();
                        break;
                    case INDICATOR_INNDER:
                        middleTop = getHeight() - getTabIndicatorHeight();
                        break;
                    default:
                        break;
                }

                canvas.drawRect(indicatorLeft, middleTop, indicatorRight, middleTop + getTabIndicatorHeight(), indicatorPaint);
            }

            // The bottom line is drawn in two pieces, leaving a gap under the indicator: from
            // getLeft() to the indicator's left edge and from its right edge to getRight().
            if (tabBottomlineVisible) {
                canvas.drawRect(getLeft(), getBottom() - tabBottomlineHeight, indicatorLeft, getBottom(), bottomlinePaint);
                canvas.drawRect(indicatorRight, getBottom() - tabBottomlineHeight, getRight(), getBottom(), bottomlinePaint);
            }

        }

        /**
         * Replays the indicator after every layout pass, so it follows the new tab bounds after a
         * rebuild or a resize.
         */
        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

            startIndicatorAnimation();
        }

    }

    /**
     * Forwards swiped pages to the tab layout through a weak reference, so the pager's listener
     * list does not keep the layout alive. It tracks the last two scroll states.
     */
    public static class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        private WeakReference<MtTabLayout> layoutRef;
        private int scrollState;
        private int previousScrollState;
        private int lastPosition;

        public ViewPagerChangeListener(MtTabLayout layout) {
            this.lastPosition = -1;
            this.layoutRef = new WeakReference<MtTabLayout>(layout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (layoutRef != null && layoutRef.get() != null) {
                MtTabLayout layout = layoutRef.get();

                // Forwards only when the state went from dragging to settling, which is the case
                // of a released swipe, and marks the selection with the view-pager source.
                if (previousScrollState == ViewPager.SCROLL_STATE_DRAGGING && scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    layout.setSelectedTab(position, SELECTION_SOURCE_VIEWPAGE);
                }
            }
        }


        @Override
        public void onPageScrollStateChanged(int state) {
            // The old state is saved before it is overwritten, so onPageSelected can compare the
            // last two states.
            previousScrollState = scrollState;
            scrollState = state;
        }
    }

    /**
     * Turns a tab selection into a pager page change at the same position. The pager is held
     * through a weak reference.
     */
    public static class ViewPagerTabSelector implements TabSelectionListener {

        private WeakReference<ViewPager> pagerRef;

        public ViewPagerTabSelector(ViewPager pager) {
            this.pagerRef = new WeakReference<ViewPager>(pager);
        }

        @Override
        public void onTabSelected(TabItem tab, int position) {
            if (pagerRef != null && pagerRef.get() != null) {
                pagerRef.get().setCurrentItem(position);
            }
        }
    }

    /**
     * Works only in fixed mode. It compares screen positions, and if the target tab starts left of
     * this layout or ends past its right edge, scrolls by the distance between the two tabs' left
     * edges. For example, with this layout 480 px wide at screen x 0 and the target tab at 600 to
     * 720, the bar scrolls right by 600 minus the start tab's left edge.
     */
    private void scrollToTabIfNeeded(int startPosition, int endPosition) {

        if (tabMode != TAB_MODE_FIXED) {
            return;
        }

        if (startPosition == endPosition) {
            return;
        }

        View startView = slidingTabLayout.tabContainer.getChildAt(startPosition);
        View endView = slidingTabLayout.tabContainer.getChildAt(endPosition);


        int startWidth = 0;
        int endWidth = 0;

        if (startView != null) {
            startWidth = startView.getWidth();
        }

        if (endView != null) {
            endWidth = endView.getWidth();
        }

        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        int[] pLocation = new int[2];

        startView.getLocationOnScreen(startLocation);
        endView.getLocationOnScreen(endLocation);

        this.getLocationOnScreen(pLocation);
        if (pLocation[0] > endLocation[0] || (pLocation[0] + getWidth()) < (endLocation[0] + endView.getWidth())) {
            scrollBy(endView.getLeft() - startView.getLeft(), 0);
        }
    }

    /**
     * Holds one tab's data. It shows either a custom view or a title and icon. The layout fills in
     * the view reference when it builds the tab.
     */
    public static class TabItem {

        private Object tag;
        private CharSequence title;
        private Drawable icon;
        private View customView;
        private int customWidth;  //正值有用
        private int width;        //仅用于 TAB_MODE_FIXED，正值有用
        private float weight;     //仅用于 TAB_MODE_SCROLL，正值有用
        /**
         * The MtTabView built for this item in the strip. It is null for custom-view items and for
         * tabs that appear only in the popup.
         */
        private MtTabView view;

        public CharSequence getTitle() {
            return this.title;
        }

        public Drawable getIcon() {
            return this.icon;
        }

        public int getWidth() {
            return this.width;
        }

        public float getWeight() {
            return this.weight;
        }

        public void setTag(@Nullable Object tag) {
            this.tag = tag;
        }

        public Object getTag() {
            return this.tag;
        }

        public void setCustomView(@Nullable View customView) {
            this.customView = customView;
        }

        public View getCustomView() {
            return this.customView;
        }

        public void setCustomWidth(int customWidth) {
            this.customWidth = customWidth;
        }

        public int getCustomWidth() {
            return this.customWidth;
        }

        /**
         * Private, so that only the layout assigns or clears the built view.
         */
        private void setView(@Nullable MtTabView view) {
            this.view = view;
        }

        private MtTabView getView() {
            return this.view;
        }

    }

    /**
     * Receives the selected item and its list index after the indicator and the selected states
     * have been updated.
     */
    public interface TabSelectionListener {
        public void onTabSelected(TabItem tab, int position);
    }

    /**
     * Same call as TabSelectionListener, plus one of the SELECTION_SOURCE codes.
     */
    public interface TabSelectionExtraListener {
        public void onTabSelectedBySource(TabItem tab, int position, int source);
    }
}
