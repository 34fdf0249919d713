/*
 * Shows an entry screen for pay password management with two options. onCreate inflates the
 * layout, sets the action bar title and registers the activity as click listener on both option
 * views. onClick then opens the retrieve-password or modify-password activity, chosen by the
 * clicked view's id.
 */
package com.meituan.android.paycommon.lib.paypassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.paypassword.modifypassword.ModifyPasswordActivity;
import com.meituan.android.paycommon.lib.paypassword.retrievepassword.RetrievePasswordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PayPasswordIndexActivity extends PayBaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // In both methods, a true PatchProxy.isSupport sends the call to accessDispatch and skips
        // the normal body, including super.onCreate.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c59037412996ea0373eb275553efa21d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c59037412996ea0373eb275553efa21d");
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycommon__password_index);
        getSupportActionBar().setTitle(R.string.paycommon__password_index_title);
        // Both ids must exist in the paycommon__password_index layout, because findViewById
        // returns null for an id it cannot find.
        findViewById(R.id.retrieve_password).setOnClickListener(this);
        findViewById(R.id.modify_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c3183a703f4f61f3d6c8ff3b280351a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c3183a703f4f61f3d6c8ff3b280351a7");
            return;
        }

        // A view with any other id does nothing. Each click starts a new activity without
        // finishing this one, so Back returns here.
        if (v.getId() == R.id.retrieve_password) {
            startActivity(new Intent(this, RetrievePasswordActivity.class));
        } else if (v.getId() == R.id.modify_password) {
            startActivity(new Intent(this, ModifyPasswordActivity.class));
        }
    }
}
