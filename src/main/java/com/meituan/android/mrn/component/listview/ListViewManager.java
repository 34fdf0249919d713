/*
 * Exposes a ListView container to React Native and turns JavaScript props into calls on it:
 * pull-to-refresh mode, the per-row view type list, a scroll target and the refreshing flag. Every
 * child element must be a ListItemView, and each one is handed to the list through addItemView
 * rather than added as an ordinary child. Child layout is left to the view instead of React's
 * layout pass. The class also declares four direct events for JavaScript, but none of them is
 * raised here.
 */
package com.meituan.android.mrn.component.listview;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListViewManager extends ViewGroupManager<ListView> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ListViewManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6dcc28cb26ec44afbc95cfbfa78e7aa3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6dcc28cb26ec44afbc95cfbfa78e7aa3", new Class[0], Void.TYPE);
        }
    }

    @Override
    public String getName() {
        return "ListView";
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5fb041fbb692d210495f4a905d3289f", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5fb041fbb692d210495f4a905d3289f", new Class[0], Map.class);
        }
        // Each event's native name is also its JavaScript prop name. Only the names are declared
        // here, so a new event needs an entry in this map as well as code that dispatches it.
        return MapBuilder.builder()
                .put("onPullRefresh", MapBuilder.of("registrationName", "onPullRefresh"))
                .put("onEndReached", MapBuilder.of("registrationName", "onEndReached"))
                .put("onScroll", MapBuilder.of("registrationName", "onScroll"))
                .put("onSelectIndex", MapBuilder.of("registrationName", "onSelectIndex"))
                .build();
    }

    @Override
    public ListView createViewInstance(ThemedReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "5e11d7b5406fd5cd8ced66c5932356e7", 4611686018427387904L, new Class[]{ThemedReactContext.class}, ListView.class)) {
            return (ListView) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "5e11d7b5406fd5cd8ced66c5932356e7", new Class[]{ThemedReactContext.class}, ListView.class);
        }
        ListView listView = new ListView(reactContext);
        // Makes the list fill its parent in both directions.
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return listView;
    }

    @ReactProp(name = "enablePullRefresh")
    public void setEnablePullRefresh(ListView listView, Boolean enable) {
        if (PatchProxy.isSupport(new Object[]{listView, enable}, this, changeQuickRedirect, false, "fd4c3874443c2917eb6eb737045b65d8", 4611686018427387904L, new Class[]{ListView.class, Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView, enable}, this, changeQuickRedirect, false, "fd4c3874443c2917eb6eb737045b65d8", new Class[]{ListView.class, Boolean.class}, Void.TYPE);
            return;
        }
        // 设置下拉刷新模式
        listView.setMode(enable ? PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH : PullToRefreshBase.Mode.DISABLED);
    }

    @ReactProp(name = "dataViewTypeList")
    public void setDataViewTypeList(ListView listView, ReadableArray arrayList) {
        if (PatchProxy.isSupport(new Object[]{listView, arrayList}, this, changeQuickRedirect, false, "64326a9d4d2edbd6376e979090dc6286", 4611686018427387904L, new Class[]{ListView.class, ReadableArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView, arrayList}, this, changeQuickRedirect, false, "64326a9d4d2edbd6376e979090dc6286", new Class[]{ListView.class, ReadableArray.class}, Void.TYPE);
            return;
        }
        // Copies the JavaScript array in order, one int per element; for example, [0, 1, 1]
        // becomes [0, 1, 1], and an empty array gives an empty list.
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            types.add(arrayList.getInt(i));
        }
        listView.setDataViewTypeList(types);
    }

    @Override
    public int getChildCount(ListView parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "66e1f7964c0f7a22a075a60dc6b8fc4e", 4611686018427387904L, new Class[]{ListView.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "66e1f7964c0f7a22a075a60dc6b8fc4e", new Class[]{ListView.class}, Integer.TYPE)).intValue();
        }
        // Reports the count straight from the view's own getChildCount, which React Native uses
        // when it manages this view's children.
        return parent.getChildCount();
    }

    @ReactProp(name = "scrollToIndex")
    public void setScrollToIndex(ListView listView, Integer scrollToIndex) {
        if (PatchProxy.isSupport(new Object[]{listView, scrollToIndex}, this, changeQuickRedirect, false, "3abb5b5db56b6caf15405e1df760cbbd", 4611686018427387904L, new Class[]{ListView.class, Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView, scrollToIndex}, this, changeQuickRedirect, false, "3abb5b5db56b6caf15405e1df760cbbd", new Class[]{ListView.class, Integer.class}, Void.TYPE);
            return;
        }
        // Forwarded to the list each time React updates this prop; the Integer is unboxed for the
        // call.
        listView.scrollToPosition(scrollToIndex);
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // Returning true tells React Native's UIManager not to lay out this view's children
        // itself, leaving their placement to the list.
        return true;
    }

    @Override
    public void addView(ListView parent, View child, int index) {
        if (PatchProxy.isSupport(new Object[]{parent, child, new Integer(index)}, this, changeQuickRedirect, false, "8deb595623472156e6c2dd87704e9c58", 4611686018427387904L, new Class[]{ListView.class, View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, child, new Integer(index)}, this, changeQuickRedirect, false, "8deb595623472156e6c2dd87704e9c58", new Class[]{ListView.class, View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any other child type is rejected with a RuntimeException, so JavaScript must wrap every
        // row in ListItemView. The index argument is not passed on to the list.
        if (!(child instanceof ListItemView)) {
            throw new RuntimeException("MRNListView子控件必须是MRNListItemView");
        }
        parent.addItemView((ListItemView) child);
    }

    @ReactProp(name = "refreshing")
    public void setRefreshing(ListView listView, Boolean bStop) {
        if (PatchProxy.isSupport(new Object[]{listView, bStop}, this, changeQuickRedirect, false, "52f9feea75db61cc1bbdb24f0bc4ce99", 4611686018427387904L, new Class[]{ListView.class, Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView, bStop}, this, changeQuickRedirect, false, "52f9feea75db61cc1bbdb24f0bc4ce99", new Class[]{ListView.class, Boolean.class}, Void.TYPE);
            return;
        }
        // bStop carries the refreshing prop: false ends the current refresh through
        // onRefreshComplete, while true does nothing here.
        if (!bStop) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void removeAllViews(ListView parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "3ce432b72974731fc082cd500bf01f18", 4611686018427387904L, new Class[]{ListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "3ce432b72974731fc082cd500bf01f18", new Class[]{ListView.class}, Void.TYPE);
            return;
        }
        // Clearing goes through the list's removeAllView instead of the default ViewGroupManager
        // behaviour.
        parent.removeAllView();
    }

}
