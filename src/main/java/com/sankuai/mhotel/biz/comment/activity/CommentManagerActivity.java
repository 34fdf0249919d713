/*
 * Hosts the comment-management screen: it picks which POI's comments to show and hands that choice
 * to a CommentManagerFragment. launch packs a start tab and optional POI and partner ids into the
 * intent. When the base class delivers the authorised POI list to onPoiTypeInfoLoaded, the choice
 * comes from the MerchantStore entry for getPageKey, is overridden by the intent ids when both are
 * present, and otherwise defaults to the first POI. A selector bar is shown only for more than one
 * POI; tapping it opens SelectPoiListActivity, and onActivityResult passes the pick to the
 * selector, the fragment and the store.
 */
package com.sankuai.mhotel.biz.comment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.comment.fragment.CommentManagerFragment;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.AuthPoiSelector;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
public class CommentManagerActivity extends BaseManagerActivity {
    /**
     * Tab index for the fragment; launch sets it, and getArguments overwrites it from the
     * selectIndex URI parameter when the intent carries a data URI.
     */
    public static final String INTENT_EXTRA_INIT_PAGE = "intent_extra_init_page";
    /**
     * Read back together with the partner id key below, with -1 meaning absent; both must differ
     * from -1 for the intent to choose the POI.
     */
    public static final String INTENT_EXTRA_INIT_POI_ID = "intent_extra_init_poi_id";
    public static final String INTENT_EXTRA_INIT_PARTNER_ID = "intent_extra_init_partner_Id";
    /**
     * Keys under which getArguments hands the chosen ids to the fragment; 0 is written when no POI
     * is selected.
     */
    public static final String INTENT_EXTRA_POI_ID = "poi_id";
    public static final String INTENT_EXTRA_PARTNER_ID = "partner_id";
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommentManagerFragment mCommentManagerFragment;
    private AuthPoiSelector mAuthPoiSelectorView;
    /**
     * Current choice, shared by onPoiTypeInfoLoaded, onActivityResult and the list launch, where
     * it marks the preselected row.
     */
    private PoiInfo mSelectItemPoiInfo;

    public CommentManagerActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6767a2eb4c3c19172168f42f1f06aaa0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6767a2eb4c3c19172168f42f1f06aaa0", new Class[0], Void.TYPE);
        }
    }

    public static void launch(Context context, int index, long poiId, long partnerId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(index), new Long(poiId), new Long(partnerId)}, null, changeQuickRedirect, true, "332de826d66e7371a09e4a4c75982c35", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(index), new Long(poiId), new Long(partnerId)}, null, changeQuickRedirect, true, "332de826d66e7371a09e4a4c75982c35", new Class[]{Context.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, CommentManagerActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application, and throws otherwise.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_INIT_PAGE, index);
        intent.putExtra(INTENT_EXTRA_INIT_POI_ID, poiId);
        intent.putExtra(INTENT_EXTRA_INIT_PARTNER_ID, partnerId);
        context.startActivity(intent);
    }

    @Nullable
    private PoiInfo filterInitSelectedPoi(@NonNull List<PoiInfo> allPoi, long initPoiId, long initPartnerId) {
        if (PatchProxy.isSupport(new Object[]{allPoi, new Long(initPoiId), new Long(initPartnerId)}, this, changeQuickRedirect, false, "10f9d6f7fb9d9601b830399089f84247", 4611686018427387904L, new Class[]{List.class, Long.TYPE, Long.TYPE}, PoiInfo.class)) {
            return (PoiInfo) PatchProxy.accessDispatch(new Object[]{allPoi, new Long(initPoiId), new Long(initPartnerId)}, this, changeQuickRedirect, false, "10f9d6f7fb9d9601b830399089f84247", new Class[]{List.class, Long.TYPE, Long.TYPE}, PoiInfo.class);
        }
        // Both ids must match, so a POI with the right id under another partner is not picked;
        // null entries are skipped.
        for (PoiInfo poiInfo : allPoi) {
            if (poiInfo != null && poiInfo.getPoiId() == initPoiId && poiInfo.getPartnerId() == initPartnerId) {
                return poiInfo;
            }
        }
        // With no match the first POI is returned, e.g. ids (5, 9) against [(3, 9), (5, 8)] give
        // (3, 9); allPoi must be non-empty, which the only caller checks, or get(0) throws.
        return allPoi.get(0);
    }

    /**
     * Target of the selector click listener set in onPoiTypeInfoLoaded; it ignores selectPoi and
     * opens the full list captured when the listener was set.
     */
    final void _lambda$onCreateAfterGetAuthPoi$861(List allPoi, PoiInfo selectPoi) {
        if (PatchProxy.isSupport(new Object[]{allPoi, selectPoi}, this, changeQuickRedirect, false, "0bc0e1426d3550604c4f603672d462fb", 4611686018427387904L, new Class[]{List.class, PoiInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{allPoi, selectPoi}, this, changeQuickRedirect, false, "0bc0e1426d3550604c4f603672d462fb", new Class[]{List.class, PoiInfo.class}, Void.TYPE);
        } else {
            launchSelectPoiListActivityForResult(allPoi);
        }
    }

    @Override
    public String getPageKey() {
        // This scope value is also the MerchantStore key under which the selection is saved and
        // read back.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c009908e43d8bbf863940c2498fa920", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c009908e43d8bbf863940c2498fa920", new Class[0], String.class) : AuthScope.COMMENT.getValue();
    }

    @Override
    public int contentLayoutRes() {
        // The layout must contain layout_poi_select and comment_content, both looked up by id in
        // this class.
        return R.layout.mh_activity_comment_manager;
    }

    private long getInitPoiId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86213a70366f7363e90820a8a3329d0e", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86213a70366f7363e90820a8a3329d0e", new Class[0], Long.TYPE)).longValue();
        }
        Intent intent = getIntent();
        // -1 marks a missing extra; onPoiTypeInfoLoaded ignores the intent ids unless both differ
        // from -1.
        return intent == null ? -1L : intent.getLongExtra(INTENT_EXTRA_INIT_POI_ID, -1L);
    }

    private long getInitPartnerId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "600232a06edc52ced2453d44008d28e0", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "600232a06edc52ced2453d44008d28e0", new Class[0], Long.TYPE)).longValue();
        }
        Intent intent = getIntent();
        return intent == null ? -1L : intent.getLongExtra(INTENT_EXTRA_INIT_PARTNER_ID, -1L);
    }

    /**
     * Null until onCreate has looked the view up.
     */
    public AuthPoiSelector getAuthPoiSelectorView() {
        return mAuthPoiSelectorView;
    }

    public void launchSelectPoiListActivityForResult(List<PoiInfo> poiList) {
        if (PatchProxy.isSupport(new Object[]{poiList}, this, changeQuickRedirect, false, "51348f131ffff7b577869c1639e67dea", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiList}, this, changeQuickRedirect, false, "51348f131ffff7b577869c1639e67dea", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The current choice is passed so the list can mark it; the request code 119 must match
        // the check in onActivityResult.
        Intent intent = SelectPoiListActivity.createIntent(this, poiList, mSelectItemPoiInfo);
        // 119: request code of the poi selection page
        startActivityForResult(intent, 119);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "121d4e92f305e3240e3808b74da0e9e8", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "121d4e92f305e3240e3808b74da0e9e8", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, results without data and results arriving while the activity closes are
        // ignored, leaving the current selection unchanged.
        if (resultCode == RESULT_OK && data != null && !isFinishing()) {
            if (requestCode == 119) {
                Serializable serializable = data.getSerializableExtra("select_item");
                // instanceof already rejects null, so a missing or wrongly typed extra is dropped
                // silently.
                if (serializable != null && serializable instanceof PoiInfo) {
                    // The new choice goes to the selector, the fragment and the store. The store
                    // entry, keyed by getPageKey(), is what getSelectItemPoiInfo returns on
                    // the next load.
                    mSelectItemPoiInfo = (PoiInfo) serializable;
                    // Both may still be null if onPoiTypeInfoLoaded has not run yet.
                    if (mAuthPoiSelectorView != null) {
                        mAuthPoiSelectorView.setSelectItem(mSelectItemPoiInfo);
                    }
                    if (mCommentManagerFragment != null) {
                        // The existing fragment gets the new ids through switchPoi instead of
                        // being replaced.
                        mCommentManagerFragment.switchPoi(mSelectItemPoiInfo.getPoiId(), mSelectItemPoiInfo.getPartnerId());
                    }
                    MerchantStore merchantStore = getMerchantStore();
                    if (merchantStore != null) {
                        merchantStore.setSelectedAllAuthPoi(getPageKey(), mSelectItemPoiInfo);
                    }
                }
            }
        }
    }

    private MerchantStore getMerchantStore() {
        // Looks the store up on each call; it may be null, which the caller checks.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31a90ead2dbaa2a7e131bb1cdc6fb896", 4611686018427387904L, new Class[0], MerchantStore.class) ? (MerchantStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31a90ead2dbaa2a7e131bb1cdc6fb896", new Class[0], MerchantStore.class) : DataModuleManager.getInstance().getByClass(MerchantStore.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6e33a16fae483b425dce3a9e1e7ee01c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6e33a16fae483b425dce3a9e1e7ee01c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The title is set here at once, while the selector and the fragment wait for the POI
        // list.
        setToolbarTitle("评价管理");
        mAuthPoiSelectorView = (AuthPoiSelector) findViewById(R.id.layout_poi_select);
    }

    @Override
    public void onPoiTypeInfoLoaded(PoiTypeInfo authPoi) {
        if (PatchProxy.isSupport(new Object[]{authPoi}, this, changeQuickRedirect, false, "9bf6e4104a000c31b6e0284c8a8937e1", 4611686018427387904L, new Class[]{PoiTypeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{authPoi}, this, changeQuickRedirect, false, "9bf6e4104a000c31b6e0284c8a8937e1", new Class[]{PoiTypeInfo.class}, Void.TYPE);
            return;
        }
        // Precedence from lowest to highest: first POI in the list, the stored selection, then the
        // intent ids. E.g. stored (3, 9) and intent (5, 8) over [(1, 2), (5, 8)] select (5, 8);
        // with both intent ids -1 the stored (3, 9) is kept.
        mSelectItemPoiInfo = getSelectItemPoiInfo();
        List<PoiInfo> allPoi = new ArrayList<>();
        if (authPoi != null) {
            List<PoiInfo> allPoiList = authPoi.getAllPoiList();
            // A null authPoi or an empty list leaves allPoi empty, so the selection stays whatever
            // the store returned and the selector is hidden.
            if (!CollectionUtils.isEmpty(allPoiList)) {
                allPoi.addAll(allPoiList);
            }
        }

        if (!CollectionUtils.isEmpty(allPoi)) {
            long initPoiId = getInitPoiId();
            long initPartnerId = getInitPartnerId();
            // With only one id given the intent is ignored; with both given but matching nothing,
            // filterInitSelectedPoi returns the first POI and replaces any stored choice.
            if (initPoiId != -1 && initPartnerId != -1) {
                mSelectItemPoiInfo = filterInitSelectedPoi(allPoi, initPoiId, initPartnerId);
            }
            if (mSelectItemPoiInfo == null) {
                mSelectItemPoiInfo = allPoi.get(0);
            }
        }
        // A single POI leaves nothing to choose, so the selector is shown only for two or more.
        if (allPoi.size() > 1 && mSelectItemPoiInfo != null) {
            mAuthPoiSelectorView.setVisibility(View.VISIBLE);
            mAuthPoiSelectorView.setPoiInfos(allPoi);
            mAuthPoiSelectorView.setSelectItem(mSelectItemPoiInfo);
            // allPoi is captured here, so the list activity always gets the list from this load.
            mAuthPoiSelectorView.setOnPoiLayoutClickListener(selectPoi -> _lambda$onCreateAfterGetAuthPoi$861(allPoi, selectPoi));
        } else {
            mAuthPoiSelectorView.setVisibility(View.GONE);
        }
        // Built even when no POI is selected, in which case getArguments writes 0 for both ids;
        // the bundle becomes the fragment's arguments.
        mCommentManagerFragment = (CommentManagerFragment) Fragment.instantiate(this, CommentManagerFragment.class.getName(), getArguments(mSelectItemPoiInfo));
        replaceFragment(R.id.comment_content, mCommentManagerFragment);
    }

    private PoiInfo getSelectItemPoiInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8e72e765b7f0f6af0de450bf8d679e0", 4611686018427387904L, new Class[0], PoiInfo.class)) {
            return (PoiInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8e72e765b7f0f6af0de450bf8d679e0", new Class[0], PoiInfo.class);
        }
        // A null store means there is no saved choice, and null is returned.
        MerchantStore merchantStore = DataModuleManager.getInstance().getByClass(MerchantStore.class);
        if (merchantStore != null) {
            return merchantStore.getSelectedAllAuthPoi(getPageKey());
        }
        return null;
    }

    private Bundle getArguments(PoiInfo selectItemPoiInfo) {
        if (PatchProxy.isSupport(new Object[]{selectItemPoiInfo}, this, changeQuickRedirect, false, "a03a6ad8cd5acbc32b4f35d48fef9013", 4611686018427387904L, new Class[]{PoiInfo.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{selectItemPoiInfo}, this, changeQuickRedirect, false, "a03a6ad8cd5acbc32b4f35d48fef9013", new Class[]{PoiInfo.class}, Bundle.class);
        }
        // Starting from the intent extras carries launch's tab index and init ids through to the
        // fragment.
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                UriRoutes.UriReader paramsFromUri = new UriRoutes.UriReader(uri);
                // The URI value replaces any tab index from the extras; the long is cast to int.
                bundle.putInt(INTENT_EXTRA_INIT_PAGE, (int) paramsFromUri.getLong("selectIndex"));
            }
        }
        // Here 0 stands for no POI, unlike the -1 used for the intent extras.
        bundle.putLong(INTENT_EXTRA_POI_ID, selectItemPoiInfo == null ? 0 : selectItemPoiInfo.getPoiId());
        bundle.putLong(INTENT_EXTRA_PARTNER_ID, selectItemPoiInfo == null ? 0 : selectItemPoiInfo.getPartnerId());
        return bundle;
    }
}
