/*
 * Shows the rivals the user follows for one hotel, identified by poiId, and loads them through an
 * Rx observable wrapped in a loader. The id comes from the "id" argument written by newInstance,
 * or from setPoiId, and createLoader reads it. When a load finishes, the rival count goes to the
 * hosting RivalManagerActivity, and the entry whose poiId equals this hotel's id is handed to the
 * adapter. That entry also supplies this hotel's coordinates when a row is tapped. The fragment is
 * registered with RivalAttentManager from onResume until onDestroy, and its refresh calls reload
 * the list. Most methods first ask PatchProxy, through the static changeRedirect, whether to
 * dispatch the call elsewhere; when it says yes, the method's own body is skipped.
 */
package com.sankuai.mhotel.biz.rival;

import com.sankuai.mhotel.egg.service.net.retrofit.ObservableLoader;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rival.model.bean.Rival;
import com.sankuai.mhotel.egg.basic.NormalItemListFragment;
import com.sankuai.mhotel.egg.global.ContextListAdapter;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.jakewharton.rxbinding.view.RxView;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

/**
 * a fragment of attented rivals
 */

public class AttentRivalListFragment extends NormalItemListFragment implements RivalRefreshable{

    /**
     * Defaults to null, and while it is null every PatchProxy guard in this class falls through to
     * the normal body.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Looked up once per fragment instance; its user id goes with the rival request built in
     * createLoader.
     */
    private UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);

    /**
     * Id of the user's own hotel. It is set from the "id" argument in onCreate or by setPoiId,
     * sent with the rival request, and compared with each rival's poiId to find the matching
     * entry.
     */
    private long poiId;
    /**
     * Entry from the last successful load whose poiId equals poiId. It is null until a match is
     * found, and a failed or empty load leaves its previous value untouched.
     */
    private Rival matchedRival;

    private RivalAttentManager attentManager;

    /**
     * Unchecked cast of the loader result; a null argument simply yields null.
     */
    @Override
    protected final List<Rival> toList(Object rivals) {
        return (List<Rival>) rivals;
    }

    @Override
    public final void onLoadFinished(android.support.v4.content.Loader loader, List result, Exception e) {
        List<Rival> data = (List<Rival>) result;
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{loader, data, e}, this, changeRedirect, false, 13093)) {
            PatchProxy.accessDispatchVoid(new Object[]{loader, data, e}, this, changeRedirect, false, 13093);
            return;
        }
            super.onLoadFinished(loader, data, e);
        // Only a successful, non-empty result updates the count and looks up the matching rival;
        // an error or an empty list reports a count of zero instead.
        if (e == null && !CollectionUtils.isEmpty(data)) {
            updateRivalCount(data.size());
            matchedRival = matchRival(data);
            // The adapter is told only when a match exists, so a list that lacks this hotel leaves
            // the adapter with whatever match it already held.
            if (matchedRival != null) {
                ((RivalListAdapter) getListAdapter()).setMatchedRival(matchedRival);
            }
        }else {
            updateRivalCount(0);
            toList(null);
        }
    }

    /**
     * Linear scan that returns the first rival whose poiId equals this hotel's poiId, or null if
     * none does. For example, with poiId 42 and rivals whose ids are [7, 42, 42], the entry at
     * index 1 is returned.
     */
    private Rival matchRival(List<Rival> data) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeRedirect, false, 13097)) {
            return (Rival) PatchProxy.accessDispatch(new Object[]{data}, this, changeRedirect, false, 13097);
        }
        for (int i = 0, size = data.size(); i < size; i++) {
            if (poiId == data.get(i).getPoiId()) {
                return data.get(i);
            }
        }

        return null;
    }

    /**
     * Stores poiId under "id" in the arguments bundle, which onCreate reads back, so the id is
     * restored when the fragment is recreated from its arguments.
     */
    public static AttentRivalListFragment newInstance(long poiId) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{new Long(poiId)}, null, changeRedirect, true, 13083)) {
            return (AttentRivalListFragment) PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, null, changeRedirect, true, 13083);
        }
        AttentRivalListFragment fragment = new AttentRivalListFragment();
        Bundle args = new Bundle();
        args.putLong("id", poiId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overwrites the id directly, replacing any argument value; only loaders created afterwards
     * send the new id.
     */
    public final void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    /**
     * Hands the count to the host only when the host is a RivalManagerActivity; the instanceof
     * test is also false when the fragment is detached, so nothing happens then.
     */
    private void updateRivalCount(int rivalCount) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(rivalCount)}, this, changeRedirect, false, 13085)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(rivalCount)}, this, changeRedirect, false, 13085);
            return;
        }
        if (getActivity() != null && getActivity() instanceof RivalManagerActivity) {
            ((RivalManagerActivity) getActivity()).selectTab(rivalCount);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 13086)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeRedirect, false, 13086);
            return;
        }
        super.onCreate(savedInstanceState);
        // Stored in a field so that onResume and onDestroy register and unregister on the same
        // manager reference.
        attentManager = RivalAttentManager.getInstance();
        if (getArguments() != null) {
            poiId = getArguments().getLong("id");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 13087)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeRedirect, false, 13087);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Loading starts once the host activity exists, after onCreate has read poiId for
        // createLoader to use.
        loadData();
    }

    @Override
    public final void onListItemClick(ListView listView, View view, int position, long id) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{listView, view, new Integer(position), new Long(id)}, this, changeRedirect, false, 13088)) {
            PatchProxy.accessDispatchVoid(new Object[]{listView, view, new Integer(position), new Long(id)}, this, changeRedirect, false, 13088);
            return;
        }
        super.onListItemClick(listView, view, position, id);
        if (getListAdapter() != null && getListAdapter() instanceof RivalListAdapter) {
            RivalListAdapter adapter = (RivalListAdapter) getListAdapter();
            // Positions outside 0 to count minus 1 are ignored, so no detail screen opens for
            // them.
            if (position >= 0 && position < adapter.getCount()) {
                Rival rival = adapter.getItem(position);
                // The route carries the tapped rival's poiId, this hotel's id as myPoiId, and
                // attent, which is true only when getAttention() is exactly 1.
                Intent intent = new UriRoutes.ImhotelUriBuilder("poi/detail")
                        .appendParam("poiId", rival.getPoiId())
                        .appendParam("myPoiId", poiId)
                        .appendParam("attent", rival.getAttention() == 1)
                        .toIntent();
                // This hotel's coordinates are added only when the last successful load contained
                // a matching entry; otherwise the intent has no my_poi_lat or my_poi_lng extras.
                if (matchedRival != null) {
                    intent.putExtra("my_poi_lat", matchedRival.getLatitude());
                    intent.putExtra("my_poi_lng", matchedRival.getLongitude());
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeRedirect, false, 13089)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeRedirect, false, 13089);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        getListView().setDividerHeight(1);
        getListView().setDivider(getResources().getDrawable(R.drawable.divider_global));
    }

    @Override
    protected final ContextListAdapter<Rival> createAdapter() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 13090)) {
            return (ContextListAdapter<Rival>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 13090);
        }
        // The adapter receives matchedRival as it stands when the adapter is created, which may
        // still be null; later matches reach it through setMatchedRival in onLoadFinished.
        return new RivalListAdapter(getActivity(), matchedRival);
    }

    @Override
    protected final android.support.v4.content.Loader<List<Rival>> createLoader(boolean forceLoad) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(forceLoad)}, this, changeRedirect, false, 13092)) {
            return (android.support.v4.content.Loader<List<Rival>>) PatchProxy.accessDispatch(new Object[]{new Boolean(forceLoad)}, this, changeRedirect, false, 13092);
        }
        // Fetches the followed rivals for poiId and the current user id. The request is subscribed
        // on the IO scheduler and observed on the main thread, and bindToLifecycle ties the stream
        // to this fragment.
        Observable<List<Rival>> rivalObservable = RivalService.getInstance(getActivity())
                .getAttentRivals(poiId, userCenter.getUserId())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new ObservableLoader<>(getActivity(), rivalObservable);
    }

    /**
     * Implements RivalRefreshable by reloading the list with the current poiId.
     */
    @Override
    public final void refresh() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 13094)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect, false, 13094);
            return;
        }
        reload();
    }

    @Override
    public void onResume() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 13095)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect, false, 13095);
            return;
        }
        super.onResume();
        // Registration happens on every resume, while unregistering waits until onDestroy, so the
        // fragment stays registered through pause and stop.
        attentManager.register(this);
    }

    @Override
    public void onDestroy() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 13096)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect, false, 13096);
            return;
        }
        super.onDestroy();
        attentManager.unregister(this);
    }

    @Override
    protected final View createEmptyView() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 13098)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 13098);
        }
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_rival_attent_empty, null);
        // clicking the mascot switches to the second tab
        RxView.clicks(emptyView.findViewById(R.id.image_mascot_board)).subscribe(aVoid -> showAttentTab(this, aVoid));
        return emptyView;
    }

    /**
     * Takes the fragment explicitly and ignores aVoid. It does nothing unless the host activity is
     * a RivalManagerActivity.
     */
    public static void showAttentTab(AttentRivalListFragment fragment, Void aVoid) {
        if (fragment.getActivity() instanceof RivalManagerActivity) {
            ((RivalManagerActivity) fragment.getActivity()).viewPager.setCurrentItem(1);
        }
    }
}
