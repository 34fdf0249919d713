/*
 * Adapter for a list of cash tickets in which each CashTicket's type picks its row. Type 0 shows a
 * placeholder for when there are no valid tickets, with a help link; types 1 to 3 show a ticket
 * card; type 4 shows a divider. getView dispatches on getItemViewType, and ticket rows reuse a
 * ViewHolder2 stored in the view's tag. setHelpInfo has to run before the placeholder is built for
 * its link text to appear, because createNoValidView reads helpText when it inflates, while
 * openHelpPage reads helpUrl only when the link is tapped.
 */
package com.meituan.android.wallet.cashticket;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CashTicketListAdapter extends PayListAdapter<CashTicket> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields are set only by setHelpInfo and stay null until it is called.
     */
    private String helpUrl;
    private String helpText;

    public CashTicketListAdapter(Context context) {
        super(context);
        // When PatchProxy reports a redirect for the constructor, the redirect runs after
        // super(context), so the base adapter is initialised either way.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d0a54618c62e22c201f8b5105912a767", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d0a54618c62e22c201f8b5105912a767");
        }
    }

    @Override
    public int getItemViewType(int i) {
        // The view type is the item's own type field, so every CashTicket in the list must carry a
        // type from 0 to 4 to stay within getViewTypeCount.
        return (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "86a95a1a93621bfe1ffaadb9f52bf7b2", 4611686018427387904L)) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "86a95a1a93621bfe1ffaadb9f52bf7b2")).intValue() : getItem(i).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "d55b4987035517caf65aa64648fa31f0", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "d55b4987035517caf65aa64648fa31f0");
        }
        // Placeholder and divider rows are inflated fresh from their layouts. Ticket rows, and any
        // type outside the listed cases, go through bindItemView, which recycles the view passed
        // in.
        switch (getItemViewType(i)) {
            case 0:
                return createNoValidView();
            case 1:
            case 2:
            case 3:
                return bindItemView(i, view, viewGroup);
            case 4:
                return createSplitLineView();
            default:
                return bindItemView(i, view, viewGroup);
        }
    }

    /**
     * Builds or recycles a ticket row and fills it from getItem(i). A recycled view must come from
     * an earlier bindItemView call, because its tag is cast to ViewHolder2. Colours and images are
     * reapplied on every bind for types 1 to 3, so a reused row takes on the look of its new
     * ticket.
     */
    public View bindItemView(int i, View view, ViewGroup viewGroup) {
        ViewHolder2 viewHolder;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "585f13b0dae1c3f9166e9a9753e5d89a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "585f13b0dae1c3f9166e9a9753e5d89a");
        }
        if (view == null) {
            // Inflating with a null parent drops the root layout params from the XML. The holder
            // caches the six child views, so later binds skip findViewById.
            view = getInflater().inflate(R.layout.wallet__cash_ticket_mine_item, (ViewGroup) null);
            viewHolder = new ViewHolder2();
            ViewHolder2.setValueView(viewHolder, (TextView) view.findViewById(R.id.wallet_cash_ticket_item_value));
            ViewHolder2.setBackgroundView(viewHolder, (ImageView) view.findViewById(R.id.wallet_cash_ticket_item_bg));
            ViewHolder2.setSealView(viewHolder, (ImageView) view.findViewById(R.id.wallet_cash_ticket_item_seal));
            ViewHolder2.setTitleView(viewHolder, (TextView) view.findViewById(R.id.wallet_cash_ticket_overdue_day_count));
            ViewHolder2.setExpireView(viewHolder, (TextView) view.findViewById(R.id.wallet_cash_ticket_verdue_day));
            ViewHolder2.setCommentView(viewHolder, (TextView) view.findViewById(R.id.wallet_cash_ticket_item_comment));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) view.getTag();
        }
        CashTicket item = getItem(i);
        // The amount goes through StringUtils2.formatShort and then buildAmountText, which puts
        // the currency symbol in front and enlarges only the number.
        ViewHolder2.getValueView(viewHolder).setText(buildAmountText(StringUtils2.formatShort(item.getAmount())));
        ViewHolder2.getTitleView(viewHolder).setText(item.getNotice());
        // end time is given in seconds
        ViewHolder2.getExpireView(viewHolder).setText(getContext().getString(R.string.wallet__cash_ticket_overdue_day, new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getEndTime() * 1000L))));
        // The view held as commentView shows the ticket's title, and titleView, set above, shows
        // its notice.
        ViewHolder2.getCommentView(viewHolder).setText(item.getTitle());
        // Type 1 gets the value colour and the valid artwork; types 2 and 3 share the gray colour
        // and the gray artwork.
        switch (item.getType()) {
            case 1:
                ViewHolder2.getValueView(viewHolder).setTextColor(getContext().getResources().getColor(R.color.wallet__cash_ticket_value));
                ViewHolder2.getTitleView(viewHolder).setTextColor(getContext().getResources().getColor(R.color.wallet__cash_ticket_value));
                ViewHolder2.getBackgroundView(viewHolder).setImageResource(R.drawable.wallet__bg_cash_ticket_valid);
                ViewHolder2.getSealView(viewHolder).setImageResource(R.drawable.wallet__bg_cash_ticket_seal_valid);
                break;
            case 2:
                ViewHolder2.getValueView(viewHolder).setTextColor(getContext().getResources().getColor(R.color.wallet__cash_ticket_gray));
                ViewHolder2.getTitleView(viewHolder).setTextColor(getContext().getResources().getColor(R.color.wallet__cash_ticket_gray));
                ViewHolder2.getBackgroundView(viewHolder).setImageResource(R.drawable.wallet__bg_cash_ticket_gray);
                ViewHolder2.getSealView(viewHolder).setImageResource(R.drawable.wallet__bg_cash_ticket_seal_gray);
                break;
            case 3:
                ViewHolder2.getValueView(viewHolder).setTextColor(getContext().getResources().getColor(R.color.wallet__cash_ticket_gray));
                ViewHolder2.getTitleView(viewHolder).setTextColor(getContext().getResources().getColor(R.color.wallet__cash_ticket_gray));
                ViewHolder2.getBackgroundView(viewHolder).setImageResource(R.drawable.wallet__bg_cash_ticket_gray);
                ViewHolder2.getSealView(viewHolder).setImageResource(R.drawable.wallet__bg_cash_ticket_seal_gray);
                break;
        }
        return view;
    }

    public View createNoValidView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8875d4ae994d6b3b93349471f00ad2c5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8875d4ae994d6b3b93349471f00ad2c5");
        }
        // A new view is inflated on every call. Its link text is whatever helpText holds at that
        // moment, which is null if setHelpInfo has not run.
        View inflate = getInflater().inflate(R.layout.wallet__cash_ticket_mine_no_valid, (ViewGroup) null);
        TextView textView = (TextView) inflate.findViewById(R.id.wallet_cash_ticket_how_to_get);
        textView.setText(this.helpText);
        // The listener keeps a reference to this adapter so that the tap can reach the private
        // openHelpPage.
        textView.setOnClickListener(CashTicketHelpClickListener.create(this));
        return inflate;
    }

    /**
     * Opens helpUrl in WebViewActivity; with a null or empty URL the tap does nothing. The view
     * argument is not read.
     */
    private void openHelpPage(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "991b12e311ba1227c9b87e2866fcd583", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "991b12e311ba1227c9b87e2866fcd583");
        } else if (TextUtils.isEmpty(this.helpUrl)) {
        } else {
            WebViewActivity.start(getContext(), this.helpUrl);
        }
    }

    public View createSplitLineView() {
        // Divider row: plain inflation with nothing bound, new on every call.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8935a105c3b32b728fa205eabf990b01", 4611686018427387904L)) ? (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8935a105c3b32b728fa205eabf990b01") : getInflater().inflate(R.layout.wallet__cash_ticket_mine_split_line, (ViewGroup) null);
    }

    /**
     * Returns an empty builder for a null or empty amount, so the value view is blanked rather
     * than showing a lone symbol.
     */
    private SpannableStringBuilder buildAmountText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "30830b2ed418c09c1f8d337738a654ec", 4611686018427387904L)) {
            return (SpannableStringBuilder) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "30830b2ed418c09c1f8d337738a654ec");
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(str)) {
            return spannableStringBuilder;
        }
        String string = getContext().getString(R.string.wallet__cash_ticket_rmb_symbol);
        int length = string.length();
        spannableStringBuilder.append((CharSequence) string);
        spannableStringBuilder.append((CharSequence) str);
        // Only the amount is sized to 56dp, since true means density-independent pixels; the
        // symbol keeps the TextView's size. For a one-character symbol and the amount "20", the
        // span covers indexes 1 to 3. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(56, true), length, str.length() + length, 33);
        return spannableStringBuilder;
    }

    /**
     * The first argument is the help URL and the second the link text. Because the URL is read at
     * tap time, a later update reaches a placeholder already on screen, but the text is applied
     * only when the placeholder is inflated.
     */
    public void setHelpInfo(String str, String str2) {
        this.helpUrl = str;
        this.helpText = str2;
    }

    /**
     * Static bridge that CashTicketHelpClickListener uses to reach the private openHelpPage; a
     * null adapter throws a NullPointerException here.
     */
    public static void handleHelpClick(CashTicketListAdapter cashTicketListAdapter, View view) {
        cashTicketListAdapter.openHelpPage(view);
    }

    /**
     * Caches the six child views of a ticket row. The adapter reads and writes them through these
     * static accessors, and each setter returns the view it stores.
     */
    public static class ViewHolder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView backgroundView;
        private ImageView sealView;
        private TextView valueView;
        private TextView commentView;
        private TextView expireView;
        private TextView titleView;

        public static ImageView setBackgroundView(ViewHolder2 viewHolder2, ImageView imageView) {
            viewHolder2.backgroundView = imageView;
            return imageView;
        }

        public static TextView getValueView(ViewHolder2 viewHolder2) {
            return viewHolder2.valueView;
        }

        public static TextView setValueView(ViewHolder2 viewHolder2, TextView textView) {
            viewHolder2.valueView = textView;
            return textView;
        }

        public static ImageView setSealView(ViewHolder2 viewHolder2, ImageView imageView) {
            viewHolder2.sealView = imageView;
            return imageView;
        }

        public static TextView getTitleView(ViewHolder2 viewHolder2) {
            return viewHolder2.titleView;
        }

        public static TextView setTitleView(ViewHolder2 viewHolder2, TextView textView) {
            viewHolder2.titleView = textView;
            return textView;
        }

        public static TextView getExpireView(ViewHolder2 viewHolder2) {
            return viewHolder2.expireView;
        }

        public static TextView setExpireView(ViewHolder2 viewHolder2, TextView textView) {
            viewHolder2.expireView = textView;
            return textView;
        }

        public static TextView getCommentView(ViewHolder2 viewHolder2) {
            return viewHolder2.commentView;
        }

        public static TextView setCommentView(ViewHolder2 viewHolder2, TextView textView) {
            viewHolder2.commentView = textView;
            return textView;
        }

        /**
         * Private, but still callable from CashTicketListAdapter because this is a nested class,
         * and that is where each holder is created.
         */
        private ViewHolder2() {
        }

        public static ImageView getBackgroundView(ViewHolder2 viewHolder2) {
            return viewHolder2.backgroundView;
        }

        public static ImageView getSealView(ViewHolder2 viewHolder2) {
            return viewHolder2.sealView;
        }
    }
}
