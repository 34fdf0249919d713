/*
 * Hosts a BaseWebFragment in a screen with the action bar hidden. It is opened through the static
 * start and createIntent helpers, which put the target URL and an optional module type into the
 * intent extras. onCreate copies deep-link query parameters into the extras and removes the
 * horizontal query parameter from the URL, switching to landscape full screen when it is true; it
 * then builds the fragment from the resulting extras. When a module type is given and the saved
 * home grid lacks it, a dialog offers to add it, and confirming sends an operateUserIcon request
 * whose outcome is shown as a toast. Back presses, activity results and permission results are
 * forwarded to the fragment.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.dianping.titansadapter.TitansWebManager;
import com.meituan.epassport.base.datastore.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.HomeGridItemModel;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebViewActivity extends BaseToolbarActivity implements WebFragmentProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra keys used by the launch helpers and onCreate; the whole extras bundle, these
     * keys included, is handed to the web fragment.
     */
    static final String URL = "url";
    static final String MODEL_TYPE = "modelType";
    private String url;
    /**
     * Set as a side effect of stripHorizontalParam, so it is only meaningful after resolveUrl has
     * run.
     */
    private boolean horizontal;
    private String modelType;
    /**
     * Non-null only between showing the add-to-home dialog and its dismissal, which clears it.
     */
    private Dialog addToHomeDialog;

    /**
     * Set only when the globally registered bridge performer is a HotelBridgePerformer; otherwise
     * permission results skip it.
     */
    private HotelBridgePerformer jsbPerformer;
    private BaseWebFragment webFragment;

    private UserCenter2 userCenter;

    public static void start(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, "72208797638df6463fc1716c53236ee0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, "72208797638df6463fc1716c53236ee0");
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such
        // as the application.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithModelType(Context context, String url, String modelType) {
        if (PatchProxy.isSupport(new Object[]{context, url, modelType}, null, changeQuickRedirect, true, "6eb9c4306424ef201c44bd650f3583cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url, modelType}, null, changeQuickRedirect, true, "6eb9c4306424ef201c44bd650f3583cd");
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        // Unlike createIntentWithModelType, this puts the module type extra even when it is null;
        // onCreate reads it back as null and so shows no dialog.
        intent.putExtra(MODEL_TYPE, modelType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, "f5353f82b14168818e7c091a75ca1c83", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, "f5353f82b14168818e7c091a75ca1c83");
        }
        // Builds the same intent without a module type and without FLAG_ACTIVITY_NEW_TASK, so the
        // caller decides how to launch it.
        return createIntentWithModelType(context, url, null);
    }

    public static Intent createIntentWithModelType(Context context, String url, String modelType) {
        if (PatchProxy.isSupport(new Object[]{context, url, modelType}, null, changeQuickRedirect, true, "8341dcfd6e9135e4f8689533735d957f", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, url, modelType}, null, changeQuickRedirect, true, "8341dcfd6e9135e4f8689533735d957f");
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        if (modelType != null) {
            intent.putExtra(MODEL_TYPE, modelType);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cbb9f647fceab81b68e2a39866b99d79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cbb9f647fceab81b68e2a39866b99d79");
            return;
        }
        super.onCreate(savedInstanceState);
        userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // instanceof also rejects a null performer, which leaves jsbPerformer null.
        if (TitansWebManager.getJSBPerformer() instanceof HotelBridgePerformer) {
            jsbPerformer = (HotelBridgePerformer) TitansWebManager.getJSBPerformer();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Order matters. Query parameters are copied first, so a url parameter on the deep link
        // overwrites the url extra before resolveUrl strips it. resolveUrl must finish before the
        // horizontal check and before the fragment is built from the extras.
        applyUriQueryToIntent();
        resolveUrl();
        if (horizontal) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The fragment receives the extras as they stand now, with the stripped URL and every
        // copied query parameter.
        webFragment = BaseWebFragment.newInstance(getIntent().getExtras());
        // On a fresh start the fragment is added; after recreation the framework has already
        // restored one in the container, so that instance is adopted instead of adding a
        // duplicate.
        if (savedInstanceState == null) {
            //noinspection ConstantConditions
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(getContainerId(), webFragment)
                    .commitAllowingStateLoss();
        } else if (getSupportFragmentManager().findFragmentById(getContainerId()) instanceof BaseWebFragment) {
            webFragment = (BaseWebFragment) getSupportFragmentManager().findFragmentById(getContainerId());
        }
        Intent intent = getIntent();
        if (intent != null) {
            modelType = intent.getStringExtra(MODEL_TYPE);
        }
        // Only a non-empty module type leads to the add-to-home check.
        if (!TextUtils.isEmpty(modelType)) {
            showAddToHomeTip();
        }
    }

    public void showAddToHomeTip() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9b6cd1633409ad580125050225192ddc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9b6cd1633409ad580125050225192ddc");
            return;
        }

        // With no saved home grid, or an empty one, the method returns without showing any dialog.
        HomeGridModel homeGridModel = HomePrefs.getHomeGrid();
        if (homeGridModel == null) {
            return;
        }
        List<HomeGridItemModel> gridItemModelList = homeGridModel.getData();
        if (CollectionUtils.isEmpty(gridItemModelList)) {
            return;
        }
        // Offer the dialog only when the module type is not on the home grid yet
        boolean needShowDialog = true;
        // Example: with grid types A and B, a module type of B finds a match and no dialog
        // appears, while C leaves needShowDialog true. Null items are skipped.
        for (HomeGridItemModel itemModel : gridItemModelList) {
            if (itemModel != null && TextUtils.equals(itemModel.getType(), modelType)) {
                needShowDialog = false;
                break;
            }
        }

        if (needShowDialog) {
            addToHomeDialog = DialogUtils.createTwoButtonDialog(this,
                    StringUtils2.getString(R.string.mh_str_home_add_modular_tip), "",
                    "关闭", "立即添加",
                    this::onCloseClick,
                    this::onAddNowClick);
            if (addToHomeDialog != null) {
                // Clearing the field on dismissal keeps onDestroy from dismissing a dialog that is
                // already gone.
                addToHomeDialog.setOnDismissListener(this::onDialogDismiss);
            }
            DialogUtils.showDialog(addToHomeDialog);
        }
    }

    public final void onCloseClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9d16e16ae5d61099aefe988dbc184585", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9d16e16ae5d61099aefe988dbc184585");
            return;
        }
        DialogUtils.dismissDialog(addToHomeDialog);
    }

    public final void onAddNowClick(View view){
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4235a6ecbcdd6aaf43a36f3161071da3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4235a6ecbcdd6aaf43a36f3161071da3");
            return;
        }
        // The request is sent before the dialog closes; its result arrives later as a toast and
        // does not depend on the dialog.
        addModularToHome();
        DialogUtils.dismissDialog(addToHomeDialog);
    }

    public final void onDialogDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "99b23e7031b9b0e377d11e786e6baccd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "99b23e7031b9b0e377d11e786e6baccd");
            return;
        }
        addToHomeDialog = null;
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed is dismissed first, so its window
        // does not outlive the activity.
        if (addToHomeDialog != null) {
            DialogUtils.dismissDialog(addToHomeDialog);
        }
        super.onDestroy();
    }

    private int getUserBizAcctId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b800266e64a664566f6d37125acba8e5", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b800266e64a664566f6d37125acba8e5");
        }
        // A missing user center or user yields 0, and addModularToHome still sends the request
        // with that id.
        if (userCenter == null) {
            return 0;
        }
        User user = userCenter.getUser();
        if (user == null) {
            return 0;
        }
        return user.getBizAcctId();
    }

    private void addModularToHome() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c12d5fccf1f6ae6e87de3d06dec7fbb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c12d5fccf1f6ae6e87de3d06dec7fbb9");
            return;
        }
        // The network call runs on the io scheduler and both callbacks run on the main thread,
        // where the toasts are shown. The result and error handlers are static method references,
        // so they capture no reference to this activity.
        ApiClientHub.getInstance(this).operateUserIcon(getUserBizAcctId(), modelType, 2)
                .compose(this.avoidStateLoss())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(WebViewActivity::showAddResult,
                        WebViewActivity::showAddError);
    }

    public static final void showAddResult(APIResult apiResult) {
        if (PatchProxy.isSupport(new Object[]{apiResult}, null, changeQuickRedirect, true, "8e42f4bc4c49e079a3e4a2d8a2ba6001", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiResult}, null, changeQuickRedirect, true, "8e42f4bc4c49e079a3e4a2d8a2ba6001");
            return;
        }
        // A null result and a result that is not ok both get the same error toast as a thrown
        // failure does in showAddError.
        if (apiResult != null && apiResult.isOk()) {
            ToastUtils.showToast(com.sankuai.mhotel.R.string.mh_str_home_add_modular);
        } else {
            ToastUtils.showToast(com.sankuai.mhotel.R.string.mh_str_home_add_modular_error);
        }
    }

    public static final void showAddError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "382c02ad19ac9bd3a721de485dedb9b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "382c02ad19ac9bd3a721de485dedb9b9");
            return;
        }
        ToastUtils.showToast(com.sankuai.mhotel.R.string.mh_str_home_add_modular_error);
    }

    private void applyUriQueryToIntent() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2293a7300fd63bf4b68e4d7de26e378c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2293a7300fd63bf4b68e4d7de26e378c");
            return;
        }
        Intent intent = getIntent();
        // Every query parameter of the launching URI becomes a string extra under its own name,
        // overwriting any extra with the same key; getQueryParameter yields the first value when a
        // name repeats.
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            for (String key : uri.getQueryParameterNames()) {
                intent.putExtra(key, uri.getQueryParameter(key));
            }
        }
    }

    private void resolveUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "017a9e18d0d55b561075041423ff8da1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "017a9e18d0d55b561075041423ff8da1");
            return;
        }
        Intent intent = getIntent();
        // The stripped URL is written back into the extras, so the fragment built later never sees
        // the horizontal parameter; the url field keeps a copy.
        String targetUrl = stripHorizontalParam(intent.getStringExtra(URL));
        intent.putExtra(URL, targetUrl);
        this.url = targetUrl;
    }

    private String stripHorizontalParam(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "a3e6470d70306631e37831ab6803b1e5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "a3e6470d70306631e37831ab6803b1e5");
        }
        // Empty or unparseable text is returned as is and leaves horizontal unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        // Boolean.valueOf is true only for the text true in any letter case; an absent parameter
        // (null), 1 or yes all give false.
        horizontal = Boolean.valueOf(httpUrl.queryParameter("horizontal"));
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Every occurrence is removed, so a query of horizontal=true&id=7 is rebuilt with only
        // id=7.
        builder.removeAllQueryParameters("horizontal");
        return builder.build().toString();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d492e0b63a3f01709b2515865d672b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d492e0b63a3f01709b2515865d672b9");
            return;
        }
        // super is not called, so whether the screen closes is left to the fragment's
        // handleBackPress.
        webFragment.handleBackPress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "ee84e02c7ca057f5f908c620f195b6b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "ee84e02c7ca057f5f908c620f195b6b3");
            return;
        }
        // Results are passed on to the fragment after the activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
        //noinspection ConstantConditions
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public BaseWebFragment getWebFragment() {
        return this.webFragment;
    }

    public int getContainerId() {
        // The container the fragment is added to and looked up in on recreation; onCreate relies
        // on both uses returning the same id.
        return R.id.content;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "929de74213917a77228420bc27ee66c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "929de74213917a77228420bc27ee66c8");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The bridge performer sees the result before the fragment, and each is skipped when null.
        if (jsbPerformer != null) {
            jsbPerformer.onPermissionResult(requestCode, permissions, grantResults);
        }
        if (webFragment != null) {
            webFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
