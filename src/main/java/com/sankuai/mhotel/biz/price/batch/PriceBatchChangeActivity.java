/*
 * Sets up a price-change screen for one POI, one date range and a list of goods, hosting two
 * interchangeable pages. onCreate reads the launch extras, builds price calendar parameters, and
 * adds a whole-mode page and a single-mode page in one transaction under tags "0" and "1", with
 * only the first left visible. The radio lines then drive the pages: the mode choice is pushed to
 * every page implementing BatchPageCallback, and the method choice swaps the visible page and
 * refreshes the goods count. Confirm, detail, validation results and back presses go to whichever
 * page currentTabIndex points at, and that index stays -1 until pages are added.
 */
package com.sankuai.mhotel.biz.price.batch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.Goods;
import com.sankuai.mhotel.biz.price.model.PriceCalendarInfo;
import com.sankuai.mhotel.biz.price.model.PriceCalendarParams;
import com.sankuai.mhotel.biz.price.view.PriceBatchChangeLine;
import com.sankuai.mhotel.biz.price.view.PriceBatchChangeRadioLine;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.CurrentPoiStore;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PriceBatchChangeActivity extends BaseToolbarActivity implements BackPressSupport {

    /**
     * The page added at this index is the one left visible; pages at any other index are hidden as
     * they are added.
     */
    private static final int DEFAULT_TAB_INDEX = 0;

    private PoiInfo poiInfo;
    private long startTime;
    private long endTime;
    private ArrayList<Goods> goodsList;
    /**
     * Taken when onCreate starts, then passed to the whole-mode page and to each validation
     * request.
     */
    private long launchTime;

    /**
     * Number of pages added so far, which is also the tag index the next added page receives.
     */
    private int tabSize;
    /**
     * -1 means no page is current, so getCurrentFragment returns null and the click and back
     * handlers fall through.
     */
    private int currentTabIndex = -1;

    /**
     * 对应的 Fragment
     */
    private PriceBatchWholeModeFragment wholeModeFragment;
    private PriceBatchSingleModeFragment singleModeFragment;

    /**
     * 控件
     */
    private NestedScrollView scrollView;
    private PriceBatchChangeLine poiLine;
    private PriceBatchChangeLine dateLine;
    private PriceBatchChangeLine goodsLine;
    private PriceBatchChangeRadioLine modeLine;
    private PriceBatchChangeRadioLine methodLine;
    private TextView btnConfirm;
    private LinearLayout btnViewDetail;

    /**
     * Extra keys must match those read in parseIntent, which treats a time of 0 as missing.
     */
    public static Intent buildIntent(Context context, PoiInfo poiInfo, long startTime, long endTime, ArrayList<Goods> goodsList) {
        Intent intent = new Intent(context, PriceBatchChangeActivity.class);
        intent.putExtra("poiInfo", poiInfo);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("goods_list", goodsList);
        return intent;
    }

    /**
     * 解析Intent
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) return false;
        poiInfo = (PoiInfo) intent.getSerializableExtra("poiInfo");
        startTime = intent.getLongExtra("startTime", 0);
        endTime = intent.getLongExtra("endTime", 0);
        goodsList = (ArrayList<Goods>) intent.getSerializableExtra("goods_list");
        // True only when all four extras are present and both times are non-zero; for example
        // startTime 0 fails the check even if everything else is set.
        return poiInfo != null && startTime != 0 && endTime != 0 && goodsList != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchTime = DateUtils3.currentTimeMillis();
        setToolbarTitle(R.string.mh_str_price_batch_title);
        // On failure no views are bound and no pages are added, so currentTabIndex stays -1 and
        // back presses use the default handling.
        if (!parseIntent()) return;
        scrollView = findViewById(R.id.scroll_view);
        poiLine = findViewById(R.id.poi_line);
        dateLine = findViewById(R.id.date_line);
        goodsLine = findViewById(R.id.goods_line);
        modeLine = findViewById(R.id.mode_line);
        methodLine = findViewById(R.id.method_line);
        btnViewDetail = findViewById(R.id.btn_view_detail);
        btnConfirm = findViewById(R.id.btn_confirm);
        // createPriceCalendarParams is called once per page, so each page gets its own params
        // object.
        wholeModeFragment = PriceBatchWholeModeFragment.newInstance(poiInfo, createPriceCalendarParams(), goodsList, launchTime);
        singleModeFragment = PriceBatchSingleModeFragment.newInstance(createPriceCalendarParams(), goodsList);
        // Order matters: the whole-mode page gets index 0 and is shown first, the single-mode page
        // gets index 1, and onMethodChanged switches by those indexes.
        initFragments(wholeModeFragment, singleModeFragment);
        initViews();
    }

    @NonNull
    private PriceCalendarParams createPriceCalendarParams() {
        PriceCalendarParams priceCalendarParams = new PriceCalendarParams();
        priceCalendarParams.setPoiId(poiInfo.getPoiId());
        priceCalendarParams.setPartnerId(poiInfo.getPartnerId());
        priceCalendarParams.setStartDate(DateUtils2.formatDate(startTime));
        priceCalendarParams.setEndDate(DateUtils2.formatDate(endTime));
        // Ids keep the order of goodsList; an empty list gives an empty id list.
        List<Long> goodsIds = new ArrayList<>();
        for (Goods goods : goodsList) {
            goodsIds.add(goods.getGoodsId());
        }
        priceCalendarParams.setGoodsIds(goodsIds);
        return priceCalendarParams;
    }

    private void initFragments(Fragment... fragments) {
        // Reset so tags start again from "0" and the default page sets currentTabIndex afresh.
        tabSize = 0;
        currentTabIndex = -1;
        addFragments(fragments);
    }

    /**
     * Offset of the page container's top within its parent, which is 0 before layout has run.
     */
    public int getHeaderHeight() {
        return findViewById(R.id.page_container).getTop();
    }


    private void addFragments(Fragment... fragments) {
        if (fragments == null) return;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            addFragment(fragmentTransaction, fragment);
        }
        // Committed now rather than later so the pages can be found by tag as soon as onCreate
        // returns, which switchFragment and getCurrentFragment depend on.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    private void addFragment(FragmentTransaction ft, Fragment mContent) {
        addFragment(ft, mContent, tabSize);
        tabSize++;
    }

    private void addFragment(FragmentTransaction ft, Fragment mContent, int index) {
        // After recreation the fragment manager may still hold a page under this tag; removing it
        // keeps only the new instance under that tag.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(indexToTag(index));
        if (restored != null) ft.remove(restored);
        ft.add(R.id.page_container, mContent, indexToTag(index));
        // With two pages, index 0 becomes current and stays visible, while index 1 is added
        // hidden.
        if (index == DEFAULT_TAB_INDEX) {
            currentTabIndex = index;
        } else {
            ft.hide(mContent);
        }
    }

    private static String indexToTag(int index) {
        return String.valueOf(index);
    }

    private void switchFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment to = fragmentManager.findFragmentByTag(indexToTag(index));
        // An index with no page does nothing and leaves currentTabIndex unchanged.
        if (to == null) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (currentTabIndex != -1) {
            Fragment from = fragmentManager.findFragmentByTag(indexToTag(currentTabIndex));
            if (from != null) {
                fragmentTransaction.hide(from);
            }
        }
        fragmentTransaction.show(to);
        // The commit runs later, but currentTabIndex is updated right away; getCurrentFragment
        // still finds the target page, because it was already added under its tag.
        fragmentTransaction.commitAllowingStateLoss();
        currentTabIndex = index;
    }


    private Fragment getCurrentFragment() {
        if (currentTabIndex == -1) return null;
        return getFragment(currentTabIndex);
    }

    private Fragment getFragment(int index) {
        return getSupportFragmentManager().findFragmentByTag(indexToTag(index));
    }


    private void initViews() {
        poiLine.getLabelText().setText(R.string.mh_str_price_batch_label_poi);
        poiLine.getFieldText().setText(poiInfo.isAuthorized() ? "[授权]" + poiInfo.getName() : poiInfo.getName());
        poiLine.getSelectorIcon().setVisibility(View.GONE);

        dateLine.getLabelText().setText(R.string.mh_str_price_batch_label_date);
        String dateRange = startTime == endTime ? DateUtils2.formatDate(startTime) : ResourceUtils.getString(R.string.mh_str_price_batch_date_range, DateUtils2.formatDate(startTime), DateUtils2.formatDate(endTime));
        dateLine.getFieldText().setText(dateRange);
        dateLine.getSelectorIcon().setVisibility(View.GONE);

        goodsLine.getLabelText().setText(R.string.mh_str_price_batch_label_goods);
        setGoodsNum(goodsList.size());
        goodsLine.getSelectorIcon().setVisibility(View.GONE);

        modeLine.getLabelText().setText(R.string.mh_str_price_batch_label_mode);
        modeLine.getFirstRadioButton().setText(R.string.mh_str_price_batch_mode_base);
        modeLine.getSecondRadioButton().setText(R.string.mh_str_price_batch_mode_meituan);
        modeLine.getRadioGroup().setOnCheckedChangeListener(this::onModeChanged);

        methodLine.getLabelText().setText(R.string.mh_str_price_batch_label_method);
        methodLine.getFirstRadioButton().setText(R.string.mh_str_price_batch_method_whole);
        methodLine.getSecondRadioButton().setText(R.string.mh_str_price_batch_method_separated);
        methodLine.getRadioGroup().setOnCheckedChangeListener(this::onMethodChanged);

        btnViewDetail.setOnClickListener(this::onViewDetailClick);
        btnConfirm.setOnClickListener(this::onConfirmClick);
    }


    /**
     * 显示模式选择监听
     */
    void onModeChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        // Position of the checked button among the group's children; the first button, at position
        // 0, selects base mode.
        int index = group.indexOfChild(radioButton);
        boolean isBaseMode = index == 0;
        // Every page held by the fragment manager receives the mode, not only the visible one, so
        // both pages stay in step.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BatchPageCallback) {
                ((BatchPageCallback) fragment).setBaseMode(isBaseMode);
            }
        }
    }


    /**
     * 管理方式选择监听
     */
    void onMethodChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        int index = group.indexOfChild(radioButton);
        // The first button shows the whole-mode page together with the detail button; any other
        // choice shows page 1 and hides the detail button.
        if (index == 0) {
            switchFragment(0);
            btnViewDetail.setVisibility(View.VISIBLE);
        } else {
            switchFragment(1);
            btnViewDetail.setVisibility(View.GONE);
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BatchPageCallback) {
            // The goods line shows the count reported by the page that is now current.
            setGoodsNum(((BatchPageCallback) fragment).getGoodsCount());
        }
    }


    /**
     * 查看详情点击事件
     */
    void onViewDetailClick(View v) {
        Fragment fragment = getCurrentFragment();
        // Only the whole-mode page handles the detail action; with the other page current, the
        // click does nothing.
        if (fragment instanceof PriceBatchWholeModeFragment) {
            ((PriceBatchWholeModeFragment) fragment).openDetail();
        }
    }


    /**
     * 确认点击事件
     */
    void onConfirmClick(View v) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BatchPageCallback) {
            ((BatchPageCallback) fragment).confirm();
        }
    }


    /**
     * 显示模式切换
     */
    public void getSalePriceMode(boolean isSalePrice) {
        // When mode switching is off, the mode line's visibility is left as it is; when it is on,
        // the line is hidden for sale price and shown otherwise.
        if (CurrentPoiStore.isModeSwitchEnabled()) {
            this.modeLine.setVisibility(isSalePrice ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置商品条数
     */
    public void setGoodsNum(int goodsNum) {
        // The null check lets pages call this before the views are bound, or after parseIntent
        // failed, without effect.
        if (goodsLine != null && goodsLine.getFieldText() != null) {
            goodsLine.getFieldText().setText(ResourceUtils.getString(R.string.mh_str_price_batch_goods_summary, goodsNum));
        }
    }


    /**
     * 批量修改校验
     */
    public void batchValidate(List<PriceCalendarInfo> priceCalendarVoList, boolean saleMode, CharSequence goodsName, Map<String, Object> extraParamsMap) {
        // The result goes to the page that is current when validation finishes, which may differ
        // from the one that asked if the method was switched in between.
        new BatchValidateTask(PriceBatchChangeActivity.this, poiInfo.getPartnerId(), poiInfo.getPoiId(), this.getPageInfoKey()) {
            @Override
            public void onValidated(boolean successValidate, String errorMessage) {
                Fragment fragment = PriceBatchChangeActivity.this.getCurrentFragment();
                if (fragment instanceof BatchPageCallback) {
                    ((BatchPageCallback) fragment).onBatchValidated(successValidate, errorMessage);
                }
            }
        }.validate(priceCalendarVoList, saleMode, goodsName, extraParamsMap, launchTime);
    }


    /**
     * 滚动到指定位置
     */
    public void scrollTo(int x, int y) {
        // Scrolls the outer scroll view, which wraps the header lines and the page container.
        this.scrollView.scrollTo(x, y);
    }

    /**
     * Back key 比较特殊，得自定义处理
     */
    @Override
    public void onBackPressed() {
        // When a page is shown, back only closes the screen if the page calls superOnBackPressed
        // through handleBack. With no page, the default back handling runs.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BatchPageCallback) {
            ((BatchPageCallback) fragment).handleBack(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void superOnBackPressed() {
        // Pages call this to finish the default back handling, because onBackPressed does not while a page is shown.
        super.onBackPressed();
    }

    public String getPageInfoKey() {
        return AnalyticsUtils.generatePageInfoKey(this);
    }


    /**
     * Contract the hosted pages implement so the activity can forward mode changes, confirm
     * clicks, validation results and back presses, and read their goods count.
     */
    public interface BatchPageCallback {

        /**
         * 设置基础模式
         */
        void setBaseMode(boolean isBaseMode);

        /**
         * 点击确认
         */
        void confirm();

        /**
         * 批量修改校验结果
         */
        void onBatchValidated(boolean successValidate, String errorMessages);

        /**
         * 获取当前页面商品条数信息
         */
        int getGoodsCount();


        /**
         * back事件处理
         */
        void handleBack(BackPressSupport activity);

    }


    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_batch_change;
    }

    @Override
    public String getCid() {
        return "c_zbmfu0ye";
    }

}
