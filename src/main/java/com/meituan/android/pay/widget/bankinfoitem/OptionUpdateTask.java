/*
 * Wraps OptionBankInfoItem.updateOptions for one captured item in a Runnable, so that update can
 * be passed wherever a Runnable is expected.
 */
package com.meituan.android.pay.widget.bankinfoitem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OptionUpdateTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final OptionBankInfoItem optionItem;

    public OptionUpdateTask(OptionBankInfoItem optionItem) {
        this.optionItem = optionItem;
    }

    /**
     * Each call builds a new task, unless a redirect returns the dispatched Runnable instead.
     */
    public static Runnable create(OptionBankInfoItem optionItem) {
        if (PatchProxy.isSupport(new Object[]{optionItem}, null, changeQuickRedirect, true, "d34bdf6251af4600ca8efb457c9e2f8d", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{optionItem}, null, changeQuickRedirect, true, "d34bdf6251af4600ca8efb457c9e2f8d");
        }
        return new OptionUpdateTask(optionItem);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dbb4802581098258bce9247d625b22e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dbb4802581098258bce9247d625b22e3");
        } else {
            // Every run repeats the update on the same item, so running one task twice calls
            // updateOptions twice.
            OptionBankInfoItem.updateOptions(this.optionItem);
        }
    }
}
