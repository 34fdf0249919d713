/*
 * Shows a hotel's information as tabbed pages. onCreate reads the selected poi from the arguments.
 * onViewCreated binds the pager and tab indicator, then builds the adapter from that poi's partner
 * and poi ids. Each page change is recorded in position. When the host is
 * HotelInfoManagerActivity, a page change also turns its toolbar button on for index 1 and off for
 * other pages. refreshPoi pushes a new poi into the child pages that are alive, using the
 * adapter's fragment list. getCurrentFragment reads the same list, so it returns null for a page
 * that is not instantiated.
 */
package com.sankuai.mhotel.biz.hotelinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.hotelinfo.basicinfo.BasicInfoHomeFragment;
import com.sankuai.mhotel.biz.hotelinfo.picture.PictureHomeFragment;
import com.sankuai.mhotel.biz.order.OnStatusChangeListener;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HotelInfoManagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener  {
    private static final String TAG = "HotelInfoManagerFragment";
    private List<OnStatusChangeListener> orders;

    private ViewPager viewPager;
    private TabPageIndicator indicator;

    private CharSequence[] titles;
    private PoiInfo poi;
    private HotelInfoPagerAdapter pagerAdapter;
    /**
     * Index of the last selected page. setupViewPager resets it to 0 and onPageSelected updates
     * it.
     */
    private int position;

    /**
     * The argument keys "mSelectedPoi" and "selectIndex" must match the keys read in onCreate and
     * setupViewPager.
     */
    public static Fragment newInstance(PoiInfo poi, int selectIndex) {
        Fragment fragment = new HotelInfoManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mSelectedPoi",poi);
        bundle.putInt("selectIndex",selectIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // poi stays null when there are no arguments, and getPoiId and getPartnerId then
            // return 0.
            poi = (PoiInfo) getArguments().getSerializable("mSelectedPoi");
        }
    }


    /**
     * Runs from onViewCreated once viewPager and indicator are bound, and the length of the string
     * array sets the page count.
     */
    private void setupViewPager(){
        position = 0;
        orders = new ArrayList<>();
        String[] tabs = ResourceUtils.getStringArray(R.array.mh_array_hotelinfo_type);
        titles = new CharSequence[tabs.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs[i];
        }
        // Keeps up to two pages on each side of the current one instantiated, so they stay
        // reachable through the adapter's fragment list for refreshPoi.
        viewPager.setOffscreenPageLimit(2);
        // The adapter copies the ids here. A later poi from refreshPoi reaches only live pages,
        // not pages the adapter builds afterwards.
        pagerAdapter = new HotelInfoPagerAdapter(getChildFragmentManager(),titles, getPartnerId(), getPoiId());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
        // The indicator starts on index 0, and the next step jumps to the requested tab. A missing
        // "selectIndex" key gives 0.
        indicator.setCurrentItem(position);
        if (getArguments() != null) {
            viewPager.setCurrentItem(getArguments().getInt("selectIndex"));
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored before the activity check, so getCurrentPosition stays right under
        // any host.
        this.position = position;
        if(getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof HotelInfoManagerActivity)){
            return;
        }
        // Only the picture tab shows the toolbar button
        if(position == 1){
            // On any other page, empty text with a null listener clears the button.
            String btnText = ResourceUtils.getString(R.string.mh_str_hotelinfo_activity_right_button);
            ((HotelInfoManagerActivity) getActivity()).setToolbarBtn(btnText, this::openPictureSkill);
        }else{
            ((HotelInfoManagerActivity) getActivity()).setToolbarBtn("", null);
        }
    }

    /**
     * Toolbar click handler passed as a method reference. The null check covers a fragment that is
     * no longer attached.
     */
    private void openPictureSkill(View view){
        if(getActivity() != null) {
            AnalyticsUtils.trackClick(getActivity(), "b_3jyy91k6");
            Intent intent = new Intent(getActivity(), HotelInfoPictureSkillActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Drop hardware layers on the pages while scrolling
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            // This only runs for dragging or settling states. Nothing here restores a layer type
            // when scrolling goes idle.
            int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                viewPager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mh_fragment_hotelinfo_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        setupViewPager();
    }

    private long getPoiId(){
        if (poi != null) {
            return poi.getPoiId();
        }
        return 0;
    }

    private long getPartnerId(){
        if (poi != null) {
            return poi.getPartnerId();
        }
        return 0;
    }

    /**
     * Passes a new poi to the child pages; position -1 refreshes all pages.
     */
    public void refreshPoi(PoiInfo poi, int position, boolean refreshIndicator){
        // The poi is stored even when no pages exist yet, so getPoiId and getPartnerId use it from
        // now on.
        this.poi = poi;
        if(pagerAdapter != null){
            List<Fragment> fragments = pagerAdapter.getFragments();
            // An empty list means no page has been instantiated, so there is nothing to refresh.
            if(CollectionUtils.isEmpty(fragments)){
                return;
            }
            // The indicator moves only for a valid index, so -1 leaves the selected tab unchanged.
            if(refreshIndicator && indicator != null && position >= 0
                && position < fragments.size()){
                indicator.setCurrentItem(position);
            }
            for(int i = 0; i < fragments.size(); i++){
                Fragment fragment = fragments.get(i);
                // For example, position 1 processes only index 1, while -1 processes every
                // non-null page.
                if(fragment == null || (position != -1 && position != i)){
                    continue;
                }
                // These casts rely on the adapter's order: index 0 is BasicInfoHomeFragment and
                // index 1 is PictureHomeFragment. Indexes above 1 are ignored.
                if(i == 0){
                    ((BasicInfoHomeFragment)fragment).reload(getPoiId(), getPartnerId());
                }else if(i== 1){
                    ((PictureHomeFragment)fragment).updateIds(getPoiId(), getPartnerId());
                }
            }

        }
    }

    public int getCurrentPosition(){
        return position;
    }

    /**
     * Returns null when the page at position is not currently instantiated.
     */
    public Fragment getCurrentFragment(){
        if(pagerAdapter != null && position >= 0 && position < pagerAdapter.getCount()){
            return pagerAdapter.getFragmentAt(position);
        }
        return null;
    }
}
