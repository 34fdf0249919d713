/*
 * A plain RecyclerView holder that only wraps an item view; the account-list adapters in this
 * dialog use it as their holder type.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public class ChooseAcctViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChooseAcctViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
