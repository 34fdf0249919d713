/*
 * Renders BankCard2 payment methods with two row layouts: a 50dp plain row (type 0), and a 60dp
 * row (type 1) for methods that have labels or whose state for the stored amount is error, over
 * amount, discount or active. getItemViewType picks the layout from getPayState(amount) and
 * hasLabels, and getView repeats the same checks to fill the row: description text and colour,
 * icon source, enabled flag, and, for labelled rows, up to three label chips that fit the row
 * width. The amount and the selected item are shared by all rows. setSelectedItem only stores the
 * new selection, so the caller must refresh the list before the tick moves.
 */
package com.meituan.android.pay.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.model.bean.BankCard2;
import com.meituan.android.pay.model.bean.StatusInfo;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.DensityUtils;
import com.meituan.android.paycommon.lib.utils.ImageUrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表，带状态描述或标签的条目使用较高的布局。
 */
public class PaymentMethodAdapter extends PayListAdapter<BankCard2> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to getPayState and isUnavailable for every row; it is set only in the constructor, so
     * the row states stay fixed for the life of this adapter.
     */
    private float amount;
    /**
     * Compared by reference in updateSelectedIcon.
     */
    private BankCard2 selectedItem;

    public PaymentMethodAdapter(Context context, ArrayList<BankCard2> list, float amount, BankCard2 selectedItem) {
        super(context, list);
        if (PatchProxy.isSupport(new Object[]{context, list, new Float(amount), selectedItem}, this, changeQuickRedirect, false, "9fa76fc5ca7d95594d87b721cb45c760", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, list, new Float(amount), selectedItem}, this, changeQuickRedirect, false, "9fa76fc5ca7d95594d87b721cb45c760");
            return;
        }
        this.amount = amount;
        this.selectedItem = selectedItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "1dc8e0556c36035edb7389eb62f63950", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "1dc8e0556c36035edb7389eb62f63950");
        }
        final BankCard2 item = getItem(position);
        ViewHolder2 viewHolder;
        // The holder fields depend on the layout: type 1 holders also fill desc and labelLayout,
        // while type 0 holders leave them null. A row must therefore never be recycled across
        // types, which getViewTypeCount and getItemViewType ensure.
        if (getItemViewType(position) == 1) {
            final View mView;
            if (convertView == null) {
                // Inflated without a parent, so the layout's own root size is dropped, and the
                // fixed 60dp row height is set on the next line.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cashier__mtwallet_change_listview_item_unnormal, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 60)));
                viewHolder = new ViewHolder2();
                viewHolder.icon = convertView.findViewById(R.id.icon);
                viewHolder.desc = convertView.findViewById(R.id.desc);
                viewHolder.name = convertView.findViewById(R.id.name);
                viewHolder.selectedIcon = convertView.findViewById(R.id.is_selected);
                viewHolder.labelLayout = convertView.findViewById(R.id.label_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }
            // A final copy of the row, so that the anonymous layout listener below can read the
            // row's width.
            mView = convertView;
            // Hidden first so that a recycled row does not keep a description from its old item;
            // each state branch shows it again only when that branch's text is non-empty.
            viewHolder.desc.setVisibility(View.GONE);
            // The states are tested in the order error, discount, over amount, active, and labels
            // come last, so a labelled method in one of these states gets the state styling with
            // its label row hidden.
            if (item.getPayState(amount) == BankCard2.PayState.UNNORMAL_ERROR) {
                if (!TextUtils.isEmpty(item.getStatusText())) {
                    viewHolder.desc.setText(item.getStatusText());
                    viewHolder.desc.setVisibility(View.VISIBLE);
                }
                viewHolder.labelLayout.setVisibility(View.GONE);
                viewHolder.name.setTextColor(getContext().getResources().getColor(R.color.mpay__black4));
                viewHolder.desc.setTextColor(getContext().getResources().getColor(R.color.mpay__black4));
                // Disabled states load the icon from the icon's hint, and enabled states load it
                // from the icon's text.
                if (item.getIcon() != null) {
                    Picasso.with(getContext()).load(ImageUrlUtils.getImageUrl(item.getIcon().getHint())).c(R.drawable.cashier__payment_default_pic)
                            .a(R.drawable.cashier__payment_default_pic).into(viewHolder.icon);
                }
                // Disabled rows show greyed text.
                mView.setEnabled(false);
            } else if (item.getPayState(amount) == BankCard2.PayState.NORMAL_DISCOUNT) {
                if (!TextUtils.isEmpty(item.getStatusText())) {
                    viewHolder.desc.setText(item.getStatusText());
                    viewHolder.desc.setVisibility(View.VISIBLE);
                }
                viewHolder.labelLayout.setVisibility(View.GONE);
                viewHolder.name.setTextColor(getContext().getResources().getColor(R.color.mpay__black2));
                viewHolder.desc.setTextColor(getContext().getResources().getColor(R.color.cashier__mtwallet_selected_bank_discount));
                if (item.getIcon() != null) {
                    Picasso.with(getContext()).load(ImageUrlUtils.getImageUrl(item.getIcon().getText())).c(R.drawable.cashier__payment_default_pic)
                            .a(R.drawable.cashier__payment_default_pic).into(viewHolder.icon);
                }
                mView.setEnabled(true);
            } else if (item.getPayState(amount) == BankCard2.PayState.UNNORMAL_OVER_AMOUNT) {
                // An over-amount row takes its description from getOverAmountText, not from
                // getStatusText.
                if (!TextUtils.isEmpty(item.getOverAmountText())) {
                    viewHolder.desc.setText(item.getOverAmountText());
                    viewHolder.desc.setVisibility(View.VISIBLE);
                }
                viewHolder.labelLayout.setVisibility(View.GONE);
                viewHolder.name.setTextColor(getContext().getResources().getColor(R.color.mpay__black4));
                viewHolder.desc.setTextColor(getContext().getResources().getColor(R.color.mpay__black4));
                if (item.getIcon() != null) {
                    Picasso.with(getContext()).load(ImageUrlUtils.getImageUrl(item.getIcon().getHint())).c(R.drawable.cashier__payment_default_pic)
                            .a(R.drawable.cashier__payment_default_pic).into(viewHolder.icon);
                }
                mView.setEnabled(false);
            } else if (item.getPayState(amount) == BankCard2.PayState.NORMAL_ACTIVE) {
                if (!TextUtils.isEmpty(item.getStatusText())) {
                    viewHolder.desc.setText(item.getStatusText());
                    viewHolder.desc.setVisibility(View.VISIBLE);
                }
                viewHolder.labelLayout.setVisibility(View.GONE);
                viewHolder.name.setTextColor(getContext().getResources().getColor(R.color.mpay__mtwallet_black));
                viewHolder.desc.setTextColor(getContext().getResources().getColor(R.color.mpay__mtwallet_desc_red));
                if (item.getIcon() != null) {
                    Picasso.with(getContext()).load(ImageUrlUtils.getImageUrl(item.getIcon().getText())).c(R.drawable.cashier__payment_default_pic)
                            .a(R.drawable.cashier__payment_default_pic).into(viewHolder.icon);
                }
                mView.setEnabled(true);
            } else if (item.hasLabels()) {
                if (item.getIcon() != null) {
                    Picasso.with(getContext()).load(ImageUrlUtils.getImageUrl(item.getIcon().getText())).c(R.drawable.cashier__payment_default_pic)
                            .a(R.drawable.cashier__payment_default_pic).into(viewHolder.icon);
                }
                viewHolder.name.setTextColor(getContext().getResources().getColor(R.color.mpay__mtwallet_black));
                viewHolder.labelLayout.setVisibility(View.VISIBLE);
                viewHolder.desc.setVisibility(View.GONE);
                // A width of 0 means the label container has not been laid out yet, as in a
                // freshly inflated row. The labels are then added from a one-shot global layout
                // listener, once the widths are known. A row that has already been measured is
                // filled at once.
                if (viewHolder.labelLayout.getWidth() == 0) {
                    final ViewHolder2 holder = viewHolder;
                    // 等布局完成、行宽已知后再填充标签
                    holder.labelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGlobalLayout() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0550ee95c5f05557bdf7e58d113fb157", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0550ee95c5f05557bdf7e58d113fb157");
                                return;
                            }
                            // removeOnGlobalLayoutListener exists from API 16; older versions only
                            // have the older name. The listener removes itself before adding
                            // labels, so later layout passes do not rebuild them.
                            if (Build.VERSION.SDK_INT >= 16) {
                                holder.labelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                holder.labelLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            // The limit is the whole row's width, not the label container's width.
                            addLabels(item.getLabels(), holder.labelLayout, mView.getWidth());
                        }
                    });
                } else {
                    addLabels(item.getLabels(), viewHolder.labelLayout, mView.getWidth());
                }
                mView.setEnabled(true);
            }
            // The name and the tick are refreshed for every type 1 row, whichever state branch
            // ran.
            bindNameText(viewHolder.name, item);
            updateSelectedIcon(viewHolder.selectedIcon, item);
        } else if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cashier__mtwallet_change_listview_item, null);
                // Plain rows get a fixed 50dp height.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 50)));
                viewHolder = new ViewHolder2();
                viewHolder.icon = convertView.findViewById(R.id.icon);
                viewHolder.name = convertView.findViewById(R.id.name);
                viewHolder.selectedIcon = convertView.findViewById(R.id.is_selected);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }
            // Always re-enabled, because the list never hands a disabled type 1 row to this
            // branch.
            convertView.setEnabled(true);
            bindNameText(viewHolder.name, item);
            if (item.getIcon() != null) {
                Picasso.with(getContext()).load(ImageUrlUtils.getImageUrl(item.getIcon().getText())).c(R.drawable.cashier__payment_default_pic)
                        .a(R.drawable.cashier__payment_default_pic).into(viewHolder.icon);
            }
            updateSelectedIcon(viewHolder.selectedIcon, item);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps one recycle pool per type, and getItemViewType must only return 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ed5f24b9f3414598cc87be0de6d702d7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ed5f24b9f3414598cc87be0de6d702d7");
        }
        BankCard2.PayState state = getItem(position).getPayState(amount);
        // These conditions must match the branches in getView. If they drift apart, a type 1
        // layout could be filled by the wrong branch, or a type 1 row could fall through without
        // its description being set.
        if (state == BankCard2.PayState.UNNORMAL_ERROR || state == BankCard2.PayState.UNNORMAL_OVER_AMOUNT || getItem(position).hasLabels()
                || state == BankCard2.PayState.NORMAL_DISCOUNT || state == BankCard2.PayState.NORMAL_ACTIVE) {
            return 1;
        }
        return 0;
    }

    /**
     * Does not call notifyDataSetChanged, so the visible ticks stay the same until the list is
     * redrawn.
     */
    public void setSelectedItem(BankCard2 selectedItem) {
        this.selectedItem = selectedItem;
    }

    private TextView createLabelView(StatusInfo statusInfo) {
        if (PatchProxy.isSupport(new Object[]{statusInfo}, this, changeQuickRedirect, false, "e8366a80b65f722e039f251ad53d2e05", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{statusInfo}, this, changeQuickRedirect, false, "e8366a80b65f722e039f251ad53d2e05");
        }
        TextView labelText = new TextView(getContext());
        // Padding is applied on the left and right only, which keeps each chip as tall as its
        // text.
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.cashier__payment_label_padding_left_right);
        labelText.setPadding(padding, 0, padding, 0);
        labelText.setTextColor(getContext().getResources().getColor(R.color.mpay__labels_bg_stoke));
        labelText.setBackgroundResource(R.drawable.cashier__bg_labels);
        labelText.setText(statusInfo.getLabel());
        labelText.setSingleLine(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right margin spaces the chips apart, but it is not counted in the width sum in
        // addLabels.
        params.setMargins(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.cashier__payment_label_margin_left_right), 0);
        labelText.setLayoutParams(params);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return labelText;
    }

    private void addLabels(List<StatusInfo> labels, ViewGroup parent, int width) {
        if (PatchProxy.isSupport(new Object[]{labels, parent, new Integer(width)}, this, changeQuickRedirect, false, "ec523be8e7af700fe22a805b4ca54cbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{labels, parent, new Integer(width)}, this, changeQuickRedirect, false, "ec523be8e7af700fe22a805b4ca54cbc");
            return;
        }
        // Cleared first, because a recycled row would otherwise keep the chips of its previous
        // item; an empty or missing list leaves the container empty.
        parent.removeAllViews();
        if (CollectionUtils2.isListEmpty(labels))
            return;
        int labelsLength = 0;
        // At most three labels are used. Widths add up, and the loop stops at the first label
        // whose running total reaches the width, dropping that label and all after it. For
        // example, with a width of 300 and labels 120, 120 and 90 wide, the totals are 120, 240
        // and 330, so only two chips are added.
        for (int i = 0; i < labels.size() && i < 3; i++) {
            TextView labelText = createLabelView(labels.get(i));
            // Measuring with spec 0 (unspecified, size 0) makes the chip report its natural
            // single-line width before it is attached to a parent.
            labelText.measure(0, 0);
            labelsLength += labelText.getMeasuredWidth();
            // A width of 0 adds no labels at all, since any total reaches it.
            if (labelsLength >= width) {
                break;
            }
            parent.addView(labelText);
        }
    }

    private void bindNameText(TextView nameView, BankCard2 item) {
        if (PatchProxy.isSupport(new Object[]{nameView, item}, this, changeQuickRedirect, false, "c55ce23fd495759af94b29287fd3e921", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nameView, item}, this, changeQuickRedirect, false, "c55ce23fd495759af94b29287fd3e921");
            return;
        }
        // The card's name extension, when present, is appended directly with no separator.
        String text = item.getName();
        if (item.getCardInfo() != null && !TextUtils.isEmpty(item.getCardInfo().getNameExt())) {
            text += item.getCardInfo().getNameExt();
        }
        nameView.setText(text);
    }

    private void updateSelectedIcon(ImageView selectedIcon, BankCard2 item) {
        if (PatchProxy.isSupport(new Object[]{selectedIcon, item}, this, changeQuickRedirect, false, "7a3e26b32a8ea691ef0d694444d763eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectedIcon, item}, this, changeQuickRedirect, false, "7a3e26b32a8ea691ef0d694444d763eb");
            return;
        }
        // The tick shows only when the item is the stored selection and is not unavailable for the
        // amount. INVISIBLE keeps its space, so the row layout does not shift.
        if (item == selectedItem && !item.isUnavailable(amount)) {
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Caches the row's child views in the row tag. For plain rows, desc and labelLayout stay null.
     */
    public static class ViewHolder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView icon;
        public TextView name;
        public TextView desc;
        public ImageView selectedIcon;
        public LinearLayout labelLayout;
    }

}
