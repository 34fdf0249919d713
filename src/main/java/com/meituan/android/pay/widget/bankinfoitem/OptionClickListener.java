/*
 * Turns a view click into a call to OptionBankInfoItem.onOptionClicked, passing the option item,
 * option list and bank card bean fixed at creation, plus the clicked view. The listener keeps no
 * state beyond those three final references.
 */
package com.meituan.android.pay.widget.bankinfoitem;

import android.view.View;

import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class OptionClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final BankCardBean bankInfo;
    private final OptionBankInfoItem optionItem;
    /**
     * A raw List, so its element type is not checked here; it reaches onOptionClicked exactly as
     * given to create.
     */
    private final List options;

    public OptionClickListener(OptionBankInfoItem optionItem, List options, BankCardBean bankInfo) {
        this.optionItem = optionItem;
        this.options = options;
        this.bankInfo = bankInfo;
    }

    public static View.OnClickListener create(OptionBankInfoItem optionItem, List options, BankCardBean bankInfo) {
        // A redirected create returns the dispatched listener instead of constructing a new one.
        if (PatchProxy.isSupport(new Object[]{optionItem, options, bankInfo}, null, changeQuickRedirect, true, "43e6f0721eb647557c555fa7b32b14fb", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{optionItem, options, bankInfo}, null, changeQuickRedirect, true, "43e6f0721eb647557c555fa7b32b14fb");
        }
        return new OptionClickListener(optionItem, options, bankInfo);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "30b2b48b1c20c4ccfc10a1a6fb85e1a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "30b2b48b1c20c4ccfc10a1a6fb85e1a0");
        } else {
            // The arguments go in the helper's order: item, options, bean, then the view from the
            // click event.
            OptionBankInfoItem.onOptionClicked(this.optionItem, this.options, this.bankInfo, view);
        }
    }
}
