/*
 * Lets the user browse promotion products for one poi at a time and open that poi's promotion
 * history. When poi data arrives, onPoiTypeInfoLoaded picks the first poi, shows the selector only
 * when there is more than one, and places a PromotionProductFragment for it in the content
 * container. Choosing another poi goes through SelectPoiListActivity with request code 119.
 * onActivityResult then updates selectItem, the selector, the merchant store and the existing
 * fragment's ids rather than replacing the fragment. selectItem is the shared state read by the
 * toolbar button and the selection screen.
 */
package com.sankuai.mhotel.biz.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.AuthPoiSelector;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public class PromotionManagerActivity extends BaseManagerActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AuthPoiSelector authPoiSelector;
    private View authPoiSelectorLine;
    private PromotionProductFragment promotionProductFragment;
    /**
     * Stays null until a non-empty poi list has loaded; both the history button and the selection
     * screen work from this value.
     */
    private PoiInfo selectItem;

    @Override
    public String getPageKey() {
        // Besides naming the page, this scope value is the key under which onActivityResult
        // records the chosen poi in merchantStore.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb33f919bc6f6dfc39b84ddb14dd7e89", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb33f919bc6f6dfc39b84ddb14dd7e89", new Class[0], String.class) : AuthScope.PROMOTION.getValue();
    }

    @Override
    public void onPoiTypeInfoLoaded(PoiTypeInfo poiTypeInfo) {
        if (PatchProxy.isSupport(new Object[]{poiTypeInfo}, this, changeQuickRedirect, false, "1feb3a6f4eb2c9921162506cb729c029", 4611686018427387904L, new Class[]{PoiTypeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiTypeInfo}, this, changeQuickRedirect, false, "1feb3a6f4eb2c9921162506cb729c029", new Class[]{PoiTypeInfo.class}, Void.TYPE);
            return;
        }
        // An empty list leaves the screen as onCreate set it: selector hidden, no product
        // fragment, and selectItem null.
        List<PoiInfo> allPoiList = poiTypeInfo.getAllPoiList();
        if (!CollectionUtils.isEmpty(allPoiList)) {
            // With several pois the first is preselected and the selector is shown so the user can
            // switch; the listener captures the full list so the selection screen can offer every
            // poi.
            if (allPoiList.size() > 1) {
                this.selectItem = allPoiList.get(0);
                this.authPoiSelector.setVisibility(View.VISIBLE);
                this.authPoiSelectorLine.setVisibility(View.VISIBLE);
                this.authPoiSelector.setPoiInfos(allPoiList);
                this.authPoiSelector.setSelectItem(this.selectItem);
                this.authPoiSelector.setOnPoiLayoutClickListener(info -> onPoiSelectClick(allPoiList, info));
            } else {
                this.selectItem = allPoiList.get(0);
                this.authPoiSelector.setVisibility(View.GONE);
                this.authPoiSelectorLine.setVisibility(View.GONE);
            }
            // Both branches set selectItem first, so it is non-null here. commitAllowingStateLoss
            // lets the transaction run even if the activity state was already saved when the data
            // arrived, at the cost of the change possibly being lost on restore.
            this.promotionProductFragment = PromotionProductFragment.newInstance(this.selectItem.getPoiId(), this.selectItem.getPartnerId());
            getSupportFragmentManager().beginTransaction().replace(R.id.promotion_product_content, this.promotionProductFragment).commitAllowingStateLoss();
        }
    }

    public PromotionManagerActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e229ef21f887dc2437c764098e98f45d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e229ef21f887dc2437c764098e98f45d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_promotion_product;
    }

    @Override
    public String getCid() {
        return "c_ra7tg0i4";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "357912fb36ef10f796c15a83af47dd1e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "357912fb36ef10f796c15a83af47dd1e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_promotion_product_title));
        // The toolbar button opens the history screen through onPromotionHistoryClick and
        // onToolbarBtnClick.
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_promotion_history_title), view -> onPromotionHistoryClick(view));
        this.authPoiSelector = (AuthPoiSelector) findViewById(R.id.layout_poi_select);
        this.authPoiSelectorLine = findViewById(R.id.layout_poi_select_line);
        // Hidden until onPoiTypeInfoLoaded finds more than one poi, so an account with a single
        // poi never sees the selector.
        this.authPoiSelector.setVisibility(View.GONE);
        this.authPoiSelectorLine.setVisibility(View.GONE);
    }

    final void onPromotionHistoryClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8cebd89b7fce0a7fbbce5e6f0ba8d9e5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8cebd89b7fce0a7fbbce5e6f0ba8d9e5", new Class[]{View.class}, Void.TYPE);
        } else {
            onToolbarBtnClick();
        }
    }

    final void onPoiSelectClick(List<PoiInfo> poiInfos, PoiInfo info) {
        if (PatchProxy.isSupport(new Object[]{poiInfos, info}, this, changeQuickRedirect, false, "f06c090ae36b262108f1e1475116f2cf", 4611686018427387904L, new Class[]{List.class, PoiInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiInfos, info}, this, changeQuickRedirect, false, "f06c090ae36b262108f1e1475116f2cf", new Class[]{List.class, PoiInfo.class}, Void.TYPE);
            return;
        }
        EventTracker.trackClick("b_yrda4x34", getCid());
        Intent intent = SelectPoiListActivity.createIntent(this, poiInfos, this.selectItem);
        // Request code 119 pairs this launch with onActivityResult, which reads the chosen poi
        // back from the "select_item" extra.
        intent.putExtra("without_auth_poi", true);
        startActivityForResult(intent, 119);
    }

    private void onToolbarBtnClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "510dd3c4542fac369ce173f3c543d31e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "510dd3c4542fac369ce173f3c543d31e", new Class[0], Void.TYPE);
        } else if (this.selectItem != null) {
            // Reached only once selectItem is set, so taps made before poi data loads do nothing.
            EventTracker.trackClick("b_ayie9c2l", getCid());
            // The history screen receives the selected poi's poi id and partner id plus the
            // promotion path label.
            startActivity(PromotionIntentBuilder.buildHistoryIntent(this.selectItem.getPoiId(), this.selectItem.getPartnerId(), ResourceUtils.getString(R.string.lab_path_promotion)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "2469b021a61108743e04d72090edf071", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "2469b021a61108743e04d72090edf071", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // 119: result of the poi selection screen
        if (requestCode == 119 && data != null) {
            try {
                // selectItem is assigned before the later steps, so if any of them throws, the
                // catch leaves it updated while the selector, store or fragment may still show the
                // old poi.
                this.selectItem = (PoiInfo) data.getSerializableExtra("select_item");
                this.authPoiSelector.setSelectItem(this.selectItem);
                this.merchantStore.setSelectedAllAuthPoi(getPageKey(), this.selectItem);
                // The existing fragment is repointed in place rather than replaced; this needs
                // onPoiTypeInfoLoaded to have created promotionProductFragment, otherwise the call
                // throws and lands in the catch.
                this.promotionProductFragment.setIds(this.selectItem.getPoiId(), this.selectItem.getPartnerId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
