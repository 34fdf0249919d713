/*
 * Runs the hotel-information screen. When onPoiTypeInfoLoaded receives the authorized pois, it
 * picks one poi and shows a selector if there is a choice. It places a HotelInfoManagerFragment in
 * the content frame only after ContractCheckHelper reports a signed contract. A different poi is
 * picked through SelectPoiListActivity and comes back in onActivityResult, which saves it in
 * MerchantStore under the page key and reruns the contract check. Back presses during basic-info
 * editing go through a confirm dialog, and most methods first let PatchProxy dispatch elsewhere,
 * skipping their own body when it does.
 */
package com.sankuai.mhotel.biz.hotelinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.contract.ContractCheckHelper;
import com.sankuai.mhotel.biz.hotelinfo.basicinfo.BasicInfoHomeFragment;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.AuthPoiSelector;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.Iterator;
import java.util.List;

import rx.functions.Action0;

public class HotelInfoManagerActivity extends BaseManagerActivity {
    /**
     * Static hook handed to each PatchProxy.isSupport check below; that result decides whether a
     * method runs its own body or PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout mHotelInfoContent;
    private AuthPoiSelector mAuthPoiSelector;
    private MerchantStore mMerchantStore;
    /**
     * Null until onPoiTypeInfoLoaded resolves it, then replaced by selector results; because the
     * resolution steps only run while it is null, a repeated load keeps the current choice.
     */
    private PoiInfo mSelectedPoi;
    /**
     * Built on the first load for the first resolved poi, rebuilt for every poi picked in
     * onActivityResult, and also handed every activity result.
     */
    private ContractCheckHelper mContractCheckHelper;
    /**
     * Stays null until a contract check reports signed; onBackPressed, onNewIntent and the
     * after-change callback all branch on that.
     */
    private HotelInfoManagerFragment mHotelInfoManagerFragment;
    /**
     * Tab index read from the launch URI and used only when the first fragment is built; after a
     * poi change the fragment is built with 0 instead.
     */
    private int selectIndex;
    /**
     * At most one dialog is kept; showDialog dismisses the previous one before replacing it.
     */
    private Dialog myDialog;

    public HotelInfoManagerActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee879af8f217832b5aeaf5ab9c9c672d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee879af8f217832b5aeaf5ab9c9c672d");
        } else {
            this.selectIndex = 0;
        }
    }

    @Override
    public String getCid() {
        return "c_be2e8vno";
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_hotelinfo_manager;
    }

    @Override
    public String getPageKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e28c1284978376bd5a514fc8a45dea4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e28c1284978376bd5a514fc8a45dea4");
        }
        // The same key names this page's remembered poi in MerchantStore, so reads and writes must
        // share it.
        return AuthScope.HOTELINFO.getValue();
    }

    @Override
    public void onPoiTypeInfoLoaded(PoiTypeInfo authMerchant) {
        if (PatchProxy.isSupport(new Object[]{authMerchant}, this, changeQuickRedirect, false, "0b58af9532da5f9d1ed207b4385c86b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{authMerchant}, this, changeQuickRedirect, false, "0b58af9532da5f9d1ed207b4385c86b1");
            return;
        }
        // With no merchant or an empty list, a tip replaces the content and no contract check
        // runs; the selector stays hidden from onCreate.
        if (authMerchant == null || CollectionUtils.isEmpty(authMerchant.getAllPoiList())) {
            TipsViewUtils.showTips(this.mHotelInfoContent, ResourceUtils.getString(R.string.mh_str_hotelinfo_hint_no_data));
            return;
        }
        List<PoiInfo> allAuthPoi = authMerchant.getAllPoiList();
        // Prefer the globally current poi when it is one of the authorized pois
        if (this.mSelectedPoi == null) {
            PoiInfo currentPoi = HomePrefs.getSelectedPoi();
            if (currentPoi != null) {
                Iterator<PoiInfo> it = allAuthPoi.iterator();
                while (it.hasNext()) {
                    PoiInfo poiInfo = it.next();
                    // Matching by poi id rather than identity keeps the list's own instance, so
                    // the selector can mark it; null entries are skipped.
                    if (poiInfo != null && poiInfo.getPoiId() == currentPoi.getPoiId()) {
                        this.mSelectedPoi = poiInfo;
                        break;
                    }
                }
            }
        }
        // Fallback order is the global poi, then the store's remembered poi for this page, then
        // the first list entry. Example: global poi id 5 against list ids [3, 7] with an empty
        // store resolves to 3.
        if (this.mSelectedPoi == null) {
            this.mSelectedPoi = this.mMerchantStore.getSelectedAllAuthPoi(getPageKey());
        }
        if (this.mSelectedPoi == null) {
            this.mSelectedPoi = allAuthPoi.get(0);
        }
        // A single poi offers no choice, so the selector is hidden; with two or more it lists all
        // of them and marks the resolved one.
        if (allAuthPoi.size() <= 1) {
            this.mAuthPoiSelector.setVisibility(View.GONE);
        } else {
            this.mAuthPoiSelector.setVisibility(View.VISIBLE);
            this.mAuthPoiSelector.setPoiInfos(allAuthPoi);
            this.mAuthPoiSelector.setSelectItem(this.mSelectedPoi);
            this.mAuthPoiSelector.setOnPoiLayoutClickListener(poiInfo -> onPoiSelectorClick(allAuthPoi, poiInfo));
        }
        if (!(getIntent() == null || getIntent().getData() == null)) {
            // The URI value is read as a long and narrowed to int.
            this.selectIndex = (int) new UriRoutes.UriReader(getIntent().getData()).getLong("selectIndex");
        }
        // Only the first load builds the helper; a later poi change replaces it in
        // onActivityResult instead.
        if (this.mContractCheckHelper == null) {
            this.mContractCheckHelper = new ContractCheckHelper(this, 300, this.mSelectedPoi.getPoiId(), this.mSelectedPoi.getPartnerId());
        }
        // The verdict goes to onContractChecked, so the fragment appears only once the contract is
        // known to be signed.
        this.mContractCheckHelper.checkContract(this::onContractChecked);
    }

    final void onPoiSelectorClick(List<PoiInfo> allAuthPoi, PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{allAuthPoi, poiInfo}, this, changeQuickRedirect, false, "6a4124832e8d58effb3244a3c288960f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{allAuthPoi, poiInfo}, this, changeQuickRedirect, false, "6a4124832e8d58effb3244a3c288960f");
            return;
        }
        // Request code 119 ties this launch to the matching branch in onActivityResult; the
        // current poi is passed so the list can mark it.
        startActivityForResult(SelectPoiListActivity.createIntent(this, allAuthPoi, this.mSelectedPoi), 119);
    }

    final void onContractChecked(boolean signed) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(signed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "fe019b1e175ec1fecaccc5238076f14b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(signed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "fe019b1e175ec1fecaccc5238076f14b");
            return;
        }
        // When signed, a new fragment opened at selectIndex replaces the content; otherwise only a
        // fixed message is toasted with delay 200, leaving whatever the frame already showed.
        if (signed) {
            this.mHotelInfoManagerFragment = (HotelInfoManagerFragment) HotelInfoManagerFragment.newInstance(this.mSelectedPoi, this.selectIndex);
            replaceFragment(R.id.hotelinfo_content, this.mHotelInfoManagerFragment);
        } else {
            ToastUtils.showToastDelayed("\u9700\u7b7e\u7f72\u56fe\u7247\u4e0a\u4f20\u534f\u8bae\u65b9\u53ef\u4f7f\u7528", 200L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "13de8410e83dabc2800e1162cb108c96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "13de8410e83dabc2800e1162cb108c96");
            return;
        }
        // Assigned before super.onCreate so the store is set before any base-class setup runs.
        this.mMerchantStore = DataModuleManager.getInstance().getByClass(MerchantStore.class);
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_hotelinfo_activity_title);
        this.mHotelInfoContent = (FrameLayout) findViewById(R.id.hotelinfo_content);
        this.mAuthPoiSelector = (AuthPoiSelector) findViewById(R.id.layout_poi_select);
        // Hidden until a load finds at least two pois.
        this.mAuthPoiSelector.setVisibility(View.GONE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "827f98769edbaf28f13639ff9e3c7e10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "827f98769edbaf28f13639ff9e3c7e10");
            return;
        }
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls, including the selectIndex read on a
        // later load, see it.
        setIntent(intent);
        // A refresh happens only when the extra is present and true and both a poi and a fragment
        // exist; it passes position 1 and true to refreshPoi.
        if (getIntent() != null && this.mSelectedPoi != null && getIntent().hasExtra("refreshMainPage") && this.mHotelInfoManagerFragment != null && getIntent().getBooleanExtra("refreshMainPage", false)) {
            this.mHotelInfoManagerFragment.refreshPoi(this.mSelectedPoi, 1, true);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ceaced36e52f9449494c09602a4084df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ceaced36e52f9449494c09602a4084df");
        } else if (this.mHotelInfoManagerFragment == null || this.mHotelInfoManagerFragment.getCurrentPosition() != 0) {
            super.onBackPressed();
        } else {
            Fragment fragment = this.mHotelInfoManagerFragment.getCurrentFragment();
            if (fragment == null || !(fragment instanceof BasicInfoHomeFragment) || !((BasicInfoHomeFragment) fragment).isEditing()) {
                super.onBackPressed();
            } else {
                showDialog(ResourceUtils.getString(R.string.mh_str_hotelinfo_dialog_exit_msg), null, this::onExitConfirmed);
            }
        }
    }

    final void onExitConfirmed() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91b248269683d02a8f00ec346f787d82", 4611686018427387904L)) {
            // Calling the base onBackPressed directly skips this class's editing check, so
            // confirming does not reopen the dialog.
            super.onBackPressed();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91b248269683d02a8f00ec346f787d82");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "7b9e0475a0f2ac117d5adc7fc8394ae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "7b9e0475a0f2ac117d5adc7fc8394ae8");
            return;
        }
        // The helper receives every result regardless of request code, before this class checks
        // for its own code.
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mContractCheckHelper != null) {
            this.mContractCheckHelper.onActivityResult(requestCode, resultCode, data);
        }
        // Only an OK result for request 119 with data changes the poi; a cancelled pick keeps the
        // previous one.
        if (resultCode == Activity.RESULT_OK && requestCode == 119 && data != null) {
            this.mSelectedPoi = (PoiInfo) data.getSerializableExtra("select_item");
            this.mAuthPoiSelector.setSelectItem(this.mSelectedPoi);
            // Saving under the page key lets the store fallback in onPoiTypeInfoLoaded find this
            // poi on a later load.
            this.mMerchantStore.setSelectedAllAuthPoi(getPageKey(), this.mSelectedPoi);
            // A fresh helper is bound to the new poi's ids and partner, replacing the one for the
            // old poi.
            this.mContractCheckHelper = new ContractCheckHelper(this, 300, this.mSelectedPoi.getPoiId(), this.mSelectedPoi.getPartnerId());
            this.mContractCheckHelper.checkContract(this::onContractCheckedAfterPoiChange);
        }
    }

    final void onContractCheckedAfterPoiChange(boolean signed) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(signed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "1c02e3def24e9e0820d69371b01d2549", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(signed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "1c02e3def24e9e0820d69371b01d2549");
            return;
        }
        if (signed) {
            // Signed with no fragment yet builds one at tab 0; an existing fragment is refreshed
            // with -1 and false and unhidden, since an earlier unsigned result may have hidden it.
            if (this.mHotelInfoManagerFragment == null) {
                this.mHotelInfoManagerFragment = (HotelInfoManagerFragment) HotelInfoManagerFragment.newInstance(this.mSelectedPoi, 0);
                replaceFragment(R.id.hotelinfo_content, this.mHotelInfoManagerFragment);
            } else {
                this.mHotelInfoManagerFragment.refreshPoi(this.mSelectedPoi, -1, false);
                showHiddenFragment(this.mHotelInfoManagerFragment);
            }
        } else {
            // Unsigned hides any existing fragment, so the previous poi's content is not left
            // showing for the new poi.
            hideFragment(this.mHotelInfoManagerFragment);
            ToastUtils.showToastDelayed("\u9700\u7b7e\u7f72\u56fe\u7247\u4e0a\u4f20\u534f\u8bae\u65b9\u53ef\u4f7f\u7528", 200L);
        }
    }

    private void showDialog(String msg, String title, Action0 confirmAction) {
        if (PatchProxy.isSupport(new Object[]{msg, title, confirmAction}, this, changeQuickRedirect, false, "421bfcc7dbb4073ebdb0d33dc64745f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, title, confirmAction}, this, changeQuickRedirect, false, "421bfcc7dbb4073ebdb0d33dc64745f4");
            return;
        }
        // Dismissing first keeps a second call from stacking dialogs.
        DialogUtils.dismiss(this.myDialog);
        // onBackPressed passes a null title; cancel only closes the dialog, while confirm closes
        // it and then runs the given action.
        this.myDialog = DialogUtils2.create((Activity) this, (CharSequence) msg, (CharSequence) title, ResourceUtils.getString(R.string.mh_str_cancel), ResourceUtils.getString(R.string.mh_str_sure), this::onDialogCancelClick, v -> onDialogConfirmClick(confirmAction, v));
        DialogUtils.show(this.myDialog);
    }

    final void onDialogCancelClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "78ead9567dfb8866bde3239037a56393", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "78ead9567dfb8866bde3239037a56393");
            return;
        }
        DialogUtils.dismiss(this.myDialog);
        // Clearing the field lets the next showDialog call skip dismissing a dialog that is
        // already gone.
        this.myDialog = null;
    }

    final void onDialogConfirmClick(Action0 confirmAction, View v) {
        if (PatchProxy.isSupport(new Object[]{confirmAction, v}, this, changeQuickRedirect, false, "09613109aedcbee269842c28be7c8230", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{confirmAction, v}, this, changeQuickRedirect, false, "09613109aedcbee269842c28be7c8230");
            return;
        }
        // The dialog is closed and forgotten before the action runs, because the action may leave
        // the screen.
        DialogUtils.dismiss(this.myDialog);
        this.myDialog = null;
        // A null action makes confirm act like cancel.
        if (confirmAction != null) {
            confirmAction.call();
        }
    }
}
