/*
 * Shows the screen that follows a promotion submission, with two buttons: one goes to the home
 * route and the other closes this screen. onCreate sets the toolbar title and registers this
 * activity as the click listener of both buttons. onClick tells them apart by view id and tracks
 * each click with this page's id from getCid before acting.
 */
package com.sankuai.mhotel.biz.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.utils.EventTracker;

public class PromotionSubmitSuccessActivity extends BaseToolbarActivity implements View.OnClickListener {

    public static final String URL = "imhotel://app.example/promotion/submit/success";
    /**
     * The trailing path of URL.
     */
    public static final String URL_ACTION_SUFFIX = "promotion/submit/success";
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView backToHomePage;
    private TextView continueConfigBargain;

    public PromotionSubmitSuccessActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "508537f3f1a04474c883c630bd9116da", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "508537f3f1a04474c883c630bd9116da", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int contentLayoutRes() {
        // The layout must hold both button ids that onCreate looks up; if findViewById returns
        // null for either, the setOnClickListener call on it fails.
        return R.layout.mh_activity_promotion_submit_success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "57d1599bcd44f207ed7c6cbfbb40fe0a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "57d1599bcd44f207ed7c6cbfbb40fe0a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_promotion_config_submit_success_title);
        backToHomePage = (TextView) findViewById(R.id.back_to_home_page_btn);
        continueConfigBargain = (TextView) findViewById(R.id.continue_config_bargain_btn);
        backToHomePage.setOnClickListener(this);
        continueConfigBargain.setOnClickListener(this);

    }

    @Override
    public String getCid() {
        // Page id sent with both click events in onClick.
        return "c_fu1vbslm";
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4a1de6e76bad98df342de62857d33842", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4a1de6e76bad98df342de62857d33842", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.back_to_home_page_btn:
                EventTracker.trackPageClick("b_jjkqmij1", getCid());
                Intent intent = new UriRoutes.ImhotelUriBuilder("home").toIntent();
                // With FLAG_ACTIVITY_CLEAR_TOP, if the home activity is already in the task, the
                // activities above it, this one included, are cleared instead of a new home screen
                // being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.continue_config_bargain_btn:
                EventTracker.trackPageClick("b_jr9eyund", getCid());
                // Finishing returns to whatever activity lies below this one in the back stack.
                finish();
                break;
            default:
                break;
        }

    }

}
