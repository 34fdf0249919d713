/*
 * Shows a read-only list of payee accounts, passed in as a FinancePartyInfo list, with one
 * inflated row per party. onCreate takes the list from restored state when it holds one and
 * otherwise from the launch extras, and finishes the activity when the list is missing or empty.
 * Each row shows the party name and four bank fields, with a not-available string in place of
 * missing values.
 */
package com.sankuai.mhotel.biz.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.finance.FinancePartyInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;

public class BillPayeeDetailActivity extends BaseToolbarActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the inflated rows and the spacers between them. It is set only once a non-empty list
     * is found.
     */
    private LinearLayout container;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_bill_payee_detail;
    }

    public BillPayeeDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "944099e90b67c3d381b92c5da8b87b68", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "944099e90b67c3d381b92c5da8b87b68", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7ab11d896707293c2ad1015d81d480a5", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7ab11d896707293c2ad1015d81d480a5", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_bill_payee_detail_page_title));
        Bundle args = getIntent() != null ? getIntent().getExtras() : null;

        // Restored state holding the list takes precedence over the launch extras.
        if (savedInstanceState == null || !savedInstanceState.containsKey("financePartyList")) {
            savedInstanceState = args;
        }
        // A missing key and an empty list both close the screen, because there would be nothing to
        // show.
        if (savedInstanceState != null && savedInstanceState.containsKey("financePartyList")) {
            ArrayList<FinancePartyInfo> partyInfos = savedInstanceState.getParcelableArrayList("financePartyList");
            if (CollectionUtils.isEmpty(partyInfos)) {
                finish();
                return;
            }

            container = (LinearLayout) findViewById(R.id.bill_payee_detail_container);
            LayoutInflater inflater = layoutInflater;
            for (FinancePartyInfo info : partyInfos) {
                // Null entries are skipped and get no row or spacer. A list holding only nulls
                // leaves the container empty instead of finishing the activity.
                if (info != null) {
                    // Inflated with attachToRoot false so the container's layout params apply,
                    // then added explicitly on the next line.
                    View view = inflater.inflate(R.layout.mh_bill_payee_detail_list_item_view, container, false);
                    container.addView(view);
                    TextView text = (TextView) view.findViewById(R.id.bill_payee_detail_content_poi);
                    // An empty or null party name falls back to the not-available string.
                    text.setText(TextUtils.isEmpty(info.getPartyName()) ? ResourceUtils.getString(R.string.mh_str_bill_payee_notavailable) : info.getPartyName());
                    text = (TextView) view.findViewById(R.id.bill_payee_detail_content_name);
                    // One null check on getBank() drives all four bank fields, so a party without
                    // bank data shows the not-available string in each of them. When the bank is
                    // present, its values are set as returned.
                    text.setText(info.getBank() == null ? ResourceUtils.getString(R.string.mh_str_bill_payee_notavailable) : info.getBank().getAccountName());
                    text = (TextView) view.findViewById(R.id.bill_payee_detail_content_bank);
                    text.setText(info.getBank() == null ? ResourceUtils.getString(R.string.mh_str_bill_payee_notavailable) : info.getBank().getBankName());
                    text = (TextView) view.findViewById(R.id.bill_payee_detail_content_account);
                    text.setText(info.getBank() == null ? ResourceUtils.getString(R.string.mh_str_bill_payee_notavailable) : info.getBank().getAccountNumber());
                    text = (TextView) view.findViewById(R.id.bill_payee_detail_content_type);
                    text.setText(info.getBank() == null ? ResourceUtils.getString(R.string.mh_str_bill_payee_notavailable) : info.getBank().getAccountType());
                    // A 20 dp spacer follows every row, the last one included.
                    container.addView(new View(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo2.dpToPx(20)));
                }
            }
        } else {
            finish();
        }
    }
}
