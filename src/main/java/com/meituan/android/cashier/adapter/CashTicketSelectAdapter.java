/*
 * Backs a list of CashTicket rows, each showing the ticket's expiry reminder, formatted end date,
 * description and amount, and highlights at most one selected row. selectedPosition is the state
 * shared between setSelectedPosition and getView: setting it forces a redraw, and getView compares
 * each position against it to choose the highlighted or default background. buildPriceText puts a
 * currency string from resources before the formatted amount and enlarges only the amount. The
 * constructor, getView, setSelectedPosition and buildPriceText each first ask PatchProxy whether
 * their body should be replaced.
 */
package com.meituan.android.cashier.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.cashier.model.bean.CashTicket;
import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CashTicketSelectAdapter extends PayListAdapter<CashTicket> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index of the highlighted row; -1 matches no position, so with that value every row gets the
     * default background.
     */
    private int selectedPosition;

    public CashTicketSelectAdapter(Context mContext) {
        super(mContext);
        Object[] objArr = new Object[]{mContext};
        ChangeQuickRedirect changeQuickRedirect = CashTicketSelectAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "63783e24ecb2638cba8e49002f776246", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "63783e24ecb2638cba8e49002f776246");
        } else {
            this.selectedPosition = -1;
        }
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        Object[] objArr = new Object[]{Integer.valueOf(position), convertView, parent};
        ChangeQuickRedirect changeQuickRedirect = CashTicketSelectAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4b41509c24b6936dad300f342845d642", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4b41509c24b6936dad300f342845d642");
        }
        // A row view is inflated only when there is none to recycle; its child views are cached in
        // a ViewHolder2 stored as the tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cashier__cash_ticket_select_item, (ViewGroup) null);
            holder = new ViewHolder2();
            holder.overdueDayCount = (TextView) convertView.findViewById(R.id.cash_ticket_overdue_day_count);
            holder.overdueDay = (TextView) convertView.findViewById(R.id.cash_ticket_overdue_day);
            holder.comment = (TextView) convertView.findViewById(R.id.cashier_cash_ticket_comment);
            holder.value = (TextView) convertView.findViewById(R.id.cashier_cash_ticket_value);
            holder.background = (ImageView) convertView.findViewById(R.id.cashier_cash_ticket_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        CashTicket item = getItem(position);
        holder.overdueDayCount.setText(item.getExpireRemindTip());
        // getEndTime is multiplied by 1000L to give the milliseconds Date expects, and the long
        // literal keeps the product in long arithmetic; the yyyy-MM-dd text is then inserted into
        // the overdue-day string resource.
        holder.overdueDay.setText(getContext().getString(R.string.cashier__cash_ticket_overdue_day, new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getEndTime() * 1000L))));
        holder.comment.setText(item.getDesc());
        holder.value.setText(buildPriceText(StringUtils2.formatShort(item.getAmount())));
        // The background is set on every call because a recycled view may still show the previous
        // row's highlight.
        if (this.selectedPosition == position) {
            holder.background.setImageResource(R.drawable.cashier__bg_cash_ticket_select_valid);
        } else {
            holder.background.setImageResource(R.drawable.cashier__bg_cash_ticket_select_default);
        }
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        Object[] objArr = new Object[]{Integer.valueOf(selectedPosition)};
        ChangeQuickRedirect changeQuickRedirect = CashTicketSelectAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "98998ff50d5b52b8b74a481c7e4e5e8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "98998ff50d5b52b8b74a481c7e4e5e8b");
            return;
        }
        this.selectedPosition = selectedPosition;
        // Redraws the list so the old and new selected rows both pick up their backgrounds; for
        // example, moving from 0 to 2 repaints row 0 as default and row 2 as valid.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public static class ViewHolder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView background;
        public TextView comment;
        public TextView overdueDay;
        public TextView overdueDayCount;
        public TextView value;

        public ViewHolder2() {
        }
    }

    private SpannableStringBuilder buildPriceText(String formattedFee) {
        Object[] objArr = new Object[]{formattedFee};
        ChangeQuickRedirect changeQuickRedirect = CashTicketSelectAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a2109024f3816ef20522a790303a3ff4", 4611686018427387904L)) {
            return (SpannableStringBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a2109024f3816ef20522a790303a3ff4");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String rmbText = getContext().getString(R.string.cashier__cash_ticket_rmb_symbol);
        // End index of the amount; with a one-character symbol and fee "12.5" it is 5, so the
        // amount spans indices 1 to 5.
        int unitCharPos = rmbText.length() + formattedFee.length();
        builder.append((CharSequence) rmbText);
        builder.append((CharSequence) formattedFee);
        // Only the amount is sized at 48 dip, leaving the symbol at the view's size; flag 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE, so text added at either edge stays outside the span.
        builder.setSpan(new AbsoluteSizeSpan(48, true), rmbText.length(), unitCharPos, 33);
        return builder;
    }
}
