package com.sankuai.mhotel.biz.competing.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

/**
 * 供给 Tab：按天翻页的供给图表，每页是一个 CompetingSupplyChartFragment（热度与房量占比，自行请求当天数据）。
 */
public class CompetingSupplyTab extends RipperDetailBlock<CompetingSupplyTab.SupplyPresenter, CompetingSupplyTab.SupplyView> {
    private static final int DAY_COUNT = 7;

    public CompetingSupplyTab(RipperModel model) {
        super(model);
    }

    @Override
    public SupplyPresenter createPresenter() {
        return new SupplyPresenter();
    }

    @Override
    public SupplyView createView() {
        return new SupplyView();
    }

    public static class SupplyPresenter extends DetailPresenter<SupplyView> {

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(SupplyView view) {
            CompetingTabFragment fragment = (CompetingTabFragment) getFragment();
            if (fragment != null) {
                view.getViewModel().setData(fragment.getPoiId());
                view.getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            }
        }
    }

    public static class SupplyView extends DetailViewBlock<CompetingTabViewModel<Long>> {
        private ViewPager pager;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_competing_supply_tab);
        }

        @Override
        public CompetingTabViewModel<Long> createViewModel() {
            return new CompetingTabViewModel<>();
        }

        @Override
        public void initView(View view) {
            pager = (ViewPager) view.findViewById(R.id.competing_supply_pager);
        }

        @Override
        public void bindViewModel(CompetingTabViewModel<Long> viewModel) {
            if (viewModel.getData() == null || pager.getAdapter() != null) {
                return;
            }
            final long poiId = viewModel.getData();
            final String[] titles = DateFormatUtils.getDateTitles(DAY_COUNT);
            pager.setAdapter(new FragmentStatePagerAdapter(getRipperFragment().getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return CompetingSupplyChartFragment.newInstance(position, poiId);
                }

                @Override
                public int getCount() {
                    return DAY_COUNT;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles[position];
                }
            });
        }
    }
}
