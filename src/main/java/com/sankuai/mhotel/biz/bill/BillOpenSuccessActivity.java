/*
 * Shows the screen that follows a successful billing opening and sends the merchant onward. Click
 * listeners are built in the constructor and attached in onCreate to the go-to-main and go-to-bill
 * buttons, and the toolbar button opens BillCourseActivity. Both the go-to-bill button and the
 * back key return through BillManagerActivity.runActivityAfterOpenSuccess, which passes the
 * isOpened flag so the manager switches to its home fragment.
 */
package com.sankuai.mhotel.biz.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class BillOpenSuccessActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looked up in onCreate; the buttons stay null until then.
     */
    private Button gotoBillButton;
    private Button gotoMainButton;
    private View.OnClickListener gotoBillListener;
    private View.OnClickListener gotoMainListener;

    public BillOpenSuccessActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3b17bd17646bfb16373d66b65fd5b6b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3b17bd17646bfb16373d66b65fd5b6b", new Class[0], Void.TYPE);
            return;
        }
        // Built in the constructor, before any view exists, and attached only once onCreate has
        // found the buttons.
        gotoMainListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ef9e7530922e5b7d5120b343d7c780fc", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ef9e7530922e5b7d5120b343d7c780fc", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Both button events are tracked under this page's cid from getCid.
                EventTracker.trackEvent("b_c4mgg1ew", BillOpenSuccessActivity.this.getCid());
                // Started without flags, so this screen stays in the back stack beneath
                // MainActivity.
                BillOpenSuccessActivity.this.startActivity(new Intent(BillOpenSuccessActivity.this, MainActivity.class));
            }
        };
        gotoBillListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "490f9ee7d747f909cbc3adaf6f4e9226", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "490f9ee7d747f909cbc3adaf6f4e9226", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                EventTracker.trackEvent("b_8z1xmdpa", BillOpenSuccessActivity.this.getCid());
                // Goes back to the manager activity rather than starting a fresh copy, so the
                // manager swaps in its home view.
                BillManagerActivity.runActivityAfterOpenSuccess(BillOpenSuccessActivity.this);
            }
        };
    }

    @Override
    public int contentLayoutRes() {
        // This layout must contain the bill_success_goto_main and bill_success_goto_bill ids;
        // otherwise the lookups in onCreate return null and setOnClickListener fails.
        return R.layout.mh_activity_bill_open_success;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "444c81d8f2e4bee46110acd4058b4c4b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "444c81d8f2e4bee46110acd4058b4c4b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_bill_confirm_open_page_title));
        // The toolbar button opens BillCourseActivity without tracking an event, unlike the two
        // page buttons.
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_bill_course_title), new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d20b2571b09f2f882abb8c36c4c9907c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d20b2571b09f2f882abb8c36c4c9907c", new Class[]{View.class}, Void.TYPE);
                } else {
                    BillOpenSuccessActivity.this.startActivity(new Intent(BillOpenSuccessActivity.this, BillCourseActivity.class));
                }
            }
        });
        // The lookups come after super.onCreate, so they depend on the layout already being in
        // place when it returns.
        this.gotoMainButton = (Button) findViewById(R.id.bill_success_goto_main);
        this.gotoBillButton = (Button) findViewById(R.id.bill_success_goto_bill);
        this.gotoMainButton.setOnClickListener(this.gotoMainListener);
        this.gotoBillButton.setOnClickListener(this.gotoBillListener);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8a894d392f327bf02f9d0c9f692409a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8a894d392f327bf02f9d0c9f692409a", new Class[0], Void.TYPE);
            return;
        }
        // After the default back handling, the manager is brought forward with isOpened. Pressing
        // back therefore lands on the bill home view, not on the screen that was there before this
        // one.
        super.onBackPressed();
        BillManagerActivity.runActivityAfterOpenSuccess(this);
    }

    @Override
    public String getCid() {
        // Fixed page id used as the second argument of both trackEvent calls.
        return "c_kjiiphel";
    }
}
