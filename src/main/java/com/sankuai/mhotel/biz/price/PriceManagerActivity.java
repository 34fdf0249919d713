/*
 * Runs the price management screen for one selected hotel POI. It lists that POI's prices in a
 * two-tab pager and shows a bottom bar with batch-price and add-product actions. When
 * onPoiTypeInfoLoaded gets a non-empty POI list, it picks the stored or first POI and starts three
 * requests: sign status, show-create-goods and a price-mode A/B check. The show-create-goods
 * response, success or error, sets hasAddProduct and calls initUiContent, which builds the pager
 * and then checks for an unconfirmed price mode and loads the add-product agreement. The fields
 * selectItem, hasAddProduct and the two agreement flags are shared by these callbacks. Choosing
 * another POI through the selector runs the same loads again and pushes the new POI into the live
 * list fragments.
 */
package com.sankuai.mhotel.biz.price;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.batch.PriceBatchCalendarActivity;
import com.sankuai.mhotel.biz.price.group.PriceGroupListFragment;
import com.sankuai.mhotel.biz.price.model.AgreementInfo;
import com.sankuai.mhotel.biz.price.model.ContractAndPriceInfo;
import com.sankuai.mhotel.biz.price.model.ContractAndPriceResult;
import com.sankuai.mhotel.biz.price.model.PriceListArgs;
import com.sankuai.mhotel.biz.price.model.ShowCreateGoodsInfo;
import com.sankuai.mhotel.biz.price.prepay.PricePrepayListFragment;
import com.sankuai.mhotel.egg.bean.hotelinfo.BooleanDataResult;
import com.sankuai.mhotel.biz.home.model.SearchExistABTestModel;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.bean.price.PriceDialogInfo;
import com.sankuai.mhotel.egg.bean.price.PriceModeChangeDetail;
import com.sankuai.mhotel.egg.bean.price.PricePoiSignNoCheckStatus;
import com.sankuai.mhotel.egg.bean.price.UnconfirmedPriceMode;
import com.sankuai.mhotel.egg.bean.price.prepay.ConfirmPriceModeResult;
import com.sankuai.mhotel.egg.component.AuthPoiSelector;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.global.CurrentPoiStore;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.global.GlobalStore;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParams;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The indicator bound in initTab forwards the pager's page events to this activity's
 * OnPageChangeListener methods.
 */
public class PriceManagerActivity extends BaseManagerActivity implements ViewPager.OnPageChangeListener {

    /**
     * Public, so code outside this class can open the edit page with this request code;
     * onActivityResult refreshes the lists when that page returns RESULT_OK with data.
     */
    public static final int REQUEST_CODE_TO_MRN_EDIT_PRODUCT_PAGE = 111;
    /**
     * Matched in onActivityResult: RESULT_OK with data shows the success image and reloads the
     * lists.
     */
    private static final int REQUEST_CODE_TO_MRN_ADD_PRODUCT_PAGE = 110;
    /**
     * The status values that onConfirmPriceModeResult checks: 0 gets the success toast, and 575
     * gets the server's own message.
     */
    private static final int STATUS_CONFIRM_SUCCESS = 0;
    private static final int STATUS_CONFIRM_FAIL_REPEATED_OPERATION = 575;
    /**
     * Every PatchProxy.isSupport guard in this class reads this static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initTab runs, and updatePriceChangeLogBtn and getUnconfirmedPriceMode check for
     * that null before reading the current page.
     */
    public ViewPager pager;
    private TabPageIndicator indicator;
    private PriceListFragmentPagerAdapter adapter;
    private AuthPoiSelector authPoiSelector;
    /**
     * Set from onPoiTypeInfoLoaded, handed to GlobalStore before the POI selector opens, and read
     * by isPoiOnSite.
     */
    private List<PoiInfo> poiInfoList;
    /**
     * The POI whose prices are shown. It stays null until the POI list loads, and the selector
     * result or the stored selection for this page key replaces it.
     */
    private PoiInfo selectItem;
    private TextView batchBtn;
    private TextView addProductBtn;

    private LinearLayout bottomActionLayout;

    /**
     * Read only in onCreate, so showBatchBtn uses the value the store held when the activity was
     * created.
     */
    private boolean isBatchAllowed;

    /**
     * Last value passed to setDataFlag.
     */
    private boolean hasData;

    /**
     * True only when batch pricing is allowed and hasData is true; controlBottomBtn reads it.
     */
    private boolean showBatchBtn;

    /**
     * Comes from the show-create-goods response and is forced to false when that request fails.
     */
    private boolean hasAddProduct;

    /**
     * Recomputed by initTab and refreshFragmentData before it is passed to the prepay list.
     */
    private boolean isPoiOnSite;

    /**
     * The dialog created by onChangePriceDialogLoaded. It is kept so both of its buttons can
     * dismiss it.
     */
    private Dialog dialog;

    /**
     * True once any loaded agreement has signature status 1 and a non-null invalid time; reset to
     * false on each load and on error.
     */
    private boolean isSignedAddProduct;

    /**
     * Set to false when an agreement request starts and to true on success or error, so receivers
     * can tell whether isSignedAddProduct is final.
     */
    private boolean isSignLoaded;

    /**
     * First-step dialog asking the user to accept or reject a pending price-mode change.
     */
    private Dialog priceModeConfirmDialog;
    /**
     * Second-step dialog that confirms the choice made in priceModeConfirmDialog before the
     * request is sent.
     */
    private Dialog secondaryPriceModeConfirmDialog;

    /**
     * The returned scope value is the key under which merchantStore saves and restores the
     * selected POI for this page.
     */
    @Override
    public String getPageKey() {
        // When PatchProxy.isSupport reports a redirect on changeQuickRedirect, the call goes
        // through accessDispatch and its result is returned instead of running the body below;
        // most methods here start with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da43121fab8e5a45e0291f4d89543350", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da43121fab8e5a45e0291f4d89543350");
        }
        return AuthScope.DEAL.getValue();
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_manager;
    }

    @Override
    public String getCid() {
        // Page id passed with the click events logged in onPoiLayoutClick and onPageSelected.
        return "c_npodosxr";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3824c7da687b6032a4d7e27348693aa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3824c7da687b6032a4d7e27348693aa9");
            return;
        }
        super.onCreate(savedInstanceState);
        // The title click opens the help page; the filter icon is reused below as a help icon.
        setToolbarTitle("产品价格", this::onUncheckHelpClick);
        ImageView toolbarTitleFilter = (ImageView) findViewById(R.id.toolbar_title_filter);
        toolbarTitleFilter.setImageResource(R.drawable.mh_ic_order_detail_help);
        // The toolbar button opens the change log; updatePriceChangeLogBtn later hides it on every
        // tab but the first.
        setToolbarBtn("改价记录", this::onPriceChangeLogClick);

        isBatchAllowed = CurrentPoiStore.isBatchPriceAllowed();

        bottomActionLayout = (LinearLayout) findViewById(R.id.bottom_action_layout);
        addProductBtn = (TextView) findViewById(R.id.btn_add_product);
        addProductBtn.setOnClickListener(this::onAddProductClick);

        batchBtn = (TextView) findViewById(R.id.btn_batch_price);
        batchBtn.setOnClickListener(this::onBatchPriceClick);

        authPoiSelector = (AuthPoiSelector) findViewById(R.id.layout_poi_select);
        // Hidden until onPoiTypeInfoLoaded finds more than one POI to choose from.
        authPoiSelector.setVisibility(View.GONE);

    }
    /**
     * Opens the same web help page as the "open" button of the no-check dialog.
     */
    final void onUncheckHelpClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "df411fd77bfa416e9f4aa1d8ff215318", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "df411fd77bfa416e9f4aa1d8ff215318");
            return;
        }
        WebViewActivity.start(this, "https://m.hotelapp.example/awp/h5/eb-change-price/uncheck/uncheck.html");
    }


    final void onPriceChangeLogClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "81a68d1dc5e99e790aa3d98ad4612d8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "81a68d1dc5e99e790aa3d98ad4612d8e");
            return;
        }
        // Opens the change log first, then logs the click event.
        startActivity(PriceChangeLogActivity.buildIntent(this));
        AnalyticsUtils.logClick(this, "b_3waxxp7i");
    }


    /**
     * Opens nothing right away: it fetches the contract data first, and only a response with data
     * leads to the add-product page.
     */
    final void onAddProductClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "03a9606c8e1758fb0c4facc660521c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "03a9606c8e1758fb0c4facc660521c0e");
            return;
        }
        getContractAndPrice();
    }

    final void onBatchPriceClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "95e2dbf704224c3cc4988e4413e13be7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "95e2dbf704224c3cc4988e4413e13be7");
            return;
        }
        // Passes the current selectItem under the extra key "poiInfo" to the batch calendar
        // screen.
        Intent intent = new Intent(this, PriceBatchCalendarActivity.class);
        intent.putExtra("poiInfo", selectItem);
        startActivity(intent);
    }

    /**
     * Sets the bottom bar from showBatchBtn and hasAddProduct. For example, batch false and add
     * true shows only the add button, white on purple; both true shows both, with the add button
     * purple on white; both false hides the whole bar.
     */
    private void controlBottomBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d093f9a870fba0eac97db5bf7e978e76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d093f9a870fba0eac97db5bf7e978e76");
            return;
        }
        bottomActionLayout.setVisibility(!showBatchBtn && !hasAddProduct ? View.GONE : View.VISIBLE);
        batchBtn.setVisibility(showBatchBtn ? View.VISIBLE : View.GONE);
        addProductBtn.setVisibility(hasAddProduct ? View.VISIBLE : View.GONE);
        // The add button takes the filled purple style only when it is the sole visible button.
        if (showBatchBtn || !hasAddProduct) {
            addProductBtn.setTextColor(ContextCompat.getColor(this, R.color.mh_color_purple_text));
            addProductBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.mh_color_white));
        } else {
            addProductBtn.setTextColor(ContextCompat.getColor(this, R.color.mh_color_white));
            addProductBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.mh_color_purple_text));
        }
    }

    /**
     * Fetches contract and price data for the current POI. The result is used only if the
     * selection has not changed while the request ran.
     */
    private void getContractAndPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ac2eb2194ddc322a3e67862b782a023", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ac2eb2194ddc322a3e67862b782a023");
            return;
        }
        // This local copy shadows the field, so the callback can compare the POI at request time
        // with whatever is selected when the response arrives.
        final PoiInfo selectItem = this.selectItem;
        if (selectItem == null) {
            // With no POI loaded yet, the click is ignored.
            return;
        }
        final AnalyseParams analyseParams = new AnalyseParams()
                .put("poi_id", selectItem.getPoiId())
                .put("partner_id", selectItem.getPartnerId())
                .put("biz_id", getBizId());
        // Runs the request on the IO scheduler and delivers the result on the main thread, where
        // the views can be touched.
        ApiClientHub.getInstance(this).getContractAndPrice(selectItem.getPartnerId(), selectItem.getPoiId())
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            // Example: a request for POI A whose response arrives after the user
                            // switched to POI B fails this id check, so the page does not open for
                            // the wrong POI. Errors are reported whatever the selection.
                            PoiInfo current = this.selectItem;
                            if (current != null && current.getPoiId() == selectItem.getPoiId()
                                    && current.getPartnerId() == selectItem.getPartnerId()) {
                                onContractAndPriceLoaded(analyseParams, result);
                            }
                        },
                        error -> onContractAndPriceError(analyseParams, error));
    }

    /**
     * Non-null data logs the success event and opens the add-product page; otherwise it logs the
     * failure event and shows the server message as a toast.
     */
    final void onContractAndPriceLoaded(AnalyseParams analyseParams, ContractAndPriceResult result) {
        if (PatchProxy.isSupport(new Object[]{analyseParams, result}, this, changeQuickRedirect, false, "86477ff29a0e1d3e68b4389545fa821c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{analyseParams, result}, this, changeQuickRedirect, false, "86477ff29a0e1d3e68b4389545fa821c");
            return;
        }
        if (result.getData() != null) {
            AnalyticsUtils.logClickWithParams("b_hotel_pms_n2evn2h4_mc", analyseParams.getParams(), "c_hotel_pms_351rvamd");
            jumpToAddProductPage(result.getData());
        } else {
            AnalyticsUtils.logClickWithParams("b_hotel_pms_u4i64fq5_mc", analyseParams.getParams(), "c_hotel_pms_351rvamd");
            ToastUtils.showToast(result.getMessage());
        }
    }

    /**
     * Logs the same failure event as a response without data, then shows the root-cause message of
     * the error.
     */
    static void onContractAndPriceError(final AnalyseParams analyseParams, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{analyseParams, error}, null, changeQuickRedirect, true, "cc42ce3dd103bb3ba0a965bf88c6db44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{analyseParams, error}, null, changeQuickRedirect, true, "cc42ce3dd103bb3ba0a965bf88c6db44");
            return;
        }
        AnalyticsUtils.logClickWithParams("b_hotel_pms_u4i64fq5_mc", analyseParams.getParams(), "c_hotel_pms_351rvamd");
        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(error));
    }

    /**
     * Builds the add-product route from the current selectItem and the contract info, then waits
     * for its result under REQUEST_CODE_TO_MRN_ADD_PRODUCT_PAGE.
     */
    private void jumpToAddProductPage(ContractAndPriceInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "59ee9dff8b2514a1a9de633c35317244", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "59ee9dff8b2514a1a9de633c35317244");
            return;
        }
        startActivityForResult(new UriRoutes.MrnUriBuilder()
                        .setEntry("mhotel-addproduct")
                        .setComponent("addproduct")
                        .appendParam("poiId", selectItem.getPoiId())
                        .appendParam("partnerId", selectItem.getPartnerId())
                        .appendParam("contractNo", info.getContractNo())
                        .appendParam("priceRatio", info.getPriceRatio())
                        .appendParam("prepayPriceChangeMode", info.getPrepayPriceChangeMode())
                        .appendParam("weekendDefine", Arrays.toString(info.getWeekendDefine()))
                        .appendParam("isSigned", isSignedAddProduct ? "1" : "0")
                        .appendParam("isSignLoaded", isSignLoaded ? "1" : "0")
                        .toIntent()
                , REQUEST_CODE_TO_MRN_ADD_PRODUCT_PAGE);
    }

    /**
     * The request takes no POI; the list it returns is filtered against the POI captured here.
     */
    private void loadSelectPoiAndSignStatus(final PoiInfo selectItem) {
        if (PatchProxy.isSupport(new Object[]{selectItem}, this, changeQuickRedirect, false, "7c6acf1ca16138b710c0ce8fbe65fd0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectItem}, this, changeQuickRedirect, false, "7c6acf1ca16138b710c0ce8fbe65fd0d");
            return;
        }
        ApiClientHub.getInstance(this).selectPoiAndSignStatus()
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(statusList -> onSelectPoiStatusLoaded(selectItem, statusList),
                        PriceManagerActivity::onSelectPoiStatusError);
    }

    /**
     * Loads the no-check dialog content once for each list entry whose POI id matches and whose
     * sign status is 2. An empty or null list does nothing.
     */
    final void onSelectPoiStatusLoaded(PoiInfo selectItem, List<PricePoiSignNoCheckStatus> statusList) {
        if (PatchProxy.isSupport(new Object[]{selectItem, statusList}, this, changeQuickRedirect, false, "8469942fb0da3507868e57dfb6c35801", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectItem, statusList}, this, changeQuickRedirect, false, "8469942fb0da3507868e57dfb6c35801");
            return;
        }
        if (!CollectionUtils.isEmpty(statusList)) {
            for (PricePoiSignNoCheckStatus status : statusList) {
                if (status.getPoiId() == selectItem.getPoiId() && status.getSignStatus() == 2) {
                    loadChangePriceNoCheckDialogContent(); // 弹出弹窗
                }
            }
        }
    }

    /**
     * Only shows the root-cause message; nothing is retried.
     */
    static void onSelectPoiStatusError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, "83b2ed3835c855c6860c0184baad0689", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, "83b2ed3835c855c6860c0184baad0689");
            return;
        }
        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(error));
    }

    /**
     * Asks the server for the dialog text by its fixed dialog name, then shows it in
     * onChangePriceDialogLoaded.
     */
    private void loadChangePriceNoCheckDialogContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a97430285e679f97717787180e37eeab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a97430285e679f97717787180e37eeab");
            return;
        }
        ApiClientHub.getInstance(this).getDialogName("CHANGE_PRICE_NO_CHECK_DIALOG")
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onChangePriceDialogLoaded, PriceManagerActivity::onChangePriceDialogError);
    }

    /**
     * A null response shows nothing. Otherwise the dialog is stored in the field before it is
     * shown, so the two click handlers below can dismiss it.
     */
    final void onChangePriceDialogLoaded(PriceDialogInfo dialogInfo) {
        if (PatchProxy.isSupport(new Object[]{dialogInfo}, this, changeQuickRedirect, false, "7a33aaf4cbc2001c9ba361bedc426e86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInfo}, this, changeQuickRedirect, false, "7a33aaf4cbc2001c9ba361bedc426e86");
            return;
        }
        if (null != dialogInfo) {
            dialog = DialogUtils.createConfirmDialog((Activity) this, (CharSequence) dialogInfo.getTitle(),
                    (CharSequence) dialogInfo.getContent(), "暂不开通", "去开通",
                    this::onChangePriceDialogLaterClick,
                    this::onChangePriceDialogOpenClick);
            DialogUtils.showDialog(dialog);
        }
    }

    /**
     * The "later" button only closes the dialog.
     */
    final void onChangePriceDialogLaterClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "df12cf347cfaaf7b8f47af0f73d78798", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "df12cf347cfaaf7b8f47af0f73d78798");
            return;
        }
        DialogUtils.dismissDialog(dialog);
    }

    /**
     * Opens the help page first, then closes the dialog.
     */
    final void onChangePriceDialogOpenClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2ed0001e59fdcc593bc6b830d335e2b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2ed0001e59fdcc593bc6b830d335e2b6");
            return;
        }
        WebViewActivity.start(this, "https://m.hotelapp.example/awp/h5/eb-change-price/uncheck/uncheck.html");
        DialogUtils.dismissDialog(dialog);
    }

    static void onChangePriceDialogError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, "9daf54e992f22c635b101ce28c961562", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, "9daf54e992f22c635b101ce28c961562");
            return;
        }
        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(error));
    }

    /**
     * Handles a re-delivered intent that asks for a refresh or a toast.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "7cab9999dd6148529e86e22b8071d700", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "7cab9999dd6148529e86e22b8071d700");
            return;
        }
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the extras below are read from it
        // and not from the one that started the activity.
        setIntent(intent);
        intent = getIntent();
        if (intent == null) return;
        // The lists reload only when "refreshMainPage" is present and true.
        if (intent.hasExtra("refreshMainPage") && getIntent()
                .getBooleanExtra("refreshMainPage", false)) {
            refreshFragmentData();
        }
        // Despite its name, this holds the toast text; a null or empty value shows nothing.
        String isCreateSuccess = intent.getStringExtra("toast");
        if (isCreateSuccess != null && !isCreateSuccess.isEmpty())
            ToastUtils.showToast(this, isCreateSuccess, null);
    }

    /**
     * Picks the POI whose prices to show and starts the first loads. An empty or null list leaves
     * everything as it is, and the pager is never built.
     */
    @Override
    public void onPoiTypeInfoLoaded(PoiTypeInfo poiTypeInfo) {
        if (PatchProxy.isSupport(new Object[]{poiTypeInfo}, this, changeQuickRedirect, false, "05ab64b0597ba283c898a98ec5dbe1b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiTypeInfo}, this, changeQuickRedirect, false, "05ab64b0597ba283c898a98ec5dbe1b6");
            return;
        }
        poiInfoList = poiTypeInfo.getAllPoiList();
        if (!CollectionUtils.isEmpty(poiInfoList)) {
            // Restores the POI saved for this page key. If none is saved, or its id is 0, the
            // first POI in the list is used and saved in its place.
            selectItem = merchantStore.getSelectedAllAuthPoi(this.getPageKey());
            if (selectItem == null || selectItem.getPoiId() == 0) {
                selectItem = poiInfoList.get(0);
                merchantStore.setSelectedAllAuthPoi(this.getPageKey(), selectItem);
            }

            // The selector appears only when there is more than one POI; with one, it stays
            // hidden.
            if (poiInfoList.size() > 1) {
                authPoiSelector.setVisibility(View.VISIBLE);
                authPoiSelector.setPoiInfos(poiInfoList);
                authPoiSelector.setSelectItem(selectItem);
                authPoiSelector.setOnPoiLayoutClickListener(this::onPoiLayoutClick);
            } else {
                authPoiSelector.setVisibility(View.GONE);
            }

            // These three requests run in parallel. The pager itself waits for the
            // show-create-goods response, which calls initUiContent.
            loadSelectPoiAndSignStatus(selectItem);
            loadShowCreateGoods(selectItem);
            loadPriceBaseModeAB(selectItem);
        }
    }

    /**
     * Opens the POI picker with the current selection. The picked POI comes back in
     * onActivityResult under request code 119.
     */
    final void onPoiLayoutClick(PoiInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "7a88d00e893a4f6a6686bbe737a8266a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "7a88d00e893a4f6a6686bbe737a8266a");
            return;
        }
        AnalyticsUtils.logClickWithCid("b_ufhys5ds", this.getCid());
        // The list goes to the picker through GlobalStore, not through the intent.
        GlobalStore.getInstance().setPoiInfoList(poiInfoList);
        startActivityForResult(
                SelectPoiListActivity.createIntent(this,
                        null, selectItem), 119);
    }

    /**
     * Asks whether the price base-mode A/B test applies to this POI. The answer is stored in
     * CurrentPoiStore.
     */
    private void loadPriceBaseModeAB(PoiInfo selectPoi) {
        if (PatchProxy.isSupport(new Object[]{selectPoi}, this, changeQuickRedirect, false, "84acf8f1000dbfff811de85824e7e13f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectPoi}, this, changeQuickRedirect, false, "84acf8f1000dbfff811de85824e7e13f");
            return;
        }
        // Gson turns this map into the JSON parameter string, for example
        // {"poiId":5,"partnerId":9}.
        Map<String, Long> map = new HashMap<>();
        map.put("poiId", selectPoi.getPoiId());
        map.put("partnerId", selectPoi.getPartnerId());

        ApiClientHub.getInstance(this)
                .searchExistABTest(197, 1, new Gson().toJson(map))
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PriceManagerActivity::onPriceBaseModeAbLoaded, PriceManagerActivity::onPriceBaseModeAbError);
    }

    /**
     * A null result counts as the test not existing, the same as the error path.
     */
    static void onPriceBaseModeAbLoaded(SearchExistABTestModel result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true, "70f73e65cbab7cb929a769ec9a18f4bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true, "70f73e65cbab7cb929a769ec9a18f4bb");
            return;
        }
        CurrentPoiStore.setPriceBaseModeEnabled(result != null && result.isExist());
    }

    static void onPriceBaseModeAbError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, "fd7cd5d01fec7446e32c8175703a1f06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, "fd7cd5d01fec7446e32c8175703a1f06");
            return;
        }
        CurrentPoiStore.setPriceBaseModeEnabled(false);
    }

    /**
     * Builds the pager first, because updatePriceChangeLogBtn and getUnconfirmedPriceMode do
     * nothing while pager is null.
     */
    private void initUiContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86e38165b44d494f1a1851edef086e2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86e38165b44d494f1a1851edef086e2e");
            return;
        }
        initTab();
        updatePriceChangeLogBtn();
        getUnconfirmedPriceMode();

        // Runs after initTab, so the pager arguments carry the agreement flags from the previous
        // load; on the first call both are false.
        fetchAddProductAgreement();

    }

    /**
     * The change-log button shows only on the first tab and stays as it is while pager is null.
     */
    private void updatePriceChangeLogBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b3cec25a880699b6ea7031f9ae31995", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b3cec25a880699b6ea7031f9ae31995");
            return;
        }
        TextView toolbarBtn = (TextView) findViewById(R.id.toolbar_btn_first);
        if (pager != null) {
            int currentIndex = pager.getCurrentItem();
            if (currentIndex == 0) {
                toolbarBtn.setVisibility(View.VISIBLE);
            } else {
                toolbarBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the add-product agreements for the current POI; the number 37 is passed on as given.
     */
    private void fetchAddProductAgreement() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30a25e6f0d89c3e8bcd386fde4fb08cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30a25e6f0d89c3e8bcd386fde4fb08cb");
            return;
        }
        PoiInfo info = this.selectItem;
        if (info == null) return;
        // Cleared before the request, so the add-product page opened in the meantime receives
        // isSignLoaded "0".
        isSignLoaded = false;
        ApiClientHub.getInstance(this).addProductAgreement(info.getPartnerId(), info.getPoiId(), 37)
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onAgreementLoaded,
                        this::onAgreementError);
    }

    /**
     * Marks the agreements as loaded and decides whether one is signed.
     */
    final void onAgreementLoaded(List<AgreementInfo> agreementInfos) {
        if (PatchProxy.isSupport(new Object[]{agreementInfos}, this, changeQuickRedirect, false, "ee5c8092a5950bbfb364daf231d14ee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agreementInfos}, this, changeQuickRedirect, false, "ee5c8092a5950bbfb364daf231d14ee3");
            return;
        }
        isSignLoaded = true;
        // Example: one entry with status 1 and a null invalid time plus one with status 1 and a
        // time gives true; an empty list gives false.
        if (CollectionUtils.isEmpty(agreementInfos)) {
            isSignedAddProduct = false;
        } else {
            isSignedAddProduct = false;
            for (AgreementInfo info : agreementInfos) {
                if (info.getSignatureStatus() == 1 && info.getInvalidTime() != null) {
                    isSignedAddProduct = true;
                }
            }
        }
    }

    /**
     * A failed load still counts as loaded, and as not signed.
     */
    final void onAgreementError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "3aad31aeada0bc8c710c886b85fa373f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "3aad31aeada0bc8c710c886b85fa373f");
            return;
        }
        isSignLoaded = true;
        isSignedAddProduct = false;
    }

    /**
     * Checks for a pending price-mode change only on the first tab, only for a POI with a nonzero
     * id, and only when that POI does not pay on site.
     */
    private void getUnconfirmedPriceMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0508d49878780c97dcc80e21ada25243", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0508d49878780c97dcc80e21ada25243");
            return;
        }
        if (pager != null) {
            int currentIndex = pager.getCurrentItem();
            if (currentIndex != 0) return;
            // This dereferences selectItem, which initTab also requires.
            if (selectItem.getPoiId() == 0) {
                return;
            }
            if (selectItem.isOnsitePayment()) {
                return;
            }
            ApiClientHub.getInstance(this).getUnconfirmedPriceMode(selectItem.getPartnerId(), selectItem.getPoiId())
                    .compose(avoidStateLoss())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onUnconfirmedPriceModeLoaded, PriceManagerActivity::onUnconfirmedPriceModeError);
        }
    }

    /**
     * Shows the accept/reject dialog only when the change detail is waiting for confirmation; a
     * null response or detail shows nothing.
     */
    final void onUnconfirmedPriceModeLoaded(UnconfirmedPriceMode priceModeInfo) {
        if (PatchProxy.isSupport(new Object[]{priceModeInfo}, this, changeQuickRedirect, false, "966b10f88f1e0dd72fec30061d41963c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{priceModeInfo}, this, changeQuickRedirect, false, "966b10f88f1e0dd72fec30061d41963c");
            return;
        }
        if (priceModeInfo == null) {
            return;
        }

        PriceModeChangeDetail changeDetail = priceModeInfo.getData();
        if (changeDetail != null && changeDetail.isWaitingForConfirm()) {
            String changeModeDesc = changeDetail.getNewModeText(this);
            // The change id and description are captured in the button lambdas and carried to the
            // second dialog and then to the request.
            final long id = changeDetail.getId();
            priceModeConfirmDialog = createPriceModeConfirmDialog(this,
                    Html.fromHtml(ResourceUtils.formatString(R.string.mh_str_price_mode_confirm_message, changeModeDesc)),
                    ResourceUtils.getString(R.string.mh_str_price_mode_confirm_reject),
                    ResourceUtils.getString(R.string.mh_str_price_mode_confirm_accept),
                    v -> onRejectClick(id, changeModeDesc, v),
                    v -> onAcceptClick(id, changeModeDesc, v));
            DialogUtils.showDialog(priceModeConfirmDialog);
        }
    }

    /**
     * Closes the first dialog and asks for a second confirmation of the rejection.
     */
    final void onRejectClick(long id, String changeModeDesc, View view) {
        if (PatchProxy.isSupport(new Object[]{id, changeModeDesc, view}, this, changeQuickRedirect, false, "c6a71d95df03ae89a84eca7f40b7b09c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, changeModeDesc, view}, this, changeQuickRedirect, false, "c6a71d95df03ae89a84eca7f40b7b09c");
            return;
        }
        DialogUtils.dismissDialog(priceModeConfirmDialog);
        secondaryConfirmPriceMode(id, false, changeModeDesc);
    }

    /**
     * Closes the first dialog and asks for a second confirmation of the acceptance.
     */
    final void onAcceptClick(long id, String changeModeDesc, View view) {
        if (PatchProxy.isSupport(new Object[]{id, changeModeDesc, view}, this, changeQuickRedirect, false, "0fb203e3485df8ac73d27f5b973b7900", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, changeModeDesc, view}, this, changeQuickRedirect, false, "0fb203e3485df8ac73d27f5b973b7900");
            return;
        }
        DialogUtils.dismissDialog(priceModeConfirmDialog);
        secondaryConfirmPriceMode(id, true, changeModeDesc);
    }

    /**
     * The second dialog's message depends on accept. Its cancel button only closes it, and its
     * confirm button sends the request.
     */
    private void secondaryConfirmPriceMode(final long id, final boolean accept, String changeModeDesc) {
        if (PatchProxy.isSupport(new Object[]{id, accept, changeModeDesc}, this, changeQuickRedirect, false, "3383d4b96c31f8a6db49e3dcd465f82f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, accept, changeModeDesc}, this, changeQuickRedirect, false, "3383d4b96c31f8a6db49e3dcd465f82f");
            return;
        }
        CharSequence contentText = accept
                ? Html.fromHtml(ResourceUtils.formatString(R.string.mh_str_price_mode_secondary_confirm_message_accept, changeModeDesc))
                : Html.fromHtml(ResourceUtils.formatString(R.string.mh_str_price_mode_secondary_confirm_message_reject, changeModeDesc));
        this.secondaryPriceModeConfirmDialog = DialogUtils.createConfirmDialog(this,
                null,
                contentText,
                ResourceUtils.getString(R.string.mh_str_price_mode_secondary_confirm_cancel),
                ResourceUtils.getString(R.string.mh_str_price_mode_secondary_confirm_confirm),
                this::onSecondaryCancelClick,
                v -> onSecondaryConfirmClick(id, accept, v));
        DialogUtils.showDialog(secondaryPriceModeConfirmDialog);
    }

    final void onSecondaryCancelClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c9f09bff55c69a3cb13ecb52a793eca2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c9f09bff55c69a3cb13ecb52a793eca2");
            return;
        }
        DialogUtils.dismissDialog(secondaryPriceModeConfirmDialog);
    }

    /**
     * Sends the request only after this second confirmation.
     */
    final void onSecondaryConfirmClick(long id, boolean accept, View v) {
        if (PatchProxy.isSupport(new Object[]{id, accept, v}, this, changeQuickRedirect, false, "84425b442f7a105d9349d4f058c5f233", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, accept, v}, this, changeQuickRedirect, false, "84425b442f7a105d9349d4f058c5f233");
            return;
        }
        DialogUtils.dismissDialog(secondaryPriceModeConfirmDialog);
        confirmPriceMode(id, accept);
    }

    /**
     * Sends ALREADY_CONFIRM or ALREADY_REJECT for the change id. Only toasts follow, and nothing
     * on screen is reloaded.
     */
    private void confirmPriceMode(final long id, final boolean accept) {
        if (PatchProxy.isSupport(new Object[]{id, accept}, this, changeQuickRedirect, false, "5e5e963446ee97af375593f20df23382", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, accept}, this, changeQuickRedirect, false, "5e5e963446ee97af375593f20df23382");
            return;
        }
        String status = accept ? "ALREADY_CONFIRM" : "ALREADY_REJECT";
        ApiClientHub.getInstance(this).confirmPriceMode(id, status)
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PriceManagerActivity::onConfirmPriceModeResult,
                        PriceManagerActivity::onConfirmPriceModeError);
    }

    static void onConfirmPriceModeResult(ConfirmPriceModeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true, "14c0c038c436b6fa7c53d667eac6473b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true, "14c0c038c436b6fa7c53d667eac6473b");
            return;
        }
        // A null result, or any status other than 0 and 575, shows the generic failure text.
        if (result != null) {
            int status = result.getStatus();
            if (status == STATUS_CONFIRM_SUCCESS) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_price_mode_operation_success));
            } else if (status == STATUS_CONFIRM_FAIL_REPEATED_OPERATION) {
                ToastUtils.showToast(result.getMessage());
            } else {
                ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_price_mode_operation_failure));
            }
        } else {
            ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_price_mode_operation_failure));
        }
    }

    /**
     * Network or parse errors show the same generic failure text as an unknown status.
     */
    static void onConfirmPriceModeError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, "9857ee4b21e374efa16eb2ad126c97a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, "9857ee4b21e374efa16eb2ad126c97a6");
            return;
        }
        ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_price_mode_operation_failure));
    }

    /**
     * Builds the price tabs for selectItem and attaches the pager, indicator and page listener.
     */
    private void initTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f020f28ed2fbf88011e07ce28958e579", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f020f28ed2fbf88011e07ce28958e579");
            return;
        }
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);

        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one alive, so the fragments stay
        // attached and refreshFragmentData can find them.
        pager.setOffscreenPageLimit(2);
        isPoiOnSite = isPoiOnSite(poiInfoList, selectItem);

        // The arguments are captured here. Later changes to the flags or the POI reach existing
        // fragments only through refreshFragmentData.
        PriceListArgs args = new PriceListArgs();
        args.poiId = selectItem.getPoiId();
        args.partnerId = selectItem.getPartnerId();
        args.priceTypes = ResourceUtils.getStringArray(R.array.mh_array_price_type);
        args.isPoiOnSite = isPoiOnSite;
        args.hasAddProduct = hasAddProduct;
        args.isSignedAddProduct = isSignedAddProduct;
        args.isSignLoaded = isSignLoaded;
        adapter = new PriceListFragmentPagerAdapter(getSupportFragmentManager(), args);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // The listener is set on the indicator, which forwards events from the pager it is bound
        // to.
        indicator.setOnPageChangeListener(this);
        setTabView(indicator);
    }

    /**
     * Walks the tab views recursively and gives ids by child index: index 0 gets the prepay tab
     * id, and every other TextView gets the group tab id.
     */
    private void setTabView(ViewGroup tabGroup) {
        if (PatchProxy.isSupport(new Object[]{tabGroup}, this, changeQuickRedirect, false, "7b476ffbcbb4a159d90259ecd8e513a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tabGroup}, this, changeQuickRedirect, false, "7b476ffbcbb4a159d90259ecd8e513a7");
            return;
        }
        if (tabGroup == null) return;
        int count = tabGroup.getChildCount();
        if (count <= 0) return;
        for (int i = 0; i < count; i++) {
            View tab = tabGroup.getChildAt(i);
            // The index counts within the current parent, so in a nested group its first TextView
            // again gets the prepay id.
            if (tab == null) continue;
            if (tab instanceof TextView) {
                TextView tabTextView = (TextView) tab;
                if (i == 0) {
                    tabTextView.setId(R.id.price_prepay_tab);
                } else {
                    tabTextView.setId(R.id.price_group_tab);
                }
            }
            if (tab instanceof ViewGroup) {
                setTabView((ViewGroup) tab);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // not implemented
    }

    /**
     * Tab 0 shows the bottom bar and tab 1 hides it, each with its own click event; any other
     * position just hides it. The change-log button is updated afterwards for every position.
     */
    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "8f934f2a3d9517fdcc8b70274353f33b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "8f934f2a3d9517fdcc8b70274353f33b");
            return;
        }
        switch (position) {
            case 0:
                showBottomButton(true);
                AnalyticsUtils.logClickWithCid("b_497c8dgt", getCid());
                break;
            case 1:
                showBottomButton(false);
                AnalyticsUtils.logClickWithCid("b_t9o5nnbq", getCid());
                break;
            default:
                showBottomButton(false);
                // not implemented
                break;
        }
        updatePriceChangeLogBtn();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not implemented
    }

    /**
     * Toggles only the container; the visibility of each button stays as controlBottomBtn set it.
     */
    private void showBottomButton(boolean show) {
        if (PatchProxy.isSupport(new Object[]{show}, this, changeQuickRedirect, false, "b1e6bab31eaccfaa6b3d0be678cfa3f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{show}, this, changeQuickRedirect, false, "b1e6bab31eaccfaa6b3d0be678cfa3f2");
            return;
        }
        bottomActionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Records whether there is price data and shows the batch button only when batch pricing is
     * also allowed.
     */
    public void setDataFlag(boolean hasData) {
        if (PatchProxy.isSupport(new Object[]{hasData}, this, changeQuickRedirect, false, "f548a3b999a76cbff23ba511430c6640", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hasData}, this, changeQuickRedirect, false, "f548a3b999a76cbff23ba511430c6640");
            return;
        }
        this.hasData = hasData;
        showBatchBtn = isBatchAllowed && hasData;
        controlBottomBtn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "ae311ea408ea4f4c3ec789f8f6202591", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "ae311ea408ea4f4c3ec789f8f6202591");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A POI picked in the selector replaces the selection, is saved for this page key, and
        // reruns the same loads as the first load, then reloads the lists.
        if (requestCode == 119) {
            if (data != null) {
                selectItem = (PoiInfo) data.getSerializableExtra("select_item");
                authPoiSelector.setSelectItem(selectItem);
                merchantStore.setSelectedAllAuthPoi(this.getPageKey(), selectItem);

                // The show-create-goods response started here calls initUiContent again, which
                // rebuilds the pager for the new POI.
                loadSelectPoiAndSignStatus(selectItem);
                loadShowCreateGoods(selectItem);
                loadPriceBaseModeAB(selectItem);
                getUnconfirmedPriceMode();
                fetchAddProductAgreement();

                refreshFragmentData();
            }
        } else if (requestCode == REQUEST_CODE_TO_MRN_ADD_PRODUCT_PAGE) {
            // Only RESULT_OK with a non-null intent counts as a created product: it shows the
            // success image, sized 241 by 167 dp, and reloads the lists.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ToastImageActivity.launch(this,
                            AppInfo2.dp2px(241),
                            AppInfo2.dp2px(167),
                            R.drawable.mh_bg_price_add_product_suc);
                    refreshFragmentData();
                }
            }
        } else if (requestCode == REQUEST_CODE_TO_MRN_EDIT_PRODUCT_PAGE) {
            // 编辑产品页需要的刷新
            if (resultCode == RESULT_OK) {
                // The edit page needs both RESULT_OK and data before anything reloads.
                if (data != null) {
                    refreshFragmentData();
                }
            }
        }
    }

    /**
     * Asks whether this POI may create products; both the success and error callbacks go on to
     * build the page.
     */
    private void loadShowCreateGoods(final PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{poiInfo}, this, changeQuickRedirect, false, "5fea5ed525d5a8c7d91eb89b659b1b06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiInfo}, this, changeQuickRedirect, false, "5fea5ed525d5a8c7d91eb89b659b1b06");
            return;
        }
        ApiClientHub.getInstance(this).showCreateGoods(poiInfo.getPartnerId(), poiInfo.getPoiId())
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onShowCreateGoodsLoaded, this::onShowCreateGoodsError);
    }

    final void onShowCreateGoodsLoaded(ShowCreateGoodsInfo showCreateGoodsInfo) {
        if (PatchProxy.isSupport(new Object[]{showCreateGoodsInfo}, this, changeQuickRedirect, false, "e8b5c93c0a87d67964753d5cf22e5bc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{showCreateGoodsInfo}, this, changeQuickRedirect, false, "e8b5c93c0a87d67964753d5cf22e5bc4");
            return;
        }
        // This response decides whether the add button appears, and then initUiContent builds the
        // tabs.
        hasAddProduct = showCreateGoodsInfo.isRet();
        controlBottomBtn();
        initUiContent();
    }

    /**
     * On error the add button stays hidden, but the tabs are still built.
     */
    final void onShowCreateGoodsError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "fcba1612988de341c10d9aa7c3d69036", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "fcba1612988de341c10d9aa7c3d69036");
            return;
        }
        hasAddProduct = false;
        controlBottomBtn();
        initUiContent();
    }

    /**
     * Pushes the current POI into each attached list fragment and reloads it; without a fragment
     * manager or a selection it does nothing.
     */
    private void refreshFragmentData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38d05356149b3058c8f5a099c5ca26a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38d05356149b3058c8f5a099c5ca26a0");
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null || selectItem == null) {
            return;
        }
        // Recomputed because the selection may have changed since initTab.
        isPoiOnSite = isPoiOnSite(poiInfoList, selectItem);
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PricePrepayListFragment) {
                PricePrepayListFragment listFragment = (PricePrepayListFragment) fragment;
                listFragment.setPoiId(selectItem.getPoiId());
                listFragment.setPartnerId(selectItem.getPartnerId());
                listFragment.setPoiOnSite(isPoiOnSite);
                listFragment.reload();
            } else if (fragment instanceof PriceGroupListFragment) {
                PriceGroupListFragment groupListFragment = (PriceGroupListFragment) fragment;
                // The group list gets the POI id as its group id.
                groupListFragment.setGroupId(selectItem.getPoiId());
                groupListFragment.setPartnerId(selectItem.getPartnerId());
                groupListFragment.refresh();
            }
        }
    }

    /**
     * Decides the on-site payment flag. A POI with a positive id uses its own flag. Otherwise the
     * result is true if any POI in the list pays on site. For example, poiId 0 with a list of
     * [prepay, on-site] gives true.
     */
    private static boolean isPoiOnSite(List<PoiInfo> poiInfoList, PoiInfo selectItem) {
        if (PatchProxy.isSupport(new Object[]{poiInfoList, selectItem}, null, changeQuickRedirect, true, "e5c2c21ace9a6f77eb609a8b68d4a766", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{poiInfoList, selectItem}, null, changeQuickRedirect, true, "e5c2c21ace9a6f77eb609a8b68d4a766");
        }
        if (selectItem == null) return false;
        if (selectItem.getPoiId() > 0) return selectItem.isOnsitePayment();
        if (poiInfoList == null) {
            return false;
        }
        boolean isPoiOnsitePay = false;
        for (PoiInfo info : poiInfoList) {
            if (info.isOnsitePayment()) {
                isPoiOnsitePay = true;
                break;
            }
        }
        return isPoiOnsitePay;
    }

    /**
     * Builds the first-step confirmation dialog from a custom layout with a message and two
     * buttons. It returns null when the activity is null or finishing.
     */
    private static Dialog createPriceModeConfirmDialog(Activity activity,
                                                       CharSequence messageText,
                                                       String button1Text,
                                                       String button2Text,
                                                       View.OnClickListener button1Listener,
                                                       View.OnClickListener button2Listener) {
        if (PatchProxy.isSupport(new Object[]{activity, messageText, button1Text, button2Text, button1Listener, button2Listener}, null, changeQuickRedirect, true, "cef45effb258003fc567ce9044b63169", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{activity, messageText, button1Text, button2Text, button1Listener, button2Listener}, null, changeQuickRedirect, true, "cef45effb258003fc567ce9044b63169");
        }
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mh_price_mode_confirm_dialog_view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clears the window background so only the layout's own background shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView contentText = (TextView) dialog.findViewById(R.id.content);
        Button button1 = (Button) dialog.findViewById(R.id.button1);
        Button button2 = (Button) dialog.findViewById(R.id.button2);

        // An empty or null message hides the text view instead of showing blank space.
        if (TextUtils.isEmpty(messageText)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(messageText);
        }

        button1.setText(button1Text);
        button1.setOnClickListener(button1Listener);

        button2.setText(button2Text);
        button2.setOnClickListener(button2Listener);

        return dialog;
    }

    /**
     * Errors are ignored: no dialog and no toast.
     */
    static void onUnconfirmedPriceModeError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "249a2ae6122b0a281920b6db72c4f221", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "249a2ae6122b0a281920b6db72c4f221");
            return;
        }
    }
}
