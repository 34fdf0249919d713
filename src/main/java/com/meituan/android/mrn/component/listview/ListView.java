/*
 * Hosts a pull-to-refresh RecyclerView whose rows come from two inputs: a pool of ListItemView
 * instances given to addItemView, and a list of integer view types, one per row, given to
 * setDataViewTypeList. The inner adapter turns a row's type into a view by taking a pooled view of
 * that type, so each holder it creates uses up one added view, and binding only sets the row
 * position on it. Scrolling, reaching the last row, pull-to-refresh and row selection go out as
 * React Native events tagged with this view's id. Measure specs and layout bounds are cached so
 * requestLayout can post a full re-measure and re-layout of the list. Each method first asks
 * PatchProxy.isSupport whether it handles the call; if so, the call goes to
 * PatchProxy.accessDispatch and the local body is skipped.
 */
package com.meituan.android.mrn.component.listview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.android.common.performance.RecyclerviewOnScrollListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * createRefreshableView stores its RecyclerView in mRefreshableView, and the constructor reads the
 * scrolling list back through getRefreshableView.
 */
public class ListView extends PullToRefreshRecyclerView {
    /**
     * Each event's getEventName returns one of these names, so they are the event names the JS
     * side receives.
     */
    public static final String END_REACHED_EVENT_NAME = "onEndReached";
    public static final String PULL_REFRESH_EVENT_NAME = "onPullRefresh";
    public static final String SCROLL_EVENT_NAME = "onScroll";
    public static final String SELECT_INDEX_EVENT_NAME = "onSelectIndex";
    /**
     * Passed to every PatchProxy check of this class's own methods; each nested class has its own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    /**
     * Maps a view type to the latest ListItemView added with that type; compulateScrollDelta uses
     * its measured height as the height of every row of that type.
     */
    private Map<Integer, View> viewType2ViewMap;
    private LinearLayoutManager linearLayoutManager;
    private MRNListAdapter adapter;
    /**
     * Pool of added views not yet handed to a ViewHolder; getRecycleItemView removes each view it
     * returns.
     */
    private List<ListItemView> itemViewList;
    private EventDispatcher eventDispatcher;
    /**
     * Bounds from the last onLayout call, replayed by the task that requestLayout posts.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * Specs from the last onMeasure call, replayed together with the cached bounds.
     */
    private int widthMeasureSpec;
    private int heightMeasureSpec;

    public ListView(Context context) {
        super(context);
        // When PatchProxy handles the constructor, none of the setup below runs and every field
        // keeps its default null or zero.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "47444948155f0a95223aa37506470582", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "47444948155f0a95223aa37506470582", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.viewType2ViewMap = new HashMap();
        // The list field is the parent's refreshable view, so it has to exist once super(context)
        // has returned.
        this.recyclerView = getRefreshableView();
        this.linearLayoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(this.linearLayoutManager);
        this.adapter = new MRNListAdapter();
        RecyclerView recyclerView = this.recyclerView;
        // Hands the list to a new RecyclerviewOnScrollListener before the adapter is set; no
        // reference to that listener is kept here.
        new RecyclerviewOnScrollListener().setOnScrollerListener(recyclerView);
        recyclerView.setAdapter(this.adapter);
        // The listener reaches linearLayoutManager and eventDispatcher through ListView.this;
        // eventDispatcher is assigned a few lines further down in this constructor.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Last visible position this listener has seen; -1 means none yet, so the first scroll
            // callback always counts as a change.
            private int lastVisibleItemIndex = -1;

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "8451d79ee9615353cc61791a0aba657e", 4611686018427387904L, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "8451d79ee9615353cc61791a0aba657e", new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrolled(view, dx, dy);
                int lastVisible = ListView.this.linearLayoutManager.findLastVisibleItemPosition();
                // onEndReached is checked only when the last visible position changes. Example:
                // with 10 rows, moving the last visible position from 8 to 9 gives 9 + 1 == 10 and
                // the event is sent once; more scrolling that keeps row 9 last sends nothing more.
                if (this.lastVisibleItemIndex != lastVisible) {
                    this.lastVisibleItemIndex = lastVisible;
                    // The last item became visible
                    if (lastVisible + 1 == ListView.this.linearLayoutManager.getItemCount()) {
                        // The event is addressed to this view's React id.
                        ListView.this.eventDispatcher.dispatchEvent(new OnEndReachedEvent(ListView.this.getId()));
                    }
                }
                // onScroll is sent on every scroll callback, and it carries the absolute offset
                // from compulateScrollDelta rather than dy.
                ListView.this.eventDispatcher.dispatchEvent(new OnScrollEvent(ListView.this.getId(), ListView.this.compulateScrollDelta()));
            }
        });
        this.itemViewList = new ArrayList();
        // The context must be a ReactContext or this cast throws; events are queued on the
        // UIManagerModule's dispatcher, not sent straight to JS.
        this.eventDispatcher = ((ReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher();
        setOnRefreshListener(new PullToRefreshBase.b<RecyclerView>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                if (PatchProxy.isSupport(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, false, "da442a26b7ff3c47f46bde650fb67385", 4611686018427387904L, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, false, "da442a26b7ff3c47f46bde650fb67385", new Class[]{PullToRefreshBase.class}, Void.TYPE);
                } else {
                    // Only reports the pull to JS as onPullRefresh.
                    ListView.this.eventDispatcher.dispatchEvent(new OnPullRefreshEvent(ListView.this.getId()));
                }
            }
        });
    }

    /**
     * Estimates the scroll offset in pixels as the hidden part of the first visible row plus the
     * template height of each row before it. Example: types [1, 2, 1], first visible position 2
     * with top -30, template heights 100 for type 1 and 50 for type 2, gives 30 + 100 + 50 = 180.
     * The result is exact only when every row of a type is as tall as that type's template view.
     */
    private int compulateScrollDelta() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af1a25e5cd62b034d46fb3c67baeb105", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af1a25e5cd62b034d46fb3c67baeb105", new Class[0], Integer.TYPE)).intValue();
        }
        // Adapter positions index dataViewTypeList directly, so position i's type picks the
        // template view.
        int firstPosition = this.linearLayoutManager.findFirstVisibleItemPosition();
        View firstView = this.linearLayoutManager.findViewByPosition(firstPosition);
        // getTop is zero or negative for a row partly scrolled off, so negating it gives the
        // hidden part; a missing view counts as 0.
        int top = firstView != null ? -firstView.getTop() : 0;
        // Add the measured heights of all items scrolled past
        while (true) {
            int delta = top;
            // At first position 0 the loop adds nothing and the result is only the hidden part of
            // the first row.
            if (i >= firstPosition) {
                return delta;
            }
            top = delta + this.viewType2ViewMap.get(this.adapter.dataViewTypeList.get(i)).getMeasuredHeight();
            i++;
        }
    }

    /**
     * Returns the first pooled view whose type matches and removes it from the pool so no other
     * holder gets it; throws RuntimeException when none is left. So RecyclerView can create only
     * as many holders of a type as views of that type were added.
     */
    private ListItemView getRecycleItemView(int viewType) {
        ListItemView itemView;
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "94ffdf9aa67cc8c702f8550dd515ffec", 4611686018427387904L, new Class[]{Integer.TYPE}, ListItemView.class)) {
            return (ListItemView) PatchProxy.accessDispatch(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "94ffdf9aa67cc8c702f8550dd515ffec", new Class[]{Integer.TYPE}, ListItemView.class);
        }
        int index = 0;
        while (true) {
            if (index >= this.itemViewList.size()) {
                itemView = null;
                break;
            }
            itemView = this.itemViewList.get(index);
            if (itemView.getViewType() == viewType) {
                break;
            }
            index++;
        }
        if (itemView == null) {
            throw new RuntimeException("待复用列表项为null");
        }
        this.itemViewList.remove(itemView);
        return itemView;
    }

    /**
     * Pools the view for a later holder and makes it its type's height template, replacing an
     * earlier view of that type in the map but not in the pool; the adapter's observer then
     * requests a layout of the list.
     */
    public void addItemView(ListItemView listItemView) {
        if (PatchProxy.isSupport(new Object[]{listItemView}, this, changeQuickRedirect, false, "7b59c97b75f1bffbf0fb056fff5311e8", 4611686018427387904L, new Class[]{ListItemView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listItemView}, this, changeQuickRedirect, false, "7b59c97b75f1bffbf0fb056fff5311e8", new Class[]{ListItemView.class}, Void.TYPE);
            return;
        }
        this.itemViewList.add(listItemView);
        this.viewType2ViewMap.put(Integer.valueOf(listItemView.getViewType()), listItemView);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "b3ef9dfd32d48db742db0abb16a3dff3", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, RecyclerView.class)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "b3ef9dfd32d48db742db0abb16a3dff3", new Class[]{Context.class, AttributeSet.class}, RecyclerView.class);
        }
        // An empty anonymous subclass of RecyclerView, kept in mRefreshableView as well as
        // returned.
        this.mRefreshableView = new RecyclerView(context, attributeSet) {
        };
        return this.mRefreshableView;
    }

    @Override
    public void onLayout(boolean z, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "df8bda7d42650e5fb82241d92ed3ce25", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "df8bda7d42650e5fb82241d92ed3ce25", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Kept so the task posted by requestLayout can call layout with the same bounds.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        super.onLayout(z, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "606fe3063c4ed7a6f0b9944778265291", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "606fe3063c4ed7a6f0b9944778265291", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Kept so the posted task can call measure with the same specs.
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Empties the pool and sets a null type list, which getItemCount reads as zero rows; the
     * type-to-view map keeps its entries.
     */
    public void removeAllView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "251c3aebf94a97e45c06f2f551b101fd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "251c3aebf94a97e45c06f2f551b101fd", new Class[0], Void.TYPE);
            return;
        }
        if (this.itemViewList != null) {
            this.itemViewList.clear();
        }
        this.adapter.setDataViewTypeList(null);
    }

    @Override
    public void requestLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "309d8985d6164060f780b537e3c9c62a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "309d8985d6164060f780b537e3c9c62a", new Class[0], Void.TYPE);
            return;
        }
        // The super call runs first, so the normal layout request still goes up the tree.
        super.requestLayout();
        // Once measured, redo measure and layout with the last known specs and bounds
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8529d2981f182264840fbbc5a4a909b5", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8529d2981f182264840fbbc5a4a909b5", new Class[0], Void.TYPE);
                        return;
                    }
                    // forceLayout marks the view dirty so measure and layout really run again even
                    // when the cached specs are unchanged.
                    ListView.this.forceLayout();
                    ListView.this.measure(ListView.this.widthMeasureSpec, ListView.this.heightMeasureSpec);
                    ListView.this.layout(ListView.this.left, ListView.this.top, ListView.this.right, ListView.this.bottom);
                }
            });
        }
    }

    public void scrollToPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "f20ff22e1063c9e2a43427d9b91989f9", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "f20ff22e1063c9e2a43427d9b91989f9", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Offset 0 puts the target row's top at the top of the list; stack-from-end is then turned
        // off so rows fill from the top.
        this.linearLayoutManager.scrollToPositionWithOffset(position, 0);
        this.linearLayoutManager.setStackFromEnd(false);
    }

    /**
     * Each entry is one row's view type, so the list's size is the row count; null shows no rows.
     */
    public void setDataViewTypeList(List<Integer> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "0670bf5f42e425f8cbeb234fb42c1a91", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "0670bf5f42e425f8cbeb234fb42c1a91", new Class[]{List.class}, Void.TYPE);
        } else {
            this.adapter.setDataViewTypeList(list);
        }
    }

    /**
     * Rows are described only by integer view types; new holders take their views from the
     * ListView's pool, and RecyclerView's own recycling reuses those holders afterwards.
     */
    private class MRNListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<Integer> dataViewTypeList;

        public MRNListAdapter() {
            if (PatchProxy.isSupport(new Object[]{ListView.this}, this, changeQuickRedirect, false, "84560ae3b4d2948cc9c15e2f2ee77efd", 4611686018427387904L, new Class[]{ListView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{ListView.this}, this, changeQuickRedirect, false, "84560ae3b4d2948cc9c15e2f2ee77efd", new Class[]{ListView.class}, Void.TYPE);
                return;
            }
            // Every notifyDataSetChanged also asks the inner RecyclerView for a new layout.
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f28820e9203af071f1b1fd7719a52389", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f28820e9203af071f1b1fd7719a52389", new Class[0], Void.TYPE);
                        return;
                    }
                    super.onChanged();
                    ListView.this.recyclerView.requestLayout();
                }
            });
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24925bdc0eab7664eef297502e582ef8", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24925bdc0eab7664eef297502e582ef8", new Class[0], Integer.TYPE)).intValue();
            }
            // A null type list, as after removeAllView, means zero rows.
            if (this.dataViewTypeList != null) {
                return this.dataViewTypeList.size();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "82912c687dfcd9dc2a3262847e197ecd", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "82912c687dfcd9dc2a3262847e197ecd", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
            }
            // RecyclerView asks only for positions below getItemCount, so the list is non-null
            // here; the value decides which pooled view type a new holder needs.
            return this.dataViewTypeList.get(position).intValue();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding only tells the reused ListItemView its new row position; the cast holds
            // because onCreateViewHolder always wraps a ListItemView.
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "f4b431863e34b2acd71d18ee28f7eaed", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "f4b431863e34b2acd71d18ee28f7eaed", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                ((ListItemView) holder.itemView).setPosition(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, "b140fe647e21e51eb85668db20fa3131", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, "b140fe647e21e51eb85668db20fa3131", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            }
            // Throws if no pooled view of this type is left.
            ListItemView recycleItemView = ListView.this.getRecycleItemView(viewType);
            // The selection callback is attached once per view, when its holder is created; the
            // index it sends comes from ListItemView, not from the adapter position.
            recycleItemView.setOnSelectIndex(new ListItemView.OnSelectIndex() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSelect(ListItemView listItemView, int index) {
                    if (PatchProxy.isSupport(new Object[]{listItemView, new Integer(index)}, this, changeQuickRedirect, false, "f3e68c5f14584591d42d3e5c99d76cf9", 4611686018427387904L, new Class[]{ListItemView.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{listItemView, new Integer(index)}, this, changeQuickRedirect, false, "f3e68c5f14584591d42d3e5c99d76cf9", new Class[]{ListItemView.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        ListView.this.eventDispatcher.dispatchEvent(new OnSelectIndexEvent(ListView.this.getId(), index));
                    }
                }
            });
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(recycleItemView) {
            };
        }

        public void setDataViewTypeList(List<Integer> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "d7e1b86dfdf9c3b7990addf52b5c65e0", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "d7e1b86dfdf9c3b7990addf52b5c65e0", new Class[]{List.class}, Void.TYPE);
                return;
            }
            // The list is stored as given, not copied; notifyDataSetChanged rebinds every row and,
            // through the observer, requests a layout.
            this.dataViewTypeList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Carries no payload: JS gets onEndReached with an empty map.
     */
    private static class OnEndReachedEvent extends Event<OnEndReachedEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OnEndReachedEvent(int viewTag) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag)}, this, changeQuickRedirect, false, "5128705fdd6fd7a881f2ea43f391289a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag)}, this, changeQuickRedirect, false, "5128705fdd6fd7a881f2ea43f391289a", new Class[]{Integer.TYPE}, Void.TYPE);
            }
        }

        @Override
        public String getEventName() {
            return ListView.END_REACHED_EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rCTEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rCTEventEmitter}, this, changeQuickRedirect, false, "06bf9bdaf5b09ea14d029cff3eeb9779", 4611686018427387904L, new Class[]{RCTEventEmitter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{rCTEventEmitter}, this, changeQuickRedirect, false, "06bf9bdaf5b09ea14d029cff3eeb9779", new Class[]{RCTEventEmitter.class}, Void.TYPE);
                return;
            }
            rCTEventEmitter.receiveEvent(getViewTag(), getEventName(), Arguments.createMap());
        }
    }

    /**
     * Carries no payload: JS gets onPullRefresh with an empty map.
     */
    private static class OnPullRefreshEvent extends Event<OnPullRefreshEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OnPullRefreshEvent(int viewTag) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag)}, this, changeQuickRedirect, false, "8ee1eb5289533bd946beafb262dcb45e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag)}, this, changeQuickRedirect, false, "8ee1eb5289533bd946beafb262dcb45e", new Class[]{Integer.TYPE}, Void.TYPE);
            }
        }

        @Override
        public String getEventName() {
            return ListView.PULL_REFRESH_EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rCTEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rCTEventEmitter}, this, changeQuickRedirect, false, "76b44e78451c3fc3a9fd51d7e62e0b11", 4611686018427387904L, new Class[]{RCTEventEmitter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{rCTEventEmitter}, this, changeQuickRedirect, false, "76b44e78451c3fc3a9fd51d7e62e0b11", new Class[]{RCTEventEmitter.class}, Void.TYPE);
            } else {
                rCTEventEmitter.receiveEvent(getViewTag(), getEventName(), Arguments.createMap());
            }
        }
    }

    /**
     * Holds the pixel offset from compulateScrollDelta.
     */
    private static class OnScrollEvent extends Event<OnScrollEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int delta;

        public OnScrollEvent(int viewTag, int delta) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), new Integer(delta)}, this, changeQuickRedirect, false, "c4c6aaa5afc3d2ccdcd50ad0c9e62ca2", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), new Integer(delta)}, this, changeQuickRedirect, false, "c4c6aaa5afc3d2ccdcd50ad0c9e62ca2", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else {
                // If PatchProxy handles the constructor, delta stays 0.
                this.delta = delta;
            }
        }

        @Override
        public String getEventName() {
            return ListView.SCROLL_EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rCTEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rCTEventEmitter}, this, changeQuickRedirect, false, "518fd0f8b1fcf4e43a035295f116a697", 4611686018427387904L, new Class[]{RCTEventEmitter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{rCTEventEmitter}, this, changeQuickRedirect, false, "518fd0f8b1fcf4e43a035295f116a697", new Class[]{RCTEventEmitter.class}, Void.TYPE);
                return;
            }
            WritableMap createMap = Arguments.createMap();
            // Pixels are converted to density-independent units before sending. Example: 180 px at
            // a density of 2 is sent as 90.0.
            createMap.putDouble("delta", PixelUtil.toDIPFromPixel(this.delta));
            rCTEventEmitter.receiveEvent(getViewTag(), getEventName(), createMap);
        }
    }

    /**
     * Carries the index that a row's OnSelectIndex callback reported.
     */
    private static class OnSelectIndexEvent extends Event<OnSelectIndexEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int index;

        public OnSelectIndexEvent(int viewTag, int index) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), new Integer(index)}, this, changeQuickRedirect, false, "97e80f73972d9847f01d5c9aa9359732", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), new Integer(index)}, this, changeQuickRedirect, false, "97e80f73972d9847f01d5c9aa9359732", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else {
                // If PatchProxy handles the constructor, index stays 0.
                this.index = index;
            }
        }

        @Override
        public String getEventName() {
            return ListView.SELECT_INDEX_EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rCTEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rCTEventEmitter}, this, changeQuickRedirect, false, "f8e2197018490252831e86e181a8efb0", 4611686018427387904L, new Class[]{RCTEventEmitter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{rCTEventEmitter}, this, changeQuickRedirect, false, "f8e2197018490252831e86e181a8efb0", new Class[]{RCTEventEmitter.class}, Void.TYPE);
                return;
            }
            WritableMap createMap = Arguments.createMap();
            // Unlike delta, the index is sent as a plain int with no unit conversion.
            createMap.putInt("index", this.index);
            rCTEventEmitter.receiveEvent(getViewTag(), getEventName(), createMap);
        }
    }
}
