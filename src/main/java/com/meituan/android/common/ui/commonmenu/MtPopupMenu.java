/*
 * Builds a popup menu anchored to a view by gathering settings and handing them to an
 * MtPopupMenuManager, which does the displaying. The constructor creates one PopupMenuData and
 * gives that same instance to the manager. The item list, special item text and top title set here
 * are therefore written straight into data the manager holds. The other setters forward position,
 * arrow, backdrop and callback settings to the manager, and show asks it to display the popup. The
 * nested interfaces are the callbacks a caller supplies for item clicks, the close button, the
 * special item, showing and dismissing.
 */
package com.meituan.android.common.ui.commonmenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.common.ui.commonmenu.model.PopupMenuData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MtPopupMenu {

    /**
     * Passed to each PatchProxy.isSupport check in this class; when that check succeeds, the
     * method's work is handed to PatchProxy.accessDispatch and the code after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared with mtPopupMenuManager from construction on; only writes to this object's fields
     * reach the manager, so assigning a new PopupMenuData here would leave the manager holding the
     * old one.
     */
    private PopupMenuData popupMenuData;
    /**
     * Assigned only in the constructor body; it stays null when the patch check there succeeds,
     * and the forwarding setters check for null before using it.
     */
    private MtPopupMenuManager mtPopupMenuManager;
    private Context context;
    private View anchorView;

    /**
     * The order matters: popupMenuData has to exist before the manager is built, because the
     * manager receives that reference.
     */
    public MtPopupMenu(@NonNull Context context, @NonNull View anchorView) {
        if (PatchProxy.isSupport(new Object[]{context, anchorView}, this, changeQuickRedirect, false, "c7a5cbbed26e3b7969d0407618795871", 4611686018427387904L, new Class[]{Context.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, anchorView}, this, changeQuickRedirect, false, "c7a5cbbed26e3b7969d0407618795871", new Class[]{Context.class, View.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.anchorView = anchorView;
        this.popupMenuData = new PopupMenuData();
        this.mtPopupMenuManager = new MtPopupMenuManager(context, anchorView, popupMenuData);
    }

    /**
     * 设置列表item，包含缩略图，标题，跳转类型
     */
    public void setListItems(List<PopupMenuData.PopupMenuListItemModel> menuListItems) {
        // Stores the caller's list reference itself, so later changes to that list show up in the
        // menu's data; unlike most methods here, this setter has no patch check.
        this.popupMenuData.list = menuListItems;
    }

    /**
     * 设置特殊列表项显示的文案
     */
    public void setSpecialItem(String specialItem) {
        // Like setListItems, this writes into the data object the manager was given, with no
        // forwarding call needed.
        this.popupMenuData.specialItem = specialItem;
    }


    /**
     * 设置顶部标题文本
     */
    public void setTopTitle(String title) {
        // Also written into the shared data object, so the manager holds the new title without a
        // separate call.
        this.popupMenuData.topTitle = title;
    }

    /**
     * 设置PopupWindow的显示位置
     */
    public void setPopupBelowAnchor(boolean top) {
        // In the patch arguments the boolean is boxed as a Byte of 1 or 0; the value itself goes
        // to setPopupWindowDown unchanged.
        if (PatchProxy.isSupport(new Object[]{new Byte(top ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c13f934c32e275ee9c4f9916528b10ce", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(top ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c13f934c32e275ee9c4f9916528b10ce", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mtPopupMenuManager != null) {
            mtPopupMenuManager.setPopupWindowDown(top);
        }
    }

    /**
     * 设置Popup距离anchor Dp间距
     */
    public void setVerticalDistanceToAnchorView(int dp) {
        if (PatchProxy.isSupport(new Object[]{dp}, this, changeQuickRedirect, false, "2d8e4b60796ff7c218ca1e2149904c90", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dp}, this, changeQuickRedirect, false, "2d8e4b60796ff7c218ca1e2149904c90", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Fixes the unit code to 1 and delegates, so this overload and the two-argument one share
        // a single forwarding path to the manager.
        setVerticalDistanceToAnchorView(1, dp);
    }

    /**
     * 设置距离顶部的高度，可以通过dp或者pixel设置
     */
    public void setVerticalDistanceToAnchorView(int type, int position) {
        if (PatchProxy.isSupport(new Object[]{type, position}, this, changeQuickRedirect, false, "2df06955a83ec639037e8053d3a49b44", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, position}, this, changeQuickRedirect, false, "2df06955a83ec639037e8053d3a49b44", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // type and position reach setVerticalDistance as given; this class converts and
        // range-checks neither value.
        if (mtPopupMenuManager != null) {
            mtPopupMenuManager.setVerticalDistance(type, position);
        }
    }

    /**
     * 设置蒙层的透明度，0全透明，1全不透明
     */
    public void setAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{alpha}, this, changeQuickRedirect, false, "235045cc2b961a8e65dce8c744ddfaa4", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{alpha}, this, changeQuickRedirect, false, "235045cc2b961a8e65dce8c744ddfaa4", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // The value is passed on without being checked against the 0 to 1 range described above.
        if (mtPopupMenuManager != null) {
            mtPopupMenuManager.setBackgroundAlpha(alpha);
        }
    }


    /**
     * 设置箭头是否显示
     */
    public void setArrowEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2c0fcc37d04bcbd549efa135c22d93fc", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2c0fcc37d04bcbd549efa135c22d93fc", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mtPopupMenuManager != null) {
            // Only the visibility flag goes through here; the arrow's left and right offsets are
            // set by their own calls below.
            mtPopupMenuManager.setPopupViewTopArrow(enable);
        }
    }

    /**
     * 设置箭头距离左边的距离，dp
     */
    public void setArrowMarginLeftdp(int marginLeft) {
        if (PatchProxy.isSupport(new Object[]{marginLeft}, this, changeQuickRedirect, false, "b15cf9c1abc59f09acb2e5587a28b45e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{marginLeft}, this, changeQuickRedirect, false, "b15cf9c1abc59f09acb2e5587a28b45e", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same pattern as the vertical distance: unit code 1 is supplied here, and the
        // two-argument overload does the forwarding.
        setArrowMarginLeftdp(1, marginLeft);
    }

    /**
     * 设置箭头距离左边的距离
     *
     * @param type pixel 或者dp
     */
    public void setArrowMarginLeftdp(int type, int marginLeft) {
        if (PatchProxy.isSupport(new Object[]{type, marginLeft}, this, changeQuickRedirect, false, "ac6c7917fb240fa48b93545bac58fe68", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, marginLeft}, this, changeQuickRedirect, false, "ac6c7917fb240fa48b93545bac58fe68", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mtPopupMenuManager != null) {
            // The unit code and the margin reach setArrowMarginLeft as given, with no conversion
            // in this class.
            mtPopupMenuManager.setArrowMarginLeft(type, marginLeft);
        }
    }

    /**
     * 设置箭头距离右边的距离，dp
     */
    public void setArrowMarginRightdp(int marginRight) {
        if (PatchProxy.isSupport(new Object[]{marginRight}, this, changeQuickRedirect, false, "a3ec941a7a4424016b6f903b7f70ea35", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{marginRight}, this, changeQuickRedirect, false, "a3ec941a7a4424016b6f903b7f70ea35", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Unit code 1 again; the two-argument overload below forwards to the manager.
        setArrowMarginRightdp(1, marginRight);
    }


    /**
     * 设置箭头距离右边的距离
     *
     * @param type pixel 或者dp
     */
    public void setArrowMarginRightdp(int type, int marginRight) {
        if (PatchProxy.isSupport(new Object[]{type, marginRight}, this, changeQuickRedirect, false, "80a6b8c4cbeefd1f06df14053c170dc7", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, marginRight}, this, changeQuickRedirect, false, "80a6b8c4cbeefd1f06df14053c170dc7", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mtPopupMenuManager != null) {
            // As with the left margin, both values are handed over unchanged.
            mtPopupMenuManager.setArrowMarginRight(type, marginRight);
        }
    }

    /**
     * 显示popupMenu
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6739efe5a355de35582a36c9ca57ee9f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6739efe5a355de35582a36c9ca57ee9f", new Class[0], Void.TYPE);
            return;
        }
        // Settings forwarded earlier are already stored on the manager, and the fields written by
        // setListItems, setSpecialItem and setTopTitle are in the shared PopupMenuData, so they
        // hold whatever was set before this call.
        mtPopupMenuManager.showPopupWindow();
    }

    /**
     * 设置点击事件的回调
     */
    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        if (PatchProxy.isSupport(new Object[]{onListItemClickListener}, this, changeQuickRedirect, false, "e7d8ae2ab8c985a11133e698f78059fe", 4611686018427387904L, new Class[]{OnListItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onListItemClickListener}, this, changeQuickRedirect, false, "e7d8ae2ab8c985a11133e698f78059fe", new Class[]{OnListItemClickListener.class}, Void.TYPE);
            return;
        }
        if (mtPopupMenuManager != null) {
            // Listeners are not kept in this class; each listener setter hands its argument
            // straight to the manager.
            mtPopupMenuManager.setOnListItemClickListener(onListItemClickListener);
        }
    }

    /**
     * The item-click callback is the only one that carries data: the tapped entry's model and a
     * position supplied by the manager.
     */
    public interface OnListItemClickListener {

        void onListItemClick(PopupMenuData.PopupMenuListItemModel itemModel, int position);

    }

    /**
     * 设置关闭按钮的事件回调
     */
    public void setOnCloseButtonClickListener(OnCloseButtonClickListener onCloseButtonClickListener) {
        if (PatchProxy.isSupport(new Object[]{onCloseButtonClickListener}, this, changeQuickRedirect, false, "fb6f2abe6cf1c03f2b6bedfc765a57cd", 4611686018427387904L, new Class[]{OnCloseButtonClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onCloseButtonClickListener}, this, changeQuickRedirect, false, "fb6f2abe6cf1c03f2b6bedfc765a57cd", new Class[]{OnCloseButtonClickListener.class}, Void.TYPE);
            return;
        }
        if (mtPopupMenuManager != null) {
            mtPopupMenuManager.setOnCloseButtonClickListener(onCloseButtonClickListener);
        }
    }

    /**
     * No-argument callback for the close button; a caller that needs context has to capture it in
     * its own implementation.
     */
    public interface OnCloseButtonClickListener {

        void onCloseButtonClick();

    }

    /**
     * 设置特殊项的事件回调
     */
    public void setOnSpecialItemClickListener(OnSpecialItemClickListener onSpecialItemClickListener) {
        if (PatchProxy.isSupport(new Object[]{onSpecialItemClickListener}, this, changeQuickRedirect, false, "2af45a93782f5781dc2a67feaed95aff", 4611686018427387904L, new Class[]{OnSpecialItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onSpecialItemClickListener}, this, changeQuickRedirect, false, "2af45a93782f5781dc2a67feaed95aff", new Class[]{OnSpecialItemClickListener.class}, Void.TYPE);
            return;
        }
        if (mtPopupMenuManager != null) {
            mtPopupMenuManager.setOnSpecialItemClickListener(onSpecialItemClickListener);
        }
    }

    /**
     * Paired with the text given to setSpecialItem; the event itself passes no value.
     */
    public interface OnSpecialItemClickListener {

        void onSpecialItemClick();

    }

    /**
     * 设置显示的回调
     */
    public void setOnPopupShowListener(OnShowListener showListener) {
        if (PatchProxy.isSupport(new Object[]{showListener}, this, changeQuickRedirect, false, "7e1223b898b6fa3857de8a2c4a14d39e", 4611686018427387904L, new Class[]{OnShowListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{showListener}, this, changeQuickRedirect, false, "7e1223b898b6fa3857de8a2c4a14d39e", new Class[]{OnShowListener.class}, Void.TYPE);
            return;
        }
        if (mtPopupMenuManager != null) {
            mtPopupMenuManager.setOnShowListener(showListener);
        }
    }

    /**
     * Registered through setOnPopupShowListener, which forwards it to the manager's
     * setOnShowListener.
     */
    public interface OnShowListener {

        void onShow();

    }

    /**
     * Counterpart of setOnPopupShowListener for the dismiss event; it follows the same patch check
     * and null-checked forwarding.
     */
    public void setOnPopupDismissListener(OnDismissListener dismissListener) {
        if (PatchProxy.isSupport(new Object[]{dismissListener}, this, changeQuickRedirect, false, "8c81d10f839dde0b83bf442988e74268", 4611686018427387904L, new Class[]{OnDismissListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dismissListener}, this, changeQuickRedirect, false, "8c81d10f839dde0b83bf442988e74268", new Class[]{OnDismissListener.class}, Void.TYPE);
            return;
        }
        if (mtPopupMenuManager != null) {
            mtPopupMenuManager.setOnDismissListener(dismissListener);
        }
    }

    /**
     * Registered through setOnPopupDismissListener; like the show callback, it receives no
     * arguments.
     */
    public interface OnDismissListener {

        void onDismiss();

    }


}
