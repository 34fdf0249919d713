/*
 * Declares the contract between a pager and its tab indicator: callbacks for scrolling, selection
 * and click filtering, plus an abstract adapter that supplies the tab count and tab views. The
 * adapter keeps an ordered set of ChangeListener objects. A consumer registers through
 * addListener, and a subclass calls notifyListeners after its data changes so that each registered
 * listener's onChanged runs in registration order. The PatchProxy check at the top of each adapter
 * method lets an installed patch take over the call, and in that case the rest of the body does
 * not run.
 */
package com.sankuai.mhotel.egg.component.viewpagerIndicator;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashSet;
import java.util.Set;

public interface ViewPagerIndicator {

    /**
     * 页面滑动接口回调
     *
     */
    interface PageScrollListener {
        /**
         * 页面滑动中的回调
         *
         * @param item 跟随页卡滑动的View
         * @param page 滑动过程中的position
         * @param positionOffset 页卡的偏移量
         */
        void onPageScrolled(View item, int page, float positionOffset);
    }

    /**
     * 页面选中接口
     *
     */
    interface PageSelectListener {
        /**
         * 页卡选中
         *
         * @param item 选中的View
         * @param newItem 新选中的position
         * @param oldItem 未选前页卡的position
         */
        void onPageSelected(View item, int newItem, int oldItem);
    }

    /**
     * 点击过滤器
     *
     */
    interface ItemFilter {
        /**
         * 页卡点击接口
         *
         * @param item 需要点击的item
         * @param position 点击item的position
         * @return 是否接收点击，true 接受， false 不接受
         */
        boolean accept(View item, int position);
    }

    /**
     * 提供页卡使用
     *
     */
    abstract class IndicatorAdapter {

        /**
         * Shared by all instances; each PatchProxy check below passes it in to decide whether a
         * patched version replaces the method body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private boolean enabled;
        /**
         * Registered listeners. Because this is a set, adding the same listener twice keeps one
         * entry, and that listener is notified once per notifyListeners call.
         */
        private Set<ChangeListener> listeners;

        public IndicatorAdapter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c17e19558542268a9638071d328ffb4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c17e19558542268a9638071d328ffb4");
                return;
            }
            // LinkedHashSet keeps insertion order, so listeners fire in the order they were added;
            // 2 is only the starting capacity, and the set grows as needed.
            listeners = new LinkedHashSet<>(2);
        }

        /**
         * 获取页卡中可见个数
         *
         * @return 页卡中可见个数
         */
        public abstract int getCount();

        /**
         * 设置页卡，在此方法中设置各个页卡的样式等等
         *
         * @param position 页卡的position
         * @param convertView 重复利用的页卡view
         * @param container 当前页卡的容器
         * @return 当前页卡的view
         */
        public abstract View getView(int position, View convertView, ViewGroup container);


        public boolean isEnabled() {
            return enabled;
        }

        /**
         * 通知所有的监听器适配器数据已经改变
         */
        public void notifyListeners() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f638e1ff843a68ec0d05227bfb6b7729", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f638e1ff843a68ec0d05227bfb6b7729");
                return;
            }
            // The set is walked directly, so an onChanged callback that adds or removes a listener
            // on this adapter would make the iteration throw ConcurrentModificationException; with
            // no listeners registered, nothing happens.
            for (ChangeListener listener : listeners) {
                listener.onChanged();
            }
        }

        /**
         * 增加数据监听器
         *
         * @param listener 数据监听器
         */
        public void addListener(ChangeListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "4f839df680844a23fee4a94023c13574", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "4f839df680844a23fee4a94023c13574");
                return;
            }
            listeners.add(listener);
        }

        /**
         * 移除数据监听器
         *
         * @param listener 数据监听器
         */
        public void removeListener(ChangeListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "3fb3dea80643c75245200904ac334a81", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "3fb3dea80643c75245200904ac334a81");
                return;
            }
            // Removing a listener that was never added leaves the set unchanged.
            listeners.remove(listener);
        }
    }

    /**
     * 适配器数据改变监听器
     *
     */
    interface ChangeListener {
        /**
         * 适配器数据改变时候的回调
         */
        void onChanged();
    }
}
