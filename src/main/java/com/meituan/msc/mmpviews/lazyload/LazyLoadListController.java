/*
 * Drives a lazily rendered list: it keeps the ordered child tags of a scroll view, lays out only
 * enough children to fill a preload window, and reports rendered items entering or leaving to a
 * LazyLoadAdapter. The tag list and per-item state change on the calling thread, while lazyItems
 * and expectedItemCount are written only inside runnables passed to postToUIThread.
 * dispatchBdcLoad fills the first screen, and onScroll and dispatchScrollTop hand further loading
 * to the native modules queue thread. Each traversal measures items, and updateLazyItems diffs the
 * result against the previous rendered list.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.list.msclist.data.ListVisibilityData;
import com.meituan.msc.performance.PerformanceReporter;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NativeViewOperation;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIManagerIdHolder;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.util.RenderErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 懒加载列表
 */
public class LazyLoadListController {
    /**
     * Receives timing samples from dispatchLazyItem and updateLazyItems.
     */
    protected @NonNull
    PerformanceReporter perfMonitor;
    private ReactContext reactContext;
    private UIManagerIdHolder uiImplementation;
    private int scrollViewTag;
    /**
     * Dereferenced without a null check in updateLazyItems and in the runnable posted by
     * dispatchBdcLoad, so it must be set before any load is dispatched.
     */
    private LazyLoadAdapter loadListener;
    private boolean recycleViews;
    private boolean bdcBugFixEnabled;
    public boolean scrollTopFixEnabled;
    /**
     * Total height of the items produced by the last traversal, counting the items kept in front
     * of it. It is the lower bound for the next dispatchBdcLoad window and the base for the extra
     * height computed in dispatchScrollTopInner.
     */
    private int contentHeight;
    private float preloadContentSizeRatio = 1.5f;
    private float triggerLoadMoreThreshold = 0.3f;
    private int minPreloadHeight = (int) DensityUtil2.dpToPx(50);
    /**
     * Number of list entries as last seen from a posted runnable. isItemVisible compares the
     * rendered count against it.
     */
    private int expectedItemCount;
    /**
     * Set once a refresher child is inserted, after which parent indexes are one larger than
     * indexes into lazyLoadTagList.
     */
    private boolean hasRefresher = false;
    /**
     * Ordered tags of every list item, refresher excluded, whether or not each item is rendered.
     */
    private List<Integer> lazyLoadTagList = new ArrayList<>();
    /**
     * Becomes true once a first-screen pass has filled the container height, after which
     * dispatchBdcLoad traverses the whole window in one go.
     */
    public boolean bdcFinished = false;
    /**
     * Tags dispatched at least once. A later non-first-screen dispatch of such a tag keeps its
     * operations on the item instead of posting them.
     */
    private Set<Integer> dispatchedTags = new HashSet<>();
    /**
     * Currently rendered items in list order. This is the list that updateLazyItems diffs against
     * and that the offset helpers index into.
     */
    private List<LazyItem> lazyItems = new ArrayList<>();
    /**
     * Item count for which a load-more is already in flight, or -1 when none is. onScroll skips
     * while lazyItems still has this size.
     */
    private int lastScrollSize = -1;
    /**
     * Subtree tags of every item dispatched so far. markTagLoaded reacts only to these tags.
     */
    private Set<Integer> pendingTags = new HashSet<>();
    /**
     * Per-item state keyed by item tag. Every tag in lazyLoadTagList gets an entry in insertItem,
     * and traversals read it without a null check.
     */
    private Map<Integer, ItemState> itemStates = new HashMap<>();


    /**
     * The flags are read once from the runtime delegate. A null context is rejected before any
     * use, though perfMonitor is already stored by then.
     */
    public LazyLoadListController(ReactContext reactContext, int scrollViewTag, boolean recycleViews, @NonNull final PerformanceReporter perfMonitor) {
        this.perfMonitor = perfMonitor;
        if (reactContext == null) {
            throw new RuntimeException("reactContext can not be null");
        }

        bdcBugFixEnabled = reactContext.getRuntimeDelegate().enableLazyLoadBdcBugFix();
        scrollTopFixEnabled = reactContext.getRuntimeDelegate().enableLazyLoadScrollTopFix();
        this.recycleViews = recycleViews;
        this.reactContext = reactContext;
        uiImplementation = (UIManagerIdHolder) reactContext.getUIImplementation();
        this.scrollViewTag = scrollViewTag;
    }

    /**
     * Stores the argument as minPreloadHeight, the floor of every preload window computed below;
     * expectedItemCount is not touched here.
     */
    public void setExpectedItemCount(int minPreloadHeight) {
        this.minPreloadHeight = minPreloadHeight;
    }

    /**
     * A negative value is reported and replaced by 0, so the load-more margin falls back to
     * minPreloadHeight alone.
     */
    public void setTriggerLoadMoreThreshold(double triggerLoadMoreThreshold) {
        if (triggerLoadMoreThreshold < 0) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[LazyLoadScrollView] triggerLoadMoreThreshold < 0");
            triggerLoadMoreThreshold = 0f;
        }

        this.triggerLoadMoreThreshold = (float) triggerLoadMoreThreshold;
    }

    /**
     * Ratios below 1 are reported as an exception and clamped to 1, so the preload window is never
     * shorter than the container.
     */
    public void setPreloadContentSizeRatio(double preloadContentSizeRatio) {
        if (preloadContentSizeRatio < 1) {
            reactContext.getRuntimeDelegate().handleException(new Exception("preloadContentSizeRatio 应该设置大于1的值，当前值" + preloadContentSizeRatio));
            preloadContentSizeRatio = 1f;
        }
        this.preloadContentSizeRatio = (float) preloadContentSizeRatio;
    }

    public void setLoadListener(LazyLoadAdapter loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * A child whose font family is "refresher" must arrive at index 0. It becomes the parent's
     * only native child and is kept out of the lazy list. Any other child is inserted into the tag
     * list with its index shifted down by one when a refresher exists. It gets a fresh dirty
     * state, so the next traversal lays it out. The new size is captured now and published later
     * through a posted runnable.
     */
    public void insertItem(int parentTag, int index, final int childTag) {
        ShadowNode shadowNode = uiImplementation.resolveShadowNode(childTag);
        if (shadowNode == null) {
            throw new RuntimeException("reactShadowNode is null");
        }

        if ("refresher".equals(shadowNode.getFontFamily())) {
            if (index > 0) {
                throw new RuntimeException("refresher must be first and must be only");
            }
            hasRefresher = true;
            JSONArray array = new JSONArray();
            array.put(childTag);
            uiImplementation.setChildren(parentTag, new MSCReadableArray(array));
        } else {
            // With a refresher at parent index 0, parent index 3 maps to list index 2.
            lazyLoadTagList.add(hasRefresher ? (index - 1) : index, childTag);
            final int size = lazyLoadTagList.size();
            addItemState(childTag);
            postToUIThread(new Runnable() {
                @Override
                public void run() {
                    expectedItemCount = size;
                }
            });
        }
    }

    /**
     * The adjusted index is an int expression, so List.remove(int) removes by position and returns
     * the removed tag.
     */
    public void removeItem(int index) {
        int removeTag = lazyLoadTagList.remove(hasRefresher ? (index - 1) : index);
        final int size = lazyLoadTagList.size();
        // Views are dropped only when recycling is on; the item state is discarded either way.
        if (recycleViews) {
            detachViewTree(removeTag);
        }
        removeItemState(removeTag);
        postToUIThread(new Runnable() {
            @Override
            public void run() {
                expectedItemCount = size;
            }
        });
    }

    /**
     * Detaches every item's views regardless of recycleViews. The posted runnable then passes an
     * empty list to updateLazyItems, which reports every rendered item as removed.
     */
    public void clearItems() {
        for (Integer tag : lazyLoadTagList) {
            detachViewTree(tag);
        }

        itemStates.clear();
        lazyLoadTagList.clear();

        postToUIThread(new Runnable() {
            @Override
            public void run() {
                expectedItemCount = 0;
                updateLazyItems(new ArrayList<>(), "clear");
            }
        });
    }

    /**
     * The subtree tags are gathered before the shadow node is removed, so the queued native
     * operation can drop the root view and every descendant view. Views that no longer resolve are
     * skipped.
     */
    private void detachViewTree(final int tag) {
        ShadowNode shadowNode = uiImplementation.resolveShadowNode(tag);
        if (shadowNode == null) {
            return;
        }
        final Set<Integer> tagSet = collectViewTags(tag);

        uiImplementation.removeShadowNode(shadowNode);
        uiImplementation.getUIViewOperationQueue().enqueueNativeViewOperation(new NativeViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                View view = nativeViewHierarchyManager.resolveView(tag);
                if (view != null) {
                    nativeViewHierarchyManager.dropView(view);
                }
                for (Integer childTag : tagSet) {
                    View childView = nativeViewHierarchyManager.resolveView(childTag);
                    if (childView != null) {
                        nativeViewHierarchyManager.dropView(childView);
                    }
                }
            }
        });
    }

    /**
     * A non-positive container height ends the pass and is reported only when dirty is true. The
     * window is max(minPreloadHeight, height × ratio), raised to at least contentHeight so a
     * repeat pass never renders less. For example, a 1000 px container with ratio 1.5 gives 1500,
     * and a previous contentHeight of 2200 lifts it to 2200.
     */
    public void dispatchBdcLoad(final boolean dirty) {
        int total = 0;

        ShadowNode shadowNode = uiImplementation.resolveShadowNode(scrollViewTag);
        if (shadowNode == null) {
            return;
        }

        int containerHeight = (int) shadowNode.getLayoutHeight();
        if (containerHeight <= 0) {
            if (dirty) {
                RenderErrorReporter.reportUiCommandError(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenBdc scrollViewHeight <= 0.");
            }
            return;
        }

        int preloadHeight = (int) Math.max(minPreloadHeight, containerHeight * preloadContentSizeRatio);
        preloadHeight = Math.max(preloadHeight, contentHeight);
        List<LazyItem> items = new ArrayList<>();
        // Until the first screen is filled, items are first traversed only up to the container
        // height in first-screen mode, which executes their operations at once. Only if the tag
        // list continues past the last such item is the rest of the window traversed in normal
        // mode.
        if (!bdcFinished) {
            total += traverseLazyItems(0, containerHeight, items, true, "bdc");
            if (total >= containerHeight) {
                bdcFinished = true;
            }
            int index = 0;
            if (items.size() > 0) {
                index = items.get(items.size() - 1).index;
            }

            if (index < lazyLoadTagList.size() - 1) {
                // A copy is posted because items keeps growing in the next traversal before the
                // runnable runs. The first screen is shown on its own, ahead of the preload items.
                final ArrayList<LazyItem> snapshot = new ArrayList<>(items);
                postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLazyItems(snapshot, "bdc");
                        lastScrollSize = -1;
                    }
                });
                // Only the height still missing from the window is requested, starting after the
                // last first-screen item.
                total += traverseLazyItems(index + 1, preloadHeight - total, items, false, "bdc");
            }
        } else {
            total += traverseLazyItems(0, preloadHeight, items, false, "bdc");
        }

        contentHeight = total;

        postToUIThread(new Runnable() {
            @Override
            public void run() {
                updateLazyItems(items, "bdc");
                lastScrollSize = -1;
                // When the fix flag is on or the listener reports lazy loading disabled, the
                // load-more check runs at once against the current visibility data instead of
                // waiting for a scroll.
                boolean bdcNeedUpdateVisible = bdcBugFixEnabled || !loadListener.isLazyLoadEnabled();
                if (bdcNeedUpdateVisible)
                    onScroll(loadListener.getListVisibilityData());
            }
        });
    }

    /**
     * Walks the rendered items to find the first one whose bottom passes scrollTop. With 400 px
     * items, scrollTop 900 and a 1500 px window, the running heights 400, 800, 1200 give index 2
     * and offset 100. The walk stops once the rendered content passes scrollTop plus the window,
     * here at 2800. In that case only the listener is told to scroll; otherwise more items are
     * loaded off this thread.
     */
    public void dispatchScrollTop(final int scrollTop) {
        View parentView = reactContext.getUIImplementation().findViewByTag(scrollViewTag);
        if (parentView == null) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollTop parentView is null.");
            return;
        }

        int scrollViewHeight = parentView.getHeight();
        int preloadHeight = (int) Math.max(minPreloadHeight, scrollViewHeight * preloadContentSizeRatio);
        boolean loadNextContext = false;
        int scrollHeight = 0;
        //检查一下当前ScrollTop是否超出了列表渲染的范围
        int targetScrollIndex = -1;
        int targetScrollOffset = -1;
        for (int i = 0; i < lazyItems.size(); i++) {
            LazyItem item = lazyItems.get(i);
            scrollHeight += item.height;
            if (scrollHeight > scrollTop + preloadHeight) {
                loadNextContext = true;
                break;
            } else if (scrollHeight > scrollTop && targetScrollIndex < 0) {
                targetScrollOffset = scrollTop - (scrollHeight - item.height);
                targetScrollIndex = i;
            }
        }

        if (loadNextContext) { // 有完整的内容显示，只滚动
            if (loadListener != null) {
                loadListener.onVisibleRangeChanged(scrollTop, targetScrollIndex, targetScrollOffset);
            }
        } else {
            // Without the fix flag, content shorter than one window is treated as the whole list
            // and nothing more is loaded.
            if (!scrollTopFixEnabled && scrollHeight < preloadHeight) {
                return;
            }
            // The rendered count is captured here so the inner pass keeps exactly these items in
            // front and traverses from the next one.
            final int currentItemCount = lazyItems.size();
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    dispatchScrollTopInner(scrollTop, currentItemCount);
                }
            });
        }
    }

    /**
     * Window growth is the larger of the base window and scrollTop + window − contentHeight. With
     * a 1500 px base window, scrollTop 3000 and contentHeight 2400, that is 2100, so content
     * reaches 4500 px, a full window past scrollTop. Items in front of curIndex are re-read from
     * their shadow layout and marked measured, so the diff does not report them as updated.
     */
    private void dispatchScrollTopInner(final int scrollTop, final int curIndex) {
        ShadowNode parentShadowNode = uiImplementation.resolveShadowNode(scrollViewTag);
        if (parentShadowNode == null) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollTopInner parentShadowNode is null.");
            return;
        }
        int containerHeight = (int) parentShadowNode.getLayoutHeight();
        // 预加载高度至少覆盖到 scrollTop 之后的 preloadHeight
        int preloadHeight = (int) Math.max(minPreloadHeight, containerHeight * preloadContentSizeRatio);
        int extraRequire = scrollTop + preloadHeight - contentHeight;
        preloadHeight = Math.max(preloadHeight, extraRequire);

        // With the fix flag on, this index check is skipped and the traversal below simply adds
        // nothing when the list holds no more items.
        if (!scrollTopFixEnabled && curIndex >= lazyLoadTagList.size()) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollTopInner curIndex >= lazyLoadItemTagList.size().");
            return;
        }

        final List<LazyItem> items = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < curIndex; i++) {
            LazyItem item = new LazyItem(lazyLoadTagList.get(i), i);
            ShadowNode shadowNode = uiImplementation.resolveShadowNode(item.tag);
            item.top = (int) shadowNode.getLayoutWidth();
            item.height = (int) shadowNode.getLayoutHeight();
            item.measured = true;
            items.add(item);
            total += item.height;
        }

        total += traverseLazyItems(curIndex, preloadHeight, items, false, "scrollTop");
        contentHeight = total;

        postToUIThread(new Runnable() {
            @Override
            public void run() {
                // Runs after lazyItems has been replaced, so the target index and offset are
                // computed against the new rendered list.
                updateLazyItems(items, "scrollTop"); //本段代码逻辑基于updateLazyItems设置好items后执行
                int targetScrollIndex = -1;
                int targetScrollOffset = 0;
                int scrollHeight = 0;
                for (int i = 0; i < lazyItems.size(); i++) {
                    LazyItem item = lazyItems.get(i);
                    scrollHeight += item.height;
                    if (scrollHeight > scrollTop) {
                        targetScrollOffset = scrollTop - (scrollHeight - item.height);
                        targetScrollIndex = i;
                        break;
                    }
                }
                // When scrollTop lies beyond all content, the list is parked on its last item with
                // offset 0.
                if (targetScrollIndex < 0) {
                    //防止-1越界，保障列表刷新后置于底部
                    targetScrollIndex = lazyItems.size() - 1;
                    targetScrollOffset = 0;
                }
                if (loadListener != null) {
                    loadListener.onVisibleRangeChanged(scrollTop, targetScrollIndex, targetScrollOffset);
                }
            }
        });
    }

    /**
     * Load-more check for a scroll position. With 3000 px of rendered content, threshold 0.3 and
     * an 800 px container, the margin is max(minPreloadHeight, 900). Loading starts once the
     * offset plus 800 exceeds 2100, that is, past 1300 px. Content shorter than one preload window
     * never triggers loading.
     */
    public void onScroll(ListVisibilityData visibilityData) {
        if (visibilityData == null) {
            return;
        }

        View parentView = reactContext.getUIImplementation().findViewByTag(scrollViewTag);
        if (parentView == null) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScroll parentView is null.");
            return;
        }

        final int currentItemCount = lazyItems.size();
        // A load for this rendered count is already queued, and the flag is reset to -1 once its
        // items are applied.
        if (currentItemCount == lastScrollSize) {
            return;
        }

        int containerHeight = parentView.getHeight();
        int scrollHeight = getItemOffset(visibilityData);

        // This local sum of rendered heights shadows the field of the same name.
        int contentHeight = 0;
        for (int i = 0; i < lazyItems.size(); i++) {
            LazyItem item = lazyItems.get(i);
            contentHeight += item.height;
        }
        int preloadHeight = (int) Math.max(minPreloadHeight, containerHeight * preloadContentSizeRatio);
        if (contentHeight < preloadHeight) {
            return;
        }

        // 列表滚动到底部，需要加载更多
        boolean needLoadMore = scrollHeight + containerHeight > contentHeight - (int) Math.max(minPreloadHeight, contentHeight * triggerLoadMoreThreshold);
        if (needLoadMore) {
            lastScrollSize = currentItemCount;
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    dispatchScrollInner(currentItemCount);
                }
            });
        }
    }

    /**
     * Extends the rendered items by one preload window after the first curIndex items. It returns
     * silently when the tag list has no items beyond them.
     */
    private void dispatchScrollInner(int curIndex) {
        ShadowNode shadowNode = uiImplementation.resolveShadowNode(scrollViewTag);
        if (shadowNode == null) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollInner parentShadowNode is null.");
            return;
        }

        int scrollViewHeight = (int) shadowNode.getLayoutHeight();

        if (curIndex >= lazyLoadTagList.size()) {
            return;
        }

        int preloadHeight = (int) Math.max(minPreloadHeight, scrollViewHeight * preloadContentSizeRatio);
        final List<LazyItem> items = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < curIndex; i++) {
            LazyItem item = new LazyItem(lazyLoadTagList.get(i), i);
            ShadowNode childShadowNode = uiImplementation.resolveShadowNode(item.tag);
            item.top = (int) childShadowNode.getLayoutWidth();
            item.height = (int) childShadowNode.getLayoutHeight();
            item.measured = true;

            items.add(item);
            total += item.height;
        }
        total += traverseLazyItems(curIndex, preloadHeight, items, false, "scroll");
        contentHeight = total;

        postToUIThread(new Runnable() {
            @Override
            public void run() {
                updateLazyItems(items, "scroll");
                lastScrollSize = -1;
            }
        });
    }

    /**
     * Adds items from curIndex until the height added in this call reaches preloadHeight. The
     * check runs before each item, so the last one may overshoot: a 1000 px window over 300 px
     * items takes four items, totalling 1200. Dirty items are laid out anew, while clean ones
     * reuse their shadow layout and count as measured. Only the height added here is returned, and
     * a non-positive window adds nothing.
     */
    private int traverseLazyItems(int curIndex, int preloadHeight, List<LazyItem> items, boolean bdc, String from) {
        int total = 0;

        if (preloadHeight <= 0) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[LazyLoadScrollView] traverseCalculationLazyLoadItem threshold <= 0.", from);
            return total;
        }

        ShadowNode parentShadowNode = uiImplementation.resolveShadowNode(scrollViewTag);
        int width = (int) parentShadowNode.getLayoutWidth();

        for (int i = curIndex; i < lazyLoadTagList.size(); i++) {
            int tag = lazyLoadTagList.get(i);
            if (total >= preloadHeight) {
                break;
            }
            ItemState state = itemStates.get(tag);
            LazyItem lazyItem = new LazyItem(tag, i);

            if (state.dirty) {
                // If the item cannot be laid out it stays unmeasured with height 0, yet it is
                // still appended.
                dispatchLazyItem(i, lazyItem, width, from, bdc);
            } else {
                ShadowNode shadowNode = uiImplementation.resolveShadowNode(tag);
                lazyItem.top = (int) shadowNode.getLayoutWidth();
                lazyItem.height = (int) shadowNode.getLayoutHeight();
                lazyItem.measured = true;
            }

            total += lazyItem.height;
            items.add(lazyItem);
        }

        return total;
    }

    /**
     * Diffs the new items against lazyItems by tag. Removed positions index the old list; inserted
     * and updated positions index the new one. Old [A,B,C] and new [A,C,D] give removed [1] and
     * inserted [2]. Only an item that was already shown, was just re-laid out (not measured) and
     * produced operations counts as updated. Operations deferred on an item are enqueued here, so
     * they land together with the change notice.
     */
    private void updateLazyItems(List<LazyItem> items, String from) {
        long startTime = System.nanoTime();
        List<Integer> removed = new ArrayList<>();
        List<Integer> updated = new ArrayList<>();
        List<Integer> inserted = new ArrayList<>();
        List<Integer> removedTags = new ArrayList<>();
        for (LazyItem item : lazyItems) {
            removedTags.add(item.tag);
        }

        for (int i = 0; i < items.size(); i++) {
            LazyItem item = items.get(i);
            if (item.updates != null && item.updates.size() > 0) {
                reactContext.getUIImplementation().getUIViewOperationQueue().enqueueOperations(item.updates);
            }
            if (!removedTags.contains(item.tag)) {
                inserted.add(i);
            } else {
                if (!item.measured) {
                    if (item.hasUpdates) {
                        updated.add(i);
                    }
                    item.measured = true;
                }
            }

            removedTags.remove(Integer.valueOf(item.tag));
        }

        for (int i = 0; i < lazyItems.size(); i++) {
            LazyItem item = lazyItems.get(i);
            if (removedTags.contains(item.tag)) {
                removed.add(i);
            }
        }

        lazyItems = items;

        loadListener.onVisibleItemsChanged(removed, inserted, updated);

        perfMonitor.recordSecondary(-1, 7, startTime);
    }

    /**
     * Makes the item visible and lays it out with the list width as an upper bound and unbounded
     * height, capturing the UI operations this produces. The item's state is then reset to clean
     * with its subtree tags recorded. First-screen passes and first dispatches post the operations
     * straight away, and first-screen passes also execute the queued operations of the subtree.
     * Re-dispatches outside the first screen keep them on the item for updateLazyItems.
     */
    private void dispatchLazyItem(int index, LazyItem item, int width, String from, boolean bdc) {
        long startTime = System.nanoTime();
        ShadowNode shadowNode = uiImplementation.resolveShadowNode(item.tag);
        if (shadowNode == null) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[LazyLoadScrollView] dispatchLazyLoadItem rootShadowNode is null.");
            return;
        }

        shadowNode.setVisible(true);
        shadowNode.setSize(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Collection must enclose dispatchViewUpdates so that exactly this item's operations are
        // captured and returned.
        uiImplementation.getUIViewOperationQueue().startCollectingOperations();
        uiImplementation.dispatchViewUpdates(item.tag, -1);

        List<UIViewOperationQueue.UIOperation> views = uiImplementation.getUIViewOperationQueue().stopCollectingOperations();
        item.top = (int) shadowNode.getLayoutWidth();
        item.height = (int) shadowNode.getLayoutHeight();
        item.hasUpdates = views != null && views.size() > 0;

        resetItemState(item.tag);
        final Set<Integer> tagSet = itemStates.get(item.tag).tagSet;

        if (bdc || !dispatchedTags.contains(item.tag)) {
            postToUIThread(new Runnable() {
                @Override
                public void run() {
                    reactContext.getUIImplementation().getUIViewOperationQueue().enqueueOperations(views);
                    if (bdc) {
                        if (tagSet == null) {
                            RenderErrorReporter.reportUiCommandError(reactContext, "[LazyLoadScrollView] tagSet is null.");
                            return;
                        }
                        for (UIViewOperationQueue.UIOperation view : uiImplementation
                            .getUIViewOperationQueue().getOperationsForTags(tagSet)) {
                            view.execute();
                        }
                    }
                }
            });
        } else {
            item.updates = views;
        }

        dispatchedTags.add(item.tag);
        perfMonitor.recordPrimary(-1, 8, startTime);
    }

    /**
     * Wraps the runnable as a native view operation of the UI manager module, so state read by the
     * view side is changed only when that operation executes.
     */
    private void postToUIThread(final Runnable runnable) {
        this.reactContext.getUIManagerModule().addNativeViewOperation(new NativeViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                runnable.run();
            }
        });
    }

    /**
     * Answers only once every expected item is rendered, since otherwise more content may still
     * follow. It is true when scrollHeight ≥ content − height − top; for example, 5000 px of
     * content with height 800 and top 0 needs scrollHeight 4200.
     */
    public boolean isItemVisible(int top, int scrollHeight, int height) {
        if (lazyItems.size() == expectedItemCount) {
            int contentHeight = 0;
            for (int i = 0; i < lazyItems.size(); i++) {
                LazyItem item = lazyItems.get(i);
                contentHeight += item.height;
            }

            return scrollHeight >= contentHeight - height - top;
        }
        return false;
    }

    /**
     * Sums the heights of rendered items before firstVisibleIndex and subtracts
     * firstVisibleOffset. Two 400 px items and an offset of 100 give 700. The index must not
     * exceed the rendered count.
     */
    public int getItemOffset(ListVisibilityData data) {
        int itemOffset = 0;
        for (int i = 0; i < data.firstVisibleIndex; i++) {
            itemOffset += lazyItems.get(i).height;
        }
        itemOffset -= data.firstVisibleOffset;
        return itemOffset;
    }

    /**
     * Sums heights from firstVisibleIndex up to targetIndex, skipping indexes outside lazyItems,
     * then adds both offsets. If targetIndex ≤ firstVisibleIndex, only the offsets remain.
     */
    public int getOffsetBefore(ListVisibilityData data, int targetIndex, int targetOffset) {
        int itemOffset = 0;
        for (int i = data.firstVisibleIndex; i < targetIndex; i++) {
            if (i >= 0 && i < lazyItems.size())
                itemOffset += lazyItems.get(i).height;
        }
        itemOffset += targetOffset + data.firstVisibleOffset;
        return itemOffset;
    }

    public int getItemCount() {
        return lazyItems.size();
    }

    public LazyItem getItem(int index) {
        return lazyItems.get(index);
    }

    public int getItemTag(int index) {
        return lazyItems.get(index).tag;
    }

    private void addItemState(int tag) {
        ItemState itemState = new ItemState(tag);
        itemStates.put(itemState.tag, itemState);
    }

    private void removeItemState(int tag) {
        itemStates.remove(tag);
    }


    /**
     * Acts only on tags recorded when an item was dispatched. It marks the first item state whose
     * subtree holds the tag as dirty, so the next traversal lays that item out again.
     */
    public boolean markTagLoaded(int tag) {
        if (pendingTags.contains(tag)) {
            for (ItemState itemState : itemStates.values()) {
                if (itemState.tagSet.contains(tag)) {
                    itemState.dirty = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires an existing state for the tag. It also adds the subtree tags to pendingTags, so
     * markTagLoaded can later find them.
     */
    private void resetItemState(int tag) {
        ItemState itemState = itemStates.get(tag);
        itemState.tagSet = collectViewTags(tag);
        itemState.dirty = false;
        pendingTags.addAll(itemState.tagSet);
    }

    /**
     * Returns an empty list for a tag with no state.
     */
    public List<UIViewOperationQueue.UIOperation> getItemViews(int tag) {
        ItemState itemState = itemStates.get(tag);
        if (itemState == null)
            return new ArrayList<>();
        return uiImplementation.getUIViewOperationQueue().getOperationsForTags(itemState.tagSet);
    }

    /**
     * Returns an empty set when the tag has no shadow node.
     */
    private Set<Integer> collectViewTags(int tag) {
        Set<Integer> tags = new HashSet<>();
        ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(tag);
        if (shadowNode == null)
            return tags;
        collectTagsRecursive(shadowNode, tags);
        return tags;
    }

    /**
     * Adds node.getNodeCount() for this node, then recurses into each child from findChildAt over
     * indexes below getLineCount().
     */
    private void collectTagsRecursive(ShadowNode node, Set<Integer> tags) {
        if (node == null)
            return;
        tags.add(node.getNodeCount());
        for (int i = 0; i < node.getLineCount(); i++) {
            collectTagsRecursive(node.findChildAt(i), tags);
        }
    }

    /**
     * Zero is ignored when updating min and max, though not as the first element. [3,4,5] gives 2
     * ≤ 2, which is true, while [3,5,6] gives 3 > 2 and [0,4,5] gives 5 > 2, both false. An empty
     * list throws.
     */
    public boolean isContiguous(List<Integer> list) {
        int min = list.get(0);
        int max = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i) < min && list.get(i) != 0) {
                min = list.get(i);
            }
            if (list.get(i) > max && list.get(i) != 0) {
                max = list.get(i);
            }
        }
        return max - min <= list.size() - 1;
    }

    /**
     * index is the item's position in lazyLoadTagList when the item was built. updates holds
     * deferred operations that updateLazyItems enqueues.
     */
    public static class LazyItem {
        public int tag;
        public int index;
        public int top;
        public int height;
        public boolean measured;
        public boolean hasUpdates = false;
        public List<UIViewOperationQueue.UIOperation> updates;

        public LazyItem(int tag, int index) {
            this.tag = tag;
            this.index = index;
        }
    }

    /**
     * New states start dirty, so a first traversal lays the item out. tagSet stays empty until the
     * first dispatch fills it.
     */
    public static class ItemState {
        public Set<Integer> tagSet = new HashSet<>();
        public boolean dirty = true;
        public int tag;

        public ItemState(int tag) {
            this.tag = tag;
        }
    }

}
