/*
 * Dialog-style activity that shows a title, a message and a button label taken from string
 * resources and then sends the user back to MainActivity. onCreate fills the views of the layout
 * from getLayoutRes and wires the button to ExceptionSureClickListener. The static
 * confirmAndReturn lets code outside the class trigger the same return. A back press also ends in
 * returnToMain, which starts MainActivity with the clear-top flag and a key_exception extra set to
 * true.
 */
package com.sankuai.mhotel.biz.picture;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.MainActivity;
import com.sankuai.mhotel.egg.basic.BaseDialogActivity;

public class ExceptionDialog extends BaseDialogActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static entry point that runs the private returnToMain from outside the class.
     */
    public static void confirmAndReturn(ExceptionDialog exceptionDialog) {
        exceptionDialog.returnToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12732)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12732);
            return;
        }
        super.onCreate(savedInstanceState);

        String title = getString(R.string.exception_hint_title);
        String content = getString(R.string.exception_hint_message);
        String button = getString(R.string.sure);

        TextView titleTv = (TextView) findViewById(R.id.title);
        TextView contentTv = (TextView) findViewById(R.id.content);
        Button buttonBtn = (Button) findViewById(R.id.button);

        titleTv.setText(title);
        contentTv.setText(content);
        buttonBtn.setText(button);

        buttonBtn.setOnClickListener(new ExceptionSureClickListener(this));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exception_dialog;
    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12734)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12734);
            return;
        }
        // MainActivity is started first, and super.onBackPressed then finishes this dialog.
        returnToMain();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12735)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12735);
            return;
        }
        super.onDestroy();
    }

    private void returnToMain() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12736)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12736);
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing MainActivity in the
        // task, so the screens stacked over it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_exception", true);
        startActivity(intent);
    }
}
