/*
 * Turns BalanceItem rows into list views for the balance history. getView reuses recycled rows
 * through a ViewHolder2 kept in the view tag, fills the type, balance, time and income text, and
 * colors the income through getItemColor. Every text and color is rewritten on each call, so a
 * recycled row never keeps anything from the item it showed before.
 */
package com.meituan.android.wallet.balancelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class BalanceListAdapter extends PayListAdapter<BalanceItem> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int viewTypeCount;
    private int defaultViewType;

    public BalanceListAdapter(Context context) {
        super(context);
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch and the
        // constructor returns early, leaving both fields at 0; getView and getItemColor open with
        // the same check.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fb8c824ba8bf3d6eb041ad874822e328", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fb8c824ba8bf3d6eb041ad874822e328");
            return;
        }
        this.viewTypeCount = 2;
        this.defaultViewType = 1;
    }

    @Override // com.meituan.android.paycommon.lib.assist.PayListAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder2 viewHolder2;
        View view2;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), view, viewGroup}, this, changeQuickRedirect, false, "1671b2917e9a387a725d3e2e1deb4f21", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), view, viewGroup}, this, changeQuickRedirect, false, "1671b2917e9a387a725d3e2e1deb4f21");
        }
        // A new row is inflated and its four text views are looked up once and stored in its tag;
        // a recycled row gets them back from that tag, so any view passed back in must have been
        // built here.
        if (view == null) {
            ViewHolder2 viewHolder22 = new ViewHolder2();
            view2 = getInflater().inflate(R.layout.wallet__balance_list_item, null);
            viewHolder22.typeView = (TextView) view2.findViewById(R.id.type);
            viewHolder22.balanceView = (TextView) view2.findViewById(R.id.balance);
            viewHolder22.timeView = (TextView) view2.findViewById(R.id.time);
            viewHolder22.incomeView = (TextView) view2.findViewById(R.id.income);
            view2.setTag(viewHolder22);
            viewHolder2 = viewHolder22;
        } else {
            ViewHolder2 viewHolder23 = (ViewHolder2) view.getTag();
            viewHolder2 = viewHolder23;
            view2 = view;
        }
        BalanceItem item = getItem(i);
        if (item == null) {
            return null;
        }
        viewHolder2.typeView.setText(item.getType());
        // The balance follows the text of wallet__balance_list_balance, joined with no separator.
        viewHolder2.balanceView.setText(getContext().getString(R.string.wallet__balance_list_balance) + item.getBalance());
        // Drop the seconds part of the time string.
        if (item.getTime().lastIndexOf(":") != -1) {
            // For "12:30:45" the last colon is at index 5, so "12:30" is shown; a time with one
            // colon such as "12:30" becomes "12".
            viewHolder2.timeView.setText(item.getTime().substring(0, item.getTime().lastIndexOf(":")));
        } else {
            viewHolder2.timeView.setText(item.getTime());
        }
        if (!TextUtils.isEmpty(item.getIncome())) {
            viewHolder2.incomeView.setText(item.getIncome());
        } else {
            // Cleared rather than skipped, because a recycled row would otherwise still show the
            // previous item's income.
            viewHolder2.incomeView.setText("");
        }
        viewHolder2.incomeView.setTextColor(getItemColor(item.getColorType()));
        return view2;
    }

    /**
     * Maps colorType to a resource color: 1 gives the green highlight, 2 the plain value color,
     * and any other value, 0 included, the orange highlight.
     */
    public int getItemColor(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "7a58003b5744ebed1978cbfffe1577ab", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "7a58003b5744ebed1978cbfffe1577ab")).intValue();
        }
        switch (i) {
            case 1:
                return getContext().getResources().getColor(R.color.wallet__common_detail_item_highlight_green);
            case 2:
                return getContext().getResources().getColor(R.color.wallet__common_detail_item_value);
            default:
                return getContext().getResources().getColor(R.color.wallet__common_detail_item_highlight_orange);
        }
    }

    /**
     * Caches the four text views of one inflated row so a recycled row needs no new layout
     * lookups.
     */
    public class ViewHolder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView typeView;
        public TextView balanceView;
        public TextView timeView;
        public TextView incomeView;

        private ViewHolder2() {
        }
    }
}
