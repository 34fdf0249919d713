/*
 * Supplies the rows for the payment-method list, each showing a method's name, its card message,
 * an icon loaded from a URL and a check mark when the method is flagged selected. The adapter
 * keeps the very list passed to setPayTypes and asks the view to refresh on each call; with no
 * list set it reports zero rows. Rows are recycled: getView inflates a layout only when no old
 * view is offered, caches the child views in a ViewHolder stored as the view's tag, and rebinds
 * every field on each call so nothing from an earlier method is left behind. The holder also keeps
 * the bound method, which a click handler can read back from the row.
 */
package com.meituan.android.barcodecashier.barcode.choosepaytype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.barcodecashier.barcode.entity.PayMethod;
import com.meituan.android.paycommon.lib.utils.ImageUrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

public class PayTypeAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LinkedList<PayMethod> payTypes;
    private Context context;

    public PayTypeAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "21a7ed97553f7e383bbfbf9281c15b6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "21a7ed97553f7e383bbfbf9281c15b6c");
        } else {
            this.context = context;
        }
    }

    public void setPayTypes(LinkedList<PayMethod> payTypes) {
        if (PatchProxy.isSupport(new Object[]{payTypes}, this, changeQuickRedirect, false, "af1fb8c95d426a0ceeda4ffe14b6fa23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payTypes}, this, changeQuickRedirect, false, "af1fb8c95d426a0ceeda4ffe14b6fa23");
            return;
        }
        // Keeps the caller's list itself rather than a copy, so later changes to it appear after
        // the next refresh.
        this.payTypes = payTypes;
        // Makes the attached ListView call getCount and getView again with the new list.
        notifyDataSetChanged();
    }

    public LinkedList<PayMethod> getPayTypes() {
        return payTypes;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2a1d9cf557bfc23a3258738df262ba8", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2a1d9cf557bfc23a3258738df262ba8");
        } else if (payTypes == null) {
            return 0;
        } else {
            return payTypes.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "143e0880be801c5e3b56e7a058c0f31e", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "143e0880be801c5e3b56e7a058c0f31e");
        } else if (payTypes == null) {
            return null;
        } else {
            // A position outside 0..size-1 throws IndexOutOfBoundsException from LinkedList.get,
            // which walks the nodes from the nearer end.
            return payTypes.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names whichever method currently sits at that
        // position, not a fixed method.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "1355ecb4320d1e2b55b34d72e19e33eb", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "1355ecb4320d1e2b55b34d72e19e33eb");
        }
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the view; the ListView adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.barcode__item_choose_pay_type, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.setIcon((ImageView) convertView
                    .findViewById(R.id.item_icon));
            holder.setType((TextView) convertView.findViewById(R.id.item_type));
            holder.setMsg((TextView) convertView.findViewById(R.id.item_msg));
            holder.setSelect((ImageView) convertView
                    .findViewById(R.id.item_select));
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // No null check here: the ListView calls getView only for positions below getCount, which
        // is 0 while payTypes is null.
        PayMethod payType = payTypes.get(position);
        holder.setPayType(payType);
        holder.getType().setText(payType.getName());
        if (payType.getCardInfo() != null) {
            holder.getMsg().setText(payType.getCardInfo().getMessage());
        } else {
            // Blanking the text for methods with no card info stops a recycled row from keeping an
            // earlier method's message.
            holder.getMsg().setText("");
        }
        if (payType.getIcon() != null) {
            // Picasso ties the load to this ImageView and drops any earlier request made for the
            // same view, so a recycled row shows only its current method's icon.
            Picasso
                    .with(context)
                    .load(ImageUrlUtils.getImageUrl(payType.getIcon().getUrl())).into(holder.getIcon());
        } else {
            // Cancelling a load still pending for this recycled ImageView before clearing it stops
            // an earlier method's icon from appearing late.
            Picasso.with(context).cancelRequest(holder.getIcon());
            holder.getIcon().setImageDrawable(null);
        }
        // INVISIBLE rather than GONE keeps the check mark's space in the layout, so the other
        // views keep the same place in every row.
        holder.getSelect().setVisibility(
                payType.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Holds the cached child views of one row and the method last bound to it; being a non-static
     * inner class, each holder also keeps a reference to its adapter.
     */
    public class ViewHolder {
        public PayMethod payType;
        public ImageView icon;
        public ImageView select;
        public TextView type;
        public TextView msg;

        public PayMethod getPayType() {
            return payType;
        }

        public void setPayType(PayMethod payType) {
            this.payType = payType;
        }

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
        }

        public ImageView getSelect() {
            return select;
        }

        public void setSelect(ImageView select) {
            this.select = select;
        }

        public TextView getType() {
            return type;
        }

        public void setType(TextView type) {
            this.type = type;
        }

        public TextView getMsg() {
            return msg;
        }

        public void setMsg(TextView msg) {
            this.msg = msg;
        }
    }
}
