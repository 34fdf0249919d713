/*
 * Passes an AdapterView item click to OptionBankInfoItem.onOptionItemClicked. Four values captured
 * at creation (the option item, an IdentityTypeAdapter, the bank card bean and an anchor view) go
 * ahead of the four standard click arguments. create builds the listener, and onItemClick forwards
 * all eight values in one call, so the selection logic sits in OptionBankInfoItem.
 */
package com.meituan.android.pay.widget.bankinfoitem;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.android.pay.adapter.IdentityTypeAdapter;
import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OptionItemClickListener implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final IdentityTypeAdapter adapter;
    /**
     * Kept apart from the clicked row view, and both reach onOptionItemClicked: the anchor as the
     * fourth argument, the row as the sixth.
     */
    private final View anchorView;
    private final BankCardBean bankInfo;
    private final OptionBankInfoItem optionItem;

    public OptionItemClickListener(OptionBankInfoItem optionItem, IdentityTypeAdapter adapter, BankCardBean bankInfo, View anchorView) {
        this.optionItem = optionItem;
        this.adapter = adapter;
        this.bankInfo = bankInfo;
        this.anchorView = anchorView;
    }

    public static AdapterView.OnItemClickListener create(OptionBankInfoItem optionItem, IdentityTypeAdapter adapter, BankCardBean bankInfo, View anchorView) {
        if (PatchProxy.isSupport(new Object[]{optionItem, adapter, bankInfo, anchorView}, null, changeQuickRedirect, true, "662bb0677f27a6c2a316171d9975ff86", 4611686018427387904L)) {
            return (AdapterView.OnItemClickListener) PatchProxy.accessDispatch(new Object[]{optionItem, adapter, bankInfo, anchorView}, null, changeQuickRedirect, true, "662bb0677f27a6c2a316171d9975ff86");
        }
        return new OptionItemClickListener(optionItem, adapter, bankInfo, anchorView);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // position and id are boxed into Integer and Long because the redirect check takes its
        // arguments as an Object array.
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "032f1e97532c7c4200f51c751578132e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "032f1e97532c7c4200f51c751578132e");
        } else {
            // The captured values come first, then adapterView, view, position and id in the order
            // the framework supplied them.
            OptionBankInfoItem.onOptionItemClicked(this.optionItem, this.adapter, this.bankInfo, this.anchorView, adapterView, view, position, id);
        }
    }
}
