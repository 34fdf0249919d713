/*
 * Base fragment for manager screens: on creation it resolves the shared user and merchant
 * services, checks the network, may offer to add the screen's feature to the home grid, and then
 * loads the authorized POIs for the feature type the subclass names. The loaded data is converted
 * into PoiTypeInfo lists. For each non-empty list with no stored selection, MerchantStore gets a
 * default selection keyed by feature type. The result then reaches the subclass through
 * onPoiTypeLoaded. The dialog field is shared by the show, close, add and dismiss callbacks.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.epassport.base.datastore.User;
import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.HomeGridItemModel;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.poi.AuthPoiInfo;
import com.sankuai.mhotel.egg.bean.poi.AuthPoiTypeInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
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

public abstract class BaseManagerFragment extends RxBaseFragment {

    /**
     * Set in onCreate and needed by loadAuthPoi for the user id, so loadAuthPoi must not run
     * before onCreate.
     */
    protected UserCenter2 userCenterService;
    /**
     * 全局配置
     */
    protected MerchantStore merchantStore;
    /**
     * Holds the add-module dialog only while it is showing; the dismiss listener sets it back to
     * null.
     */
    private Dialog dialog;
    /**
     * Taken from the "addHome" argument and false when the argument or bundle is missing.
     */
    private boolean addHomeEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCenterService = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        merchantStore = DataModuleManager.getInstance().getByClass(MerchantStore.class);
        String key = getFeatureType();
        // When offline this returns before reading arguments, so no dialog, no onInitData and no
        // load happen, although both services are already resolved.
        if (!NetworkUtils2.isConnected(getContext())) {
            ToastUtils.showToast(R.string.mh_str_net_error_connect);
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            addHomeEnabled = bundle.getBoolean("addHome", false);
        }
        // A null feature type skips everything below. The order puts onInitData before the
        // asynchronous load, so subclass setup always runs before any data callback.
        if (key != null) {
            showAddModularDialog(key);
            onInitData();
            loadAuthPoi(key);
        }
    }

    public void loadAuthPoi(String key) {
        long userId = userCenterService.getUserId();
        // prefer the local cache, kept for 30 minutes
        CacheOrigin.Builder builder = new CacheOrigin.Builder()
                .mode(CacheOrigin.Mode.LOCAL_PREFERRED)
                .saveNet(true)
                .validMillis(1800000L);
        // bindToLifecycle ties the request to the fragment's lifecycle; the work runs on the io
        // scheduler and results arrive on the main thread at dispatchAuthPoiType or handleError.
        ApiClientHub.getInstance(getContext()).fetchAuthPoi(key, userId, builder.build())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dispatchAuthPoiType, this::handleError);
    }

    public final void dispatchAuthPoiType(AuthPoiTypeInfo authPoiTypeInfo) {
        onAuthPoiLoaded(authPoiTypeInfo);
    }

    public final void handleError(Throwable throwable) {
        // Throwables that are not Exceptions, such as Errors, are dropped without a toast.
        if (throwable instanceof Exception) {
            showError((Exception) throwable);
        }
    }

    public void showError(Exception exception) {
        if (exception != null) {
            // Shows the deepest cause's message rather than the wrapper's.
            ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(exception));
        }
    }

    // When opened with "addHome", offers to add this module to the home grid if it is not there yet
    public void showAddModularDialog(String type) {
        if (!addHomeEnabled) {
            return;
        }
        // A missing or empty home grid also shows no dialog.
        HomeGridModel model = HomePrefs.getHomeGrid();
        if (model == null)
            return;
        List<HomeGridItemModel> list = model.getData();
        if (CollectionUtils.isEmpty(list))
            return;
        boolean show = true;
        // The loop does not stop early, but any match hides the dialog; for grid types "a" and
        // "b", type "b" gives show = false.
        for (HomeGridItemModel homeGridItemModel : list) {
            if (TextUtils.equals(homeGridItemModel.getType(), type)) {
                show = false;
            }
        }
        if (show) {
            dialog = DialogUtils.createTwoButtonDialog(getActivity(),
                    StringUtils2.getString(R.string.mh_str_home_add_modular_tip),
                    "", "关闭", "立即添加", this::closeDialog, view -> onAddModularClick(type, view));

            if (dialog != null) {
                // Clearing the field on dismiss keeps closeDialog and onAddModularClick from
                // touching a dialog that is already gone.
                dialog.setOnDismissListener(this::onDialogDismissed);
            }
            DialogUtils.showDialog(dialog);
        }
    }

    public final void closeDialog(View view) {
        DialogUtils.dismissDialog(dialog);
    }

    public final void onAddModularClick(String type, View view) {
        // The request is asynchronous, so the dialog is dismissed at once and the outcome is
        // reported only by a toast.
        addModular(type);
        DialogUtils.dismissDialog(dialog);
    }

    public final void onDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    private void addModular(final String type) {
        // Sends the current business account id, which getBizAcctId turns into 0 when no service
        // or user is available, along with the feature type.
        ApiClientHub.getInstance(getContext()).operateUserIcon(getBizAcctId(), type, 2)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseManagerFragment::onAddModularResult, BaseManagerFragment::onAddModularError);
    }

    public static final void onAddModularResult(APIResult liveRecordResult) {
        // A null result counts as failure the same as a result that is not ok.
        if (liveRecordResult != null && liveRecordResult.isOk()) {
            ToastUtils.showToast(R.string.mh_str_home_add_modular);
        } else {
            ToastUtils.showToast(R.string.mh_str_home_add_modular_error);
        }
    }

    public static final void onAddModularError(Throwable throwable) {
        ToastUtils.showToast(R.string.mh_str_home_add_modular_error);
    }

    /**
     * Puts the fragment into the given container of this fragment's view; nothing happens for a
     * null fragment or once the fragment is detached.
     */
    public void replaceFragment(int containerID, android.support.v4.app.Fragment fragment) {
        if (fragment != null && isAdded()) {
            // commitAllowingStateLoss lets the commit go through even after the state is saved, at
            // the cost of the transaction possibly being lost on restore.
            getChildFragmentManager().beginTransaction().replace(containerID, fragment).commitAllowingStateLoss();
        }
    }

    public abstract String getFeatureType();

    public abstract void onPoiTypeLoaded(PoiTypeInfo dataList);

    public void onInitData() {

    }

    public void onAuthPoiLoaded(AuthPoiTypeInfo typeInfo) {
        // Runs even when typeInfo is null; onPoiTypeLoaded below does not.
        onBeforeLoad();
        PoiTypeInfo poiTypeInfo = convertPoiTypeInfo(typeInfo);
        if (poiTypeInfo != null) {
            // Only the first entry becomes the default, and only when this feature type has no
            // selection yet, so an earlier choice survives reloads; for an all-list [p1, p2] with
            // nothing stored, p1 is saved.
            if (!CollectionUtils.isEmpty(poiTypeInfo.getAllPoiList()) &&
                    merchantStore.getSelectedAllAuthPoi(getFeatureType()) == null) {
                merchantStore.setSelectedAllAuthPoi(getFeatureType(), poiTypeInfo.getAllPoiList().get(0));
            }
            if (!CollectionUtils.isEmpty(poiTypeInfo.getPrepayPoiList()) &&
                    merchantStore.getSelectedPrepayAuthPoi(getFeatureType()) == null) {
                merchantStore.setSelectedPrepayAuthPoi(getFeatureType(), poiTypeInfo.getPrepayPoiList().get(0));
            }
            if (!CollectionUtils.isEmpty(poiTypeInfo.getGroupPoiList()) &&
                    merchantStore.getSelectedGroupAuthPoi(getFeatureType()) == null) {
                merchantStore.setSelectedGroupAuthPoi(getFeatureType(), poiTypeInfo.getGroupPoiList().get(0));
            }
            onPoiTypeLoaded(poiTypeInfo);
        }
    }

    public void onBeforeLoad() {

    }

    private static PoiTypeInfo convertPoiTypeInfo(AuthPoiTypeInfo typeInfo) {
        // Returns null for null input; each list is converted on its own.
        if (typeInfo == null)
            return null;
        PoiTypeInfo poiTypeInfo = new PoiTypeInfo();
        poiTypeInfo.setAllPoiList(convertPoiList(typeInfo.getAllAuthPoiList()));
        poiTypeInfo.setPrepayPoiList(convertPoiList(typeInfo.getPrepayAuthPoiList()));
        poiTypeInfo.setGroupPoiList(convertPoiList(typeInfo.getGroupAuthPoiList()));
        return poiTypeInfo;
    }

    private static List<PoiInfo> convertPoiList(List<AuthPoiInfo> poiInfoList) {
        // A null source list stays null while an empty one becomes a new empty list, and
        // onAuthPoiLoaded's isEmpty checks treat both the same.
        if (poiInfoList == null)
            return null;
        List<PoiInfo> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(poiInfoList)) {
            for (AuthPoiInfo poiInfo : poiInfoList) {
                // Copies each field into a new PoiInfo, taking its name from getPoiName.
                PoiInfo newPoiInfo = new PoiInfo();
                newPoiInfo.setName(poiInfo.getPoiName());
                newPoiInfo.setCityId(poiInfo.getCityId());
                newPoiInfo.setCityName(poiInfo.getCityName());
                newPoiInfo.setPartnerId(poiInfo.getPartnerId());
                newPoiInfo.setPoiId(poiInfo.getPoiId());
                newPoiInfo.setAuthorized(poiInfo.isAuthorized());
                newPoiInfo.setOnsitePayment(poiInfo.isOnsitePayment());
                list.add(newPoiInfo);
            }
        }
        return list;
    }

    private int getBizAcctId() {
        // Returns 0 when either the service or the user is missing instead of failing.
        if (userCenterService == null) {
            return 0;
        }
        User user = userCenterService.getUser();
        if (user == null) {
            return 0;
        }
        return user.getBizAcctId();
    }
}
