/*
 * Shows one tab of the user's favorites as a pull-to-refresh list and lets the user delete
 * entries, either one at a time by long-pressing a row or several at once in an edit mode. The
 * list comes from a single FavoriteListRequest built for the tab's favoriteType.
 * handleLoadFinished turns off further paging and reports the server total to the host activity,
 * and updateItems hands rows to the FavoriteListAdapter, which also holds the edit-mode flag and
 * the selection. Deletions run through DelFavoriteTask, which on success clears the selection and
 * calls refresh to reload. While edit mode is on, refresh only stops the pull animation, so the
 * multi-select delete leaves edit mode right after starting its tasks.
 */
package com.sankuai.android.favorite.rx.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.R;
import com.sankuai.android.favorite.rx.adapter.FavoriteListAdapter;
import com.sankuai.android.favorite.rx.adapter.FavoritePagerAdapter;
import com.sankuai.android.favorite.rx.config.DeleteResult;
import com.sankuai.android.favorite.rx.config.FavoriteApi;
import com.sankuai.android.favorite.rx.config.FavoriteConfig;
import com.sankuai.android.favorite.rx.listener.FavoriteFragmentListener;
import com.sankuai.android.favorite.rx.listener.RefreshableFragment;
import com.sankuai.android.favorite.rx.model.FavoriteItem;
import com.sankuai.android.favorite.rx.request.FavoriteListRequest;
import com.sankuai.android.favorite.rx.request.TokenAsyncTask;
import com.sankuai.android.favorite.rx.util.DisplayUtils;
import com.sankuai.android.favorite.rx.util.FavoriteIntents;
import com.sankuai.android.favorite.rx.util.NetworkUtils;
import com.sankuai.android.spawn.base.BaseListAdapter;
import com.sankuai.android.spawn.base.PagedItemListFragment;
import com.sankuai.android.spawn.locate.LocationProvider;
import com.sankuai.android.spawn.task.PageLoader;
import com.sankuai.android.spawn.utils.AnalyticsUtils;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;
import com.sankuai.model.pager.PageIterator;

import java.util.List;

/**
 * Pages and items share one type: convertToItems returns each loaded List<FavoriteItem> unchanged.
 * Most methods first hand the call to PatchProxy.accessDispatch when PatchProxy.isSupport reports
 * support, and skip their own body in that case.
 */
public class FavoriteListFragment extends PagedItemListFragment<List<FavoriteItem>, FavoriteItem> implements RefreshableFragment {
    /**
     * Shared by all instances and passed to every PatchProxy check in the outer class's methods.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Exception from the most recent load passed to the superclass; updateItems replaces the
     * adapter data only while this is null.
     */
    private Exception loadError;
    /**
     * Set by onActivityResult and cleared by onStart, so the list reloads once the next time the
     * fragment starts after any activity result.
     */
    private boolean pendingRefresh;
    /**
     * Tab index read from the arg_favourite_type argument, 0 when absent. It selects what
     * FavoriteListRequest loads and which tab title the empty view names.
     */
    private int favoriteType;
    /**
     * Bottom bar holding the delete button. onCreateView adds it over the list, and it is visible
     * only in edit mode.
     */
    private View footerView;
    private Button deleteButton;
    private View emptyView;
    /**
     * Taken from FavoriteConfig in onCreate. When it is null, requests are built with a null
     * location.
     */
    protected LocationProvider locator;
    /**
     * Deletion backend taken from FavoriteConfig; only DelFavoriteTask.doRequest calls it.
     */
    private FavoriteApi favoriteConfig;
    /**
     * Handler for the footer's delete button. It is built in the constructor so that setupFooter,
     * which runs later from onCreateView, can attach it.
     */
    private View.OnClickListener deleteClickListener;

    /**
     * Sets field defaults and builds the multi-delete handler. Arguments are not available yet and
     * are read in onCreate.
     */
    public FavoriteListFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c0b74d39973623d6b9b05d68530fe541", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c0b74d39973623d6b9b05d68530fe541");
            return;
        }
        this.loadError = null;
        this.pendingRefresh = false;
        this.favoriteType = 0;
        this.deleteClickListener = new View.OnClickListener() {
            public ChangeQuickRedirect patchRedirect;

            // Deletes every selected row. Ids are sorted by type into arrays sized to the
            // selection, trimmed to their counts, then sent as up to three DelFavoriteTasks:
            // deals, pois, and one keyed task for articles and albums together. For example,
            // selecting deal 5, article 42 and album 7 starts a typed task with [5] for deal and a
            // keyed task with [42_30, 7_31].
            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1359027b252622bc1fbcf60e7683944a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1359027b252622bc1fbcf60e7683944a");
                    return;
                }
                List<FavoriteItem> selected = FavoriteListFragment.this.getFavoriteAdapter().getSelectedItems();
                // With nothing selected, a short toast asks the user to pick rows, and the
                // fragment stays in edit mode.
                if (CollectionUtils.isEmpty(selected)) {
                    Toast.makeText(FavoriteListFragment.this.getActivity(), R.string.favorite_select_delete_item, 0).show();
                    return;
                }
                // Each array is sized to the whole selection because one type could make up all of
                // it; the counters below track how many slots are filled.
                long[] dealIds = new long[selected.size()];
                long[] poiIds = new long[selected.size()];
                long[] articleIds = new long[selected.size()];
                long[] albumIds = new long[selected.size()];
                int albumCount = 0;
                int dealCount = 0;
                int poiCount = 0;
                int articleCount = 0;
                // Null items, unknown types and items whose typed payload is null are skipped, so
                // the four counts can add up to less than the selection size.
                for (FavoriteItem item : selected) {
                    if (item != null && TextUtils.equals(item.type, "deal") && item.deal != null) {
                        dealIds[dealCount] = item.deal.id;
                        dealCount++;
                    } else if (item != null && TextUtils.equals(item.type, "poi") && item.poi != null) {
                        poiIds[poiCount] = item.poi.id;
                        poiCount++;
                    } else if (item != null && TextUtils.equals(item.type, "article") && item.article != null) {
                        articleIds[articleCount] = item.article.id;
                        articleCount++;
                    } else if (item != null && TextUtils.equals(item.type, "album") && item.album != null) {
                        albumIds[albumCount] = item.album.id;
                        albumCount++;
                    }
                }
                // Exact-size copies, so the trailing unused zero slots of the first arrays are
                // never sent.
                long[] dealIdsToDelete = new long[dealCount];
                long[] poiIdsToDelete = new long[poiCount];
                long[] articleIdsToDelete = new long[articleCount];
                long[] albumIdsToDelete = new long[albumCount];
                // Articles and albums are deleted together by "<id>_30" / "<id>_31" keys.
                String[] keys = new String[(articleCount + albumCount)];
                for (int index = 0; index < dealIdsToDelete.length; index++) {
                    dealIdsToDelete[index] = dealIds[index];
                }
                for (int index = 0; index < poiIdsToDelete.length; index++) {
                    poiIdsToDelete[index] = poiIds[index];
                }
                // Articles fill keys from index 0 and albums follow from articleCount on, so with
                // 2 articles and 1 album the album key lands at index 2.
                for (int index = 0; index < articleCount; index++) {
                    articleIdsToDelete[index] = articleIds[index];
                    keys[index] = articleIds[index] + "_30";
                }
                for (int index = 0; index < albumCount; index++) {
                    albumIdsToDelete[index] = albumIds[index];
                    keys[articleCount + index] = albumIds[index] + "_31";
                }
                // A task is started only for a group that has at least one id.
                if (dealIdsToDelete.length > 0) {
                    new DelFavoriteTask(dealIdsToDelete, "deal").exe(new Void[0]);
                }
                if (poiIdsToDelete.length > 0) {
                    new DelFavoriteTask(poiIdsToDelete, "poi").exe(new Void[0]);
                }
                if (articleIdsToDelete.length > 0 || albumIdsToDelete.length > 0) {
                    new DelFavoriteTask(keys).exe(new Void[0]);
                }
                // Leaving edit mode here matters for the reload: refresh is skipped while the
                // adapter is in edit mode, and DelFavoriteTask.onResult calls refresh to show the
                // list without the deleted rows.
                FavoriteListFragment.this.updateDeleteButtonText();
                FavoriteListFragment.this.hideDeleteFooter();
            }
        };
    }

    /**
     * Returns the superclass adapter through getFavoriteAdapter, which calls super.getItemAdapter,
     * so this override does not recurse.
     */
    @Override
    public ListAdapter getItemAdapter() {
        return getFavoriteAdapter();
    }

    /**
     * Stores the tab index in the arguments bundle under arg_favourite_type so that onCreate can
     * read it back, including when the system recreates the fragment.
     */
    public static FavoriteListFragment newInstance(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "266d5f3d7fd42c1fc32ac8bc6d62a57a", 4611686018427387904L)) {
            return (FavoriteListFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "266d5f3d7fd42c1fc32ac8bc6d62a57a");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("arg_favourite_type", i);
        FavoriteListFragment favoriteListFragment = new FavoriteListFragment();
        favoriteListFragment.setArguments(bundle);
        return favoriteListFragment;
    }

    /**
     * Reads the tab index, the shared locator and the API before super.onCreate runs, so they are
     * already set for anything the superclass does there. getArguments must be non-null, which
     * holds for instances made by newInstance.
     */
    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b96cc173379afbb40566831805e015a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b96cc173379afbb40566831805e015a0");
            return;
        }
        this.favoriteType = getArguments().getInt("arg_favourite_type", 0);
        this.locator = FavoriteConfig.locationProvider;
        this.favoriteConfig = FavoriteConfig.favoriteApi;
        super.onCreate(bundle);
    }

    /**
     * Starts loader 100 with this fragment as its callbacks once the activity exists. It then
     * gives rows a transparent selector and removes the dividers.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1b1ebc4d7a29af02a2ac13eefe3bb528", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1b1ebc4d7a29af02a2ac13eefe3bb528");
            return;
        }
        super.onActivityCreated(bundle);
        getLoaderManager().initLoader(100, null, this);
        getListView().setSelector(android.R.color.transparent);
        getListView().setDivider(null);
    }

    /**
     * Adds the delete footer to the root the superclass inflated. The cast requires that root to
     * be a ViewGroup.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d7d839a9f0771000b0e96abc01aa6ea2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d7d839a9f0771000b0e96abc01aa6ea2");
        }
        ViewGroup viewGroup2 = (ViewGroup) super.onCreateView(layoutInflater, viewGroup, bundle);
        setupFooter(viewGroup2, layoutInflater);
        return viewGroup2;
    }

    /**
     * Edit action from the host; delegates to toggleEditMode, which enters or leaves edit mode.
     */
    @Override
    public void onEditClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "187295df7a9f315073afd1ecb5c07239", 4611686018427387904L)) {
            toggleEditMode();
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "187295df7a9f315073afd1ecb5c07239");
        }
    }

    /**
     * Inflates the footer without a parent and gives it FrameLayout params: match_parent width,
     * 64dp height and bottom gravity. It then adds the footer to the root and sets it to GONE
     * until showDeleteFooter.
     */
    private void setupFooter(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        Object[] objArr = {viewGroup, layoutInflater};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3691c798138ef399aa0d38763772889e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3691c798138ef399aa0d38763772889e");
            return;
        }
        this.footerView = layoutInflater.inflate(R.layout.favorite_footer_delete, null, false);
        this.deleteButton = (Button) this.footerView.findViewById(R.id.delete);
        this.deleteButton.setOnClickListener(this.deleteClickListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DisplayUtils.dp2px(getActivity(), 64.0f), 80);
        this.footerView.setLayoutParams(layoutParams);
        viewGroup.addView(this.footerView);
        this.footerView.setVisibility(8);
    }

    /**
     * The adapter type created here is what makes the cast in getFavoriteAdapter hold.
     */
    @Override
    public BaseListAdapter<FavoriteItem> createAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9230ee7eeb5f215436aef9a65ce6ddb8", 4611686018427387904L)) {
            return (BaseListAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9230ee7eeb5f215436aef9a65ce6ddb8");
        }
        return new FavoriteListAdapter(getActivity());
    }

    /**
     * One delete request in one of two modes: typed, with a type and ids, used for deals and pois;
     * or keyed, with id_suffix strings, used for articles and albums. doRequest picks the mode by
     * whether type is null. runTask produces the DeleteResult, and onSuccess forwards it to
     * onResult.
     */
    public class DelFavoriteTask extends TokenAsyncTask {
        public ChangeQuickRedirect patchRedirect;
        private long[] ids;
        private String[] keys;
        private String type;

        @Override
        public void onSuccess(Object obj) {
            onResult((DeleteResult) obj);
        }

        @Override
        public Object runTask() throws Exception {
            return doRequest();
        }

        /**
         * Typed mode. The arrays are kept by reference, as passed in.
         */
        private DelFavoriteTask(long[] ids, String type) {
            super(FavoriteListFragment.this.getActivity());
            Object[] objArr = {FavoriteListFragment.this, ids, type};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a7f8e58a088e238188327a525ef86bfb", 4611686018427387904L)) {
                this.ids = ids;
                this.type = type;
                return;
            }
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a7f8e58a088e238188327a525ef86bfb");
        }

        /**
         * Keyed mode. Chaining with a null type is what sends doRequest down the keys branch.
         */
        private DelFavoriteTask(String[] keys) {
            this(null, null);
            Object[] objArr = {FavoriteListFragment.this, keys};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d26282261a3916cf7a6a6488f197bbed", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d26282261a3916cf7a6a6488f197bbed");
                return;
            }
            this.keys = keys;
        }

        /**
         * Shows the deleting dialog only when none is already showing, so the up to three tasks
         * started by one multi-delete click share one dialog.
         */
        @Override
        public void onPreExecute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "20bb5331881595dc28a05c64407a2294", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "20bb5331881595dc28a05c64407a2294");
                return;
            }
            super.onPreExecute();
            if (FavoriteListFragment.this.progressDialog == null || !FavoriteListFragment.this.progressDialog.isShowing()) {
                FavoriteListFragment.this.showProgressDialog(R.string.favorite_deleting);
            }
        }

        public DeleteResult doRequest() throws Exception {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ceb1171a9039a360c6827c1d70c6bcdf", 4611686018427387904L)) {
                return (DeleteResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ceb1171a9039a360c6827c1d70c6bcdf");
            }
            // Typed mode: for example, deal with [5] becomes deleteFavorites("deal", [5]).
            if (this.type != null) {
                return FavoriteListFragment.this.favoriteConfig.deleteFavorites(this.type, this.ids);
            }
            // Keyed mode: for example, [42_30, 7_31] is sent as a single call.
            return FavoriteListFragment.this.favoriteConfig.deleteFavorites(this.keys);
        }

        /**
         * A null result is treated the same as success. On success the selection is cleared and
         * the list reloaded, and the progress dialog is not dismissed here; handleLoadFinished
         * dismisses it when a load finishes. On failure the dialog is dismissed and the server
         * message is shown, or a default text when that message is empty.
         */
        public void onResult(DeleteResult result) {
            Object[] objArr = {result};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aef0aab70893d217eaa2196448100689", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aef0aab70893d217eaa2196448100689");
                return;
            }
            super.onSuccess(result);
            // Skips all UI work once the fragment is detached, because getActivity can then be
            // null.
            if (FavoriteListFragment.this.isAdded()) {
                if (result == null || result.success) {
                    FavoriteListFragment.this.getFavoriteAdapter().clearSelection();
                    FavoriteListFragment.this.refresh();
                    return;
                }
                FavoriteListFragment.this.dismissProgressDialog();
                Toast.makeText(FavoriteListFragment.this.getActivity(), TextUtils.isEmpty(result.message) ? FavoriteListFragment.this.getActivity().getResources().getString(R.string.favorite_delete_failure) : result.message, 0).show();
            }
        }

        /**
         * An exception from the request hides the dialog and shows a fixed failure toast. A null
         * exception only reaches the superclass.
         */
        @Override
        public void onFailure(Exception exc) {
            Object[] objArr = {exc};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa737f3fcbd9c068fe8498d66baaae6a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa737f3fcbd9c068fe8498d66baaae6a");
                return;
            }
            super.onFailure(exc);
            if (exc != null) {
                FavoriteListFragment.this.dismissProgressDialog();
                Toast.makeText(FavoriteListFragment.this.getActivity(), FavoriteListFragment.this.getActivity().getResources().getString(R.string.favorite_del_failure), 0).show();
            }
        }
    }

    /**
     * Runs the refresh deferred by onActivityResult, then clears the flag so later starts don't
     * reload again.
     */
    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b10f34b01f40abd617c2e478fd049dce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b10f34b01f40abd617c2e478fd049dce");
            return;
        }
        super.onStart();
        if (this.pendingRefresh) {
            refresh();
            this.pendingRefresh = false;
        }
    }

    /**
     * Any result, whatever its request or result code, marks the list for one reload on the next
     * onStart.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), intent};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "10234e3fb4ae607573c7af9f05645ace", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "10234e3fb4ae607573c7af9f05645ace");
            return;
        }
        super.onActivityResult(i, i2, intent);
        this.pendingRefresh = true;
    }

    /**
     * In edit mode, a tap toggles the row's selection and updates the button count. Otherwise the
     * tap opens the detail screen with request code 0, whose return sets pendingRefresh, and logs
     * a click with the 1-based position and the item id: the row at position 0 is logged as 1.
     * Items with no recognised type or payload are opened but not logged.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int i, long j) {
        Object[] objArr = {listView, view, Integer.valueOf(i), new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "92cba12fbff62ef4593f9c52e0e6d973", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "92cba12fbff62ef4593f9c52e0e6d973");
        } else if (getFavoriteAdapter().isEditMode()) {
            getFavoriteAdapter().toggleSelection(i);
            updateDeleteButtonText();
        } else {
            FavoriteItem item = getFavoriteAdapter().getItem(i);
            startActivityForResult(FavoriteIntents.getDetailIntent(item), 0);
            String itemId = null;
            if (TextUtils.equals("deal", item.type) && item.deal != null) {
                itemId = String.valueOf(item.deal.id);
            } else if (TextUtils.equals("poi", item.type) && item.poi != null) {
                itemId = String.valueOf(item.poi.id);
            } else if (TextUtils.equals("article", item.type) && item.article != null) {
                itemId = String.valueOf(item.article.id);
            } else if (TextUtils.equals("album", item.type) && item.album != null) {
                itemId = String.valueOf(item.album.id);
            }
            if (!TextUtils.isEmpty(itemId)) {
                AnalyticsUtils.logEvent(getString(R.string.favorite_cid), getString(R.string.favorite_click), String.valueOf(i + 1), itemId);
            }
        }
    }

    /**
     * Always reports the long press as handled. In edit mode it does nothing more. Otherwise it
     * puts the row's id into a one-element array and asks for confirmation, returning early when
     * the item's typed payload is null.
     */
    @Override
    public boolean onListItemLongClick(ListView listView, View view, int i, long j) {
        Object[] objArr = {listView, view, Integer.valueOf(i), new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2406c23632e83539613eb7973b2a2d28", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2406c23632e83539613eb7973b2a2d28")).booleanValue();
        } else if (isEditMode()) {
            return true;
        } else {
            FavoriteItem item = getFavoriteAdapter().getItem(i);
            String type = item.type;
            long[] ids = new long[1];
            if (TextUtils.equals(type, "deal")) {
                if (item.deal == null) {
                    return true;
                }
                ids[0] = item.deal.id;
            } else if (TextUtils.equals(type, "poi")) {
                if (item.poi == null) {
                    return true;
                }
                ids[0] = item.poi.id;
            } else if (TextUtils.equals(type, "article")) {
                if (item.article == null) {
                    return true;
                }
                ids[0] = item.article.id;
            } else if (TextUtils.equals(type, "album")) {
                if (item.album == null) {
                    return true;
                }
                ids[0] = item.album.id;
            }
            confirmDelete(ids, type);
            return true;
        }
    }

    /**
     * Confirmation dialog for a single delete. The positive button sends article and album ids to
     * the keyed task, so article 42 becomes 42_30, and every other type to the typed task. The
     * negative button and cancel only dismiss. Touching outside does not close the dialog, but
     * cancelling, for example with back, still reaches the cancel listener.
     */
    private void confirmDelete(final long[] ids, final String type) {
        Object[] objArr = {ids, type};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "930f6037a23bb497c0cbea662e5c99b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "930f6037a23bb497c0cbea662e5c99b6");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getContext().getString(R.string.favorite_del));
        builder.setPositiveButton(getContext().getString(R.string.favorite_sure), new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "65344b1c777a452b71667ef012415750", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "65344b1c777a452b71667ef012415750");
                } else if (TextUtils.equals(type, "article")) {
                    new DelFavoriteTask(new String[]{ids[0] + "_30"}).exe(new Void[0]);
                } else if (TextUtils.equals(type, "album")) {
                    new DelFavoriteTask(new String[]{ids[0] + "_31"}).exe(new Void[0]);
                } else {
                    new DelFavoriteTask(ids, type).exe(new Void[0]);
                }
            }
        });
        builder.setNegativeButton(getContext().getString(R.string.favorite_cancel), new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0841855dbe297b8386b3fd2a8e1c766e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0841855dbe297b8386b3fd2a8e1c766e");
                } else {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Object[] objArr = {dialogInterface};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee0dd5126d995ef04e652a23acf14ba0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee0dd5126d995ef04e652a23acf14ba0");
                } else {
                    dialogInterface.dismiss();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds one network request for this tab, with the current location when a locator is set,
     * and wraps it in an iterator that reads from Request.Origin.NET.
     */
    @Override
    public PageIterator<List<FavoriteItem>> createPageIterator(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5f1250ed50edd29536a2a97344364e02", 4611686018427387904L)) {
            return (PageIterator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5f1250ed50edd29536a2a97344364e02");
        }
        FavoriteListRequest request = new FavoriteListRequest(getActivity(), this.locator != null ? this.locator.getLocation() : null, this.favoriteType);
        return new PageIterator<>(request, Request.Origin.NET, -1);
    }

    /**
     * Wraps the iterator in a PageLoader keyed by FavoriteListRequest.LOADER_KEY.
     */
    @Override
    public PageLoader<List<FavoriteItem>> createPageLoader(PageIterator<List<FavoriteItem>> pageIterator) {
        Object[] objArr = {pageIterator};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c08663dc05c487deed391e2045e6ff19", 4611686018427387904L)) {
            return (PageLoader) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c08663dc05c487deed391e2045e6ff19");
        }
        return new PageLoader<>(getActivity(), FavoriteListRequest.LOADER_KEY, null, true, pageIterator);
    }

    @Override
    public void handleLoadFinished(Loader<List<FavoriteItem>> loader, List<FavoriteItem> list, Exception exc) {
        Object[] objArr = {loader, list, exc};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e135ca73b88a1e4902751788b995f3b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e135ca73b88a1e4902751788b995f3b1");
        } else if (isAdded()) {
            dismissProgressDialog();
            // A null list means the load failed. A toast appears only when the device is offline.
            // The count of rows already shown is reported, or 0 with no adapter, and the pull
            // animation stops without calling the superclass.
            if (list == null) {
                if (!NetworkUtils.isConnected(getContext())) {
                    Toast.makeText(getContext(), R.string.favorite_toast_net_error, 0).show();
                }
                if (getFavoriteAdapter() != null) {
                    notifyCountChanged(getFavoriteAdapter().getCount());
                } else {
                    notifyCountChanged(0);
                }
                if (getPullToRefreshView() != null) {
                    getPullToRefreshView().onRefreshComplete();
                    return;
                }
                return;
            }
            if (loader instanceof PageLoader) {
                PageLoader<List<FavoriteItem>> pageLoader = (PageLoader) loader;
                // All favorites come back from one request, so the iterator is told there is no
                // next page. The count reported is the request's total, not the size of this list.
                pageLoader.getPageIterator().setHasNext(false);
                notifyCountChanged(pageLoader.getPageIterator().getRequest().getTotal());
            }
            setLoadError(false);
            super.handleLoadFinished(loader, list, exc);
            // Recorded after the superclass call, for updateItems to check before it replaces the
            // adapter data.
            this.loadError = exc;
        }
    }

    /**
     * Passes a count to the host activity when it implements FavoriteFragmentListener; otherwise
     * the count is dropped.
     */
    private void notifyCountChanged(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a688fcfac41c2f632773ff932b3ccfc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a688fcfac41c2f632773ff932b3ccfc6");
        } else if (getActivity() != null && (getActivity() instanceof FavoriteFragmentListener)) {
            ((FavoriteFragmentListener) getActivity()).onCountChanged(this, i);
        }
    }

    /**
     * Replaces the rows only when the last recorded load had no error; otherwise the current rows
     * stay on screen.
     */
    @Override
    public void updateItems(List<FavoriteItem> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "553aadeb7260190d8e3117eda6f1dc5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "553aadeb7260190d8e3117eda6f1dc5c");
        } else if (this.loadError == null) {
            getFavoriteAdapter().setData(list);
        }
    }

    @Override
    public List<FavoriteItem> convertToItems(List<FavoriteItem> list) {
        return list;
    }

    /**
     * A null list marks loading as finished with an error and stops the pull animation, without
     * calling the superclass. Any non-null list goes to the superclass, even when an exception
     * comes with it.
     */
    @Override
    public void onLoadResult(Exception exc, List<FavoriteItem> list) {
        Object[] objArr = {exc, list};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a54c77a56a7b92a71c106cd81ced7972", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a54c77a56a7b92a71c106cd81ced7972");
            return;
        }
        if (list == null) {
            setLoadFinished(true);
            setLoadError(true);
            if (getPullToRefreshView() != null) {
                getPullToRefreshView().onRefreshComplete();
            }
        } else {
            super.onLoadResult(exc, list);
        }
    }

    /**
     * Can return null before the superclass has created the adapter. getItemCount, isEditMode and
     * toggleEditMode check for that; the other callers assume the adapter exists.
     */
    public FavoriteListAdapter getFavoriteAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8d1e88146950c0f3eaddee5794a96865", 4611686018427387904L)) {
            return (FavoriteListAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8d1e88146950c0f3eaddee5794a96865");
        }
        return (FavoriteListAdapter) super.getItemAdapter();
    }

    /**
     * Empty state for this tab. The network-error part is hidden and the empty container shown.
     * The message is formatted with the tab title from TAB_TITLES, or an empty string when
     * favoriteType has no entry there.
     */
    @Override
    public View createEmptyView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f358822a7bca03af3ab59caa434e9cdf", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f358822a7bca03af3ab59caa434e9cdf");
        }
        this.emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.favorite_empty_view_layout, null);
        this.emptyView.findViewById(R.id.invalid_net).setVisibility(8);
        this.emptyView.findViewById(R.id.empty_container).setVisibility(0);
        ((TextView) this.emptyView.findViewById(R.id.empty_text)).setText(getString(R.string.favorite_list_empty, FavoritePagerAdapter.TAB_TITLES.get(this.favoriteType, "")));
        return this.emptyView;
    }

    @Override
    public void refresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "37e11b20e6a9d92250deb6f0a2644afa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "37e11b20e6a9d92250deb6f0a2644afa");
        } else if (!isEditMode()) {
            if (getPullToRefreshView() != null) {
                getPullToRefreshView().setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            }
            super.refresh();
        } else if (getPullToRefreshView() != null) {
            getPullToRefreshView().onRefreshComplete();
        }
    }

    /**
     * Leaves edit mode if it is on, and enters it only when there is at least one row, so an empty
     * list never shows the footer. Does nothing while the adapter is null.
     */
    public void toggleEditMode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f43b01b191b765594ac2d539304227b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f43b01b191b765594ac2d539304227b5");
        } else if (getFavoriteAdapter() != null) {
            if (isEditMode()) {
                hideDeleteFooter();
            } else if (getFavoriteAdapter().getCount() > 0) {
                showDeleteFooter();
            }
        }
    }

    /**
     * A bottom padding of 64dp equals the footer height, so the last row can scroll clear of the
     * footer.
     */
    public void showDeleteFooter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fe3c9849b75b74b96f684237eaa79b79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fe3c9849b75b74b96f684237eaa79b79");
            return;
        }
        getListView().setPadding(getListView().getPaddingLeft(), getListView().getPaddingTop(), getListView().getPaddingRight(), DisplayUtils.dp2px(getActivity(), 64.0f));
        getFavoriteAdapter().setEditMode(true);
        this.footerView.setVisibility(0);
        updateDeleteButtonText();
        notifyEditMode(true);
    }

    /**
     * Turns edit mode off and drops the selection before updating the label, so the button shows
     * the plain delete text again. The list's bottom padding goes back to 10dp.
     */
    public void hideDeleteFooter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c5e2f4eaca9500748b773230741ebc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9c5e2f4eaca9500748b773230741ebc2");
            return;
        }
        getFavoriteAdapter().setEditMode(false);
        getFavoriteAdapter().clearSelection();
        getListView().setPadding(getListView().getPaddingLeft(), getListView().getPaddingTop(), getListView().getPaddingRight(), DisplayUtils.dp2px(getActivity(), 10.0f));
        this.footerView.setVisibility(8);
        updateDeleteButtonText();
        notifyEditMode(false);
    }

    /**
     * With no selection the label is the plain delete text; with 3 rows selected it is the count
     * format filled with 3.
     */
    private void updateDeleteButtonText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ed3fb197ce9e375988dba1181637d0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ed3fb197ce9e375988dba1181637d0d");
            return;
        }
        int selectedCount = getFavoriteAdapter().getSelectedCount();
        if (selectedCount <= 0) {
            this.deleteButton.setText(R.string.favorite_delete);
        } else {
            this.deleteButton.setText(String.format(getString(R.string.favorite_delete_count), Integer.valueOf(selectedCount)));
        }
    }

    /**
     * Tells the host activity about edit-mode changes when it implements FavoriteFragmentListener.
     */
    private void notifyEditMode(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b6b26a1ad3c6a7149fa1790876abe2af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b6b26a1ad3c6a7149fa1790876abe2af");
        } else if (getActivity() != null && (getActivity() instanceof FavoriteFragmentListener)) {
            ((FavoriteFragmentListener) getActivity()).onEditModeChanged(this, z);
        }
    }

    /**
     * Returns 0 before the adapter exists.
     */
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1d4bbac31e5a3e3f91f4d9a27484d85d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1d4bbac31e5a3e3f91f4d9a27484d85d")).intValue();
        } else if (getFavoriteAdapter() != null) {
            return getFavoriteAdapter().getCount();
        } else {
            return 0;
        }
    }

    /**
     * Edit mode is held by the adapter; this returns false before the adapter exists.
     */
    public boolean isEditMode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "becf2c8698751b8f8c27186e7138d1eb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "becf2c8698751b8f8c27186e7138d1eb")).booleanValue();
        } else if (getFavoriteAdapter() != null) {
            return getFavoriteAdapter().isEditMode();
        } else {
            return false;
        }
    }
}
