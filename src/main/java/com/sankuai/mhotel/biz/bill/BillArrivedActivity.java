/*
 * Shows a dialog-style screen announcing that a bill amount has arrived. The amount is read in
 * cents from the `totalPayCent` query parameter of the launch intent's data URI, then formatted
 * and inserted into a string resource shown as the title. The button logs a click event under this
 * screen's cid and closes the screen. `ElephantService` listening is started in `onResume` and
 * stopped in `onPause`. The constructor, lifecycle and click methods first ask `PatchProxy`
 * whether a redirect applies; if so, they dispatch there and skip their own body.
 */
package com.sankuai.mhotel.biz.bill;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.im.ElephantService;
import com.sankuai.mhotel.egg.component.activity.BaseDialogActivity;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class BillArrivedActivity extends BaseDialogActivity {
    /**
     * Redirect handle passed to every `PatchProxy` check and dispatch in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Query parameter key read from the intent's data URI; its value is an integer amount in
     * cents.
     */
    private static final String EXTRA_BILL_ARRIVED_NUM = "totalPayCent";

    public BillArrivedActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01284fb86c64588c2667a041d1d333b1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01284fb86c64588c2667a041d1d333b1", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mh_activity_bill_arrived;
    }

    @Override
    public String getCid() {
        // Screen id sent along with the button's click event.
        return "c_roe3b58e";
    }

    @Override
    public void onCreate(Bundle bundle) {
        String str;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "edbe16fa00d5a72bf780f284152e3bfe", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "edbe16fa00d5a72bf780f284152e3bfe", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        Uri data = getIntent().getData();
        // Without a data URI there is no amount to show, so the screen closes at once.
        if (data == null) {
            finish();
            return;
        }
        String queryParameter = data.getQueryParameter(EXTRA_BILL_ARRIVED_NUM);
        if (!TextUtils.isEmpty(queryParameter)) {
            try {
                // The amount arrives in cents; whole amounts are shown without decimals.
                int parseInt = Integer.parseInt(queryParameter);
                // For example, 1500 gives "15", while 1234 becomes 12.34f and is formatted as
                // "12.34".
                str = parseInt % 100 == 0 ? String.valueOf(parseInt / 100) : ResourceUtils.format("%.2f", new Object[]{Float.valueOf(parseInt / 100.0f)});
            } catch (NumberFormatException e) {
                finish();
                return;
            }
        } else {
            // A missing or empty parameter is shown as 0.
            str = "0";
        }
        ((TextView) findViewById(R.id.bill_title)).setText(ResourceUtils.getString(R.string.mh_str_bill_arrived_message, new Object[]{str}));
        findViewById(R.id.bill_button).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "480cec3e2d868968bd34c46ea73007d9", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "480cec3e2d868968bd34c46ea73007d9", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The click is logged with this activity's cid before the screen closes.
                EventTracker.trackClick("b_muf3fo7r", BillArrivedActivity.this.getCid());
                BillArrivedActivity.this.finish();
            }
        });
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1cba643791edd20a7a52f6a67ebaf96a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1cba643791edd20a7a52f6a67ebaf96a", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Paired with ElephantService.startListening() in onResume.
        ElephantService.stopListening();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c12b8ad688a378e50b7eed223808105a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c12b8ad688a378e50b7eed223808105a", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Listening starts each time the screen comes to the foreground and is stopped again in
        // `onPause`.
        ElephantService.startListening();
    }
}
