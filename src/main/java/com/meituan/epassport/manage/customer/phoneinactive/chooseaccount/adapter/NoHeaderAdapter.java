/*
 * Shows a flat list of account entries and keeps a single choice among them. Each row shows the
 * customer name and a selection icon. onBindViewHolder writes each row's position into its view
 * tag. The click listener set up in onCreateViewHolder copies that tag into selectIndex and
 * redraws every row. getAccountInfo turns selectIndex back into an entry for the caller.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter;

import android.support.annotation.NonNull;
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

public class NoHeaderAdapter extends AbstractAccountInfoAdapter<ChooseAcctViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<CustomerAccountInfo.AccountInfo> accountInfoList;
    /**
     * Index into accountInfoList of the picked row; -1 means nothing has been picked yet, which
     * getAccountInfo reports as null.
     */
    private int selectIndex;

    public NoHeaderAdapter(List<CustomerAccountInfo.AccountInfo> list) {
        // When PatchProxy.isSupport reports a redirect for this call, accessDispatch runs in place
        // of the body; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "47afee3bec7734a5c75ed1089cef61e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "47afee3bec7734a5c75ed1089cef61e0");
        } else {
            selectIndex = -1;
            // Copying into a private list keeps later changes to the caller's list from shifting
            // rows or the saved index; a null list makes addAll throw.
            accountInfoList = new ArrayList<>();
            accountInfoList.addAll(list);
        }
    }

    @NonNull
    @Override
    public ChooseAcctViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "8005332d58574a5916f64c9377bcac72", 4611686018427387904L)) {
            return (ChooseAcctViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "8005332d58574a5916f64c9377bcac72");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_item, parent, false);
        // One listener is attached per created row view; since RecyclerView reuses views for other
        // positions, it reads the position from the tag at click time instead of capturing it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, NoHeaderAdapter.this, changeQuickRedirect, false, "931697838dcc78c7709f674a645e4874", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, NoHeaderAdapter.this, changeQuickRedirect, false, "931697838dcc78c7709f674a645e4874");
                } else {
                    // The tag is the Integer written by onBindViewHolder, so a row must be bound
                    // before a tap on it can be handled.
                    int index = (int) v.getTag();
                    // Tapping the row that is already picked changes nothing, so a choice can be
                    // moved but not cleared this way.
                    if (selectIndex != index) {
                        selectIndex = index;
                        // Rebinding every row lets the old row drop its icon while the new one
                        // gains it; moving the choice from 2 to 5 changes both rows.
                        notifyDataSetChanged();
                    }
                }
            }
        });
        return new ChooseAcctViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseAcctViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "462f7f22645fda489790458174a00382", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "462f7f22645fda489790458174a00382");
        } else {
            holder.itemView.findViewById(R.id.select_icon).setSelected(position == selectIndex);
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(accountInfoList.get(position).getCustomerName());
            // Saves the row's position for the click listener; it equals the list index because
            // there are no header rows.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "251d44ad288da75ca47a8da386728890", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "251d44ad288da75ca47a8da386728890");
        } else {
            return accountInfoList.size();
        }
    }

    @Override
    public CustomerAccountInfo.AccountInfo getAccountInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f24abea3793b5a3925eba875b99a3666", 4611686018427387904L)) {
            return (CustomerAccountInfo.AccountInfo) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f24abea3793b5a3925eba875b99a3666");
        } else {
            // The bounds check covers the initial -1 and any index outside the copied list,
            // returning null in both cases.
            if (selectIndex >= 0 && selectIndex < accountInfoList.size()) {
                return accountInfoList.get(selectIndex);
            }
            return null;
        }
    }
}
