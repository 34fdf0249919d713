/*
 * Shows the price change log for one store and one prepay goods item chosen from that store. On
 * creation it takes the store from merchantStore, fills the store label and attaches the list
 * fragment. It then requests up to 20 goods for that store and picks the first one by default.
 * Picking goods updates the goods label and makes the fragment load and refresh for that item. The
 * two selectors open picker screens whose results come back in onActivityResult: a new store
 * re-fetches its goods, while new goods only refresh the log.
 */
package com.sankuai.mhotel.biz.price;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.room.RoomGoodsSelectActivity;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayList;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayListInfo;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 价格修改日志列表
 */

public class PriceChangeLogActivity extends BaseManagerActivity {

    /**
     * Request code checked in onActivityResult for the goods picker; a result with this code is
     * used only when it comes back with RESULT_OK.
     */
    private static final int REQUEST_SELECT_GOODS = 201;
    /**
     * 切换门店的请求码
     */
    private static final int REQUEST_SELECT_POI = 119;

    /**
     * Created in onCreate and used by refreshPriceChangeLog, so the goods callbacks depend on
     * onCreate having got past its no-store early return.
     */
    private PriceChangeLogListFragment fragment;
    /**
     * 选取商品 POI
     */
    private PoiInfo selectedPoiInfo;
    private LinearLayout poiSelector;
    private LinearLayout goodsSelector;
    private TextView poiField;
    /**
     * 选取的商品
     */
    private PricePrepayListInfo selectedGoods;
    /**
     * Starts empty so the goods selector's isEmpty check works before the first load finishes;
     * each load replaces the whole list.
     */
    private List<PricePrepayListInfo> goodsList = new ArrayList<>();
    private TextView goodsField;
    private ImageView goodsFieldArrow;
    /**
     * Filled by onPoiTypeInfoLoaded; passed to the store picker, and a list with one entry hides
     * the store selector.
     */
    private List<PoiInfo> poiInfoList;

    public PriceChangeLogActivity() {
    }

    public PoiInfo getSelectedPoiInfo() {
        return selectedPoiInfo;
    }

    public static Intent buildIntent(Context context) {
        return new Intent(context, PriceChangeLogActivity.class);
    }

    @Override
    public String getPageKey() {
        return AuthScope.DEAL.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no store is found, the method returns before any view or the fragment is set up.
        selectedPoiInfo = merchantStore.getSelectedAllAuthPoi(getPageKey());
        if (selectedPoiInfo == null) {
            return;
        }
        setToolbarTitle(R.string.mh_str_price_change_log_title);
        poiSelector = (LinearLayout) findViewById(R.id.selector_poi);
        goodsSelector = (LinearLayout) findViewById(R.id.selector_goods);
        poiField = (TextView) findViewById(R.id.field_poi);
        goodsField = (TextView) findViewById(R.id.field_goods);
        goodsFieldArrow = (ImageView) findViewById(R.id.field_goods_arrow);
        initSelectedPoi();
        fragment = PriceChangeLogListFragment.newInstance();
        replaceFragment(R.id.price_change_log_container, fragment);
        // With no network the goods are never requested, so no default goods is chosen and the
        // fragment is not refreshed from here.
        if (NetworkUtils2.isNetworkAvailable(PriceChangeLogActivity.this)) {
            initProductList();
        }
    }

    private void initProductList() {
        if (selectedPoiInfo == null) {
            return;
        }
        // Runs the request on an io thread and delivers results on the main thread, because both
        // callbacks update views. The arguments after the two ids are always 0L, 0 and 20.
        ApiClientHub.getInstance(PriceChangeLogActivity.this).getPricePrepayList(selectedPoiInfo.getPartnerId(), selectedPoiInfo.getPoiId(), 0L, 0, 20).compose(avoidStateLoss()).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<PricePrepayList>() {
                    @Override
                    public void call(PricePrepayList productResult) {
                        onGoodsListLoaded(productResult);
                    }

                    public void onGoodsListLoaded(PricePrepayList productResult) {
                        // A null response is treated as an empty list, which leads to the no-goods
                        // label.
                        goodsList = productResult != null ? productResult.getPagingData() : new ArrayList<PricePrepayListInfo>();
                        selectDefaultGoods();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onGoodsLoadFailed(throwable);
                    }

                    public void onGoodsLoadFailed(Throwable e) {
                        // A failed request is handled like an empty result: the label shows the
                        // no-goods text and the log refreshes with null goods.
                        goodsList = new ArrayList<>();
                        selectDefaultGoods();
                    }
                });

    }

    private void selectDefaultGoods() {
        // For example, a list of three goods selects the first one, and an empty list clears the
        // selection to null.
        if (!goodsList.isEmpty()) {
            selectedGoods = goodsList.get(0);
        } else {
            selectedGoods = null;
        }
        initSelectedGoods();
    }

    @Override
    public void onPoiTypeInfoLoaded(PoiTypeInfo poiTypeInfo) {
        poiInfoList = poiTypeInfo.getAllPoiList();

        // With no stores, or no selected store, the method returns and the selectors get no click
        // listeners.
        if (poiInfoList == null || poiInfoList.isEmpty()) {
            return;
        }

        if (selectedPoiInfo == null) {
            return;
        }

        initViews();
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_change_log;
    }

    @Override
    public String getCid() {
        return "c_avtiy5ef";
    }

    private void initViews() {
        // For example, a single store hides the selector, because there is nothing else to switch
        // to.
        if (poiInfoList == null || poiInfoList.size() == 1) {
            poiSelector.setVisibility(View.GONE);
        }

        poiSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = SelectPoiListActivity.createIntent(PriceChangeLogActivity.this, poiInfoList, selectedPoiInfo);
                startActivityForResult(intent, REQUEST_SELECT_POI);

                //门店切换
                AnalyticsUtils.sendEvent(PriceChangeLogActivity.this, "b_mem38ns4");
            }
        });
        goodsSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when goods exist, but the analytics event is sent on every
                // click.
                if (!goodsList.isEmpty()) {
                    RoomGoodsSelectActivity.runActivityForResult(PriceChangeLogActivity.this, goodsList, selectedGoods, "priceLog");
                }
                AnalyticsUtils.sendEvent(PriceChangeLogActivity.this, "b_szyzw6g4");
            }
        });


    }

    private void initSelectedPoi() {
        if (selectedPoiInfo != null) {
            // Authorized stores get a resource prefix in front of their name.
            String name = selectedPoiInfo.isAuthorized() ?
                    ResourceUtils.getString(R.string.mh_str_price_change_log_poi_authorized) + selectedPoiInfo.getName() :
                    selectedPoiInfo.getName();
            poiField.setText(name);
        }
    }

    private void initSelectedGoods() {
        goodsField.setText(selectedGoods != null ? selectedGoods.getTitle() : getString(R.string.mh_str_price_change_log_no_goods));
        // INVISIBLE rather than GONE, so the arrow keeps its space in the layout.
        goodsFieldArrow.setVisibility(selectedGoods == null ? View.INVISIBLE : View.VISIBLE);
        refreshPriceChangeLog();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The store result is used whenever data is present, whatever the result code. Reloading
        // the goods then selects the first item of the new store.
        if (requestCode == REQUEST_SELECT_POI) {
            //更新POI
            if (data != null) {
                selectedPoiInfo = (PoiInfo) data.getSerializableExtra("select_item");
                initSelectedPoi();
                initProductList();
            }
        } else if (requestCode == REQUEST_SELECT_GOODS && resultCode == RESULT_OK) {
            //更新选择的商品
            if (data != null) {
                selectedGoods = (PricePrepayListInfo)data.getSerializableExtra("result_info");
                initSelectedGoods();
            }
        }
    }

    private void refreshPriceChangeLog() {
        // The goods are set before refresh so the reload uses the new selection; null goods are
        // passed through as they are.
        fragment.loadPrepayInfo(selectedGoods);
        fragment.refresh();
    }


}
