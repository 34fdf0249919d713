/*
 * Screen for choosing one branch (PoiInfo) and returning it to the caller. createIntent and
 * createIntentWithOptions pack the branch list and current choice as JSON extras, together with
 * the whole-branch options. onCreate unpacks them and falls back to the global MerchantStore list
 * when the passed list is empty. It then optionally keeps only unauthorized branches and binds a
 * PoiSelectorAdapter. onItemClick returns the tapped branch with RESULT_OK, but only for rows of
 * view type 1.
 */
package com.sankuai.mhotel.egg.component.poiselector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPoiListActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list actually shown: the passed list, the global one, or a filtered copy of either.
     */
    private List<PoiInfo> poiList;
    private PoiInfo selectedPoi;
    private ListView listView;

    //是否只展示未授权的分店
    private boolean withoutAuthPoi;
    //是否需要整店
    private boolean needWholePoi;
    //整店的title
    private String wholePoiName;


    /**
     * Plain variant with no whole-branch entry and no custom title.
     */
    public static Intent createIntent(Context context, List<PoiInfo> poiList, PoiInfo selectedPoi) {
        Object[] os = {context, poiList, selectedPoi};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, accessDispatch supplies the intent and the delegation
        // below is skipped.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect2, true, "07d15c9453a9c07c0f3d474706484146", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(os, null, changeQuickRedirect2, true, "07d15c9453a9c07c0f3d474706484146");
        }
        return createIntentWithOptions(context, poiList, selectedPoi, null, false);
    }

    /**
     * Serializes with the app's shared Gson while onCreate parses with a new default Gson, so both
     * must read PoiInfo's JSON the same way. The without_auth_poi flag read in onCreate is never
     * set here, so it stays false unless the caller adds it.
     */
    public static Intent createIntentWithOptions(Context context, List<PoiInfo> poiList, PoiInfo selectedPoi, @Nullable String wholePoiName, boolean needWholePoi) {
        Object[] os = {context, poiList, selectedPoi, wholePoiName, new Byte(needWholePoi ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect2, true, "02337b846624fcaaba7968981916b592", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(os, null, changeQuickRedirect2, true, "02337b846624fcaaba7968981916b592");
        }
        Intent intent = new Intent(context, SelectPoiListActivity.class);
        intent.putExtra("poi_list", MHotelGsonProvider.getInstance().get().toJson(poiList));
        intent.putExtra("select_item", MHotelGsonProvider.getInstance().get().toJson(selectedPoi));
        intent.putExtra("whole_poi_name", wholePoiName);
        intent.putExtra("need_whole_poi", needWholePoi);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] os = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect2, false, "574be7d79cfb24c6ef97c3ca62ea624d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect2, false, "574be7d79cfb24c6ef97c3ca62ea624d");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("选择分店");
        listView = (ListView) findViewById(R.id.list);
        // Without an intent nothing is bound and the list stays empty.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("poi_list");
            poiList = new Gson().fromJson(title, new TypeToken<List<PoiInfo>>() {
            }.getType());
            //如果传递过来的数据为空，则使用全局的分店列表
            if (CollectionUtils.isEmpty(poiList)) {
                // The fallback happens before filtering, so the global list is filtered too when
                // withoutAuthPoi is set.
                poiList = DataModuleManager.getInstance().getByClass(MerchantStore.class).getPoiListInfo();
            }
            String selectedPoiInfo = getIntent().getStringExtra("select_item");
            // A missing select_item extra parses to null, which skips the preselection below.
            selectedPoi = new Gson().fromJson(selectedPoiInfo, PoiInfo.class);
            withoutAuthPoi = getIntent().getBooleanExtra("without_auth_poi", false);
            needWholePoi = getIntent().getBooleanExtra("need_whole_poi", false);
            wholePoiName = getIntent().getStringExtra("whole_poi_name");
            if (withoutAuthPoi) {
                poiList = filterUnauthorized(poiList);
            }
            //判断分店列表是否为空，如果为空不显示
            if (CollectionUtils.isEmpty(poiList)) {
                // Returning here leaves the list with no adapter and no click listener, so the
                // screen shows a blank list.
                return;
            }
            // needWholePoi and wholePoiName are passed to the adapter unchanged.
            PoiSelectorAdapter adapter = new PoiSelectorAdapter(this, poiList, needWholePoi, wholePoiName);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(SelectPoiListActivity.this);

            if (selectedPoi != null) {
                // Matches on both poi id and partner id; -1 means the earlier choice is not in the
                // current list, for example when it was removed by the unauthorized filter.
                int pos = adapter.selectPoi(selectedPoi.getPoiId(), selectedPoi.getPartnerId());
                if (pos != -1) {
                    listView.setItemChecked(pos, true);
                    // make sure the checked item will be visible
                    listView.setSelection(pos);
                }
            }

        }
    }

    /**
     * Builds a new list holding only branches whose isAuthorized() is false and leaves src
     * unchanged; a null src gives an empty list, and [A authorized, B not] gives [B].
     */
    private List<PoiInfo> filterUnauthorized(List<PoiInfo> src) {
        Object[] os = {src};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect2, false, "182fa671210fc6f929c81416da6d2eb4", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(os, this, changeQuickRedirect2, false, "182fa671210fc6f929c81416da6d2eb4");
        }
        List<PoiInfo> src2 = new ArrayList<>();
        if (src == null) {
            return src2;
        }
        for (PoiInfo item : src) {
            if (!item.isAuthorized()) {
                src2.add(item);
            }
        }
        return src2;
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_poiselector_select_poi_list;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object[] os = {parent, view, new Integer(position), new Long(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect2, false, "665d86383fe9312c753af5a8d7b5c546", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect2, false, "665d86383fe9312c753af5a8d7b5c546");
            return;
        }
        PoiSelectorAdapter adapter = (PoiSelectorAdapter) parent.getAdapter();
        // Rows of any other view type are ignored, and the screen stays open.
        if (adapter.getItemViewType(position) == 1) {
            //点击选择某个分店，返回选中结果
            Intent intent = new Intent();
            // The result is the PoiInfo object under select_item, not the JSON string used for the
            // request extra of the same name.
            intent.putExtra("select_item", (PoiInfo) adapter.getItem(position));
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
