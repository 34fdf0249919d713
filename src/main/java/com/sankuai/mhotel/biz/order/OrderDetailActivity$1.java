/*
 * A click listener for OrderDetailActivity that replaces the activity's dialog with a new one. The
 * new dialog shows the activity's current tags and colours, a title from resources and the order
 * detail's member-level message. Its close button dismisses whatever dialog the activity holds at
 * that moment.
 */
package com.sankuai.mhotel.biz.order;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.dialog.DialogBuilder;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class OrderDetailActivity$1 implements View.OnClickListener {
    /**
     * Static redirect read by both guarded methods; nothing shown assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;
    public final OrderDetailActivity activity;

    public OrderDetailActivity$1(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9fa60d875f8083bfa0124262e392fafd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9fa60d875f8083bfa0124262e392fafd");
            return;
        }
        // The old dialog is dismissed before its reference in the activity is overwritten. Without
        // this, repeated taps could leave an earlier dialog on screen with nothing pointing to it.
        DialogUtils.dismiss(this.activity.dialog);
        this.activity.dialog = new DialogBuilder(this.activity).addTags(this.activity.mCurTagContent, -1, 19, this.activity.mCurTagColors).addTitle(ResourceUtils.getString(R.string.mh_str_order_interests), -6710887, 19).addMessage(this.activity.orderDetail.getMemberLevelHoveMsg(), -10066330, 19, true).setOnCloseListener(v -> dismissDialog(v)).build();
        DialogUtils.show(this.activity.dialog);
    }

    /**
     * Reads activity.dialog when the close button is pressed, so it dismisses the dialog current
     * at that time.
     */
    private void dismissDialog(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96e89d7116ba7e83f9232721b20e9549", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96e89d7116ba7e83f9232721b20e9549");
        } else {
            DialogUtils.dismiss(this.activity.dialog);
        }
    }
}
