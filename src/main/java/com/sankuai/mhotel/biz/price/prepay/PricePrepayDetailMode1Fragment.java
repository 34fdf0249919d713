/*
 * Sets up the first price mode of the prepay detail screen. After the shared views are built, the
 * base price and weekend base price fields each get a numeric input type and their own text
 * watcher, and the fragment is handed to each watcher so edits can update it.
 */
package com.sankuai.mhotel.biz.price.prepay;

import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PricePrepayDetailMode1Fragment extends PricePrepayDetailFragment {
    public static ChangeQuickRedirect patchRedirect;

    public static PricePrepayDetailFragment newInstance(PriceDetailBean detailBean) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{detailBean}, null, patchRedirect, true, 14564)) {
            return (PricePrepayDetailFragment) PatchProxy.accessDispatch(new Object[]{detailBean}, null, patchRedirect, true, 14564);
        }
        Bundle args = new Bundle();
        // The bean travels in the arguments Bundle, so it must be Serializable, and it comes back
        // with the fragment when the fragment is recreated.
        args.putSerializable("detail_bean", detailBean);
        PricePrepayDetailFragment fragment = new PricePrepayDetailMode1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 14565)) {
            super.onViewCreated(view, savedInstanceState);
            this.basePriceInput.setInputType(2);
            this.basePriceInput.addTextChangedListener(new PriceInputWatcher(this));
            this.weekendBasePriceInput.setInputType(2);
            this.weekendBasePriceInput.addTextChangedListener(new WeekendPriceInputWatcher(this));
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 14565);
    }
}
