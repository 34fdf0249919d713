/*
 * Shows a list of accounts, each with its login and phone, and lets the user pick one. A row click
 * stores that position as the single selection, passes the account to the registered listener and
 * rebinds the whole list. The binder then draws the check icon and selected state on that row
 * alone. Accounts that already have a change request under review can't be picked: clicking one
 * shows a toast instead, and binding draws their texts faded.
 */
package com.meituan.epassport.manage.customer.find;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.sankuai.mhotel.R;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position of the picked row, or -1 when nothing is picked; the row click sets it and reset
     * clears it.
     */
    private int mPosition = -1;
    private Context mContext;
    private List<CustomerAccountInfo.AccountInfo> dataList;


    public AccountListAdapter(Activity context, List<CustomerAccountInfo.AccountInfo> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    /**
     * Clears the selection and rebinds every row so that no icon stays visible.
     */
    public void reset() {
        mPosition = -1;
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    private ItemOnClickListener itemOnClickListener;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate
                (R.layout.customer_account_list_item, parent, false);
        final AccountViewHolder holder = new AccountViewHolder(mView);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured here, because the holder is
            // reused for other rows; NO_POSITION means the row is being removed or laid out, so
            // the click is ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The toast tells the user this account already has a change request pending review
            // and must not be submitted again.
            if (dataList.get(position) != null && dataList.get(position).isSubmit()) {
                ToastUtil.showCenterToast(mContext, "该账号有待审核的变更申请，请勿重复提交");
                return;
            }
            mPosition = position;
            if (itemOnClickListener != null) {
                itemOnClickListener.onclick(dataList.get(mPosition));
            }
            holder.icon.setVisibility(View.VISIBLE);
            // Rebinding every row is what hides the icon on the row picked before.
            notifyDataSetChanged();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (dataList != null && dataList.size() > position) {
            CustomerAccountInfo.AccountInfo info = dataList.get(position);
            AccountViewHolder holder = (AccountViewHolder) viewHolder;
            holder.title.setText(info.getLogin());
            holder.number.setText(info.getPhone());
            // A row counts as selected only if it is the picked one and has no pending request.
            if (position == mPosition && !info.isSubmit()) {
                holder.constraintLayout.setSelected(true);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.constraintLayout.setSelected(false);
                holder.icon.setVisibility(View.GONE);
            }
            // The label above the phone follows the same enabled state as the login and phone
            // texts.
            setEnable(holder.title, !info.isSubmit());
            setEnable(holder.number, !info.isSubmit());
            setEnable(holder.phoneTitle, !info.isSubmit());

        }
    }

    // Keeps the text color but lowers its alpha when disabled
    private void setEnable(TextView view, boolean enable) {
        // Only the alpha changes, so repeated calls keep the color: a 0x333333 text gets alpha 100
        // when disabled and alpha 255 again when enabled.
        int color = view.getCurrentTextColor();
        if (enable) {
            view.setTextColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
        } else {
            view.setTextColor(Color.argb(100, Color.red(color), Color.green(color), Color.blue(color)));
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }




    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout constraintLayout;
        public TextView title;
        public TextView number;
        public ImageView icon;
        public TextView phoneTitle;

        public AccountViewHolder(@NonNull View view) {
            super(view);
            constraintLayout = view.findViewById(R.id.custom_item);
            title = view.findViewById(R.id.item_title);
            number = view.findViewById(R.id.phone_number);
            icon = view.findViewById(R.id.select_icon);
            phoneTitle = view.findViewById(R.id.bind_phone_title);
        }
    }

    public interface ItemOnClickListener {
        void onclick(CustomerAccountInfo.AccountInfo info);
    }


}
