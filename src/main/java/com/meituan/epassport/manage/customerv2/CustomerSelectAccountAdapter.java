/*
 * Shows a list of customer accounts as rows, each with a login name, an optional phone and a
 * select icon, and lets the user pick one account at a time. The selection lives on the
 * AccountInfo objects themselves. A tap on a row or its icon clears every flag, sets the tapped
 * one and asks the list to redraw. While rows are rebound, the index of a flagged row is copied
 * into mPosition, which getSelectAccount reads, and reset clears both the flags and the index.
 * Each method first offers its call to PatchProxy and returns the patched result when a patch
 * handles it.
 */
package com.meituan.epassport.manage.customerv2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class CustomerSelectAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Held by reference, so selection flags written here are seen by the caller's list too.
     */
    private List<CustomerAccountInfo.AccountInfo> dataList;
    // index of the currently selected account, -1 if none
    private int mPosition;

    public CustomerSelectAccountAdapter(Context context, List<CustomerAccountInfo.AccountInfo> dataList) {
        Object[] objArr = {context, dataList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch claims this constructor it runs instead, and none of the fields below are
        // set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "951722c74d9e399697eb1647789dd058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "951722c74d9e399697eb1647789dd058");
            return;
        }
        // Starts with no selection even if an account in the list is already flagged; binding that
        // row later sets the index.
        this.mPosition = -1;
        this.mContext = context;
        this.dataList = dataList;
    }

    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "785ab66de709e20e8ab0b18687490960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "785ab66de709e20e8ab0b18687490960");
            return;
        }
        // Clears every account's flag as well as the index, so no rebind restores mPosition.
        if (dataList != null) {
            for (CustomerAccountInfo.AccountInfo account : dataList) {
                account.setSelect(false);
            }
        }
        this.mPosition = -1;
        // Redraws every row so that no icon keeps its selected state.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object[] objArr = {parent, Integer.valueOf(viewType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d03fd45178f2e2b61d731d1e1628d56", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d03fd45178f2e2b61d731d1e1628d56");
        }
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new CustomerSelectAccountViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.customer_find_account_list_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Object[] objArr = {holder, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dafea6f20e5134f805e8586b6203a5cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dafea6f20e5134f805e8586b6203a5cf");
        } else if (dataList != null && dataList.size() > position) {
            CustomerAccountInfo.AccountInfo account = dataList.get(position);
            CustomerSelectAccountViewHolder viewHolder = (CustomerSelectAccountViewHolder) holder;
            viewHolder.name.setText(account.getLogin());
            // A null or empty phone hides the field. The VISIBLE branch is needed because a
            // recycled holder may still be GONE from an earlier row.
            if (TextUtils.isEmpty(account.getPhone())) {
                viewHolder.phone.setVisibility(View.GONE);
            } else {
                viewHolder.phone.setText(account.getPhone());
                viewHolder.phone.setVisibility(View.VISIBLE);
            }
            // Both listeners capture the position given at bind time, and a tap on either the row
            // or the icon has the same effect.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(position, v));
            viewHolder.select.setOnClickListener(v -> onSelectClick(position, v));
            // mPosition is written only here, so after a tap the index follows once
            // notifyDataSetChanged leads to the flagged row being rebound.
            if (account.isSelect()) {
                viewHolder.select.setSelected(true);
                mPosition = position;
            } else {
                // Clears state a recycled view may carry from a previously selected row.
                viewHolder.select.setSelected(false);
            }
        }
    }

    private void onItemClick(int position, View v) {
        Object[] objArr = {position, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e62cffbad82dd94438a70e13bfd42ce3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e62cffbad82dd94438a70e13bfd42ce3");
            return;
        }
        // Flags first, then redraw, so the rebinding reads the new flags.
        setSelect(position);
        notifyDataSetChanged();
    }

    private void onSelectClick(int position, View v) {
        Object[] objArr = {position, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e91eac34aa43dbd304519898876fb51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e91eac34aa43dbd304519898876fb51");
            return;
        }
        // Same path as a row tap, so the icon and the row can't disagree.
        setSelect(position);
        notifyDataSetChanged();
    }

    private void setSelect(int position) {
        Object[] objArr = {position};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f90523aa3e3b801a91bfb06248fd7134", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f90523aa3e3b801a91bfb06248fd7134");
            return;
        }
        // Keeps at most one account flagged. With three accounts and a tap on index 2, the flags
        // become false, false, true. The list must be non-null and the position below its size.
        for (CustomerAccountInfo.AccountInfo account : dataList) {
            account.setSelect(false);
        }
        dataList.get(position).setSelect(true);
    }

    public CustomerAccountInfo.AccountInfo getSelectAccount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32b818db5de7d2b379b96c9ec82fc68d", 4611686018427387904L)) {
            return (CustomerAccountInfo.AccountInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32b818db5de7d2b379b96c9ec82fc68d");
        }
        // A value of -1 means nothing is chosen and yields null. After the row at index 2 has been
        // bound with its flag set, the third account is returned.
        return mPosition < 0 ? null : dataList.get(mPosition);
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0813bdaff3975d23d095f0739d480a38", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0813bdaff3975d23d095f0739d480a38")).intValue();
        }
        // The row count follows the list length, so a list of three accounts gives three rows.
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves with the row rather than with the account.
        return position;
    }

    public static class CustomerSelectAccountViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView name;
        public TextView phone;
        public ImageView select;

        public CustomerSelectAccountViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            name = (TextView) itemView.findViewById(R.id.account_name);
            phone = (TextView) itemView.findViewById(R.id.account_phone);
            select = (ImageView) itemView.findViewById(R.id.account_select);
        }
    }
}
