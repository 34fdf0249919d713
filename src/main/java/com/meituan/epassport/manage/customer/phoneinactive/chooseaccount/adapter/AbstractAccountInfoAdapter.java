/*
 * Base for RecyclerView adapters that list account entries and let the caller ask, through
 * getAccountInfo, which entry the user picked, which may be null.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbstractAccountInfoAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public abstract CustomerAccountInfo.AccountInfo getAccountInfo();
}
