/*
 * Binds withdrawal records to rows of the history list. getView reuses a recycled row when one is
 * given and keeps the row's four TextViews in a ViewHolder2 stored as its tag. It then fills type,
 * status, time and income from the item at that position.
 */
package com.meituan.android.wallet.withdrawlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class WithdrawalListAdapter extends PayListAdapter<WithdrawalItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WithdrawalListAdapter(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "605b24abc85509d36bee836edb95acbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "605b24abc85509d36bee836edb95acbb");
            return;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "142856ba08afbd480e924d632cc2e9c5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "142856ba08afbd480e924d632cc2e9c5");
        }

        ViewHolder2 holder;
        // A fresh row is inflated and its views are looked up once. Later calls that pass this row
        // as convertView read the holder back from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = getInflater().inflate(R.layout.wallet__withdraw_list_item, null);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.income = (TextView) convertView.findViewById(R.id.income);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        WithdrawalItem item = getItem(position);
        if (item == null) {
            return null;
        }
        holder.type.setText(item.getType());
        holder.status.setText(item.getStatus());
        // The color is chosen again on every bind. Without this, a recycled row that last showed a
        // failed status would keep the failed color for a record with another code.
        int statusColor = R.color.paycommon__black3;
        // Status codes 16 and 32 use the failed color; every other code keeps the default black.
        if (item.getStatusCode() == 16 || item.getStatusCode() == 32) {
            statusColor = R.color.wallet__withdraw_status_failed;
        }
        holder.status.setTextColor(getContext().getResources().getColor(statusColor));
        holder.time.setText(item.getTime());
        holder.income.setText(item.getIncome());
        return convertView;
    }

    /**
     * Holds one row's views. Its constructor is private, so only the enclosing adapter creates
     * holders.
     */
    public class ViewHolder2 {
        public TextView type;
        public TextView status;
        public TextView time;
        public TextView income;

        private ViewHolder2() {}
    }
}
