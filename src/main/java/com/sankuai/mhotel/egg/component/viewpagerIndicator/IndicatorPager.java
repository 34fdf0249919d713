package com.sankuai.mhotel.egg.component.viewpagerIndicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把页卡条和 ViewPager 连在一起：点页卡翻到对应页，翻页时选中对应页卡。
 * 页面和页卡都由同一个 FragmentAdapter 提供。
 */
public class IndicatorPager {

    /**
     * 选中项变化的回调，参数为原选中项和新选中项
     */
    public interface OnIndicatorItemSelectListener {
        void onItemSelected(int previousItem, int currentItem);
    }

    /**
     * 每页一个 Fragment，每个页卡一个 View
     */
    public abstract static class FragmentAdapter extends FragmentPagerAdapter {
        private Fragment currentFragment;
        private final ViewPagerIndicator.IndicatorAdapter indicatorAdapter = new ViewPagerIndicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return FragmentAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                return FragmentAdapter.this.getView(position, convertView, container);
            }
        };

        public FragmentAdapter(FragmentManager manager) {
            super(manager);
        }

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof Fragment) {
                currentFragment = (Fragment) object;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            indicatorAdapter.notifyListeners();
        }

        ViewPagerIndicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }
    }

    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;
    private FragmentAdapter adapter;
    private OnIndicatorItemSelectListener itemSelectListener;

    public IndicatorPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnItemSelectListener(new ViewPagerIndicator.PageSelectListener() {
            @Override
            public void onPageSelected(View item, int newItem, int oldItem) {
                if (IndicatorPager.this.viewPager.getCurrentItem() != newItem) {
                    IndicatorPager.this.viewPager.setCurrentItem(newItem, false);
                }
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(oldItem, newItem);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                IndicatorPager.this.indicatorView.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(FragmentAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    public FragmentAdapter getAdapter() {
        return adapter;
    }

    public void setOnIndicatorItemSelectListener(OnIndicatorItemSelectListener listener) {
        this.itemSelectListener = listener;
    }
}
