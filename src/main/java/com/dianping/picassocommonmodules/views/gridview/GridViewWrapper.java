/*
 * Adapts Picasso grid models onto PicassoGridView. createView builds the view and updateView
 * installs a new adapter or hands the view's current adapter to the new model, then resets
 * per-update flags and refresh state. bindGridActions and bindAction attach scroll, child-attach,
 * refresh, load-more and click listeners that forward events to the script through callAction, and
 * unbindActions removes them again. handleCommandView applies scroll commands to the model and
 * view. The adapter is shared state, kept in model.adapter and read by the command and
 * position-mapping code.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoUpdateIndexPathHelper;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.IndexPathModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoScrollConfiguration;
import com.dianping.picasso.view.PicassoScrollProcessor;
import com.dianping.picasso.view.command.BaseViewCommandModel;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.dianping.picassocontroller.vc.ViewController;
import com.dianping.picassocontroller.vc.ViewControllerManager;
import com.dianping.picassocontroller.widget.PCSSwipeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GridViewWrapper extends BaseViewWrapper {

    /**
     * Each generic override narrows its arguments to the grid types and delegates to the typed
     * overload, so a non-grid view or model passed here throws ClassCastException.
     */
    @Keep
    @Override
    public boolean bindAction(View view, PicassoModel model, String action) {
        return bindAction((PicassoGridView) view, (GridViewModel) model, action);
    }

    @Override
    public void bindActions(View view, PicassoModel model) {
        bindGridActions((PicassoGridView) view, (GridViewModel) model);
    }

    @Keep
    @Override
    public PicassoModel[] getSubModels(PicassoModel view) {
        return getSubModels((GridViewModel) view);
    }

    @Keep
    @Override
    public void unbindActions(View view, PicassoModel model) {
        unbindActions((PicassoGridView) view, (GridViewModel) model);
    }

    @Keep
    @Override
    public void updateView(View view, PicassoView pv, PicassoModel model, PicassoModel negModel) {
        updateView((PicassoGridView) view, pv, (GridViewModel) model, (GridViewModel) negModel);
    }

    @Keep
    @Override
    public PicassoGridView createView(Context context) {
        return new PicassoGridView(context);
    }

    @Keep
    public void updateView(final PicassoGridView view, PicassoView pv, final GridViewModel model, final GridViewModel oldModel) {
        // The host controller is looked up by the model's hostId; without a PicassoViewController
        // the update is skipped and the view keeps its previous state.
        ViewController host = ViewControllerManager.getController(model.hostId);
        if (!(host instanceof PicassoViewController)) {
            Log.e("GridViewWrapper", "Cannot find host");
            return;
        }
        final PicassoViewController vc = (PicassoViewController) host;
        view.getCachedItems().clear();
        view.setGridViewModel(model);
        // The view is bound to the controller under the model's viewId before the layout manager
        // is chosen from the new and old models.
        vc.bindView(view, model.viewId);
        view.setLayoutManagerAndDecoration(model, oldModel);
        // Reuse path: with an old model and an adapter already on the view, that adapter moves to
        // the new model and is told what changed instead of being replaced; needNotify stays true
        // until the end of this method.
        if (oldModel != null && view.getAdapter() != null) {
            model.adapter = view.getAdapter();
            view.setNeedNotify(true);
            // With selection index paths and a non-empty name, removals are reported first and the
            // helper posts the index-path update; insertions are reported only when the helper
            // says item animation could not be changed.
            if(model.selectedIndexPaths!=null&&!TextUtils.isEmpty(model.name)){
                model.adapter.onItemsRemoved(vc,model,oldModel);
                new PicassoUpdateIndexPathHelper(view.getInnerView(),model.name,model.selectedIndexPaths){
                    @Override
                    public int indexPathToPosition(int section, int item) {
                        IndexPathModel indexPath = new IndexPathModel();
                        indexPath.sectionIndex = section;
                        indexPath.itemIndex = item;
                        return model.adapter.positionOf(indexPath);
                    }

                    @Override
                    public int getItemCount() {
                        return model.adapter.getItemCount2();
                    }
                }.postUpdateItems(new PicassoUpdateIndexPathHelper.onUpdateListener() {
                    @Override
                    public void onUpdate(boolean canChangeItemAnimation) {
                        if(!canChangeItemAnimation) {
                            model.adapter.onItemsInserted(vc, model, oldModel);
                        }
                    }
                });
            }else {
                model.adapter.onItemsInserted(vc, model, oldModel);
            }
        } else {
            // Fresh path: a new adapter is built for this controller and model.
            final PicassoGridViewAdapter adapter = new PicassoGridViewAdapter(vc, model);
            // Loading width defaults to 70 unless the loading model gives a positive width, which
            // is truncated by the cast, e.g. 48.5 becomes 48.
            int loadingViewSize = 70;
            if (model.loadingModel != null && model.loadingModel.width > 0) {
                loadingViewSize = (int) model.loadingModel.width;
            }
            // The bouncy footer adapter wraps the plain adapter only for horizontal flow with
            // footerMode 1, using the loading width as its gap limit; every other layout uses the
            // plain adapter directly.
            model.adapter =  (model.isHorizontalFlow() && model.flowConfig.footerMode == 1)
                    ? new PicassoGridFooterAdapter(view.getContext(), view.getInnerView(), adapter, new BouncyConfig.Builder().setGapLimit(loadingViewSize).build(), 0) : adapter;
            view.setAdapter(model.adapter);
        }
        view.updateFooter(model);
        configureRecycler(view.getInnerView(), model);
        view.applyInitialPosition(model);
        view.reattachStateListener();
        // Clears the pull-down and load-more flags set by the listeners in bindAction, plus the
        // needNotify flag set above, once the new model is applied.
        view.setPullDown(false);
        view.setLoadMore(false);
        view.setNeedNotify(false);

        // An identifier of "loading" starts the refresh animation if it is not already running;
        // any other identifier stops a running refresh unless it is already stopping, so repeated
        // updates neither restart nor stop it twice.
        if ("loading".equals(model.identifier)) {
            if (!view.isRefreshing()) {
                view.startRefresh();
            }
        } else if (view.isRefreshing() && !view.isStoppingRefresh()) {
            view.stopRefresh();
        }
        view.getInnerView().setNestScrollType(model.columnCount);
        view.getInnerView().setCaptureResponderOffset(model.spacing);
    }

    /**
     * Returns early when there is no recycler or no recycled-view pool; otherwise keeps up to 4
     * off-screen item views cached.
     */
    private void configureRecycler(RecyclerView recycler, GridViewModel model) {
        if (recycler == null || recycler.getRecycledViewPool() == null) {
            return;
        }

        recycler.setItemViewCacheSize(4);
    }

    @Override
    public DecodingFactory getCommandViewDecodingFactory() {
        return GridViewCommandModel.COMMAND_DECODER;
    }

    @Override
    public void handleCommandView(View view, @NonNull BaseViewCommandModel commandModel, @NonNull PicassoModel model) {
        // Base handling runs first; grid handling applies only when both the command and the model
        // are grid types, updating the model before the view is scrolled.
        super.handleCommandView(view, commandModel, model);
        if (commandModel instanceof GridViewCommandModel
                && model instanceof GridViewModel) {
            GridViewCommandModel commandViewModel = (GridViewCommandModel) commandModel;
            GridViewModel gridModel = (GridViewModel) model;
            applyCommandDefaults(commandViewModel, gridModel);
            applyCommandScroll(view, commandViewModel, gridModel);
        }
    }

    private void applyCommandDefaults(@NonNull GridViewCommandModel commandModel, @NonNull GridViewModel model) {
        if (commandModel.offset != null) {
            if (commandModel.offset.x != null) {
                model.minWidth = commandModel.offset.x;
            }
            if (commandModel.offset.y != null) {
                model.minHeight = commandModel.offset.y;
            }
        }
        if (commandModel.scrollEnabled != null) {
            model.visible = commandModel.scrollEnabled;
        }
        // The scroll target is recorded as focusIndexPath only when the adapter maps it to a valid
        // position (0 or more).
        if (commandModel.scrollToIndexPath != null) {
            if (model.adapter != null
                    && model.adapter.positionOf(commandModel.scrollToIndexPath) >= 0
                    ) {
                model.focusIndexPath = commandModel.scrollToIndexPath;
            }
        }
    }

    private void applyCommandScroll(View view, @NonNull GridViewCommandModel commandModel, @NonNull GridViewModel model) {
        // Commands sent to any other view type are ignored.
        if (!(view instanceof PicassoGridView)) return;
        final PicassoGridView gridView = (PicassoGridView) view;
        if (commandModel.offset != null
                && (commandModel.offset.x != null
                || commandModel.offset.y != null)) {
            // Offsets are converted from dp to pixels and a missing axis scrolls by 0, e.g. an
            // offset with only x set scrolls horizontally only; animation defaults to false when
            // not given.
            gridView.scrollByOffset(
                    commandModel.offset.x == null ? 0 : PicassoUtils.dp2px(view.getContext(), commandModel.offset.x),
                    commandModel.offset.y == null ? 0 : PicassoUtils.dp2px(view.getContext(), commandModel.offset.y),
                    commandModel.offset.animate == null ? false : commandModel.offset.animate.booleanValue());
        }

        if (commandModel.scrollToIndexPath != null) {
            boolean animated = false;
            if (commandModel.scrollToIndexPath.animate != null) {
                animated = commandModel.scrollToIndexPath.animate.booleanValue();
            }
            if (model.adapter != null) {
                int position = model.adapter.positionOf(commandModel.scrollToIndexPath);
                if (position >= 0) {
                    // Any fling in progress is stopped first so it cannot carry the list away from
                    // the requested position.
                    gridView.getInnerView().stopScroll();
                    gridView.scrollToPosition(position, animated);
                }
            }
        }

        // Scrolling is stopped only when stopScroll is present and true; null or false leaves it
        // running.
        if (commandModel.stopScroll != null && commandModel.stopScroll.booleanValue()) {
            gridView.getInnerView().stopScroll();
        }

        if (commandModel.scrollEnabled != null) {
            gridView.setScrollEnabled(commandModel.scrollEnabled.booleanValue());
        }
    }

    @Keep
    public void unbindActions(PicassoGridView gridView, GridViewModel model) {
        // Removes what the bind methods installed: load-more listener, refresh, the stored scroll
        // listener, fling and touch listeners and every child-attach listener.
        gridView.setOnLoadMoreListener(null);
        gridView.setRefreshEnable(false);
        gridView.getInnerView().removeOnScrollListener(gridView.getGridScrollListener());
        gridView.getInnerView().setOnFlingListener(null);
        gridView.getInnerView().setOnTouchListener(null);
        gridView.getInnerView().clearOnChildAttachStateChangeListeners();
        gridView.attachOffsetListener();
    }

    @Keep
    @Override
    public DecodingFactory<GridViewModel> getDecodingFactory() {
        return GridViewModel.GRID_DECODER;
    }

    public void bindGridActions(final PicassoGridView gridView, final GridViewModel model) {
        // The base bindings run before the null check, so the grid-specific bindings below are the
        // only part skipped for a null view.
        super.bindActions(gridView, model);
        if (gridView == null) {
            return;
        }
        PicassoScrollProcessor processor = new PicassoScrollProcessor(gridView, model);
        // The first configuration flag is true whenever columnCount is non-zero.
        processor.setConfiguration(new PicassoScrollConfiguration(model.columnCount != 0, false, false));
        // The scroll listener is stored on the view so unbindActions can later remove that same
        // instance.
        gridView.setGridScrollListener(processor.getPicassoScrollListener());
        gridView.attachOffsetListener();
        // Item appear and disappear events are sent only when the model declares a handler for the
        // matching action name.
        gridView.getInnerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (hasItemAppearHandler(GridViewWrapper.this,model,"onItemAppear")){
                    notifyChildAction(gridView.getInnerView(),view,model,"onItemAppear");
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (hasItemDisappearHandler(GridViewWrapper.this, model, "onItemDisappear")) {
                    notifyChildAction(gridView.getInnerView(), view, model, "onItemDisappear");
                }
            }

            // Converts the attached or detached child to its adapter position, reads its section
            // and item indexes and sends them as action params; views with no adapter position
            // (below 0) send nothing, and exceptions are logged rather than thrown.
            private void notifyChildAction(RecyclerView recyclerView, View view, PicassoModel model, String action) {
                if (recyclerView == null || recyclerView.getAdapter() == null) return;
                GridViewAdapterDelegate adapter = (GridViewAdapterDelegate) recyclerView.getAdapter();
                int position = recyclerView.getChildAdapterPosition(view);
                if (position < 0 || adapter == null || !adapter.isFooterAt(position)) {
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    PicassoGridViewAdapter.CellInfo2 cellInfo=adapter.getCellAt(position);
                    params.put("sectionIndex",cellInfo.sectionIndex);
                    params.put("itemIndex",cellInfo.itemIndex);
                    dispatchItemAppearAction(GridViewWrapper.this, model, action, params);
                }catch (Exception e){
                    Log.e("GridViewWrapper", "Failed to dispatch " + action, e);
                }
            }
        });
    }

    @Keep
    public boolean bindAction(final PicassoGridView gridView, final GridViewModel model, final String action) {
        // Pull-down is bound only for non-circle-menu models; for a circle menu "onPullDown"
        // matches none of the later branches and goes to the base class.
        if ("onPullDown".equals(action) && !model.isCircleMenu()) {
            gridView.setOnRefreshListener(new PCSSwipeLayout.OnRefreshListener() {
                @Override
                public void onRefresh(float y) {
                    // The pull-down flag is set before the action is sent and cleared again by the
                    // next updateView; offsets are reset after dispatch.
                    gridView.setPullDown(true);
                    dispatchPullDownAction(GridViewWrapper.this, model, action, null);
                    gridView.resetOffsets();
                }

                @Override
                public void onBounceRelease() {
                    //do nothing
                }

                @Override
                public void onBounce(int y, int diff, boolean swipeDown) {
                    //do nothing
                }

                @Override
                public void onBounceEnd() {
                    //do nothing
                }
            });
            // unbindActions turned refresh off, so it is turned back on with the listener.
            gridView.setRefreshEnable(true);
            // A header model, when present, is handed to the view together with the refresh
            // listener.
            if (model.headerModel != null) {
                gridView.setHeaderViewModel(model.headerModel);
            }
            return true;
        } else if ("onLoadMore".equals(action)) {
            gridView.setOnLoadMoreListener(new PicassoGridView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The load-more flag is set before dispatch and cleared again by the next
                    // updateView.
                    gridView.setLoadMore(true);
                    dispatchLoadMoreAction(GridViewWrapper.this, model, action, null);
                }
            });
            return true;
        } else if ("getItems".equals(action)) {
            // "getItems" is reported as handled without installing a listener, so it never reaches
            // the base class.
            return true;
        } else if ("onItemClick".equals(action)) {
            gridView.setItemClickListener(new GridViewAdapterDelegate.PositionListener() {
                @Override
                public void onPositionChanged(int section, int row) {
                    // The click is dispatched in the finally block, so it is sent even if filling
                    // the params fails, possibly with some keys missing.
                    JSONObject param = new JSONObject();
                    try {
                        param.put("sectionIndex", section);
                        param.put("itemIndex", row);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        dispatchItemClickAction(GridViewWrapper.this, model, action, param);
                    }
                }
            });
            return true;
        } else {
            // Every other action name is left to the base wrapper.
            return super.bindAction(gridView, model, action);
        }
    }

    @Keep
    public PicassoModel[] getSubModels(GridViewModel model) {
        // Sub-models are returned in fixed order, footer then empty then header, with each field
        // added as it stands.
        List<PicassoModel> subViews = new ArrayList<PicassoModel>();
        subViews.add(model.footerModel);
        subViews.add(model.emptyModel);
        subViews.add(model.headerModel);
        return subViews.toArray(new PicassoModel[subViews.size()]);
    }

    /**
     * These static helpers only forward to hasAction or callAction on the wrapper they are given.
     */
    private static boolean hasItemAppearHandler(GridViewWrapper wrapper, PicassoModel model, String name) {
        return wrapper.hasAction(model, name);
    }

    private static void dispatchItemAppearAction(GridViewWrapper wrapper, PicassoModel model, String actionName, JSONObject params) {
        wrapper.callAction(model, actionName, params);
    }

    private static boolean hasItemDisappearHandler(GridViewWrapper wrapper, PicassoModel model, String name) {
        return wrapper.hasAction(model, name);
    }

    private static void dispatchPullDownAction(GridViewWrapper wrapper, PicassoModel model, String actionName, JSONObject params) {
        wrapper.callAction(model, actionName, params);
    }

    private static void dispatchLoadMoreAction(GridViewWrapper wrapper, PicassoModel model, String actionName, JSONObject params) {
        wrapper.callAction(model, actionName, params);
    }

    private static void dispatchItemClickAction(GridViewWrapper wrapper, PicassoModel model, String actionName, JSONObject params) {
        wrapper.callAction(model, actionName, params);
    }
}
