/*
 * Shows one header row with fixed text above a list of account entries and keeps a single choice
 * among the entries. Adapter position 0 is the header and position p holds entry p - 1, so
 * onBindViewHolder stores the list index, not the position, in each entry row's tag. The click
 * listener copies that tag into selectIndex and redraws all rows, and getAccountInfo maps
 * selectIndex back to an entry.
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

public class OneHeaderAdapter extends AbstractAccountInfoAdapter<ChooseAcctViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<CustomerAccountInfo.AccountInfo> accountInfoList;
    private String headerText;
    /**
     * Index into accountInfoList, not an adapter position; -1 means no entry picked.
     */
    private int selectIndex;

    public OneHeaderAdapter(List<CustomerAccountInfo.AccountInfo> list, String headerText) {
        if (PatchProxy.isSupport(new Object[]{list, headerText}, this, changeQuickRedirect, false, "4acfef80d42e60edfbf6bd6b7e7ff044", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, headerText}, this, changeQuickRedirect, false, "4acfef80d42e60edfbf6bd6b7e7ff044");
        } else {
            selectIndex = -1;
            accountInfoList = new ArrayList<>();
            // Copied so later changes to the caller's list do not shift rows; a null list makes
            // addAll throw.
            accountInfoList.addAll(list);
            this.headerText = headerText;
        }
    }

    /**
     * View types returned by getItemViewType; any value other than TYPE_HEADER is built as an
     * entry row.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CONTENT = 2;

    @NonNull
    @Override
    public ChooseAcctViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "165c6e4ca5e23c69d563b24f6cc38f63", 4611686018427387904L)) {
            return (ChooseAcctViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "165c6e4ca5e23c69d563b24f6cc38f63");
        } else {
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_header, parent, false);
                TextView textView = (TextView) view.findViewById(R.id.header);
                // The header text is set once here rather than on bind, which holds up because
                // there is only one header and headerText is set only in the constructor.
                textView.setText(headerText);
                return new ChooseAcctViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_item, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, OneHeaderAdapter.this, changeQuickRedirect, false, "e87c07f796252b897e07a067a401fb7f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, OneHeaderAdapter.this, changeQuickRedirect, false, "e87c07f796252b897e07a067a401fb7f");
                        } else {
                            // The tag holds the list index written on bind, already shifted past
                            // the header.
                            int index = (int) v.getTag();
                            if (selectIndex != index) {
                                selectIndex = index;
                                // Redraws all rows so the previous choice loses its icon.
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
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "73f89fbc312b3d71fd1efc8877b9b35c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "73f89fbc312b3d71fd1efc8877b9b35c");
        } else {
            // The header row is skipped, since its text was filled in when it was created.
            if (getItemViewType(position) == TYPE_CONTENT) {
                // Shift past the header: position 3 shows entry 2.
                int index = position - 1;
                holder.itemView.findViewById(R.id.select_icon).setSelected(index == selectIndex);
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(accountInfoList.get(index).getCustomerName());
                holder.itemView.setTag(index);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "25121354f782f12928ff79c3515c516b", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "25121354f782f12928ff79c3515c516b");
        } else {
            // One extra row for the header, so an empty list still shows the header alone.
            return accountInfoList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; every other position is an entry.
        return position == 0 ? TYPE_HEADER : TYPE_CONTENT;
    }

    @Nullable
    @Override
    public CustomerAccountInfo.AccountInfo getAccountInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "90c8bc051a34d76ab9291488bc2a364d", 4611686018427387904L)) {
            return (CustomerAccountInfo.AccountInfo) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "90c8bc051a34d76ab9291488bc2a364d");
        } else {
            // Returns null until a row is tapped, and for any index outside the copied list.
            if (selectIndex >= 0 && selectIndex < accountInfoList.size()) {
                return accountInfoList.get(selectIndex);
            }
            return null;
        }
    }
}
