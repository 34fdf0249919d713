/*
 * Abstract base for manager pages that show authorized POIs for one page key. onCreate first
 * checks an A/B value and may open a routed page and finish. Otherwise, if the network is
 * available, it may offer to add the page to the home grid, calls onReady, then fetches authorized
 * POIs. The response is converted to PoiTypeInfo, first-item defaults are stored per page key, and
 * subclasses receive the result through onPoiTypeInfoLoaded.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.epassport.base.datastore.User;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.HomeGridItemModel;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.poi.AuthPoiInfo;
import com.sankuai.mhotel.egg.bean.poi.AuthPoiTypeInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.abhorn.MrnAbTestConfig;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.net.ahead.MrnAheadRequest;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.sankuai.meituan.retrofit2.CacheOrigin;

public abstract class BaseManagerActivity extends BaseToolbarActivity {

    /**
     * True only when the launching intent carries addHome=true; it gates the add-to-home prompt.
     */
    private boolean initialized;

    /**
     * Current add-to-home dialog; its dismiss listener clears it to null.
     */
    private Dialog dialog;

    private UserCenter2 userCenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before any early return; loadAuthPoi reads it without a null check.
        userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        String pageKey = getPageKey();
        //根据abtest配置进行拦截
        if (checkRedirect(pageKey)) {
            // Redirected: openScope has already started the target page, so this activity closes
            // without loading anything.
            finish();
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(R.string.mh_str_net_error_connect);
            // Offline: only a toast is shown; the prompt, onReady and the POI load are skipped and
            // the activity stays open.
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            initialized = intent.getBooleanExtra("addHome", false);
        }
        // A null page key skips the prompt, onReady and the POI request, although checkRedirect
        // already ran with it.
        if (pageKey != null) {
            onPreAddToHome(pageKey);
            onReady();
            loadAuthPoi(pageKey);
        }
    }

    /**
     * Returns true only when a redirect was started. "NATIVE" keeps the native page, "MRN"
     * redirects known scopes, and any other value falls back to isConfigEnabled. Example: value
     * "MRN" with the BILL scope's value opens BILL and returns true; an unknown scope returns
     * false.
     */
    private boolean checkRedirect(String scope) {
        // AB配置
        String nativeHornValue = MrnAbTestConfig.getNativeHornValue(this, scope);
        if ("NATIVE".equals(nativeHornValue)) {
            return false;
        } else if ("MRN".equals(nativeHornValue)) {
            return handleKnownScope(scope);
        } else {
            if (MrnAbTestConfig.isConfigEnabled(MHotelApplication.getInstance(), scope)) {
                return handleKnownScope(scope);
            }
        }
        return false;
    }

    /**
     * Matches the key against eight AuthScope values and opens the match; no match returns false,
     * so onCreate continues natively.
     */
    private boolean handleKnownScope(String scope) {
        if (AuthScope.COMMENT.getValue().equals(scope)) {
            openScope(AuthScope.COMMENT);
            return true;
        } else if (AuthScope.FINANCE.getValue().equals(scope)) {
            openScope(AuthScope.FINANCE);
            return true;
        } else if (AuthScope.LIULIU.getValue().equals(scope)) {
            openScope(AuthScope.LIULIU);
            return true;
        } else if (AuthScope.BILL.getValue().equals(scope)) {
            openScope(AuthScope.BILL);
            return true;
        } else if (AuthScope.VERIFY.getValue().equals(scope)) {
            openScope(AuthScope.VERIFY);
            return true;
        } else if (AuthScope.ORDER.getValue().equals(scope)) {
            openScope(AuthScope.ORDER);
            return true;
        } else if (AuthScope.ROOM.getValue().equals(scope)) {
            openScope(AuthScope.ROOM);
            return true;
        } else if (AuthScope.DEAL.getValue().equals(scope)) {
            openScope(AuthScope.DEAL);
            return true;
        }
        return false;
    }

    /**
     * Reports the page load and starts the prefetch for the scope's URL before launching the
     * routed intent built from that same URL.
     */
    private void openScope(AuthScope scope) {
        String scopeValue = scope.getValue();
        AheadRequestManager.reportPageLoad(scopeValue);
        MrnAheadRequest.sleepBetweenRequests().startAheadRequest(getApplicationContext(), scopeValue, scope.getUrl(), 2);
        Intent intent = new UriRoutes.ImhotelUriBuilder(Uri.parse(scope.getUrl())).toIntent();
        startActivity(intent);
    }

    public void onReady() {

    }

    /**
     * Prompts only when launched with addHome, a stored grid exists with at least one item, and no
     * item's type equals pageKey. A missing or empty grid shows nothing.
     */
    public void onPreAddToHome(String pageKey) {
        if (!initialized) {
            return;
        }
        HomeGridModel homeGrid = HomePrefs.getHomeGrid();
        if (homeGrid == null) {
            return;
        }
        List<HomeGridItemModel> data = homeGrid.getData();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        boolean show = true;
        // The loop does not break; any matching item suppresses the prompt.
        for (HomeGridItemModel model : data) {
            if (TextUtils.equals(model.getType(), pageKey)) {
                show = false;
            }
        }
        if (show) {
            dialog = DialogUtils.createTwoButtonDialog(this, StringUtils2
                    .getString(R.string.mh_str_home_add_modular_tip), "", "关闭", "立即添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dismissDialog(dialog);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm sends the add request and then closes the dialog; the outcome is
                    // reported later by toast.
                    uploadUserIcon(pageKey);
                    DialogUtils.dismissDialog(dialog);
                }
            });
            // The dismiss listener is attached only when a dialog was created.
            if (dialog != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialog = null;
                    }
                });
            }
            DialogUtils.showDialog(dialog);
        }
    }

    /**
     * Runs the request on an IO thread and delivers onOperateResult or onOperateError on the main
     * thread, after applying the avoidStateLoss transformer.
     */
    private void uploadUserIcon(String pageKey) {
        ApiClientHub.getInstance(this).operateUserIcon(getUserBizAcctId(), pageKey, 2)
                .compose(this.<APIResult>avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseManagerActivity::onOperateResult, BaseManagerActivity::onOperateError);
    }

    /**
     * Returns 0 when there is no user center or no user; that 0 is then sent as the account id.
     */
    private int getUserBizAcctId() {
        if (userCenter == null) {
            return 0;
        }
        User user = userCenter.getUser();
        if (user == null) {
            return 0;
        }
        return user.getBizAcctId();
    }

    /**
     * Key used for the A/B redirect, the home-grid type match, the POI request and the per-key
     * selection store.
     */
    public abstract String getPageKey();

    /**
     * Uses the local-preferred cache mode with entries valid for 30 * 60 * 1000 = 1,800,000 ms,
     * and saves network responses. Success goes to PoiTypeInfoAction and failure to
     * ThrowableAction; both are built with this activity.
     */
    public void loadAuthPoi(String pageKey) {
        long userId = userCenter.getUserId();
        CacheOrigin.Builder builder = new CacheOrigin.Builder().mode(CacheOrigin.Mode.LOCAL_PREFERRED).saveNet(true).validMillis(30 * 60 * 1000L);
        ApiClientHub.getInstance(this).fetchAuthPoi(pageKey, userId, builder.build())
                .compose(this.<AuthPoiTypeInfo>avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PoiTypeInfoAction(this), new ThrowableAction(this));
    }

    /**
     * Final, so overriding cannot bypass the delegation; subclasses customize
     * handleAuthPoiTypeInfo instead.
     */
    public final void onAuthPoiTypeInfo(AuthPoiTypeInfo authPoiTypeInfo) {
        handleAuthPoiTypeInfo(authPoiTypeInfo);
    }

    /**
     * beforePoiTypeLoad runs even for a null response, but a null response then returns before
     * onPoiTypeInfoLoaded.
     */
    public void handleAuthPoiTypeInfo(AuthPoiTypeInfo authPoiTypeInfo) {
        beforePoiTypeLoad();
        PoiTypeInfo poiTypeInfo = convertToPoiTypeInfo(authPoiTypeInfo);
        if (poiTypeInfo == null) {
            return;
        }
        // For each of the three lists, the first POI becomes the default selection for this page
        // key only when the list is non-empty and nothing is selected yet, so an earlier choice is
        // kept.
        if (!CollectionUtils.isEmpty(poiTypeInfo.getAllPoiList()) && merchantStore.getSelectedAllAuthPoi(getPageKey()) == null) {
            merchantStore.setSelectedAllAuthPoi(getPageKey(), poiTypeInfo.getAllPoiList().get(0));
        }
        if (!CollectionUtils.isEmpty(poiTypeInfo.getPrepayPoiList()) && merchantStore.getSelectedPrepayAuthPoi(getPageKey()) == null) {
            merchantStore.setSelectedPrepayAuthPoi(getPageKey(), poiTypeInfo.getPrepayPoiList().get(0));
        }
        if (!CollectionUtils.isEmpty(poiTypeInfo.getGroupPoiList()) && merchantStore.getSelectedGroupAuthPoi(getPageKey()) == null) {
            merchantStore.setSelectedGroupAuthPoi(getPageKey(), poiTypeInfo.getGroupPoiList().get(0));
        }
        onPoiTypeInfoLoaded(poiTypeInfo);
    }

    public void beforePoiTypeLoad() {

    }

    public abstract void onPoiTypeInfoLoaded(PoiTypeInfo poiTypeInfo);

    /**
     * Only Exception subclasses reach showError; any other Throwable, such as an Error, is dropped
     * without a message.
     */
    public final void onError(final Throwable throwable) {
        if (throwable instanceof Exception) {
            showError((Exception) throwable, null);
        }
    }

    /**
     * Shows the root cause's message as a toast and ignores null; the second argument is unused
     * here.
     */
    public void showError(Exception e, AuthPoiTypeInfo authPoiTypeInfo) {
        if (e == null) {
            return;
        }
        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(e));
    }

    /**
     * Converts each of the three lists separately; a null response yields null.
     */
    private static PoiTypeInfo convertToPoiTypeInfo(AuthPoiTypeInfo authPoiTypeInfo) {
        if (authPoiTypeInfo == null) {
            return null;
        }
        PoiTypeInfo poiTypeInfo = new PoiTypeInfo();
        poiTypeInfo.setAllPoiList(convertPoiList(authPoiTypeInfo.getAllAuthPoiList()));
        poiTypeInfo.setPrepayPoiList(convertPoiList(authPoiTypeInfo.getPrepayAuthPoiList()));
        poiTypeInfo.setGroupPoiList(convertPoiList(authPoiTypeInfo.getGroupAuthPoiList()));
        return poiTypeInfo;
    }

    /**
     * A null list stays null, while an empty list becomes a new empty list. Example: two
     * AuthPoiInfo entries produce two PoiInfo objects, with the name taken from getPoiName and six
     * more fields copied through matching getters.
     */
    private static List<PoiInfo> convertPoiList(List<AuthPoiInfo> authPoiInfoList) {
        if (authPoiInfoList == null) {
            return null;
        }
        List<PoiInfo> poiInfoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(authPoiInfoList)) {
            for (AuthPoiInfo authPoiInfo : authPoiInfoList) {
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setName(authPoiInfo.getPoiName());
                poiInfo.setCityId(authPoiInfo.getCityId());
                poiInfo.setCityName(authPoiInfo.getCityName());
                poiInfo.setPartnerId(authPoiInfo.getPartnerId());
                poiInfo.setPoiId(authPoiInfo.getPoiId());
                poiInfo.setAuthorized(authPoiInfo.isAuthorized());
                poiInfo.setOnsitePayment(authPoiInfo.isOnsitePayment());
                poiInfoList.add(poiInfo);
            }
        }
        return poiInfoList;
    }

    /**
     * Static so it can be passed as a method reference; a null result or one that is not ok counts
     * as failure.
     */
    public final static void onOperateResult(APIResult result) {
        if (result != null && result.isOk()) {
            ToastUtils.showToast(R.string.mh_str_home_add_modular);
        } else {
            ToastUtils.showToast(R.string.mh_str_home_add_modular_error);
        }
    }

    /**
     * Every error shows the same failure toast that a rejected result gets.
     */
    public final static void onOperateError(Throwable throwable) {
        ToastUtils.showToast(R.string.mh_str_home_add_modular_error);
    }
}
