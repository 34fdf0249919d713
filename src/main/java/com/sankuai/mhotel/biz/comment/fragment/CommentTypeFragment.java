/*
 * Shows one filtered tab of a paged, pull-to-refresh comment list for a single poiId and label.
 * newInstance packs the comment type, poiId and label into arguments, and onCreate reads them back
 * into fields. onViewCreated installs the adapter and starts the page loader from
 * onCreatePageLoader, whose loadPage maps the tab's CommentType to request filters. It then calls
 * requestCommentInfo, which reports each result or error back to the loader through notifyLoaded
 * or notifyFailed. setPoiFilter changes the shared poiId and commentLabel and reloads. updateReply
 * edits the loaded items in place after a reply is posted.
 */
package com.sankuai.mhotel.biz.comment.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.base.datastore.User;
import com.meituan.hotel.shutter.LoadCallback;
import com.meituan.hotel.shutter.PageLoader;
import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.comment.activity.CommentManagerActivity;
import com.sankuai.mhotel.biz.comment.adapter.CommentAdapter;
import com.sankuai.mhotel.biz.comment.model.CommentInfoItemModel;
import com.sankuai.mhotel.biz.comment.model.CommentInfoModel;
import com.sankuai.mhotel.biz.comment.type.CommentType;
import com.sankuai.mhotel.egg.component.recyclerview.DividerItemDecoration;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.SystemUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.biz.finance.ScrollStateHelper;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentTypeFragment extends PullToRefreshPagedRecyclerViewFragment<CommentInfoModel, CommentInfoItemModel, Object> implements CommentListView {
    /**
     * Each method below first checks PatchProxy.isSupport with this field; when it reports true,
     * the call goes through PatchProxy.accessDispatch and the body after it is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts as ALL from the constructor and is replaced in onCreate from the arguments; it picks
     * the request filters in loadPage and decides whether updateReply removes a replied item.
     */
    private CommentType commentType;
    /**
     * Read at each request rather than captured once, so a change made by setPoiFilter applies to
     * every later page load.
     */
    private String commentLabel;
    /**
     * Defaults to 0 when no arguments are present, and is overwritten by setPoiFilter.
     */
    private long poiId;

    public CommentTypeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "342410137fb4756047eb80f046236fd4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "342410137fb4756047eb80f046236fd4", new Class[0], Void.TYPE);
        } else {
            // Setting ALL here means getCommentType and loadPage see a non-null type even before
            // onCreate has read the arguments.
            this.commentType = CommentType.ALL;
        }
    }

    /**
     * Static so the anonymous loader can issue the request with this fragment's poiId and
     * commentLabel. Success and failure are both reported to panelPlugin (the page loader). typeValue and replyValue may each be null when the tab does not filter
     * by them.
     */
    public static void requestCommentInfo(CommentTypeFragment commentTypeFragment, int start, int limit, String typeValue, String replyValue, LoadCallback<CommentInfoModel> panelPlugin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(limit), typeValue, replyValue, panelPlugin}, commentTypeFragment, patchRedirect, false, "f1fd81ab714cadcb90c18e82d19f9cb1", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class, LoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(limit), typeValue, replyValue, panelPlugin}, commentTypeFragment, patchRedirect, false, "f1fd81ab714cadcb90c18e82d19f9cb1", new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class, LoadCallback.class}, Void.TYPE);
        } else {
            // poiId and commentLabel are read from the fragment at call time. The request runs on
            // the io scheduler and its callbacks run on the Android main thread.
            // compose(bindToLifecycle()) ties the subscription to the fragment's lifecycle. Either
            // outcome ends in exactly one onResult call on panelPlugin.
            ApiClientHub.getInstance(commentTypeFragment.getActivity()).getCommentInfo(commentTypeFragment.poiId, start, limit, typeValue, null, replyValue, commentTypeFragment.commentLabel).compose(commentTypeFragment.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> notifyLoaded(panelPlugin, result), error -> notifyFailed(panelPlugin, error));
        }
    }

    /**
     * Static accessor that lets the anonymous PageLoader read commentType through the enclosing
     * instance.
     */
    public static CommentType commentTypeOf(CommentTypeFragment commentTypeFragment) {
        return commentTypeFragment.commentType;
    }

    /**
     * Creates the fragment with its settings stored as arguments, so the same values are read back
     * in onCreate when the fragment is recreated.
     */
    public static CommentTypeFragment newInstance(CommentType commentType, long poiId, String label) {
        if (PatchProxy.isSupport(new Object[]{commentType, new Long(poiId), label}, null, patchRedirect, true, "8412269e2966976db3f9259ef2787c04", 4611686018427387904L, new Class[]{CommentType.class, Long.TYPE, String.class}, CommentTypeFragment.class)) {
            return (CommentTypeFragment) PatchProxy.accessDispatch(new Object[]{commentType, new Long(poiId), label}, null, patchRedirect, true, "8412269e2966976db3f9259ef2787c04", new Class[]{CommentType.class, Long.TYPE, String.class}, CommentTypeFragment.class);
        }
        CommentTypeFragment commentTypeFragment = new CommentTypeFragment();
        Bundle bundle = new Bundle();
        // A null commentType is stored as ALL's ordinal, so onCreate never sees a missing type
        // from this path.
        int ordinal = CommentType.ALL.ordinal();
        if (commentType != null) {
            ordinal = commentType.ordinal();
        }
        // The type is stored as an ordinal, so it only maps back correctly while CommentType keeps
        // the same constant order.
        bundle.putInt("intent_extra_comment_type", ordinal);
        bundle.putLong("intent_extra_poi_id", poiId);
        bundle.putString("intent_extra_comment_label", label);
        commentTypeFragment.setArguments(bundle);
        return commentTypeFragment;
    }

    /**
     * Passes a null model with the error. A null panelPlugin drops the failure silently.
     */
    public static void notifyFailed(LoadCallback<CommentInfoModel> panelPlugin, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{panelPlugin, error}, null, patchRedirect, true, "220015662e4c66f5f30cb9228f212c34", 4611686018427387904L, new Class[]{LoadCallback.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelPlugin, error}, null, patchRedirect, true, "220015662e4c66f5f30cb9228f212c34", new Class[]{LoadCallback.class, Throwable.class}, Void.TYPE);
        } else if (panelPlugin != null) {
            panelPlugin.onResult(null, error);
        }
    }

    /**
     * The mirror of notifyFailed: the model goes first and the error is null, so a callback can
     * tell success from failure by which argument is set.
     */
    public static void notifyLoaded(LoadCallback<CommentInfoModel> panelPlugin, CommentInfoModel commentInfoModel) {
        if (PatchProxy.isSupport(new Object[]{panelPlugin, commentInfoModel}, null, patchRedirect, true, "f613ef56511efcf1a7cb926f92d7f1ca", 4611686018427387904L, new Class[]{LoadCallback.class, CommentInfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelPlugin, commentInfoModel}, null, patchRedirect, true, "f613ef56511efcf1a7cb926f92d7f1ca", new Class[]{LoadCallback.class, CommentInfoModel.class}, Void.TYPE);
        } else if (panelPlugin != null) {
            panelPlugin.onResult(commentInfoModel, null);
        }
    }

    // Scrolls the list when the item at the given position would end up below the visible area.
    @Override
    public final void adjustScroll(int position, int reservedHeight, int offsetTop, int offsetBottom, int extraTop, int extraBottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(reservedHeight), new Integer(offsetTop), new Integer(offsetBottom), new Integer(extraTop), new Integer(extraBottom)}, this, patchRedirect, false, "f012619d16b48347c645f58555f310df", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(reservedHeight), new Integer(offsetTop), new Integer(offsetBottom), new Integer(extraTop), new Integer(extraBottom)}, this, patchRedirect, false, "f012619d16b48347c645f58555f310df", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager != null && (layoutManager instanceof LinearLayoutManager)) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // The child index is position minus findFirstVisibleItemPosition(). getChildAt returns null
                // when that index has no child, and the scroll is then skipped.
                View childAt = this.recyclerView.getChildAt(position - linearLayoutManager.findFirstVisibleItemPosition());
                if (childAt != null) {
                    // Example: offsetBottom 80 and offsetTop 40 give 120. If getHeight() is 1000 and the
                    // child's bottom is 900, the gap is 100, so overlap is 20.
                    int overlap = offsetBottom + offsetTop - (linearLayoutManager.getHeight() - childAt.getBottom());
                    // availableHeight is the screen height minus the status bar, a 48dp title, a
                    // 40dp selector (only while the CommentManagerActivity selector view is
                    // VISIBLE), and reservedHeight. Example at density 3: 1920 screen, 60 status
                    // bar, 144 title, 120 selector and 200 reserved give 1396.
                    int statusBarHeight = SystemUtils.getStatusBarHeight(getActivity());
                    int titleHeight = AppInfo2.dp2px(48);
                    // Any host activity that is not CommentManagerActivity contributes no selector
                    // height.
                    int selectorHeight = getActivity() instanceof CommentManagerActivity ? ((CommentManagerActivity) getActivity()).getAuthPoiSelectorView().getVisibility() == View.VISIBLE ? AppInfo2.dp2px(40) : AppInfo2.dp2px(0) : 0;
                    int availableHeight = AppInfo2.screenHeight - statusBarHeight - titleHeight - selectorHeight - reservedHeight;
                    // Continuing the example above, an overlap of 20 with extraTop 10 and
                    // extraBottom 5 gives a scroll distance of 35.
                    int scrollDistance = overlap + extraTop + extraBottom;
                    // The list scrolls only when getHeight() is at least availableHeight and the computed
                    // distance is positive, so a zero or negative distance never scrolls up.
                    if (linearLayoutManager.getHeight() >= availableHeight && scrollDistance > 0) {
                        // The scroll amount adds the view's current getScrollY to the computed
                        // distance.
                        this.recyclerView.scrollBy(0, scrollDistance + this.recyclerView.getScrollY());
                    }
                }
            }
        }
    }

    @Override
    @Nullable
    public final List<CommentInfoItemModel> getItems(CommentInfoModel obj) {
        CommentInfoModel commentInfoModel = obj;
        // A null page model yields a null item list; otherwise the list is whatever getCommentInfo
        // returns for that page.
        return PatchProxy.isSupport(new Object[]{commentInfoModel}, this, patchRedirect, false, "b7e32c423140691b6e83b2f9e3a1eeb6", 4611686018427387904L, new Class[]{CommentInfoModel.class}, List.class) ? (List) PatchProxy.accessDispatch(new Object[]{commentInfoModel}, this, patchRedirect, false, "b7e32c423140691b6e83b2f9e3a1eeb6", new Class[]{CommentInfoModel.class}, List.class) : commentInfoModel == null ? null : commentInfoModel.getCommentInfo();
    }

    @Override
    public final CommentType getCommentType() {
        return this.commentType;
    }

    /**
     * Both fields are assigned before reload is called, because requestCommentInfo reads poiId and
     * commentLabel when the request is built. Reversing the order would fetch with the old filter.
     */
    @Override
    public final void setPoiFilter(long poiId, String label) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), label}, this, patchRedirect, false, "251d8f41f16f660c493af30597fec0a9", 4611686018427387904L, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId), label}, this, patchRedirect, false, "251d8f41f16f660c493af30597fec0a9", new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        this.poiId = poiId;
        this.commentLabel = label;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "da4882aff821a851c85164470b89e128", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "da4882aff821a851c85164470b89e128", new Class[0], Void.TYPE);
            return;
        }
        // Shows the refresh indicator before reloading, so the user sees that the list is being
        // replaced.
        this.swipeRefreshLayout.setRefreshing(true);
        reload();
    }

    @Override
    public final void updateReply(long commentId, long replyTime, String reply) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId), new Long(replyTime), reply}, this, patchRedirect, false, "bc156dfa7fd7d80f27f2afcc951f726d", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId), new Long(replyTime), reply}, this, patchRedirect, false, "bc156dfa7fd7d80f27f2afcc951f726d", new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE);
        } else if (this.adapter != null) {
            // This is the adapter's own list, so the edits below and removeAll change it directly
            // before it is handed back to setItems.
            List<CommentInfoItemModel> list = this.adapter.getItems();
            ArrayList arrayList = new ArrayList();
            if (!CollectionUtils.isEmpty(list)) {
                // Stops at the first matching id because of the break, so arrayList holds zero or
                // one item.
                for (int i = 0; i < list.size(); i++) {
                    CommentInfoItemModel commentInfoItemModel = list.get(i);
                    if (commentInfoItemModel != null && commentInfoItemModel.getId() == commentId) {
                        commentInfoItemModel.setBizReply(reply);
                        commentInfoItemModel.setReplyTime(replyTime);
                        arrayList.add(commentInfoItemModel);
                        break;
                    }
                }
                // On the NOT_REPLIED tab, a comment that has just been answered no longer belongs
                // in the list and is dropped. Example: items with ids 5, 7 and 9 and commentId 7
                // leave ids 5 and 9; on any other tab all three stay, with item 7 showing the
                // reply.
                if (this.commentType == CommentType.NOT_REPLIED && !CollectionUtils.isEmpty(arrayList)) {
                    list.removeAll(arrayList);
                }
            }
            // Called even when nothing matched or the list was empty, so the adapter is refreshed
            // with the same list in those cases.
            this.adapter.setItems(list);
        }
    }

    @Override
    public final PageLoader<CommentInfoModel> onCreatePageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3d5528679fea74cd4ca029413f332b36", 4611686018427387904L, new Class[0], PageLoader.class)) {
            return (PageLoader) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3d5528679fea74cd4ca029413f332b36", new Class[0], PageLoader.class);
        }
        // The loader's start and limit arguments go straight into requestCommentInfo. The loader
        // passes itself as the LoadCallback, so responses reach it through notifyLoaded or
        // notifyFailed.
        return new PageLoader<CommentInfoModel>(null, 0, 10) {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public final int getTotalCount(CommentInfoModel pageInfo) {
                // The response gives no total, so the same maximum value is reported for every
                // page.
                return Integer.MAX_VALUE;
            }

            @Override
            public final void cancel() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "46d548698389201f54f8f64ee7cd7899", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "46d548698389201f54f8f64ee7cd7899", new Class[0], Void.TYPE);
                    return;
                }
                // Clears the cached data, then loads the first page again.
                this.data = null;
                // Calling load() after clearing data makes cancel restart from the first page
                // instead of only stopping.
                load();
            }

            @Override
            public final void loadPage(int start, int limit) {
                String typeValue;
                String replyValue;
                if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(limit)}, this, patchRedirect, false, "85d605d4311e8d7fcac588d6f854aa43", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(limit)}, this, patchRedirect, false, "85d605d4311e8d7fcac588d6f854aa43", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else if (CommentTypeFragment.commentTypeOf(CommentTypeFragment.this) != null) {
                    // ALL and BAD filter by comment type, NOT_REPLIED by reply state
                    switch (CommentTypeFragment.commentTypeOf(CommentTypeFragment.this)) {
                        case ALL:
                        case BAD:
                            typeValue = CommentTypeFragment.commentTypeOf(CommentTypeFragment.this).getValue();
                            replyValue = null;
                            break;
                        // Example: for NOT_REPLIED the request carries a null typeValue and the
                        // type's getValue() as replyValue.
                        case NOT_REPLIED:
                            typeValue = null;
                            replyValue = CommentTypeFragment.commentTypeOf(CommentTypeFragment.this).getValue();
                            break;
                        // Any other type is requested with both filters null.
                        default:
                            typeValue = null;
                            replyValue = null;
                            break;
                    }
                    CommentTypeFragment.requestCommentInfo(CommentTypeFragment.this, start, limit, typeValue, replyValue, this);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "4f0bc42d6ffb975c6145084e3d335503", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "4f0bc42d6ffb975c6145084e3d335503", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The stored int is used as an index into CommentType.values(), so an ordinal outside
            // that array throws ArrayIndexOutOfBoundsException.
            this.commentType = CommentType.values()[arguments.getInt("intent_extra_comment_type", CommentType.ALL.ordinal())];
            this.commentLabel = arguments.getString("intent_extra_comment_label");
            this.poiId = arguments.getLong("intent_extra_poi_id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "12049e53b2efb704968e304ac4195fa0", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "12049e53b2efb704968e304ac4195fa0", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "da7e5c75be6a2dc13a88b4e935fb5798", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "da7e5c75be6a2dc13a88b4e935fb5798", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Marks this fragment class as the current page in ScrollStateHelper each time it becomes
        // visible, so the scroll-state calls from the listener below apply to it.
        ScrollStateHelper.getInstance().setCurrentPage(CommentTypeFragment.class);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "7d1ee895fcdbf7e2f903289a410add81", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "7d1ee895fcdbf7e2f903289a410add81", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        // The adapter receives the tab's commentType as read in onCreate, so it must be created
        // here rather than in the constructor.
        setAdapter(new CommentAdapter(getLoginName(), this.commentType));
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, "b60f384e197cb886cc0af3f04a6f16bc", 4611686018427387904L, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, "b60f384e197cb886cc0af3f04a6f16bc", new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // A newState of 0 is RecyclerView.SCROLL_STATE_IDLE; any other state, such as
                // dragging or settling, counts as scrolling.
                if (newState == 0) {
                    ScrollStateHelper.getInstance().onScrollIdle();
                } else {
                    ScrollStateHelper.getInstance().onScrolling();
                }
            }
        });
        getPageLoader().start();
    }

    /**
     * Returns an empty string when there is no UserCenter2 service or no current user.
     */
    private String getLoginName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fcfe1e131903ec92f1a8f33c3e3cad7e", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fcfe1e131903ec92f1a8f33c3e3cad7e", new Class[0], String.class);
        }
        // Looks up the UserCenter2 module by class through DataModuleManager; each missing link in
        // that lookup chain falls back to an empty string.
        UserCenter2 userAccount = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userAccount == null) {
            return "";
        }
        User user = userAccount.getUser();
        if (user == null) {
            return "";
        }
        return user.getLogin();
    }
}
