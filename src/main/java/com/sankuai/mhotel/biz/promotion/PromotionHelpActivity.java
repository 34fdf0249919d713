/*
 * Shows the promotion help screen: the layout from contentLayoutRes supplies all the content, and
 * onCreate only sets the toolbar title to the same help label the configuration screen uses on its
 * button.
 */
package com.sankuai.mhotel.biz.promotion;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class PromotionHelpActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String URL = "imhotel://mhotel.meituan.com/promotion/help";
    /**
     * Route suffix that PromotionConfigActivity passes to UriRoutes.ImhotelUriBuilder to open this screen. It is
     * the tail of URL, so the two must change together.
     */
    public static final String URL_ACTION_SUFFIX = "promotion/help";

    /**
     * As in onCreate, the constructor asks PatchProxy whether a redirect is registered and, if so,
     * lets accessDispatch run in its place.
     */
    public PromotionHelpActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a121d2cdeb2283d1c0648cec7d5fc545", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a121d2cdeb2283d1c0648cec7d5fc545", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_promotion_help;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // When a redirect runs here, neither super.onCreate nor the title setup happens in this
        // body.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "578b605a936f34a24a70cff28471ffc1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "578b605a936f34a24a70cff28471ffc1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle(R.string.mh_str_promotion_config_help_label);
    }
}
