/*
 * Builds and drives a modal drop-down list anchored to a view, backed by a PopupListAdapter of
 * ItemModel entries, and reports clicks, showing and dismissal to one PopWindowListener. Callers
 * must register the listener with setPopWindowListener and then call one of the init methods,
 * which creates the adapter and the ListPopupWindow. Showing, updating data and reading the
 * selection only work after that. Clicking an entry clears every entry's selected flag, sets the
 * clicked entry's flag to the closeSelected value stored at the last successful show, notifies the
 * listener, refreshes the adapter and closes the window, which in turn fires onDismiss.
 */
package com.meituan.epassport.base.widgets;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListPopupWindow;

import com.meituan.epassport.base.utils.AccountUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PopupListWindowManager<T> {

    /**
     * Callbacks run on item click, after show succeeds, and from the window's dismiss listener.
     * Because the click handler dismisses the window, onDismiss also follows every onItemClick.
     */
    public interface PopWindowListener<T> {
        void onItemClick(PopupListAdapter.ItemModel<T> itemModel);

        void onShowing();

        void onDismiss();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private ListPopupWindow mListPopupWindow;
    private PopWindowListener mPopWindowListener;
    private PopupListAdapter mPopupListAdapter;

    /**
     * Value given to the clicked item's selected flag. It is false until
     * showListPopupWindow(boolean) actually opens the window and stores its argument here.
     */
    private boolean closeSelected;

    private FragmentActivity mContext;

    public PopupListWindowManager(FragmentActivity context) {
        // When PatchProxy.isSupport reports a redirect for this call, the arguments go to
        // accessDispatch and the body below is skipped; the same guard opens every method and
        // callback in these files.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6be10fd669f3e6338ac9fc4df00b0072", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6be10fd669f3e6338ac9fc4df00b0072");
            return;
        }
        closeSelected =false;
        mContext = context;
    }

    public void setPopWindowListener(PopWindowListener popWindowListener) {
        this.mPopWindowListener = popWindowListener;
    }

    /**
     * Uses the adapter's own item layout (layout 0) and no offsets.
     */
    public <T> void initDefaultPopListWindow(View anchorView, List<PopupListAdapter.ItemModel<T>> data) {
        if (PatchProxy.isSupport(new Object[]{anchorView, data}, this, changeQuickRedirect, false, "b2efdecde8ede84f9931f3f3e66322ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{anchorView, data}, this, changeQuickRedirect, false, "b2efdecde8ede84f9931f3f3e66322ca");
            return;
        }
        initSelf(anchorView, data, 0);
    }

    public <T> void initSelf(View anchorView, List<PopupListAdapter.ItemModel<T>> data, @LayoutRes int layout) {
        if (PatchProxy.isSupport(new Object[]{anchorView, data, layout}, this, changeQuickRedirect, false, "1740c6f59a268878efdc74775a3a8e78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{anchorView, data, layout}, this, changeQuickRedirect, false, "1740c6f59a268878efdc74775a3a8e78");
            return;
        }
        initSelf(anchorView, data, layout, 0, 0);
    }

    public <T> void initSelf(View anchorView, List<PopupListAdapter.ItemModel<T>> data, @LayoutRes int layout, int horizontalOffset, int verticalOffset) {
        if (PatchProxy.isSupport(new Object[]{anchorView, data, layout, horizontalOffset, verticalOffset}, this, changeQuickRedirect, false, "faff6a49d42582506094979e7a45fd96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{anchorView, data, layout, horizontalOffset, verticalOffset}, this, changeQuickRedirect, false, "faff6a49d42582506094979e7a45fd96");
            return;
        }
        // The listener must be set before init because both window callbacks below call it without
        // a null check.
        if (null == mPopWindowListener) {
            throw new RuntimeException("you should initialize PopWindowListener first!");
        }

        // A layout of 0 means no custom layout, so the two-argument adapter constructor chooses
        // its own.
        if (layout == 0) {
            mPopupListAdapter = new PopupListAdapter(mContext, data);
        } else {
            mPopupListAdapter = new PopupListAdapter(mContext, data, layout);
        }
        // Each init call replaces the previous window and adapter, so a window opened from an
        // earlier call can no longer be reached by dismissPopupWindow.
        mListPopupWindow = new ListPopupWindow(mContext);
        mListPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        mListPopupWindow.setAdapter(mPopupListAdapter);
        mListPopupWindow.setAnchorView(anchorView);
        // Modal makes the popup take focus, so outside touches dismiss it instead of reaching the
        // views underneath.
        mListPopupWindow.setModal(true);
        // The horizontal offset goes to the adapter, not the window, while the vertical offset
        // moves the window itself.
        mPopupListAdapter.setHorizontalOffset(horizontalOffset);
        mListPopupWindow.setVerticalOffset(verticalOffset);
        // A transparent background leaves only the item views visible.
        mListPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mListPopupWindow.setOnDismissListener(() -> {
            if (PatchProxy.isSupport(new Object[]{}, PopupListWindowManager.this, changeQuickRedirect, false, "66e70ec69b4233437f27057e55002533", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, PopupListWindowManager.this, changeQuickRedirect, false, "66e70ec69b4233437f27057e55002533");
                return;
            }
            if (PatchProxy.isSupport(new Object[]{}, PopupListWindowManager.this, changeQuickRedirect, false, "c6a635c18bac03b67bc3df46195bef1b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, PopupListWindowManager.this, changeQuickRedirect, false, "c6a635c18bac03b67bc3df46195bef1b");
                return;
            }
            mPopWindowListener.onDismiss();

        });
        mListPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, PopupListWindowManager.this, changeQuickRedirect, false, "0f941098e1fbc6978bc15d5bd64a1110", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, PopupListWindowManager.this, changeQuickRedirect, false, "0f941098e1fbc6978bc15d5bd64a1110");
                return;
            }
            if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, PopupListWindowManager.this, changeQuickRedirect, false, "9553e4a0a05290a2abecb8e2eb06acc1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, PopupListWindowManager.this, changeQuickRedirect, false, "9553e4a0a05290a2abecb8e2eb06acc1");
                return;
            }
            // Clearing every flag first leaves at most one entry selected. Example: with three
            // entries and closeSelected true, clicking position 1 gives [false, true, false]; with
            // closeSelected false, all three end up false.
            int size = mPopupListAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                PopupListAdapter.ItemModel itemModel = (PopupListAdapter.ItemModel) mPopupListAdapter.getData().get(i);
                itemModel.setSelected(false);
            }
            PopupListAdapter.ItemModel itemModel = (PopupListAdapter.ItemModel) mPopupListAdapter.getItem(position);
            itemModel.setSelected(closeSelected);
            // The listener runs before notifyDataSetChanged and dismiss, so it sees the updated
            // flag; dismiss then triggers onDismiss.
            mPopWindowListener.onItemClick(itemModel);
            mPopupListAdapter.notifyDataSetChanged();
            mListPopupWindow.dismiss();
        });
    }

    public void showListPopupWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3967df562cb6f79cffee3164600a199e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3967df562cb6f79cffee3164600a199e");
            return;
        }
        // Opens the list with closeSelected set to false.
        showListPopupWindow(false);
    }

    public void showListPopupWindow(boolean closeSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(closeSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f33f5540411a5f5aac60b3c25c6a58b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(closeSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f33f5540411a5f5aac60b3c25c6a58b8");
            return;
        }
        // Does nothing before init or while the window is already showing, so repeated taps
        // neither re-show the list nor reset closeSelected.
        if (null == mListPopupWindow || mListPopupWindow.isShowing()) {
            return;
        }
        // If the soft keyboard is up, this call only hides it and does not open the list. The
        // caller must call again to show it, and closeSelected stays unchanged.
        if (AccountUtils.isSoftKeyboardShown(mContext)) {
            AccountUtils.hideSoftInput(mListPopupWindow.getAnchorView());
        } else {
            mListPopupWindow.show();
            mPopWindowListener.onShowing();
            this.closeSelected = closeSelected;
        }
    }

    public String getSelectedOrDefault() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "718d68a929d43657630f6940b213ea83", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "718d68a929d43657630f6940b213ea83");
        }
        // Delegates to the adapter. Calling this before init throws a NullPointerException,
        // because the adapter is created there.
        return mPopupListAdapter.getSelectedOrDefault();
    }

    public void updatePopListData(List<PopupListAdapter.ItemModel> newData) {
        if (PatchProxy.isSupport(new Object[]{newData}, this, changeQuickRedirect, false, "bc3c3f05b9751f4a36628b5bf0e00631", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newData}, this, changeQuickRedirect, false, "bc3c3f05b9751f4a36628b5bf0e00631");
            return;
        }
        // Replaces the adapter's entries. Like getSelectedOrDefault, it needs init to have run
        // first.
        mPopupListAdapter.setData(newData);
    }

    public void dismissPopupWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "38a5097a091db8635b522d10cd6b75f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "38a5097a091db8635b522d10cd6b75f9");
            return;
        }
        // Before init, or when the window is already hidden, this does nothing.
        if (mListPopupWindow != null && mListPopupWindow.isShowing()) {
            mListPopupWindow.dismiss();
        }
    }
}
