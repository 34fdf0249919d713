/*
 * Shows two sections of account entries, each under its own header row, and keeps a single choice
 * across both. Positions run header1, the entries of list1, header2, then the entries of list2.
 * getItemViewType derives the section from list1's size, and onBindViewHolder turns the position
 * into one combined index that counts list1 first and list2 after it. That index goes into each
 * entry row's tag. The click listener copies it into selectIndex and redraws all rows, and
 * getAccountInfo splits selectIndex back into the right list.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.ChooseAcctViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class TwoHeaderAdapter extends AbstractAccountInfoAdapter<ChooseAcctViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<CustomerAccountInfo.AccountInfo> list1;
    private List<CustomerAccountInfo.AccountInfo> list2;
    private String header1;
    private String header2;
    /**
     * Combined index: 0 to list1.size() - 1 picks from list1, the next list2.size() values pick
     * from list2; -1 means nothing picked.
     */
    private int selectIndex;

    public TwoHeaderAdapter(List<CustomerAccountInfo.AccountInfo> list1, List<CustomerAccountInfo.AccountInfo> list2,
                            String header1, String header2) {
        if (PatchProxy.isSupport(new Object[]{list1, list2, header1, header2}, this, changeQuickRedirect, false, "0018640e9a899e6807bd294931e51ae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list1, list2, header1, header2}, this, changeQuickRedirect, false, "0018640e9a899e6807bd294931e51ae5");
        } else {
            selectIndex = -1;
            this.list1 = new ArrayList<>();
            this.list2 = new ArrayList<>();
            this.list1.addAll(list1);
            // Both lists are copied so later changes by the caller cannot shift rows; a null list
            // makes addAll throw.
            this.list2.addAll(list2);
            this.header1 = header1;
            this.header2 = header2;
        }
    }

    /**
     * Both header types share one layout and both content types share another; only binding tells
     * them apart.
     */
    private static final int TYPE_HEADER1 = 1;
    private static final int TYPE_HEADER2 = 2;
    private static final int TYPE_CONTENT1 = 3;
    private static final int TYPE_CONTENT2 = 4;

    @NonNull
    @Override
    public ChooseAcctViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "ee8cfafd5dca71eb11150dac745cf94b", 4611686018427387904L)) {
            return (ChooseAcctViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "ee8cfafd5dca71eb11150dac745cf94b");
        } else {
            // Header text is left unset here and filled in on bind, since the same layout serves
            // both headers.
            if (viewType == TYPE_HEADER1 || viewType == TYPE_HEADER2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_header, parent, false);
                return new ChooseAcctViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_item, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, TwoHeaderAdapter.this, changeQuickRedirect, false, "00877a5879da6754e271b9cf84524418", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, TwoHeaderAdapter.this, changeQuickRedirect, false, "00877a5879da6754e271b9cf84524418");
                        } else {
                            // The tag is the combined index written on bind, so one listener
                            // handles rows from either list.
                            int index = (int) v.getTag();
                            if (selectIndex != index) {
                                selectIndex = index;
                                // Redraws all rows so the earlier choice loses its icon.
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                return new ChooseAcctViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseAcctViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "103e5d8d51de46bc0f1780c9cc1580fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "103e5d8d51de46bc0f1780c9cc1580fa");
        } else {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER1) {
                ((TextView) holder.itemView.findViewById(R.id.header)).setText(header1);
            } else if (type == TYPE_HEADER2) {
                ((TextView) holder.itemView.findViewById(R.id.header)).setText(header2);
            } else if (type == TYPE_CONTENT1) {
                // Skip header1: positions 1 to list1.size() give indexes 0 to list1.size() - 1.
                int index = position - 1;
                holder.itemView.findViewById(R.id.select_icon).setSelected(index == selectIndex);
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(list1.get(index).getCustomerName());
                holder.itemView.setTag(index);
            } else if (type == TYPE_CONTENT2) {
                // the selection index runs over list1 first, then list2
                int index = position - 2;
                // Skip both headers: with list1 of size 3, header2 sits at position 4, so position
                // 5 gives index 3, which is list2 entry 0.
                holder.itemView.findViewById(R.id.select_icon).setSelected(index == selectIndex);
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(list2.get(index - list1.size()).getCustomerName());
                holder.itemView.setTag(index);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bcb925492b0d5504b02da1e3cee80946", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bcb925492b0d5504b02da1e3cee80946");
        } else {
            // Both header rows are always counted, so an empty section still shows its header.
            return list1.size() + list2.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "8d07bcd5ff65a86df3ef49a86dce2b90", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "8d07bcd5ff65a86df3ef49a86dce2b90");
        } else {
            // header2 follows header1 and all list1 rows; with an empty list1 it sits at position
            // 1 and every later position is list2.
            int header2Index = list1.size() + 1;
            if (position == 0) {
                return TYPE_HEADER1;
            } else if (position == header2Index) {
                return TYPE_HEADER2;
            } else if (position < header2Index) {
                // Positions between the two headers belong to list1.
                return TYPE_CONTENT1;
            } else {
                return TYPE_CONTENT2;
            }
        }
    }

    @Nullable
    @Override
    public CustomerAccountInfo.AccountInfo getAccountInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "860e96c1949bb6e13f7645db1f83266d", 4611686018427387904L)) {
            return (CustomerAccountInfo.AccountInfo) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "860e96c1949bb6e13f7645db1f83266d");
        } else {
            if (selectIndex >= 0 && selectIndex < list1.size()) {
                return list1.get(selectIndex);
            } else if (selectIndex >= list1.size() && selectIndex < list1.size() + list2.size()) {
                // Subtracting list1's size undoes the combined index; index 3 with 3 entries in
                // list1 gives list2 entry 0.
                return list2.get(selectIndex - list1.size());
            } else {
                // Also reached for the initial -1 before any tap.
                return null;
            }
        }
    }
}
