/*
 * Builds and drives a modal ListPopupWindow anchored to a view and filled by a PopupListAdapter,
 * and reports item clicks, showing and dismissal to a PopWindowListener. The calls must come in
 * order: setPopWindowListener, then initDefaultPopListWindow or initSelf, then
 * showListPopupWindow. initSelf throws without a listener, and a show before init does nothing. A
 * click clears the first selected item, marks the clicked one unless closeSelected is set,
 * notifies the listener, refreshes the adapter and closes the window.
 */
package com.meituan.epassport.widgets.popupListWindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meituan.epassport.utils.AccountUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.functions.Action1;

public class PopupListWindowManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used both to build the window and adapter and to check whether the soft keyboard is up.
     */
    private FragmentActivity mContext;
    /**
     * Null until initSelf runs; each initSelf call replaces both the adapter and the window.
     */
    private PopupListAdapter mPopupListAdapter;
    private ListPopupWindow mListPopupWindow;
    private PopWindowListener mPopWindowListener;

    public PopupListWindowManager(FragmentActivity context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "ba8f3ed0a1bbd22d45069f37f70018f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "ba8f3ed0a1bbd22d45069f37f70018f0");
            return;
        }
        this.mContext = context;
    }

    /**
     * Must be set before initSelf, which throws otherwise.
     */
    public void setPopWindowListener(PopWindowListener popWindowListener) {
        this.mPopWindowListener = popWindowListener;
    }

    /**
     * Passes layout id 0, which initSelf maps to the adapter's default row layout.
     */
    public void initDefaultPopListWindow(View anchorView, List<PopupListAdapter.ItemModel> listDatas) {
        Object[] objArr = {anchorView, listDatas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "fb302f978f2ea82e12098c1e1b00cd89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "fb302f978f2ea82e12098c1e1b00cd89");
            return;
        }
        initSelf(anchorView, listDatas, 0);
    }

    public void initSelf(View anchorView, List<PopupListAdapter.ItemModel> listDatas, @LayoutRes int layoutId) {
        Object[] objArr = {anchorView, listDatas, Integer.valueOf(layoutId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "a9f3a6a9b2e2a4e9d9f2fa6177289e3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "a9f3a6a9b2e2a4e9d9f2fa6177289e3a");
            return;
        }
        // Checked up front because the dismiss, show and click callbacks call the listener with no
        // null check.
        if (mPopWindowListener == null) {
            throw new RuntimeException("you should initialize PopWindowListener first!");
        }

        // 0 selects the two-argument constructor and so the default layout; any other id is used
        // as the row layout.
        if (layoutId == 0) {
            mPopupListAdapter = new PopupListAdapter(mContext, listDatas);
        } else {
            mPopupListAdapter = new PopupListAdapter(mContext, listDatas, layoutId);
        }

        mListPopupWindow = new ListPopupWindow(mContext);
        mListPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        //设置弹窗显示的Item数据
        mListPopupWindow.setAdapter(mPopupListAdapter);
        mListPopupWindow.setAnchorView(anchorView);
        //设置true时，点击屏幕任何区域都可以回收Popwindow
        mListPopupWindow.setModal(true);
        //还必须也设置一个背景，点击屏幕才可以回收Popwindow
        mListPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //添加弹窗隐藏时的监听器
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                Object[] objArr = {};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(
                        objArr, this, redirect, false, "40bd4b0ed827136223ea1342150f62f4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(
                            objArr, this, redirect, false, "40bd4b0ed827136223ea1342150f62f4");
                    return;
                }
                mPopWindowListener.onDismiss();
            }
        });
    }

    /**
     * @description: 显示ListPopupWindow并设置Item被总是被选中
     */
    public void showListPopupWindow() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "9aec876a37ee7ab6cb1aedd6415bb8b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "9aec876a37ee7ab6cb1aedd6415bb8b7");
            return;
        }
        // Default behaviour: the clicked item ends up selected.
        showListPopupWindow(false);
    }

    /**
     * @param closeSelected: 点击后Item是否不被设置为选中
     * @description: 显示ListPopupWindow
     */
    public void showListPopupWindow(final boolean closeSelected) {
        // closeSelected true leaves the clicked item unselected after a click, so no item stays
        // marked.
        Object[] objArr = {Byte.valueOf(closeSelected ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "f1a779a664d82af12c006a57c9c958d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "f1a779a664d82af12c006a57c9c958d2");
            return;
        }
        // Does nothing if initSelf has not run or the window is already open.
        if (mListPopupWindow != null && !mListPopupWindow.isShowing()) {

            //键盘弹出时，只关闭键盘，本次不弹PopupList
            if (AccountUtils.isSoftKeyboardShown(mContext)) {
                AccountUtils.hideSoftInput(mListPopupWindow.getAnchorView());
                return;
            }

            mListPopupWindow.show();
            mPopWindowListener.onShowing();
            // The ListView exists only once show() has run, so the click subscription is attached
            // here after showing and not in initSelf.
            ListView listView = mListPopupWindow.getListView();
            if (listView != null) {
                com.jakewharton.rxbinding.widget.RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Integer position) {
                        Object[] objArr = {position};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(
                                objArr, this, redirect, false, "cdee0aeec913e1c4c06d1458f2f303c1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(
                                    objArr, this, redirect, false, "cdee0aeec913e1c4c06d1458f2f303c1");
                            return;
                        }
                        // 1 设置Item被选中
                        // 1.1 已选中:则取消选中
                        List<PopupListAdapter.ItemModel> itemModels = mPopupListAdapter.getData();
                        // Clears only the first selected model it meets. With [A selected, B, C],
                        // a click on C and closeSelected false leaves A false and C true; with
                        // closeSelected true all three end false.
                        for (PopupListAdapter.ItemModel itemModel : itemModels) {
                            if (itemModel.isSelected()) {
                                itemModel.setSelected(false);
                                break;
                            }
                        }
                        // 1.2 未选中:则设置选中
                        PopupListAdapter.ItemModel itemModel = (PopupListAdapter.ItemModel)
                            mPopupListAdapter.getItem(position);
                        // The listener receives the model after its flag is updated, so isSelected
                        // already reflects this click.
                        itemModel.setSelected(!closeSelected);
                        // 2 设置回调接口
                        mPopWindowListener.onItemClick(itemModel);

                        // Refreshes the rows so the icons match the new flags the next time the
                        // list opens; dismiss also fires the onDismiss callback set in initSelf.
                        mPopupListAdapter.notifyDataSetChanged();
                        mListPopupWindow.dismiss();
                    }
                });
            }
        }
    }

    /**
     * @param listDatas
     * @description: 更新数据
     */
    public void updatePopListData(List<PopupListAdapter.ItemModel> listDatas) {
        Object[] objArr = {listDatas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "205f2f61ca9ee85127b672e0dcd892da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "205f2f61ca9ee85127b672e0dcd892da");
            return;
        }
        // Follows the adapter's size rule, so a list of the same length is ignored; initSelf must
        // have run first to create the adapter.
        mPopupListAdapter.setData(listDatas);
    }


    /**
     * @description: 关闭弹窗
     */
    public void dismissPopupWindow() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "e4b2004fc935b40e90a48c9f469daa83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "e4b2004fc935b40e90a48c9f469daa83");
            return;
        }
        // Dismisses only a window that exists and is open, so repeated calls are harmless.
        if (mListPopupWindow != null && mListPopupWindow.isShowing()) {
            mListPopupWindow.dismiss();
        }
    }

    /**
     * Callbacks supplied by the caller; each must be set through setPopWindowListener before
     * initSelf, since all three are called without a null check.
     */
    public interface PopWindowListener {
        /**
         * @param itemModel
         * @description: 弹窗Item点击监听
         */
        void onItemClick(PopupListAdapter.ItemModel itemModel);

        /**
         * @description: 显示时监听
         */
        void onShowing();

        /**
         * @description: 消失时监听
         */
        void onDismiss();
    }
}
