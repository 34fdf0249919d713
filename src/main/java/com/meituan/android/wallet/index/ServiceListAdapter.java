/*
 * Feeds ServiceItem rows to an Android list widget. setServices swaps in new data and asks for a
 * redraw, while getCount and getItem read the current list. getView builds each row, and rows with
 * a non-empty link get a ServiceItemClickListener. That listener's click returns through
 * onItemClick to trackAndOpen, which logs an analytics event when the row's name is present and
 * then opens the link. Every method except getItemId and onItemClick first lets PatchProxy replace
 * its body.
 */
package com.meituan.android.wallet.index;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.ImageUrlUtils;
import com.meituan.android.paycommon.lib.utils.IntentUtils;
import com.meituan.android.wallet.index.bean.ServiceItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.v;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    /**
     * Starts empty in the constructor. setServices stores the caller's list reference as is, so
     * the adapter reads that same list object.
     */
    private List<ServiceItem> services;

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions, not items, when the list
        // changes.
        return i;
    }

    public ServiceListAdapter(Activity activity) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, obj, false, "5ce4c5485137d73923f2908314f72be5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, obj, false, "5ce4c5485137d73923f2908314f72be5");
            return;
        }
        // Starting with an empty list lets getCount return 0 before setServices is ever called.
        this.services = new ArrayList<>();
        this.activity = activity;
    }

    public void setServices(List<ServiceItem> list) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{list}, this, obj, false, "e626a642965842e1e74ae395746e8841", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, obj, false, "e626a642965842e1e74ae395746e8841");
            return;
        }
        this.services = list;
        // notifyDataSetChanged makes the list widget call getCount and getView again against the
        // new list.
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, obj, false, "51b21fb53abbfc5bd800624ea9c2f6d4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, obj, false, "51b21fb53abbfc5bd800624ea9c2f6d4")).intValue();
        }
        return this.services.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, obj, false, "b844599d63ac643cbb207b9d3e6ed796", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, obj, false, "b844599d63ac643cbb207b9d3e6ed796");
        }
        return this.services.get(i);
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), view, viewGroup}, this, obj, false, "4105cb05daabb6d71d0c32e421d6cd45", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i), view, viewGroup}, this, obj, false, "4105cb05daabb6d71d0c32e421d6cd45");
        }
        // A fresh row is inflated on every call and the passed-in view is never reused. Each row
        // therefore starts from the layout defaults before the fields below are set.
        View inflate = View.inflate(this.activity, R.layout.wallet__index_activity_service_item, null);
        TextView textView = (TextView) inflate.findViewById(R.id.wallet_home_service_name);
        TextView textView2 = (TextView) inflate.findViewById(R.id.wallet_home_service_description);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.wallet_home_service_icon);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.wallet_home_service_label);
        // If CollectionUtils2 reports the list empty, a bare row with no listener is returned and
        // nothing is indexed.
        if (CollectionUtils2.isListEmpty(this.services)) {
            inflate.setOnClickListener(null);
            return inflate;
        }
        // The position comes from the list widget and must lie in 0..getCount()-1, or get throws.
        ServiceItem serviceItem = this.services.get(i);
        // Placeholder entries only show the default icon and are not clickable
        if (serviceItem.isPlaceholder()) {
            imageView.setImageResource(R.drawable.wallet__home_service_icon);
            inflate.setOnClickListener(null);
            return inflate;
        }
        textView.setText(serviceItem.getName());
        textView2.setText(serviceItem.getDescription());
        // With an empty or null icon URL this step is skipped and the icon keeps the layout's
        // image. Otherwise the URL first goes through ImageUrlUtils.getImageUrl.
        if (!TextUtils.isEmpty(serviceItem.getIconUrl())) {
            v.k(this.activity).c(ImageUrlUtils.getImageUrl(serviceItem.getIconUrl())).c(R.drawable.wallet__home_service_icon).a(R.drawable.wallet__home_service_icon).a(imageView);
        }
        if (!TextUtils.isEmpty(serviceItem.getLabelUrl())) {
            // 0 is View.VISIBLE and 8 is View.GONE, so a row without a label image leaves no blank
            // space for it.
            imageView2.setVisibility(0);
            v.k(this.activity).c(ImageUrlUtils.getImageUrl(serviceItem.getLabelUrl())).a(imageView2);
        } else {
            imageView2.setVisibility(8);
        }
        // The link decides whether the row can be clicked. A non-empty link gets dark name text
        // (black1) and a listener bound to this row's name view, position and link. An empty or
        // null link clears the listener and uses the lighter black3 text.
        String c = serviceItem.getLinkUrl();
        if (!TextUtils.isEmpty(c)) {
            textView.setTextColor(this.activity.getResources().getColor(R.color.paycommon__black1));
            inflate.setOnClickListener(ServiceItemClickListener.create(this, textView, i, c));
        } else {
            inflate.setOnClickListener(null);
            textView.setTextColor(this.activity.getResources().getColor(R.color.paycommon__black3));
        }
        return inflate;
    }

    /**
     * Reached only from onItemClick. It logs a homepage event only when the name view has text,
     * then opens the link through IntentUtils.openUri either way.
     */
    private void trackAndOpen(TextView textView, int i, String str, View view) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{textView, new Integer(i), str, view}, this, obj, false, "dcc1399128379510eb1309a03a79686f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView, new Integer(i), str, view}, this, obj, false, "dcc1399128379510eb1309a03a79686f");
            return;
        }
        if (!TextUtils.isEmpty(textView.getText())) {
            // The label joins two formatted strings. For position 2 and name "A", the first
            // resource is filled with 2 and the second with "A", and the results are concatenated.
            PayAnalyse.logEvent2(this.activity.getString(R.string.wallet__mge_cid_wallet_homepage), this.activity.getString(R.string.wallet__mge_act_wallet_homepage), this.activity.getString(R.string.wallet__mge_lab_wallet_homepage_1, new Object[]{Integer.valueOf(i)}) + this.activity.getString(R.string.wallet__mge_lab_wallet_homepage_2, new Object[]{textView.getText().toString()}));
        }
        IntentUtils.openUri(this.activity, str);
    }

    /**
     * Static bridge that lets ServiceItemClickListener reach the private trackAndOpen. It makes no
     * PatchProxy check of its own, because trackAndOpen does that.
     */
    public static void onItemClick(ServiceListAdapter adapter, TextView textView, int i, String str, View view) {
        adapter.trackAndOpen(textView, i, str, view);
    }
}
