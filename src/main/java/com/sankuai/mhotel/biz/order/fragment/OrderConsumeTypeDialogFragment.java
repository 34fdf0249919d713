/*
 * Presents every OrderConsumeType as a one-tap list in the shared list-selection dialog and
 * reports the chosen type to an OnTypeSelectListener. show fills the dialog arguments with the
 * type texts in enum order and marks the current type by its ordinal. This works because
 * getTypeTexts lists values() in that same order. onViewCreated hides the confirm button, so
 * selection happens only in onItemClick, which checks the position against the adapter and maps
 * the tapped item back through OrderConsumeType.getTypeOf.
 */
package com.sankuai.mhotel.biz.order.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.order.type.OrderConsumeType;
import com.sankuai.mhotel.egg.component.listselectdialog.ListSelectDialogFragment;

import java.util.ArrayList;

public class OrderConsumeTypeDialogFragment extends ListSelectDialogFragment {

    /**
     * When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the body
     * is skipped; setListener, showDialog and getTitle have no such check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held only in this field, not in the arguments, so an instance recreated by the system
     * reports no selection until setListener is called again.
     */
    private OnTypeSelectListener listener;

    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    public static void show(FragmentActivity activity, OrderConsumeType consumeType,
                            OnTypeSelectListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, consumeType, listener}, null, changeQuickRedirect, true, "8564dce1bcdee2089bec6e9ebe80d296", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, consumeType, listener}, null, changeQuickRedirect, true, "8564dce1bcdee2089bec6e9ebe80d296");
            return;
        }
        OrderConsumeTypeDialogFragment f = new OrderConsumeTypeDialogFragment();
        Bundle bundle = new Bundle();
        // The texts and checkItem must describe the same ordering, where position i is the type
        // with ordinal i; consumeType must be non-null because its ordinal is read.
        bundle.putStringArrayList("dialogContent", getTypeTexts());
        bundle.putInt("checkItem", consumeType.ordinal());
        bundle.putBoolean("showBackIcon", true);
        bundle.putInt("height", RelativeLayout.LayoutParams.WRAP_CONTENT);
        f.setArguments(bundle);
        f.setListener(listener);
        showDialog(activity, f);
    }

    /**
     * 页面已关或正在关时不显示；状态保存之后也能加上。
     */
    private static void showDialog(FragmentActivity activity, DialogFragment f) {
        if (activity != null && !activity.isFinishing()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(f, "");
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c2d9ff136f4e4d85ae86221e6a210e4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c2d9ff136f4e4d85ae86221e6a210e4b");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // confirmButton comes from the base class. INVISIBLE hides it but keeps its space in the
        // layout, and clearing clickable blocks taps on it, so tapping an item is the only way to
        // choose.
        confirmButton.setVisibility(View.INVISIBLE);
        confirmButton.setClickable(false);
    }

    public static ArrayList<String> getTypeTexts() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "12f97e860329a1db4dfe4c0657ef1df5", 4611686018427387904L)) {
            return (ArrayList<String>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "12f97e860329a1db4dfe4c0657ef1df5");
        }
        ArrayList<String> texts = new ArrayList<>();
        // values() returns constants in declaration order, so index i here is ordinal i, which
        // show's checkItem depends on.
        for (OrderConsumeType consumeType : OrderConsumeType.values()) {
            texts.add(consumeType.getText());
        }
        return texts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "b7e33fb4ccf5dcce6fc49f247f2d920c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "b7e33fb4ccf5dcce6fc49f247f2d920c");
            return;
        }
        // super runs before the checks, so the base class handles the tap even when no type is
        // reported.
        super.onItemClick(parent, view, position, id);
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getCount();
        // This guards the adapter lookup: with three items, positions 0 to 2 pass, while -1 or 3
        // return without notifying the listener.
        if (position < 0 || position > itemCount - 1) {
            return;
        }
        if (listener != null) {
            // The type is recovered from the adapter's item through getTypeOf, not from the
            // position, so it follows whatever the adapter holds.
            listener.onTypeSelected(OrderConsumeType.getTypeOf(adapter.getItem(position)));
        }
    }

    @Override
    public String getTitle() {
        return "房间内消费";
    }

    /**
     * Called once for each tap on a valid item, with the type mapped from that item.
     */
    public interface OnTypeSelectListener {
        void onTypeSelected(OrderConsumeType type);

    }
}
