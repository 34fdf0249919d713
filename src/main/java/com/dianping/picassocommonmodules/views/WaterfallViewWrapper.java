/*
 * Binds a Picasso waterfall model to a PicassoWaterfallView and keeps the two in step across
 * updates. updateView finds the controller host by the model's hostId. It then either carries the
 * previous model's adapter over and rebinds it, or builds a new PCSWaterfallAdapter, and then
 * applies the model's scroll, refresh and scrollbar settings. bindActions adds a scroll processor
 * and child attach/detach listeners that report item appear and disappear events by model index.
 * unbindActions removes those listeners and turns refresh off, so a later bind starts from a clean
 * view. Command models decoded as CacheHost are written into the model and also applied to the
 * view at once, and getSubModels exposes the footer, header and items as children.
 */
package com.dianping.picassocommonmodules.views;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoUpdateIndexPathHelper;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoScrollConfiguration;
import com.dianping.picasso.view.PicassoScrollProcessor;
import com.dianping.picasso.view.command.BaseViewCommandModel;
import com.dianping.picasso.view.nest.PCSNestedRecyclerView;
import com.dianping.picassocommonmodules.widget.CacheHost;
import com.dianping.picassocommonmodules.widget.PCSWaterfallAdapter;
import com.dianping.picassocommonmodules.widget.WaterfallItemModel;
import com.dianping.picassocommonmodules.widget.WaterfallModel;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoHostManager;
import com.dianping.picassocontroller.vc.PicassoViewController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class WaterfallViewWrapper extends BaseViewWrapper<PicassoWaterfallView, WaterfallModel> {

    /**
     * Handles onPullDown and onLoadMore here and returns true for both. Any other action name goes
     * to the base class, and its result is returned unchanged.
     */
    @Keep
    @Override
    public boolean bindAction(PicassoWaterfallView view, WaterfallModel model, String name) {
        if ("onPullDown".equals(name)) {
            // The component consumes the pull down action. unbindActions turned refresh off, so it
            // is turned back on here; the scroll processor's refresh listener dispatches the action.
            view.setRefreshEnable(true);
            if (model.headerViewModel != null) {
                view.setHeaderViewModel(model.headerViewModel);
            }
            return true;
        }

        // Each bind replaces the load-more listener. When it fires, it marks the view as loading
        // more before sending onLoadMore with no arguments; updateView clears that flag again with
        // setLoadMore(false).
        if ("onLoadMore".equals(name)) {
            view.setOnLoadMoreListener(new PicassoWaterfallView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    view.setLoadMore(true);
                    callAction(model, name, null);
                }
            });
            return true;
        }

        boolean ret = super.bindAction(view, model, name);

        return ret;
    }

    @Override
    public void bindActions(PicassoWaterfallView view, WaterfallModel model) {
        bindWaterfallActions(view, model);
    }

    /**
     * The base bindings run first. The scroll processor's listener is then recorded in
     * view.scrollListeners, the list unbindActions walks to remove listeners from the inner
     * RecyclerView.
     */
    public void bindWaterfallActions(PicassoWaterfallView view, WaterfallModel model) {
        super.bindActions(view, model);
        PicassoScrollProcessor processor = new PicassoScrollProcessor(view, model);
        // nested scrolling is active when a nest scroll type is set

        PicassoScrollConfiguration configuration = new PicassoScrollConfiguration(model.nestScrollType != 0, true, false);
        processor.setConfiguration(configuration);
        view.scrollListeners.add(processor.getPicassoScrollListener());

        ((PCSNestedRecyclerView) view.getInnerView()).addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // The event is built only when the model declares an onItemAppear action; the
                // detach side checks onItemDisappear the same way.
                if (hasAction(model, "onItemAppear")) {
                    dispatchItemEvent((RecyclerView) view.getInnerView(), child, model, "onItemAppear");
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (hasAction(model, "onItemDisappear")) {
                    dispatchItemEvent((RecyclerView) view.getInnerView(), child, model, "onItemDisappear");
                }
            }

            // Skips children whose adapter position is 0 or lower, which includes
            // RecyclerView.NO_POSITION (-1), and rows the adapter does not report as content. The
            // adapter position is turned into a model index with toModelIndex before it is sent as
            // {"itemIndex": n}.
            private void dispatchItemEvent(RecyclerView recyclerView, View child, PicassoModel model, String eventName) {
                if (recyclerView == null || recyclerView.getAdapter() == null) {
                    return;
                }
                PCSWaterfallAdapter adapter = (PCSWaterfallAdapter) recyclerView.getAdapter();
                int itemIndex = recyclerView.getChildAdapterPosition(child);
                if (itemIndex <= 0 || adapter == null || !adapter.isContentItem(itemIndex)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("itemIndex", adapter.toModelIndex(itemIndex));
                    callAction(model, eventName, jsonObject);
                } catch (Exception e) {
                    NovaCodeLog.e(WaterfallViewWrapper.class, e.getMessage());
                }
            }
        });
    }

    @Override
    @Keep
    public PicassoWaterfallView createView(Context context) {
        return new PicassoWaterfallView(context);
    }

    @Keep
    @Override
    public void updateView(PicassoWaterfallView view, PicassoView main, WaterfallModel model, WaterfallModel oldModel) {
        // The host must be a PicassoViewController. Otherwise the error is logged and the method
        // returns before touching the view, which keeps its previous state.
        PicassoHost foundHost = PicassoHostManager.getHost(model.hostId);

        if (foundHost == null || !(foundHost instanceof PicassoViewController)) {
            Log.e("WaterfallViewWrapper", "Cannot find host");
            return;
        }

        // Cached items are cleared before the new model is set, so nothing cached under the
        // previous model carries over.
        view.getCachedItems().clear();
        view.setPicassoModel(model);
        PicassoViewController host = (PicassoViewController) foundHost;
        host.registerView(view, model.viewId);

        // Reuse path: the old model's adapter moves to the new model and is rebound to the current
        // host and main view. needNotify is set to true here and reset to false further down, once
        // the update is applied.
        if (oldModel != null && oldModel.adapter != null) {
            model.adapter = oldModel.adapter;
            view.setLayoutManagerAndDecoration(model, oldModel);
            setupRecycledPool(view.getInnerView(), model);
            model.adapter.bind(host, main, model);
            model.adapter.setStickyItemManager(view.getPicassoStickyLayout());
            view.setNeedNotify(true);

            // With index paths and an update type, the helper maps each row through
            // toAdapterPosition and ignores the section. The listener calls updateAdapter only
            // when needFullReload is false.
            if (model.updateIndexPaths != null && !TextUtils.isEmpty(model.updateType)) {
                new PicassoUpdateIndexPathHelper(view.getInnerView(), model.updateType, model.updateIndexPaths) {
                    @Override
                    public int indexPathToPosition(int section, int row) {
                        return model.adapter.toAdapterPosition(row);
                    }

                    @Override
                    public int getItemCount() {
                        return model.itemCount;
                    }
                }.postUpdateItems(new PicassoUpdateIndexPathHelper.onUpdateListener() {
                    @Override
                    public void onUpdate(boolean needFullReload) {
                        if (!needFullReload) {
                            view.updateAdapter(model, oldModel);
                        }
                    }
                });
            } else {
                view.updateAdapter(model, oldModel);
            }
        } else {
            // First bind, or an old model without an adapter: a new adapter is created and set,
            // and the item animator is removed.
            model.adapter = new PCSWaterfallAdapter(host, main, model);
            view.setLayoutManagerAndDecoration(model, oldModel);
            setupRecycledPool(view.getInnerView(), model);
            view.setAdapter(model.adapter);
            model.adapter.setStickyItemManager(view.getPicassoStickyLayout());
            ((PCSNestedRecyclerView) view.getInnerView()).setItemAnimator(null);
        }

        // Runs on both paths, so the adapter always listens to the current inner view.
        model.adapter.attachScrollListener(view.getInnerView());

        view.refreshScrollListener();
        // The pull-down, load-more and notify flags are reset after every update, ready for the
        // next action or update.
        view.setPullDown(false);
        view.setLoadMore(false);
        view.setNeedNotify(false);

        // scrollToPosition is used directly as an adapter position. scrollToIndex below is a model
        // index that is first converted with toAdapterPosition. Negative values skip the scroll.
        if (model.scrollToPosition >= 0) {
            view.scrollToItem(model.scrollToPosition, false);
        }

        // "loading" starts a refresh unless one is already running. Any other status stops a
        // running refresh, but only if it is not already stopping, so stopRefresh is never called
        // twice.
        if ("loading".equals(model.refreshStatus)) {
            if(!view.isRefreshing()) {
                view.startRefresh();
            }
        } else if (view.isRefreshing() && !view.isStoppingRefresh()) {
            view.stopRefresh();
        }

        // Bounds check example: with itemCount 10, a scrollToIndex of 10 is ignored while 9 is
        // converted and scrolled to. stopScroll halts any ongoing fling before the jump.
        if (model.scrollToIndex >= 0 && model.scrollToIndex < model.itemCount) {
            int adpaterIndex = model.adapter.toAdapterPosition(model.scrollToIndex);
            ((PCSNestedRecyclerView) view.getInnerView()).stopScroll();
            view.scrollToItem(adpaterIndex, model.scrollToIndexAnimated);
        }

        // Only a non-null offsetY triggers this. The offsets are in dp and converted to pixels,
        // and a missing offsetX becomes 0.
        if (model.offsetY != null) {
            view.scrollToOffset(model.offsetX == null ? 0 : PicassoUtils.dp2px(view.getContext(), model.offsetX), PicassoUtils.dp2px(view.getContext(), model.offsetY), model.offsetAnimated);
        }

        // A null showScrollIndicator leaves both scrollbars as they are; otherwise one value sets
        // both axes.
        if (model.showScrollIndicator != null) {
            view.setHorizontalScrollBarEnabled(model.showScrollIndicator);
            view.setVerticalScrollBarEnabled(model.showScrollIndicator);
        }

        view.setScrollEnabled(model.scrollEnabled);
        view.setBounceEnable(model.bounceEnabled);
        ((PCSNestedRecyclerView) view.getInnerView()).setNestScrollType(model.nestScrollType);
        ((PCSNestedRecyclerView) view.getInnerView()).setCaptureResponderOffset(model.captureResponderOffset);
    }

    /**
     * Sets the view cache size to 4 and raises the pool limit to 20 for the view types of the
     * first few items. Only the first five are checked: with 8 items, indices 0 to 4 are read;
     * with 3 items, indices 0 to 2. Entries that are not WaterfallItemModel are skipped.
     */
    private void setupRecycledPool(RecyclerView recyclerView, WaterfallModel waterfallModel) {
        if (recyclerView == null || recyclerView.getRecycledViewPool() == null) {
            return;
        }
        recyclerView.setItemViewCacheSize(4);
        for (int i = 0; i < (waterfallModel.items.length > 5 ? 5 : waterfallModel.items.length); i++) {
            if (waterfallModel.items[i] instanceof WaterfallItemModel) {
                recyclerView.getRecycledViewPool().setMaxRecycledViews(((WaterfallItemModel) waterfallModel.items[i]).viewType, 20);
            }
        }
    }

    @Override
    @Keep
    public void unbindActions(PicassoWaterfallView view, WaterfallModel model) {
        // Refresh is disabled here, so bindAction must turn it back on when the model has
        // onPullDown.
        view.setOnRefreshListener(null);
        view.setOnLoadMoreListener(null);
        ((PCSNestedRecyclerView) view.getInnerView()).setOnFlingListener(null);
        view.setRefreshEnable(false);
        List<RecyclerView.OnScrollListener> scrollListeners = view.scrollListeners;
        for (RecyclerView.OnScrollListener scrollListener : scrollListeners) {
            ((PCSNestedRecyclerView) view.getInnerView()).removeOnScrollListener(scrollListener);
        }

        // The list is cleared after its listeners are removed, so the next bind starts from an
        // empty list.
        scrollListeners.clear();
        ((PCSNestedRecyclerView) view.getInnerView()).clearOnChildAttachStateChangeListeners();
        super.unbindActions(view, model);
    }

    @Override
    public DecodingFactory getCommandViewDecodingFactory() {
        // Commands for this view decode as CacheHost, which handleCommandView expects.
        return CacheHost.DECODER;
    }

    @Override
    public void handleCommandView(View view, @NonNull BaseViewCommandModel commandViewModel, @NonNull PicassoModel targetModel) {
        super.handleCommandView(view, commandViewModel, targetModel);
        // Base handling runs first. Only CacheHost commands aimed at a WaterfallModel get here,
        // and the model is updated before the view.
        if (commandViewModel instanceof CacheHost && targetModel instanceof WaterfallModel) {
            applyCommandToModel((CacheHost) commandViewModel, (WaterfallModel) targetModel);
            applyCommandToView(view, (CacheHost) commandViewModel, (WaterfallModel) targetModel);
        }
    }

    /**
     * Offsets are copied only for axes the model already holds as non-null. scrollToIndex is
     * stored only when the index is within [0, itemCount) and the model's own scrollToIndex is
     * already non-negative. Example: with itemCount 10 and scrollToIndex -1, a command index of 3
     * is not stored, though applyCommandToView still scrolls to it.
     */
    private void applyCommandToModel(@NonNull CacheHost wrapCommandViewModule, @NonNull WaterfallModel waterfallModel) {
        // 命令式api
        if (wrapCommandViewModule.offset != null) {
            if(wrapCommandViewModule.offset.x != null && waterfallModel.offsetX != null) {
                waterfallModel.offsetX = wrapCommandViewModule.offset.x;
            }

            if(wrapCommandViewModule.offset.y != null && waterfallModel.offsetY != null) {
                waterfallModel.offsetY = wrapCommandViewModule.offset.y;
            }
        }

        if(wrapCommandViewModule.scrollEnabled != null) {
            waterfallModel.scrollEnabled = wrapCommandViewModule.scrollEnabled;
        }

        if (wrapCommandViewModule.scrollToItem != null) {
            if(wrapCommandViewModule.scrollToItem.itemIndex != null) {
                int index = wrapCommandViewModule.scrollToItem.itemIndex;
                if(index >= 0 && index < waterfallModel.itemCount && waterfallModel.scrollToIndex >= 0){
                    waterfallModel.scrollToIndex = index;
                }
            }
        }
    }

    /**
     * Acts on the view at once. Offsets are converted from dp to pixels, a missing axis becomes 0
     * and a missing animate flag means no animation.
     */
    private void applyCommandToView(View view, @NonNull CacheHost wrapCommandViewModule, @NonNull WaterfallModel waterfallModel) {
        if (view instanceof PicassoWaterfallView) {
            PicassoWaterfallView tmpView = (PicassoWaterfallView) view;
            // 命令式api
            if (wrapCommandViewModule.offset != null) {
                if(wrapCommandViewModule.offset.x != null || wrapCommandViewModule.offset.y != null) {
                    int dpOffParamX = wrapCommandViewModule.offset.x == null ? 0 : PicassoUtils.dp2px(view.getContext(), wrapCommandViewModule.offset.x);
                    int dpOffParamY = wrapCommandViewModule.offset.y == null ? 0 : PicassoUtils.dp2px(view.getContext(), wrapCommandViewModule.offset.y);
                    boolean animate = wrapCommandViewModule.offset.animate == null ? false : wrapCommandViewModule.offset.animate;
                    tmpView.scrollToOffset(dpOffParamX, dpOffParamY, animate);
                }

            }

            if (wrapCommandViewModule.scrollToItem != null) {
                if(wrapCommandViewModule.scrollToItem.itemIndex != null) {
                    int index = wrapCommandViewModule.scrollToItem.itemIndex;
                    boolean animate = wrapCommandViewModule.scrollToItem.animate == null ? false : wrapCommandViewModule.scrollToItem.animate;
                    // The model must already have an adapter, because the index is converted
                    // through it just as in updateView.
                    if(index >= 0 && index < waterfallModel.itemCount && waterfallModel.adapter != null){
                        int adapterPosition = waterfallModel.adapter.toAdapterPosition(index);
                        ((PCSNestedRecyclerView) tmpView.getInnerView()).stopScroll();
                        tmpView.scrollToItem(adapterPosition, animate);
                    }
                }
            }

            if(wrapCommandViewModule.stopScroll != null && wrapCommandViewModule.stopScroll) {
                // 此参数用于停止滚动。
                ((PCSNestedRecyclerView) tmpView.getInnerView()).stopScroll();
            }

            // scrollEnabled is written to both the model and the view, so the next updateView
            // keeps the commanded value.
            if(wrapCommandViewModule.scrollEnabled != null) {
                tmpView.setScrollEnabled(wrapCommandViewModule.scrollEnabled);
            }
        }
    }

    @Override
    @Keep
    public PicassoModel[] getSubModels(WaterfallModel waterfallModel) {
        // The order is footer, header, then items. Footer and header are added without checks, so
        // an absent one shows up as a null entry.
        List<PicassoModel> subModels = new ArrayList<PicassoModel>();
        subModels.add(waterfallModel.footerViewModel);
        subModels.add(waterfallModel.headerViewModel);
        Collections.addAll(subModels, waterfallModel.items);
        return subModels.toArray(new PicassoModel[subModels.size()]);
    }

    @Keep
    @Override
    public DecodingFactory<WaterfallModel> getDecodingFactory() {
        // Supplies the decoder that builds WaterfallModel instances for this wrapper.
        return WaterfallModel.DECODER;
    }
}
