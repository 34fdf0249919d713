/*
 * Shows a payee's bank account details, read from a "bank" parcelable in the saved state or,
 * failing that, in the launch intent extras. onCreate binds the views and then shows one of two
 * panels. With a payee it shows the info panel with four fields. Without one it shows an error
 * panel whose button opens the contact list through an implicit view intent. The relate listener
 * is attached only in the error case.
 */
package com.sankuai.mhotel.biz.finance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.finance.FinancePayeeInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class FinancePayeeInfoActivity extends BaseToolbarActivity {

    /**
     * Custom-scheme URI opened by relateListener; whichever activity declares an intent filter for
     * it handles the tap.
     */
    private static final String CONTACT_MANAGER = "imhotel://mhotel.meituan.com/bdContactList";

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_finance_account_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_finance_party_name_title));

        // Stays null when there is no intent, so the check below then treats the screen as having
        // no payee.
        Bundle arguments = null;
        if (getIntent() != null) {
            arguments = getIntent().getExtras();
        }
        // The intent extras take the place of a saved state that holds no "bank".
        if (null == savedInstanceState || !savedInstanceState.containsKey("bank")) {
            savedInstanceState = arguments;
        }

        accountDetailError = (LinearLayout) findViewById(R.id.account_detail_error);
        accountDetailInfo = (ScrollView) findViewById(R.id.account_detail_info);
        financeRelateHint = (TextView) findViewById(R.id.finance_relate_hint);
        relateButton = (Button) findViewById(R.id.finance_relate_button);

        accountName = (TextView) findViewById(R.id.account_detail_info_accountname);
        bankName = (TextView) findViewById(R.id.account_detail_info_bankname);
        accountNum = (TextView) findViewById(R.id.account_detail_info_accountnum);
        accountType = (TextView) findViewById(R.id.account_detail_info_accounttype);

        FinancePayeeInfo partyInfo = null;
        // Checked again because the extras may lack "bank" too; in that case only the error panel,
        // with its no-payee hint and relate button, is shown.
        if (savedInstanceState == null || !savedInstanceState.containsKey("bank")) {
            accountDetailInfo.setVisibility(View.GONE);
            accountDetailError.setVisibility(View.VISIBLE);
            financeRelateHint.setText(ResourceUtils.getString(R.string.mh_str_finance_no_payee_info));
            relateButton.setOnClickListener(relateListener);
            return;
        }
        // Each getter result below is tested with TextUtils.isEmpty, so both null and "" show the
        // not-available string; for example, a null bank name displays that hint instead of a
        // blank field.
        partyInfo = savedInstanceState.getParcelable("bank");
        accountDetailInfo.setVisibility(View.VISIBLE);
        accountDetailError.setVisibility(View.GONE);

        accountName.setText(TextUtils.isEmpty(partyInfo.getAccountName()) ? ResourceUtils.getString(R.string.mh_str_finance_not_available_hint) : partyInfo.getAccountName());
        bankName.setText(TextUtils.isEmpty(partyInfo.getBankName())? ResourceUtils.getString(R.string.mh_str_finance_not_available_hint) : partyInfo.getBankName());
        accountNum.setText(TextUtils.isEmpty(partyInfo.getAccountNumber()) ? ResourceUtils.getString(R.string.mh_str_finance_not_available_hint) : partyInfo.getAccountNumber());
        accountType.setText(TextUtils.isEmpty(partyInfo.getAccountType()) ? ResourceUtils.getString(R.string.mh_str_finance_not_available_hint) : partyInfo.getAccountType());
    }

    /**
     * Builds an implicit ACTION_VIEW intent for CONTACT_MANAGER; if no activity resolves it,
     * startActivity throws ActivityNotFoundException.
     */
    private View.OnClickListener relateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent newIntent = new Intent();
            newIntent.setAction(Intent.ACTION_VIEW);
            newIntent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri.parse(CONTACT_MANAGER);
            newIntent.setData(uri);
            startActivity(newIntent);
        }
    };

    /**
     * Error-state views, used only when no "bank" value is found.
     */
    private LinearLayout accountDetailError;
    private TextView financeRelateHint;
    private Button relateButton;

    /**
     * Info-state views, filled from the FinancePayeeInfo in onCreate.
     */
    private ScrollView accountDetailInfo;
    private TextView accountName;
    private TextView bankName;
    private TextView accountNum;
    private TextView accountType;
}
