/*
 * Shows a menu view in a PopupWindow beside an anchor view, either below it (pull-down) or above
 * it, with an optional arrow pointing at the anchor's horizontal centre. Callers set options
 * through the setters and then call showPopupWindow. That method picks a layout mode from the
 * data, fills MtPopupMenuView and places the window through calculateLocation. Arrow margins are
 * worked out lazily by calculateArrowMargin from the mode's fixed width. When the content height
 * may have changed, a one-shot layout listener measures the shown view and moves the window. View
 * clicks and dismissals are passed on to the MtPopupMenu listeners held here.
 */
package com.meituan.android.common.ui.commonmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.commonmenu.listener.PullDownMenuDismissListener;
import com.meituan.android.common.ui.commonmenu.model.PopupMenuData;
import com.meituan.android.common.ui.commonmenu.view.MtPopupMenuView;
import com.meituan.android.common.ui.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class MtPopupMenuManager implements PullDownMenuDismissListener {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check returns true, the
     * method hands its arguments to PatchProxy.accessDispatch and returns that result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound, in dip, for the gap between anchor and popup; calculateLocation caps
     * verticalDistance to it before converting to pixels.
     */
    private static final int POPUP_VERTICAL_MAX_MARGIN_DISTANCE = 10;
    /**
     * Threshold in dip: a requested arrow margin below it is treated as pressing against that
     * edge, so calculateArrowMargin uses the pixel limit instead of converting the value.
     */
    private static final int POPUP_ARROW_MIN_MARGIN_RIGHT = 10;
    private MtPopupMenuView mtPopupMenuView;
    private PopupWindow popupWindow;
    private PopupMenuData popupMenuData;
    /**
     * Snapshot of which parts of the last shown data were present (title, special item, list and
     * its size); isHeightChanged compares against it and updates it.
     */
    private PopupMenuData changeData;
    /**
     * Gap in dip taken from setVerticalDistance; it defaults to 0, which puts the popup flush
     * against the anchor.
     */
    private int verticalDistance;
    /**
     * 0 means nothing to show; 1 is no title, 2 is a title without special item, 3 is a title with
     * special item; the mode selects the menu width.
     */
    private int showMode;
    private boolean isArrowShow;
    private boolean isPullDown = true;
    /**
     * Dim amount applied behind the window once it shows; the default 0 gives no dimming.
     */
    private float alpha = 0f;

    /**
     * Distance from the popup's right edge to the arrow's right edge. MIN_VALUE means unset; a
     * caller's value is in dip until calculateArrowMargin turns it into pixels, and
     * calculateLocation may then change it to keep the popup on screen.
     */
    private int arrowMarginRight = Integer.MIN_VALUE;
    /**
     * Requested arrow offset from the left edge, in dip; used only when no right margin is
     * requested, and then converted into an equivalent right margin.
     */
    private int arrowMarginLeft = Integer.MIN_VALUE;
    /**
     * Caller's right margin in dip, kept separately so each showPopupWindow restores
     * arrowMarginRight from it and undoes the pixel conversion and edge clamping of the previous
     * show.
     */
    private int requestedArrowMarginRight = Integer.MIN_VALUE;
    /**
     * Arrow visibility at the last isHeightChanged check; showing or hiding the arrow changes the
     * view's height.
     */
    private boolean lastArrowState;
    /**
     * Lets calculateArrowMargin run once per show or margin change, so the repositioning after
     * layout reuses the pixel margin instead of converting it a second time.
     */
    private boolean isFirstCalculate = true;
    private Context context;
    private View anchorView;
    private MtPopupMenu.OnCloseButtonClickListener onCloseButtonClickListener;
    private MtPopupMenu.OnListItemClickListener onListItemClickListener;
    private MtPopupMenu.OnSpecialItemClickListener onSpecialItemClickListener;
    private MtPopupMenu.OnDismissListener onDismissListener;
    private MtPopupMenu.OnShowListener onShowListener;
    /**
     * Measured height of the menu view in pixels, recorded by the layout listener; it is needed to
     * place the popup above the anchor and stays 0 until first measured.
     */
    private int popupWindowHeight;


    public MtPopupMenuManager(@NonNull Context context, @NonNull View anchorView, @NonNull PopupMenuData data) {
        if (PatchProxy.isSupport(new Object[]{context, anchorView, data}, this, changeQuickRedirect, false, "8c04754deb9b6c2a5293c56fb185f98f", 4611686018427387904L, new Class[]{Context.class, View.class, PopupMenuData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, anchorView, data}, this, changeQuickRedirect, false, "8c04754deb9b6c2a5293c56fb185f98f", new Class[]{Context.class, View.class, PopupMenuData.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.anchorView = anchorView;
        this.popupMenuData = data;
        // The view and window are built at once; nothing is shown until showPopupWindow.
        initPopupWindow();
    }

    private void calculateArrowMargin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c2c31da3c96454867bc60ee6c51ef01", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c2c31da3c96454867bc60ee6c51ef01", new Class[0], Void.TYPE);
            return;
        }
        // Later calls return early because arrowMarginRight already holds pixels and must not be
        // converted again.
        if (!isFirstCalculate) {
            return;
        }
        isFirstCalculate = false;

        int menuWidth = getPopupViewWidth();
        // Largest right margin that still leaves the minimum margin on the left of the arrow, e.g.
        // a 300px menu with a 20px minimum margin and a 24px arrow gives 300 - 20 - 24 = 256px.
        int maxMargin = menuWidth - getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_min_margin) - getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width);
        // With no request, getDefaultArrowMargin centres the arrow on the mode's width.
        if (arrowMarginRight == Integer.MIN_VALUE && arrowMarginLeft == Integer.MIN_VALUE) {
            getDefaultArrowMargin(showMode);
        } else if (arrowMarginRight == Integer.MIN_VALUE && arrowMarginLeft != Integer.MIN_VALUE) {
            if (arrowMarginLeft < POPUP_ARROW_MIN_MARGIN_RIGHT) {
                arrowMarginRight = maxMargin;
            } else if (UIUtil.dip2px(context, arrowMarginLeft) > maxMargin) {
                arrowMarginRight = getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_min_margin);
            } else {
                arrowMarginRight = menuWidth - UIUtil.dip2px(context, arrowMarginLeft) - getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width);
            }
        } else if (arrowMarginRight != Integer.MIN_VALUE) {
            if (arrowMarginRight < POPUP_ARROW_MIN_MARGIN_RIGHT) {
                arrowMarginRight = getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_min_margin);
            } else if (UIUtil.dip2px(context, arrowMarginRight) > maxMargin) {
                arrowMarginRight = maxMargin;
            } else {
                arrowMarginRight = UIUtil.dip2px(context, arrowMarginRight);
            }
        }
    }

    private void calculateLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d197c3e4f5e5f67ed955605b8a1c96d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d197c3e4f5e5f67ed955605b8a1c96d", new Class[0], Void.TYPE);
            return;
        }
        // loc holds the anchor's screen coordinates; the x and y below are screen coordinates for
        // showAtLocation and update.
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        Resources re = context.getResources();

        int screenWidth = re.getDisplayMetrics().widthPixels;

        int popupViewWidth = getPopupViewWidth();

        int x;

        if (isArrowShow) {
            // The margin has to be in pixels before it feeds the x formula.
            calculateArrowMargin();
            // Lines the arrow centre up with the anchor centre: the popup's right edge is x +
            // width and the arrow centre sits arrowMarginRight + arrowWidth/2 left of it. E.g.
            // anchor centre 500, width 300, margin 138, arrow 24 gives x = 500 - 300 + 138 + 12 =
            // 350.
            x = loc[0] + anchorView.getWidth() / 2 - popupViewWidth + arrowMarginRight + getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width) / 2;
            // The popup would cross the left screen edge: pin it at 0 and widen the margin so the
            // arrow still points at the anchor centre.
            if (x < 0) {
                x = 0;
                arrowMarginRight = x + popupViewWidth - loc[0] - anchorView.getWidth() / 2 - getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width) / 2;
            } else if (screenWidth - (loc[0] + anchorView.getWidth() / 2) < arrowMarginRight + getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width) / 2) {
                arrowMarginRight = screenWidth - (loc[0] + anchorView.getWidth() / 2) - getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width) / 2;
                x = screenWidth - popupViewWidth;
            }

            // Gives the view the final pixel margin before the window is shown or moved, so the
            // arrow is drawn where the window ends up.
            mtPopupMenuView.setArrowLocation(popupViewWidth, arrowMarginRight, isPullDown);

        } else {
            // Without an arrow the popup is simply centred on the anchor's horizontal middle.
            x = loc[0] + anchorView.getWidth() / 2 - popupViewWidth / 2;
        }
        // Status bar height serves only as the fallback y for an above-anchor popup whose height
        // is still unknown.
        int statusBarHeight = 0;
        int resourceId = re.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = re.getDimensionPixelSize(resourceId);
        }
        if (verticalDistance > POPUP_VERTICAL_MAX_MARGIN_DISTANCE) {
            verticalDistance = POPUP_VERTICAL_MAX_MARGIN_DISTANCE;
        }
        // Already showing means this call comes from the layout listener, where popupWindowHeight
        // has been measured, so an above-anchor popup's top is its height plus the gap above the
        // anchor.
        if (popupWindow.isShowing()) {
            int y = isPullDown ? loc[1] + anchorView.getHeight()
                    + UIUtil.dip2px(context, verticalDistance) : loc[1] - popupWindowHeight - UIUtil.dip2px(context, verticalDistance);
            popupWindow.update(x, y, popupWindow.getWidth(), popupWindow.getHeight());
        } else {
            // First show: above the anchor with an unknown height, the window starts just under
            // the status bar and is moved once measured.
            int y = statusBarHeight;
            if (isPullDown) {
                y = loc[1] + anchorView.getHeight() + UIUtil.dip2px(context, verticalDistance);
            } else if (popupWindowHeight != 0) {
                y = loc[1] - popupWindowHeight - UIUtil.dip2px(context, verticalDistance);
            }
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
            // Dimming needs the window's container view, which exists only after showAtLocation.
            backgroundAlpha(alpha);
            // Fires only on the first placement, not when the layout listener moves the window.
            if (onShowListener != null) {
                onShowListener.onShow();
            }
        }
    }

    private float changeSizeToDip(int unit, int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(unit), new Integer(value)}, this, changeQuickRedirect, false, "382fae7a3b55f71ab9c4814124b409b2", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Integer(unit), new Integer(value)}, this, changeQuickRedirect, false, "382fae7a3b55f71ab9c4814124b409b2", new Class[]{Integer.TYPE, Integer.TYPE}, Float.TYPE)).floatValue();
        }
        // With no context the system resources supply the display metrics.
        Resources resources = (context == null) ? Resources.getSystem() : context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension turns any TypedValue unit into pixels and dividing by density gives dip,
        // e.g. 30px at density 3 gives 10dip, while a dip value comes back unchanged.
        float px = TypedValue.applyDimension(unit, value, metrics);
        float dip = px / metrics.density;
        return dip;
    }

    private void getDefaultArrowMargin(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "9eba72f43c292cafabc4f9894569943e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "9eba72f43c292cafabc4f9894569943e", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Centres the arrow as (menu width - arrow width) / 2, with mode 3 sharing mode 2's width;
        // any other mode leaves the margin as it was.
        switch (type) {
            case 1:
                arrowMarginRight = (context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type1)
                        - context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width)) / 2;
                break;
            case 2:
                arrowMarginRight = (context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2)
                        - context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width)) / 2;
                break;
            case 3:
                arrowMarginRight = (context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2)
                        - context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width)) / 2;
            default:
                break;
        }
    }

    private int getPixelOffset(@DimenRes int resid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, "daf7794ad27f5823d24ffeea81e9642d", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, "daf7794ad27f5823d24ffeea81e9642d", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // getDimensionPixelOffset scales the dimension to pixels and truncates it to an int.
        return context.getResources().getDimensionPixelOffset(resid);
    }

    private int getPopupViewWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a93369a9bebda486f8844edb1a1483e4", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a93369a9bebda486f8844edb1a1483e4", new Class[0], Integer.TYPE)).intValue();
        }
        int width = 0;
        // Fixed width per mode; mode 3 uses mode 2's width and mode 0 yields 0.
        switch (showMode) {
            case 1:
                width = context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type1);
                break;
            case 2:
                width = context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2);
                break;
            case 3:
                width = context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2);
            default:
                break;
        }
        return width;
    }

    private void initPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8b594db41fd3f51fcf36b72b148bc3e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8b594db41fd3f51fcf36b72b148bc3e", new Class[0], Void.TYPE);
            return;
        }
        // View callbacks go to whichever listener is set at click time, so the setters work after
        // construction; an unset listener drops the event.
        mtPopupMenuView = new MtPopupMenuView(context, anchorView, new MtPopupMenuView.PopupViewClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCloseButtonClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "610c52e27d3a77b99b5e95e2d6d74dea", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "610c52e27d3a77b99b5e95e2d6d74dea", new Class[0], Void.TYPE);
                } else if (onCloseButtonClickListener != null) {
                    onCloseButtonClickListener.onCloseButtonClick();
                }
            }

            @Override
            public void onListItemClick(PopupMenuData.PopupMenuListItemModel menuItemData, int position) {
                if (PatchProxy.isSupport(new Object[]{menuItemData, new Integer(position)}, this, changeQuickRedirect, false, "2262735cdbe52153b9740d14512ba132", 4611686018427387904L, new Class[]{PopupMenuData.PopupMenuListItemModel.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{menuItemData, new Integer(position)}, this, changeQuickRedirect, false, "2262735cdbe52153b9740d14512ba132", new Class[]{PopupMenuData.PopupMenuListItemModel.class, Integer.TYPE}, Void.TYPE);
                } else if (onListItemClickListener != null) {
                    onListItemClickListener.onListItemClick(menuItemData, position);
                }
            }

            @Override
            public void onSpecialItemClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1b46cc85690c212f232cf4a877efbc9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1b46cc85690c212f232cf4a877efbc9", new Class[0], Void.TYPE);
                } else if (onSpecialItemClickListener != null) {
                    onSpecialItemClickListener.onSpecialItemClick();
                }
            }
        });
        // Lets the view's pull-down gesture dismiss the window through onDismiss.
        mtPopupMenuView.setPullDownDismissListener(this);
        // The window wraps its content; its height is read from the view only after layout.
        popupWindow = new PopupWindow(mtPopupMenuView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // A fully transparent background drawable keeps the window itself invisible, so only the
        // menu view shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.MtPopupMenuAnimation);
        // Any dismissal of the window, including the pull-down gesture routed through onDismiss,
        // reaches onDismissListener here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "364909bc0dfd5d6a56d054a49779968a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "364909bc0dfd5d6a56d054a49779968a", new Class[0], Void.TYPE);
                } else if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        // Focusable with outside touches enabled so a touch outside the popup dismisses it, while
        // no input method is requested for the window.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Starts empty, so the first isHeightChanged sees a new list and the first show always
        // measures the view.
        changeData = new PopupMenuData();
    }

    private boolean isHeightChanged(PopupMenuData changeData) {
        if (PatchProxy.isSupport(new Object[]{changeData}, this, changeQuickRedirect, false, "e1b0f806d3f760dbbeee59ebd00e6f07", 4611686018427387904L, new Class[]{PopupMenuData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{changeData}, this, changeQuickRedirect, false, "e1b0f806d3f760dbbeee59ebd00e6f07", new Class[]{PopupMenuData.class}, Boolean.TYPE)).booleanValue();
        }
        // Only presence and list size are compared, not contents: new title text or a same-size
        // list with other items counts as unchanged, and the previous popupWindowHeight is reused.
        boolean isChanged = false;
        // Each difference is copied into the snapshot so the next call compares against this
        // show's data.
        if (popupMenuData.topTitle != null && changeData.topTitle == null || popupMenuData.topTitle == null && changeData.topTitle != null) {
            changeData.topTitle = popupMenuData.topTitle;
            isChanged = true;
        }
        if (popupMenuData.specialItem != null && changeData.specialItem == null || popupMenuData.specialItem == null && changeData.specialItem != null) {
            changeData.specialItem = popupMenuData.specialItem;
            isChanged = true;
        }

        // A list appearing or a change in its size replaces the snapshot list with a copy of the
        // current items.
        if (changeData.list == null && popupMenuData.list != null || changeData.list != null && popupMenuData.list == null) {
            if (changeData.list == null) {
                changeData.list = new ArrayList<>();
            }
            changeData.list.clear();
            changeData.list.addAll(popupMenuData.list);
            isChanged = true;
        } else if (changeData.list != null && popupMenuData.list != null && changeData.list.size() != popupMenuData.list.size()) {
            changeData.list.clear();
            changeData.list.addAll(popupMenuData.list);
            isChanged = true;
        }
        // An arrow toggle alone forces a new measurement; returning early is fine because the
        // snapshot was already updated above.
        if (lastArrowState != isArrowShow) {
            lastArrowState = isArrowShow;
            return true;
        }
        return isChanged;
    }

    private int seletedShowMode(PopupMenuData popupMenuData) {
        if (PatchProxy.isSupport(new Object[]{popupMenuData}, this, changeQuickRedirect, false, "a40a611f92ffa6d4eba6c1813a7bca25", 4611686018427387904L, new Class[]{PopupMenuData.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{popupMenuData}, this, changeQuickRedirect, false, "a40a611f92ffa6d4eba6c1813a7bca25", new Class[]{PopupMenuData.class}, Integer.TYPE)).intValue();
        }
        int type = 0;
        // Mode 0 (no items) makes showPopupWindow show nothing.
        if (popupMenuData == null || popupMenuData.list == null || popupMenuData.list.size() <= 0) {
            return 0;
        }
        // The title decides between 1 and 2 or 3, and the special item decides between 2 and 3; a
        // special item without a title still yields 1.
        if (TextUtils.isEmpty(popupMenuData.topTitle)) {
            type = 1;
        } else if (!TextUtils.isEmpty(popupMenuData.topTitle) && TextUtils.isEmpty(popupMenuData.specialItem)) {
            type = 2;
        } else if (!TextUtils.isEmpty(popupMenuData.topTitle) && !TextUtils.isEmpty(popupMenuData.specialItem)) {
            type = 3;
        }
        return type;
    }

    public void backgroundAlpha(float bgAlpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(bgAlpha)}, this, changeQuickRedirect, false, "4e2565b57c6f147e8169f5f46619f9f9", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(bgAlpha)}, this, changeQuickRedirect, false, "4e2565b57c6f147e8169f5f46619f9f9", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        View containerView;
        // From M on the content view sits one wrapper deeper, so the window's root view is its
        // grandparent; earlier it is the parent. That root carries the window's layout params,
        // which the cast below relies on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            containerView = (View) popupWindow.getContentView().getParent().getParent();
        } else {
            containerView = (View) popupWindow.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) containerView.getLayoutParams();
        // FLAG_DIM_BEHIND makes the system darken what lies behind the window by dimAmount, from 0
        // for none to 1 for fully dark.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = bgAlpha;
        wm.updateViewLayout(containerView, layoutParams);
    }

    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bfc18b1d7baa4cf9fa0b46c66757e6d", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bfc18b1d7baa4cf9fa0b46c66757e6d", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return popupWindow.isShowing();
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1711dd9bcab01a6fe314d94b3d97ed7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1711dd9bcab01a6fe314d94b3d97ed7", new Class[0], Void.TYPE);
        } else if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setArrowMarginLeft(int unit, int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(unit), new Integer(value)}, this, changeQuickRedirect, false, "aa755b1df379655bb28d594ecc152dec", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(unit), new Integer(value)}, this, changeQuickRedirect, false, "aa755b1df379655bb28d594ecc152dec", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stored in dip and kept across shows; resetting the flag makes the next placement convert
        // it again.
        arrowMarginLeft = (int) changeSizeToDip(unit, value);
        isFirstCalculate = true;
    }

    public void setArrowMarginRight(int unit, int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(unit), new Integer(value)}, this, changeQuickRedirect, false, "426ab7d1ae575072079da3722c840b15", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(unit), new Integer(value)}, this, changeQuickRedirect, false, "426ab7d1ae575072079da3722c840b15", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        arrowMarginRight = (int) changeSizeToDip(unit, value);
        // The request is kept apart because arrowMarginRight itself is overwritten with pixels
        // during placement.
        requestedArrowMarginRight = arrowMarginRight;
        isFirstCalculate = true;
    }

    public void setBackgroundAlpha(float backgroundAlpha) {
        // Used as the dim amount on the next show.
        this.alpha = backgroundAlpha;
    }

    public void setOnCloseButtonClickListener(MtPopupMenu.OnCloseButtonClickListener onCloseButtonClickListener) {
        this.onCloseButtonClickListener = onCloseButtonClickListener;
    }

    public void setOnDismissListener(MtPopupMenu.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnListItemClickListener(MtPopupMenu.OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    public void setOnShowListener(MtPopupMenu.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void setOnSpecialItemClickListener(MtPopupMenu.OnSpecialItemClickListener onSpecialItemClickListener) {
        this.onSpecialItemClickListener = onSpecialItemClickListener;
    }

    public void setPopupViewTopArrow(boolean showArrow) {
        // Read on the next show; a change makes isHeightChanged ask for a new measurement.
        this.isArrowShow = showArrow;
    }

    public void setPopupWindowDown(boolean popupWindowDown) {
        // true places the popup below the anchor, false above it, which needs the measured height.
        this.isPullDown = popupWindowDown;
    }

    public void setVerticalDistance(int unit, int verticalDistance) {
        if (PatchProxy.isSupport(new Object[]{new Integer(unit), new Integer(verticalDistance)}, this, changeQuickRedirect, false, "444cc9594e8a160db4a67aa5a5eeefd3", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(unit), new Integer(verticalDistance)}, this, changeQuickRedirect, false, "444cc9594e8a160db4a67aa5a5eeefd3", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stored in dip and capped at 10dip during placement, e.g. (COMPLEX_UNIT_PX, 45) at
        // density 3 gives 15dip, capped to 10dip, then 20px at density 2 or 30px at density 3.
        this.verticalDistance = (int) changeSizeToDip(unit, verticalDistance);
    }

    public void showPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cd1f646d740df84078f9978c767211f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cd1f646d740df84078f9978c767211f", new Class[0], Void.TYPE);
            return;
        }
        // A call while showing is ignored, so new data takes effect only on a show after
        // dismissal.
        if (isShowing()) {
            return;
        }

        if (anchorView == null) {
            return;
        }

        // Per show, the margin goes back to the caller's dip request (or MIN_VALUE) and
        // recalculation is enabled again.
        showMode = seletedShowMode(popupMenuData);
        arrowMarginRight = requestedArrowMarginRight;
        isFirstCalculate = true;
        // Mode 0 means a missing or empty list, and nothing is shown.
        if (showMode != 0) {
            // The view content must be filled before it is measured or placed.
            mtPopupMenuView.updateView(popupMenuData, showMode, isArrowShow, isPullDown);

            // A measurement is needed only when the height may differ; otherwise the previous
            // popupWindowHeight is reused.
            if (isHeightChanged(changeData)) {

                // Runs after the shown view's layout: it records the height, removes itself so it
                // acts once, and moves the window through calculateLocation's update branch.
                mtPopupMenuView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e075aa3f1fbef8f4824280619e0007d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e075aa3f1fbef8f4824280619e0007d6", new Class[0], Void.TYPE);
                            return;
                        }
                        // Layout passes before the window shows are ignored, and the listener
                        // stays registered for a later pass.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindowHeight = mtPopupMenuView.getHeight();
                            mtPopupMenuView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            calculateLocation();
                        }
                    }
                });
            }

            // Shows at once at the first estimate; for an above-anchor popup with a new height the
            // listener corrects the position afterwards.
            calculateLocation();
        }
    }
}
