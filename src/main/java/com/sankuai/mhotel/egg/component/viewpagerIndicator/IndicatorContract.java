/*
 * Defines the contract for a tab indicator: an abstract adapter supplies a view for each position
 * and a count, and keeps a set of change listeners that it calls on notifyListeners, while the
 * nested interfaces carry page-scroll, tab-click and tab-interception callbacks. Each adapter
 * method first asks PatchProxy whether a redirect is registered for its signature, and if so hands
 * the call to it instead of running its own body.
 */
package com.sankuai.mhotel.egg.component.viewpagerIndicator;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public interface IndicatorContract {

    /**
     * 控件基础元素适配器
     */
    abstract class IndicatorAdapter {
        /**
         * Shared by all adapters and read by every PatchProxy check below; while it stays null,
         * the local bodies run.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private Set<OnChangeListener> listeners;
        private boolean enabled;

        public IndicatorAdapter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c17e19558542268a9638071d328ffb4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c17e19558542268a9638071d328ffb4");
            } else {
                // LinkedHashSet keeps listeners in insertion order, so notifyListeners calls them
                // in the order they were added, and adding the same listener twice keeps one
                // entry.
                this.listeners = new LinkedHashSet(2);
            }
        }

        public abstract View getView(int i, View view, ViewGroup viewGroup);

        public abstract int getCount();

        public boolean isEnabled() {
            return this.enabled;
        }

        public void notifyListeners() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f638e1ff843a68ec0d05227bfb6b7729", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f638e1ff843a68ec0d05227bfb6b7729");
                return;
            }
            // Iterates the live set, so a listener must not add or remove listeners from inside
            // onChanged, or the iterator throws ConcurrentModificationException.
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((OnChangeListener) it.next()).onChanged();
            }
        }

        public void addListener(OnChangeListener onChangeListener) {
            if (!PatchProxy.isSupport(new Object[]{onChangeListener}, this, changeQuickRedirect, false, "4f839df680844a23fee4a94023c13574", 4611686018427387904L)) {
                // Duplicates are ignored by the set, and removeListener of an unknown listener is
                // a no-op.
                this.listeners.add(onChangeListener);
            } else {
                PatchProxy.accessDispatch(new Object[]{onChangeListener}, this, changeQuickRedirect, false, "4f839df680844a23fee4a94023c13574");
            }
        }

        public void removeListener(OnChangeListener onChangeListener) {
            if (!PatchProxy.isSupport(new Object[]{onChangeListener}, this, changeQuickRedirect, false, "3fb3dea80643c75245200904ac334a81", 4611686018427387904L)) {
                this.listeners.remove(onChangeListener);
            } else {
                PatchProxy.accessDispatch(new Object[]{onChangeListener}, this, changeQuickRedirect, false, "3fb3dea80643c75245200904ac334a81");
            }
        }
    }

    public interface OnChangeListener {
        void onChanged();
    }

    public interface OnPageScrollListener {
        void onPageScrolled(View view, int i, float f);
    }

    public interface OnTabClickListener {
        void onTabClick(View view, int i, int i2);
    }

    public interface OnTabInterceptListener {
        boolean onIntercept(View view, int i);
    }
}
