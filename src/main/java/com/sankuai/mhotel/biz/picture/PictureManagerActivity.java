/*
 * Hosts the picture-management home screen. Once the base class delivers the POI lists, it picks
 * the current POI, shows the POI selector only when there is more than one, and mounts a
 * PictureHomeFragment for that POI. The choice lives in selectedPoi and is persisted in
 * MerchantStore under the key from getAuthModule. Switching POI goes out through startPoiSelect
 * and returns through onActivityResult with request code 119. Coming back from the category screen
 * with refreshMainPage set arrives through onNewIntent. Both reload paths use homeFragment, which
 * exists only after onPoiTypesLoaded has found a non-empty list.
 */
package com.sankuai.mhotel.biz.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.BaseManagerActivity;
import com.sankuai.mhotel.egg.basic.SelectPoiListActivity;
import com.sankuai.mhotel.egg.bean.home.PoiInfo;
import com.sankuai.mhotel.egg.bean.home.PoiTypeInfo;
import com.sankuai.mhotel.egg.global.AnalyticsTracker;
import com.sankuai.mhotel.egg.global.DeepLinkBuilder;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.component.AuthPoiSelector;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import roboguice.inject.InjectView;

import com.sankuai.mhotel.egg.utils.Analytics;

public class PictureManagerActivity extends BaseManagerActivity {

	/**
	 * Checked at the top of most methods: when set and PatchProxy reports support for the method's
	 * number, the call is handed to PatchProxy and the normal body below is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private PictureHomeFragment homeFragment;
	
	/**
	 * Null until onPoiTypesLoaded sees a non-empty list; afterwards replaced by whatever the POI
	 * picker returns.
	 */
	private PoiInfo selectedPoi;
	
	/**
	 * Keeps the selected POI per module key; reads and writes here always use getAuthModule().
	 */
	@Inject
	private MerchantStore merchantStore;
	
	/**
	 * Hidden in onCreate and made visible only when more than one POI is available.
	 */
	@InjectView(R.id.layout_poi_select)
    private AuthPoiSelector poiSelector;
	
	
	@Override
	protected final String getAuthModule() {
		// PictureTypeListActivity reads MerchantStore with the same AnalyticsTracker.PICTURE page
		// name, so both screens share one POI selection.
		return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12781)
				? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12781)
				: AnalyticsTracker.PICTURE.getPageName();
	}

	@Override
	protected final int getContentLayoutId() {
		return R.layout.activity_picture_manager;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12783)) {
			PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12783);
		} else {
			super.onCreate(savedInstanceState);
			setToolbarTitle("图片管理");
			setFirstButton("图片技巧", PhotoSkillClickListener.create(this));
			// Starts hidden so a merchant with a single POI never sees it; onPoiTypesLoaded
			// decides later.
			poiSelector.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12784)) {
			PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12784);
		} else {
			super.onDestroy();
		}
    }

	@Override
    protected void onNewIntent(Intent intent) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 12785)) {
			PatchProxy.accessDispatchVoid(new Object[]{intent}, this, changeQuickRedirect, false, 12785);
		} else {
			super.onNewIntent(intent);
			// Without setIntent, getIntent() would still return the first launch intent, and the
			// refresh extra checked below would be read from the wrong intent.
			setIntent(intent);
			// 从分类详情返回并要求刷新时,重新加载首页数据
			if ((getIntent() != null) && (selectedPoi != null) && getIntent().hasExtra("refreshMainPage")
					&& (getIntent().getBooleanExtra("refreshMainPage", false))) {
				homeFragment.setIdsAndReload(selectedPoi.getPoiId(), selectedPoi.getPartnerId());
			}
		}
	}
	
	/**
	 * An empty list returns early and no fragment is mounted. A stored selection wins, otherwise
	 * the first POI is used. For example, three POIs with nothing stored select index 0 and show
	 * the selector; a single POI keeps it hidden.
	 */
	@Override
	protected final void onPoiTypesLoaded(PoiTypeInfo poiTypeInfo) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{poiTypeInfo}, this, changeQuickRedirect, false, 12786)) {
			PatchProxy.accessDispatchVoid(new Object[]{poiTypeInfo}, this, changeQuickRedirect, false, 12786);
			return;
		}
		List<PoiInfo> poiInfos = poiTypeInfo.getAllPoiList();
		if (CollectionUtils.isEmpty(poiInfos)) {
			return;
		}
		selectedPoi = merchantStore.getSelectedAllAuthPoi(getAuthModule());
		if (selectedPoi == null) {
			selectedPoi = poiInfos.get(0);
		}
		if (poiInfos.size() > 1) {
			poiSelector.setVisibility(View.VISIBLE);
			poiSelector.setPoiInfos(poiInfos);
			poiSelector.setSelectItem(selectedPoi);
			poiSelector.setOnPoiLayoutClickListener(PoiLayoutClickListener.create(this, poiInfos));
		} else {
			poiSelector.setVisibility(View.GONE);
		}
		homeFragment = PictureHomeFragment.newInstance(selectedPoi.getPoiId(), selectedPoi.getPartnerId());
		// replace swaps in a fresh fragment on a repeated call instead of stacking one.
		// commitAllowingStateLoss lets the commit run even after state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.picture_content, homeFragment).commitAllowingStateLoss();
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12787)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12787);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 119, the one startPoiSelect uses, is handled. The picked POI is shown
        // in the selector, saved to the store so other screens see it, and the fragment reloads
        // with its ids.
        if (resultCode == RESULT_OK && requestCode == 119 && data != null) {
            selectedPoi = (PoiInfo) data.getSerializableExtra("select_item");
            poiSelector.setSelectItem(selectedPoi);
            merchantStore.setSelectedAllAuthPoi(getAuthModule(), selectedPoi);
            homeFragment.setIdsAndReload(selectedPoi.getPoiId(), selectedPoi.getPartnerId());
        }
    }
    
    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12788)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12788);
            return;
        }
        // The back event is logged before super finishes the screen.
        Analytics.trackEvent("图片管理", "点击返回");
        super.onBackPressed();
    }

    /**
     * Logs the click, then opens the picture tips page through a deep link whose title and
     * document address travel as parameters.
     */
    public static void openPhotoSkill(PictureManagerActivity activity, View v) {
    	Analytics.trackEvent("图片管理", "点击图片技巧");
    	DeepLinkBuilder link = new DeepLinkBuilder("picture/skill");
    	link.addParam("title", "图片技巧");
    	link.addParam("url", "http://static.example/picture-manage-help/tpgl.pdf");
    	activity.startActivity(link.build());
    }

	
	/**
	 * Both values go through Gson because they are sent as JSON string extras. The current
	 * selection is taken from the activity's own field. The result comes back under request code
	 * 119.
	 */
	public static void startPoiSelect(PictureManagerActivity activity, List<PoiInfo> poiInfos, PoiInfo selectedPoi) {
        Intent intent = new Intent(activity, SelectPoiListActivity.class);
        intent.putExtra("poi_list", new Gson().toJson(poiInfos));
        intent.putExtra("select_item", new Gson().toJson(activity.selectedPoi));
        activity.startActivityForResult(intent, 119);
    }

}
