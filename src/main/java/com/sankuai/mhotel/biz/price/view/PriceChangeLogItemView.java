/*
 * Shows one entry of the price change log: the date whose price changed, the user who changed it
 * and the date the change was made, each in its own text view. Entries are created with the static
 * inflate(parent), which loads mh_price_change_log_item_view through LayoutUtils. The three fields
 * are bound only in onFinishInflate, so an entry made with new returns null from all three
 * getters. As elsewhere in the document, each method with a PatchProxy check defers to an
 * installed redirect and skips its body.
 */
package com.sankuai.mhotel.biz.price.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

public class PriceChangeLogItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    //价格变更日期
    private TextView priceChangeDate;
    //该时间段的价格变更人
    private TextView changeUser;
    //价格变更的操作日期
    private TextView operationDate;


    /**
     * Returns a plain View, unlike the header and footer factories, so callers must cast it to
     * PriceChangeLogItemView before using the getters.
     */
    public static View inflate(ViewGroup parent) {
        // Static, so the redirect check gets null as the target and true as the static flag.
        if (PatchProxy.isSupport(new Object[]{parent}, null, changeQuickRedirect, true, "b8482b3495fc4e911df05a5510e374c4", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, null, changeQuickRedirect, true, "b8482b3495fc4e911df05a5510e374c4");
        }
        return LayoutUtils.inflate(parent, R.layout.mh_price_change_log_item_view);
    }


    public PriceChangeLogItemView(Context context) {
        // No children are added here; built in code, the entry never gets onFinishInflate and its
        // getters return null.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ff8a996aeac7906de96b2984216fc3de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ff8a996aeac7906de96b2984216fc3de");
            return;
        }
    }

    public PriceChangeLogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "21575402358f75475bb9fa5a765fd9fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "21575402358f75475bb9fa5a765fd9fe");
            return;
        }
    }

    public PriceChangeLogItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "47b778579d78dffce98e1d93dd5e81ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "47b778579d78dffce98e1d93dd5e81ca");
            return;
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44c680992c9256a481235d0d5dd44496", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44c680992c9256a481235d0d5dd44496");
            return;
        }
        super.onFinishInflate();
        // These lookups need the children that XML inflation attached before this callback; an id
        // missing from the layout leaves its field null.
        priceChangeDate = (TextView) findViewById(R.id.price_change_date);
        changeUser = (TextView) findViewById(R.id.change_user);
        operationDate = (TextView) findViewById(R.id.operation_date);
    }

    /**
     * Null unless the entry was inflated from XML containing price_change_date.
     */
    public TextView getPriceChangeDate() {
        return priceChangeDate;
    }

    public TextView getChangeUser() {
        return changeUser;
    }

    /**
     * Like the other getters, this gives null before onFinishInflate has run.
     */
    public TextView getOperationDate() {
        return operationDate;
    }

}
