/*
 * A screen with no toolbar that shows a title and a message taken from the starting intent's
 * "title" and "content" extras. Tapping the shadow frame layout closes it. The layout comes from
 * contentLayoutRes, and the views are looked up after super.onCreate has run.
 */
package com.sankuai.mhotel.biz.order;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class OrderDetailShadowActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String message;
    private TextView messageText;
    private RelativeLayout shadowFrameLayout;
    private String title;
    private TextView titleText;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = OrderDetailShadowActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "79ba590258a92cd15303ed41d6060353", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "79ba590258a92cd15303ed41d6060353");
            return;
        }
        // The views below are looked up only after this call, using the layout that
        // contentLayoutRes names.
        super.onCreate(bundle);
        showToolbar(false);
        this.titleText = (TextView) findViewById(R.id.title);
        this.messageText = (TextView) findViewById(R.id.message);
        this.shadowFrameLayout = (RelativeLayout) findViewById(R.id.shadow_frame_layout);
        // getStringExtra returns null for a missing extra, so an intent without "title" or
        // "content" passes null to setText.
        if (getIntent() != null) {
            this.title = getIntent().getStringExtra("title");
            this.message = getIntent().getStringExtra("content");
            this.titleText.setText(this.title);
            this.messageText.setText(this.message);
        } else {
            // There is no return after finish(), so the click listener below is still attached
            // while the activity closes.
            finish();
        }
        this.shadowFrameLayout.setOnClickListener(view -> onShadowClicked(view));
    }

    /**
     * Runs for a tap anywhere on the shadow frame, through the lambda set in onCreate. It ends the
     * activity unless redirected.
     */
    final void onShadowClicked(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = OrderDetailShadowActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a524f2e3aa1ee43a027f8f37cc809a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a524f2e3aa1ee43a027f8f37cc809a29");
        } else {
            finish();
        }
    }

    /**
     * The base activity reads this resource id as the content layout.
     */
    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_order_detail_shadow;
    }
}
