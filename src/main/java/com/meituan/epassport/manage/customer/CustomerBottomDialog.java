/*
 * Displays a list of CustomerBottomInfo rows in a dialog anchored to the bottom of the screen,
 * spanning the full width with its height capped at 60% of the screen. Callers supply the rows
 * with setDate, either directly or from an id-to-title map, and then show the dialog with
 * showExternal. onCreate builds the RecyclerView and its CustomerBottomListAdapter from whatever
 * list is held at that moment. A tapped row travels from the adapter's callback through
 * handleItemClick to the OnActionClickListener registered by the caller. Most methods first run a
 * PatchProxy check through changeQuickRedirect and skip their body when accessDispatch handles the
 * call.
 */
package com.meituan.epassport.manage.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerBottomDialog extends Dialog {

    /**
     * Rows for the adapter; null until setDate runs, and read only in initView during onCreate, so
     * it must be set before the dialog is first shown.
     */
    private List<CustomerBottomInfo> dataList;
    private RecyclerView customRecyclerView;
    private CustomerBottomListAdapter mCustomerAdpater;
    /**
     * Optional receiver of row taps; while it is null, taps are ignored.
     */
    private OnActionClickListener mOnActionClickListener;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomerBottomDialog(@NonNull Context context) {
        // Java requires the super call first, so here the PatchProxy check runs after the Dialog
        // is already constructed, and its early return only skips the empty body.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bf4d0eb96aae2f140cd80685becf2eb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bf4d0eb96aae2f140cd80685becf2eb0");
            return;
        }
    }

    public CustomerBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, themeResId}, this, changeQuickRedirect, false, "d3eb10c1686d4f4d5ad52fd74428c45b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, themeResId}, this, changeQuickRedirect, false, "d3eb10c1686d4f4d5ad52fd74428c45b");
            return;
        }
    }

    public CustomerBottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if (PatchProxy.isSupport(new Object[]{context, Byte.valueOf(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "ced96392a89b624bb17692a234390eb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "ced96392a89b624bb17692a234390eb7");
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1a038c32d68d04e78ebf44956aadf36e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1a038c32d68d04e78ebf44956aadf36e");
            return;
        }
        super.onCreate(savedInstanceState);
        // Inflated with a null root because the content has no parent yet; setContentView then
        // attaches it to the dialog window.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.customer_bottom_dialog, null);
        setContentView(view);
        initView(view);
        // setHeight must follow setContentView and initView, since it measures the decor view and
        // needs the inflated content inside it to get a real height.
        setHeight();
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.mOnActionClickListener = onActionClickListener;
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "372beb8546c4edd29c9935e9a5484dd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "372beb8546c4edd29c9935e9a5484dd0");
            return;
        }
        customRecyclerView = (RecyclerView) view.findViewById(R.id.custom_recyclerView);
        // Receives the list currently held in dataList, which is null if setDate was never called;
        // a setDate call after this point changes the field but this class does not pass it on to
        // the adapter.
        mCustomerAdpater = new CustomerBottomListAdapter(getContext(), dataList);
        mCustomerAdpater.setItemOnClickListener(new CustomerBottomListAdapter.ItemOnClickListener() {
            @Override
            public void onclick(CustomerBottomInfo data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "6050612f1d58f195371dd29f412f6d64", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "6050612f1d58f195371dd29f412f6d64");
                    return;
                }
                handleItemClick(data);
            }
        });
        customRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        customRecyclerView.setAdapter(mCustomerAdpater);
    }

    public final void handleItemClick(CustomerBottomInfo data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "a3227b890b5af559808eee56934859b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "a3227b890b5af559808eee56934859b5");
            return;
        }
        // A null row is dropped before reaching the listener, so listeners never receive null from
        // this path.
        if (data == null) {
            return;
        }
        if (mOnActionClickListener != null) {
            mOnActionClickListener.onItemClick(data);
        }
    }

    private void setHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a7721ead3a3e903500c1f79f3c6f6c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a7721ead3a3e903500c1f79f3c6f6c6");
            return;
        }
        Window dialogWindow = getWindow();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = d.widthPixels;
        View decorView = dialogWindow.getDecorView();
        // Measures at exactly the screen width with no height limit, so the measured height is the
        // content's natural height at full width.
        decorView.measure(View.MeasureSpec.makeMeasureSpec(d.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = decorView.getMeasuredHeight();
        // Example: with heightPixels 2000 the cap is (int)(2000 * 0.6) = 1200; a measured 1500
        // sets p.height to 1200, while a measured 800 leaves p.height as the window already had
        // it.
        if (height >= (int) (d.heightPixels * 0.6)) {
            p.height = (int) (d.heightPixels * 0.6);
        }
        dialogWindow.setAttributes(p);
        // Gravity.BOTTOM together with the full-screen width places the dialog as a sheet along
        // the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public void setDate(Map<String, String> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "22b3619a51183d2580df8b6d74dc9010", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "22b3619a51183d2580df8b6d74dc9010");
            return;
        }
        ArrayList<CustomerBottomInfo> list = new ArrayList<>();
        // Each entry becomes one row with its id from the key, its title from the value and
        // selection set to true; row order follows the map's iteration order, and an empty map
        // yields an empty list.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            CustomerBottomInfo customerBottomInfo = new CustomerBottomInfo();
            customerBottomInfo.setId(entry.getKey());
            customerBottomInfo.setTitle(entry.getValue());
            customerBottomInfo.setSelect(true);
            list.add(customerBottomInfo);
        }
        setDate(list);
    }

    public void setDate(ArrayList<CustomerBottomInfo> dataList) {
        // Stores the reference as given, so the caller's list object is the one later handed to
        // the adapter.
        this.dataList = dataList;
    }

    public interface OnActionClickListener {
        void onItemClick(CustomerBottomInfo data);
    }

    public void showExternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cb8faa3647d2e88fdc14ef4b8748d58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cb8faa3647d2e88fdc14ef4b8748d58");
            return;
        }
        // Guarded so that calling it while the dialog is already showing does nothing.
        if (!isShowing()) {
            show();
        }
    }


    public void dismissExternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3378daa98ccc0bd656333e33b33fb824", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3378daa98ccc0bd656333e33b33fb824");
            return;
        }
        // Only dismisses a visible dialog, so repeated calls do nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
