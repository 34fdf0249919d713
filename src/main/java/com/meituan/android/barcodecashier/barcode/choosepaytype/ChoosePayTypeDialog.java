/*
 * Shows a payment-method list at the bottom of the screen, stretched to full width, and records
 * which method the user taps. Callers pass the methods through setPayTypes, which hands the same
 * list object to the adapter. Tapping a row clears the selected flag on every method, sets it on
 * the tapped one, stores that method in selected and cancels the dialog, so callers read
 * getSelected once the dialog has closed. The cancel button closes the dialog without touching
 * selected. The selected flags are changed on the caller's own list objects.
 */
package com.meituan.android.barcodecashier.barcode.choosepaytype;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meituan.android.barcodecashier.barcode.entity.PayMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.LinkedList;
import java.util.List;

public class ChoosePayTypeDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ListView listView;
    private PayTypeAdapter adapter;
    /**
     * Method chosen in onItemClick; null until a row is tapped, and it keeps its last value when
     * the dialog is later closed with the cancel button.
     */
    private PayMethod selected;

    public ChoosePayTypeDialog(Context context, int theme) {
        super(context, theme);
        // If a patch takes over this constructor, initView is skipped, so listView and adapter
        // stay null.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(theme)}, this, changeQuickRedirect, false, "dcdf5d21a6d378feb1d69ef683a0265c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(theme)}, this, changeQuickRedirect, false, "dcdf5d21a6d378feb1d69ef683a0265c");
        } else {
            initView(context);
        }
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2f1a0a321c28336e9d3af9150f0ce8fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2f1a0a321c28336e9d3af9150f0ce8fa");
            return;
        }
        this.context = context;
        // The platform requires window features to be requested before setContentView, or it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.barcode__dialogWindowAnim);
        setContentView(R.layout.barcode__dialog_choose_paytype);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.paytype_cancel).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.paytype_list);
        // The adapter starts with no list, so the ListView shows zero rows until setPayTypes is
        // called.
        adapter = new PayTypeAdapter(this.context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setPayTypes(LinkedList<PayMethod> payTypes) {
        if (PatchProxy.isSupport(new Object[]{payTypes}, this, changeQuickRedirect, false, "0e30e2296df5696ba9c3819f81b7428f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payTypes}, this, changeQuickRedirect, false, "0e30e2296df5696ba9c3819f81b7428f");
        } else {
            adapter.setPayTypes(payTypes);
        }
    }

    public LinkedList<PayMethod> getPayTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44e00ff25a887ae4e67a17d9b1d813a6", 4611686018427387904L)) {
            return (LinkedList<PayMethod>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44e00ff25a887ae4e67a17d9b1d813a6");
        } else if (adapter == null) {
            return null;
        } else {
            return adapter.getPayTypes();
        }
    }

    public PayMethod getSelected() {
        return selected;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d350ccb6b6bfdc6e26e36e2025e07c2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d350ccb6b6bfdc6e26e36e2025e07c2b");
            return;
        }
        super.onStart();
        // Runs after super.onStart and writes the screen width in pixels into the window's layout
        // attributes, e.g. 1080 on a display 1080 pixels wide, so the bottom panel spans the
        // display.
        getWindow().getAttributes().width = context.getResources()
                .getDisplayMetrics().widthPixels;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f367ea969d1f37a8a5d545c60914593f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f367ea969d1f37a8a5d545c60914593f");
            return;
        }
        // The id check limits closing to the cancel view, even though this listener could be
        // attached to other views.
        if (R.id.paytype_cancel == v.getId()) {
            cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "96df389929524f0b5a14f8a2d325f637", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "96df389929524f0b5a14f8a2d325f637");
            return;
        } else if (adapter != null && adapter.getPayTypes() != null) {
            List<PayMethod> payMethods = adapter.getPayTypes();
            // Clearing every flag first keeps at most one method marked as selected in the shared
            // list.
            for (int i = 0; i < payMethods.size(); i++) {
                payMethods.get(i).setSelected(false);
            }

            // The tag is the ViewHolder set in the adapter's getView, and its payType is the
            // method last bound to this row.
            PayTypeAdapter.ViewHolder holder = (PayTypeAdapter.ViewHolder) view
                    .getTag();
            holder.getPayType().setSelected(true);
            selected = holder.getPayType();
            // Closing straight after the pick leaves the choice in selected for the caller to
            // read.
            cancel();
        }
    }
}
