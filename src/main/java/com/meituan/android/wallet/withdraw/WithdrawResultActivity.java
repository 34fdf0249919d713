/*
 * Shows the page after a withdrawal succeeds. onCreate inflates the result layout, hides the
 * action bar home button and makes this activity the submit button's click listener. Tapping
 * submit opens the withdrawal history and closes this page.
 */
package com.meituan.android.wallet.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.utils.ActionBarUtils;
import com.meituan.android.wallet.withdrawlist.WithdrawalListActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 钱包提现成功结果页
 */
public class WithdrawResultActivity extends PayBaseActivity implements View.OnClickListener {
    /**
     * When a patch is set here, PatchProxy.isSupport returns true. Each method then hands its
     * arguments to accessDispatch and returns early, skipping its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7543c2aa074cc25d1eb4f3f444927058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7543c2aa074cc25d1eb4f3f444927058");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet__withdraw_result_activity);
        ActionBarUtils.hideHomeButton(this);
        // The button is looked up only after setContentView, because findViewById needs the
        // inflated layout.
        submitButton = (Button) findViewById(R.id.withdraw_result_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7b808ef888b8576e68866bc6fa721138", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7b808ef888b8576e68866bc6fa721138");
            return;
        }

        if (v.getId() == R.id.withdraw_result_submit) {
            startActivity(new Intent(this, WithdrawalListActivity.class));
            // finish removes the result page from the back stack, so pressing Back on the history
            // list does not return here.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "192543066f811fd51ad933f88af55c2d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "192543066f811fd51ad933f88af55c2d");
        }

        // Only the withdraw_complete item closes the page. Every item, that one included, is still
        // passed to super, and super's result is returned.
        if (item.getItemId() == R.id.withdraw_complete) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
