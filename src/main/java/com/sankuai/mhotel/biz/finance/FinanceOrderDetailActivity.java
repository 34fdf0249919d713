/*
 * Shows a read-only list of label and value rows built from string arrays passed in the launching
 * intent's extras, and closes itself when the required arrays are absent. The "titles" and
 * "contents" arrays give the text of each row, and an optional "highlights" boolean array picks
 * one of two colors per row.
 */
package com.sankuai.mhotel.biz.finance;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.meituan.android.pay.widget.IcsLinearLayout;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class FinanceOrderDetailActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Container in the content layout that receives one inflated row per title.
     */
    private IcsLinearLayout detailContainer;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_finance_order_detail;
    }

    public FinanceOrderDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d59e5567702cda181f2b0019890bd2a0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d59e5567702cda181f2b0019890bd2a0", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Bundle bundle2 = null;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "87bfd7a38bfb59313f2d8606984e110a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "87bfd7a38bfb59313f2d8606984e110a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_order_detail));
        if (getIntent() != null) {
            bundle2 = getIntent().getExtras();
        }
        // The intent extras are used when present, so the keys are looked up in them rather than
        // in a saved-state bundle.
        if (bundle2 != null) {
            bundle = bundle2;
        }
        // Both "titles" and "contents" must be present or the activity finishes without showing
        // anything; "highlights" is optional.
        if (bundle != null && bundle.containsKey("titles") && bundle.containsKey("contents")) {
            this.detailContainer = (IcsLinearLayout) findViewById(R.id.finance_order_detail_container);
            // Same service as the LAYOUT_INFLATER_SERVICE constant; rows are inflated without
            // attaching, since addView attaches each one below.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
            String[] stringArray = bundle.getStringArray("titles");
            String[] stringArray2 = bundle.getStringArray("contents");
            boolean[] booleanArray = bundle.getBooleanArray("highlights");
            int color = ContextCompat.getColor(this, R.color.mh_color_dark2_text);
            int color2 = ContextCompat.getColor(this, R.color.mh_color_purple_text);
            // The titles array sets the row count, and contents is read at the same index, so it
            // must be at least as long.
            for (int i = 0; i < stringArray.length; i++) {
                View inflate = layoutInflater.inflate(R.layout.mh_finance_order_detail_list_item_view, this.detailContainer, false);
                ((TextView) inflate.findViewById(R.id.finance_order_detail_title)).setText(stringArray[i]);
                TextView textView = (TextView) inflate.findViewById(R.id.finance_order_detail_content);
                // A color is set only when highlights has an entry for this row; otherwise the
                // layout's own color stays. Example: highlights {true, false} with three titles
                // makes row 0 purple, row 1 dark and leaves row 2 as styled in the layout.
                if (booleanArray != null && booleanArray.length > i) {
                    int i2 = color;
                    if (booleanArray[i]) {
                        i2 = color2;
                    }
                    textView.setTextColor(i2);
                }
                textView.setText(stringArray2[i]);
                this.detailContainer.addView(inflate);
            }
            return;
        }
        finish();
    }
}
