/*
 * Hosts the order management screen. launch starts it, either bare or with a status id, poi id and
 * partner id packed into the Intent extras. When the base class reports the poi type through
 * onPoiTypeInfoLoaded, those extras are read back and passed to OrderManagerFragment.newInstance,
 * and the result is placed in R.id.content. The orderManagerFragment field stays null until that
 * callback has run.
 */
package com.sankuai.mhotel.biz.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.global.AuthScope;

public class OrderManagerActivity extends BaseManagerActivity {

    public static final String INTENT_EXTRA_INIT_PAGE = "intent_extra_init_page";
    public static final String INTENT_EXTRA_INIT_POI_ID = "intent_extra_init_poi_id";
    public static final String INTENT_EXTRA_INIT_PARTNER_ID = "intent_extra_init_partner_id";

    /**
     * Null until onPoiTypeInfoLoaded builds and installs the fragment.
     */
    public OrderManagerFragment orderManagerFragment = null;

    public static final String AUTH_MODULE = AuthScope.ORDER.getValue();

    public static void launch(Context context) {
        Intent intent = new Intent(context, OrderManagerActivity.class);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void launch(Context context, int statusId, long poiId, long partnerId) {
        Intent intent = new Intent(context, OrderManagerActivity.class);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // getInitPage, getInitPoiId and getInitPartnerId read these keys back. The bare launch
        // leaves them unset, so all three then yield 0.
        intent.putExtra(INTENT_EXTRA_INIT_PAGE, statusId);
        intent.putExtra(INTENT_EXTRA_INIT_POI_ID, poiId);
        intent.putExtra(INTENT_EXTRA_INIT_PARTNER_ID, partnerId);
        context.startActivity(intent);
    }

    @Override
    public String getCid() {
        return "c_k3jqsb1q";
    }

    @Override
    public void onPoiTypeInfoLoaded(PoiTypeInfo poiType) {
        // The fragment is built only here, once the poi type is known, using the launch extras or
        // their defaults.
        orderManagerFragment = (OrderManagerFragment)OrderManagerFragment.newInstance(poiType, getInitPage(), getInitPoiId(), getInitPartnerId());
        replaceFragment(R.id.content, orderManagerFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarBtns(R.drawable.mh_ic_toolbar_search, R.drawable.mh_ic_toolbar_filter, null, null);
    }

    /**
     * A missing Intent and a missing extra both give 0, so newInstance always receives a value.
     */
    private int getInitPage() {
        Intent intent = getIntent();
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(INTENT_EXTRA_INIT_PAGE, 0);
    }

    private long getInitPoiId() {
        Intent intent = getIntent();
        if (intent == null) {
            return 0L;
        }
        return intent.getLongExtra(INTENT_EXTRA_INIT_POI_ID, 0L);
    }

    private long getInitPartnerId() {
        Intent intent = getIntent();
        if (intent == null) {
            return 0L;
        }
        return intent.getLongExtra(INTENT_EXTRA_INIT_PARTNER_ID, 0L);
    }

    @Override
    public String getPageKey() {
        // The ORDER auth scope value serves as this page's key for the base class.
        return AUTH_MODULE;
    }
}
