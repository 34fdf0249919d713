/*
 * Shows the promotion configuration screen for one goods item, reached through an imhotel route
 * URI. buildIntent writes poi, partner and goods ids and the goods name as query parameters of
 * URL, and onCreate reads them back through UriRoutes.UriReader and passes them to a
 * PromotionConfigFragment in the content container. The toolbar carries a help button that logs an
 * event and opens the promotion/help route, and tapping the toolbar hides the soft keyboard. Back
 * presses are logged after the default handling.
 */
package com.sankuai.mhotel.biz.promotion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class PromotionConfigActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base route; buildIntent appends the query string, and onCreate expects the same parameter
     * names.
     */
    private static final String URL = "imhotel://mhotel.meituan.com/promotion/config";
    private long goodsId;
    private String goodsName;
    private long partnerId;
    private long poiId;

    public PromotionConfigActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2fd829386e0b705121a207cd6b1615b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2fd829386e0b705121a207cd6b1615b", new Class[0], Void.TYPE);
        }
    }

    /**
     * Each id becomes a decimal string and Uri.Builder percent-encodes every value: poiId 12,
     * partnerId 3, goodsId 45 and goodsName "A B" give
     * promotion/config?poiId=12&partnerId=3&goodsId=45&goodsName=A%20B. The intent sets only the
     * VIEW action and this data URI, so Android picks the target from the URI.
     */
    public static Intent buildIntent(long poiId, long partnerId, long goodsId, String goodsName) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(partnerId), new Long(goodsId), goodsName}, null, changeQuickRedirect, true, "ba11ac7811c6d624f455def9ba979a2e", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(partnerId), new Long(goodsId), goodsName}, null, changeQuickRedirect, true, "ba11ac7811c6d624f455def9ba979a2e", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, Intent.class);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(URL).buildUpon().appendQueryParameter("poiId", String.valueOf(poiId)).appendQueryParameter("partnerId", String.valueOf(partnerId)).appendQueryParameter("goodsId", String.valueOf(goodsId)).appendQueryParameter("goodsName", goodsName).build());
        return intent;
    }

    private void clickHelpFunc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54c166b5d6a06e49c3c4dd34a78849ae", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54c166b5d6a06e49c3c4dd34a78849ae", new Class[0], Void.TYPE);
            return;
        }
        // Logged under this screen's cid before the help screen starts.
        EventTracker.track("b_8t0jhgxy", getCid());
        startActivity(new UriRoutes.ImhotelUriBuilder("promotion/help").toIntent());
    }

    /**
     * Package-private click entry that does no work itself beyond delegating to clickHelpFunc when
     * no redirect is registered.
     */
    final void onHelpClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "00da23acecae6edd56a7968758c202d1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "00da23acecae6edd56a7968758c202d1", new Class[]{View.class}, Void.TYPE);
        } else {
            clickHelpFunc();
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_common_activity_base;
    }

    @Override
    public String getCid() {
        return "c_z17ojf7z";
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ececcdfecef9580640dbe8acb408b36", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ececcdfecef9580640dbe8acb408b36", new Class[0], Void.TYPE);
            return;
        }
        // The event goes out after super.onBackPressed, the reverse of the calendar screen's
        // order, and is sent even if that call already finished the activity.
        super.onBackPressed();
        EventTracker.track("b_6uijphl4", getCid());
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "4c8e46cc57ba1bb6af35f00364a5b174", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "4c8e46cc57ba1bb6af35f00364a5b174", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle(R.string.mh_str_promotion_config_label);
        // The toolbar button shows the help label, and its listener comes from
        // ClickListeners.helpClick bound to this activity.
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_promotion_config_help_label), ClickListeners.helpClick(this));
        // Reads the query parameters from the intent that started the screen, as written by
        // buildIntent.
        UriRoutes.UriReader routeParams = new UriRoutes.UriReader(getIntent());
        // Each value is parsed on its own; one that is missing or not a number keeps its
        // default, 0, and the others are still read.
        try {
            this.partnerId = Long.parseLong(routeParams.getParam("partnerId"));
        } catch (Exception e) {
        }
        try {
            this.poiId = Long.parseLong(routeParams.getParam("poiId"));
        } catch (Exception e) {
        }
        try {
            this.goodsId = Long.parseLong(routeParams.getParam("goodsId"));
        } catch (Exception e) {
        }
        // The name is taken as text, with no parsing and no fallback.
        this.goodsName = routeParams.getParam("goodsName");
        // Final so the anonymous listener below can use its window token.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Tapping the toolbar hides the soft keyboard.
        toolbar.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e882279fd1c2eaa4c8077a4d5b03c6cc", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e882279fd1c2eaa4c8077a4d5b03c6cc", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ((InputMethodManager) PromotionConfigActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
            }
        });
        // Ids that failed to parse reach the fragment as 0.
        replaceFragment(R.id.content, PromotionConfigFragment.newInstance(this.partnerId, this.poiId, this.goodsId, this.goodsName));
    }
}
