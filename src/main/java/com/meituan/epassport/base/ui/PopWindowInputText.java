/*
 * A text field with a clear button that shows a drop-down list of string choices when its right
 * drawable is tapped; picking an item fills the field and notifies the registered listeners. Each
 * constructor runs init, which builds the popup manager from the hosting FragmentActivity, swaps
 * the arrow icon on show and dismiss, and binds the list. attachDataSource replaces the list and
 * pushes it to the manager if one exists.
 */
package com.meituan.epassport.base.ui;

import com.meituan.epassport.core.view.InputClearText;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.widgets.PopupListAdapter;
import com.meituan.epassport.base.widgets.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 带下拉弹框的带有删除功能的文本编辑框
 */

public class PopWindowInputText extends InputClearText {
    protected List<PopupListAdapter.ItemModel> list;
    /**
     * Stays null when init finds no FragmentActivity for this view.
     */
    protected PopupListWindowManager popupListWindowManager;

    protected List<ItemClickListener> itemClickListeners;

    public PopWindowInputText(Context context) {
        super(context);
        // Created before init() because the popup's click callback reads this list.
        itemClickListeners = new LinkedList<>();
        init();
    }

    public PopWindowInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemClickListeners = new LinkedList<>();
        init();
    }

    public PopWindowInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemClickListeners = new LinkedList<>();
        init();
    }

    public void init() {
        // If no FragmentActivity is reachable from this view, init stops here, so no popup, icon
        // swapping or drawable click handler is set up.
        FragmentActivity activity = ViewUtils.getActivityFromView(this);
        if (activity == null) {
            return;
        }
        popupListWindowManager = new PopupListWindowManager<>(activity);
        popupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShowing() {
                // The arrow points up while the popup is open and back down on dismiss.
                setToggleDrawable(getResources().getDrawable(R.drawable.epassport_ic_arrow_up));
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel model) {
                if (model == null) {
                    return;
                }
                // The field text is set first, then every listener receives the same text in
                // registration order.
                setText(model.getText());
                if (itemClickListeners.isEmpty()) {
                    return;
                }

                for (ItemClickListener listener : itemClickListeners) {
                    listener.onItemClick(model.getText());
                }
            }

            @Override
            public void onDismiss() {
                setToggleDrawable(getResources().getDrawable(R.drawable.epassport_ic_arrow_down));
            }
        });

        // Gives the popup binding below a non-null list, even with no data yet.
        if (list == null) {
            list = new ArrayList<>();
        }
        initPopWindowLayout();

        initRightDrawableListener();
    }

    /**
     * 该方法可以被重写，用于初始化PopWindow的布局资源
     */
    public void initPopWindowLayout() {
        popupListWindowManager.initDefaultPopListWindow(this, list);
    }

    public void attachDataSource(List<String> listSource) {
        // Null or empty input leaves the current choices unchanged, so this method cannot clear
        // the list.
        if (listSource == null || listSource.isEmpty()) {
            return;
        }
        list = PopupListAdapter.transform(listSource, false);
        if (popupListWindowManager != null) {
            // Without a manager, the new list is only stored.
            popupListWindowManager.updatePopListData(list);
        }
    }

    public void initRightDrawableListener() {
        setOnRightCompoundDrawableListen(v -> {
            // The empty hook runs first so subclasses can prepare data before the visibility
            // checks.
            preShowDropDown();
            showDropDownInternal();
        });
    }

    public void preShowDropDown() {

    }

    /**
     * 展示下拉框
     */
    public void showDropDownInternal() {
        // Opens only if the drawable is visible, the field has focus and there are items;
        // showDropDownExternal skips the focus check.
        if (isDrawableVisibility() && hasFocus() && !isListEmpty()) {
            popupListWindowManager.showListPopupWindow();
        }
    }

    /**
     * 展示下拉框（外部调用用户手动调用）
     */
    public void showDropDownExternal() {
        if (isDrawableVisibility() && !isListEmpty()) {
            popupListWindowManager.showListPopupWindow();
        }
    }

    public boolean isListEmpty() {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    public void addItemClickListener(ItemClickListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice, and one remove call
        // drops only one copy.
        itemClickListeners.add(listener);
    }

    public void removeItemClickListener(ItemClickListener listener) {
        itemClickListeners.remove(listener);
    }

    public void removeAllItemClickListener() {
        itemClickListeners.clear();
    }

    public interface ItemClickListener {
        void onItemClick(String value);
    }
}
