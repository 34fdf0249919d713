/*
 * Lists the rivals around one POI for the current user, with a header showing that POI's own rank.
 * createLoader builds an Rx request that runs on the io scheduler, is bound to the fragment
 * lifecycle and delivers on the main thread. onLoadFinished reports the row count to a hosting
 * RivalManagerActivity and finds the POI's own entry in the results. It hands that entry to the
 * adapter and the header. Tapping a row opens the rival's detail page and logs a label built from
 * both entries. The fragment registers with the shared RivalAttentManager, and retry reloads the
 * list.
 */
package com.sankuai.mhotel.biz.rival;

import com.sankuai.mhotel.egg.service.net.retrofit.ObservableLoader;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

import com.sankuai.mhotel.egg.utils.Analytics;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class AroundRivalListFragment extends NormalItemListFragment<Rival> implements RivalRefreshable {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared registry. The fragment registers in onResume and unregisters in onDestroy.
     */
    private RivalAttentManager eventRegistry;
    /**
     * The POI whose surroundings are listed; also the key used to find selfRival in the results.
     */
    private long poiId;
    /**
     * The latest results' entry whose poiId equals poiId; null before the first successful load or
     * when the POI is absent from the list.
     */
    private Rival selfRival;
    private View selfRankView;
    /**
     * Looked up once when the fragment is constructed; its user id goes with every rival request.
     */
    private UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);

    public final void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    /**
     * Only a hosting RivalManagerActivity is told the count; in any other host the call does
     * nothing.
     */
    private void updateRivalCount(int count) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(count)}, this, patchRedirect, false, 13145)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(count)}, this, patchRedirect, false, 13145);
        } else if (getActivity() != null && (getActivity() instanceof RivalManagerActivity)) {
            ((RivalManagerActivity) getActivity()).reloadTab(count);
        }
    }

    @Override
    protected final List<Rival> toList(Object content) {
        return (List) content;
    }

    public static AroundRivalListFragment newInstance(long poiId) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Long(poiId)}, null, patchRedirect, true, 13143)) {
            return (AroundRivalListFragment) PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, null, patchRedirect, true, 13143);
        }
        AroundRivalListFragment f = new AroundRivalListFragment();
        Bundle bundle = new Bundle();
        // Read back in onCreate, which overwrites any value given earlier through setPoiId.
        bundle.putLong("id", poiId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 13146)) {
            super.onCreate(savedInstanceState);
            this.eventRegistry = RivalAttentManager.getInstance();
            if (getArguments() != null) {
                // getLong returns 0 when the key is absent, so arguments without "id" reset poiId
                // to 0.
                this.poiId = getArguments().getLong("id");
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 13146);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 13147)) {
            super.onActivityCreated(savedInstanceState);
            // Loading starts here, after onViewCreated has added the header that onLoadFinished
            // fills in.
            loadData();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 13147);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 13148)) {
            super.onViewCreated(view, savedInstanceState);
            getListView().setDividerHeight(1);
            getListView().setDivider(getResources().getDrawable(R.drawable.divider_global));
            // A second guard wraps the header setup so that part can be dispatched apart from the
            // rest of onViewCreated.
            if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13150)) {
                // Kept in a field so onLoadFinished can set the rank text later.
                this.selfRankView = View.inflate(getActivity(), R.layout.view_self_rank, null);
                // Header clicks only log an analytics event through onSelfRankClick; they open no
                // page.
                this.selfRankView.findViewById(R.id.self_rank_view).setOnClickListener(v -> onSelfRankClick(this, v));
                getListView().addHeaderView(this.selfRankView);
                return;
            }
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 13150);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 13148);
    }

    @Override
    protected final Loader<List<Rival>> createLoader(boolean flush) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(flush)}, this, patchRedirect, false, 13151)) {
            return (Loader) PatchProxy.accessDispatch(new Object[]{new Boolean(flush)}, this, patchRedirect, false, 13151);
        }
        // flush is not used, so each call builds a fresh request from the current poiId and user
        // id. bindToLifecycle ends the subscription with the fragment's lifecycle, so no result
        // reaches a destroyed fragment.
        Observable observable = RivalService.getInstance(getActivity()).getAroundRivals(this.poiId, this.userCenter.getUserId())
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return new ObservableLoader(getActivity(), observable);
    }

    @Override
    protected final ContextListAdapter<Rival> createAdapter() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13152)) {
            // selfRival is still null on the first creation. onLoadFinished supplies it later
            // through setSelfRival.
            return new RivalListAdapter(getActivity(), this.selfRival, this);
        }
        return (ContextListAdapter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13152);
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{l, v, new Integer(position), new Long(id)}, this, patchRedirect, false, 13155)) {
            super.onListItemClick(l, v, position, id);
            ListAdapter listAdapter = getListAdapter();
            if (listAdapter != null && (listAdapter instanceof RivalListAdapter)) {
                RivalListAdapter adapter = (RivalListAdapter) getListAdapter();
                // The bound is the adapter's count, so a tap outside it does nothing.
                if (position >= 0 && position < adapter.getCount()) {
                    Rival rival = adapter.getItem(position);
                    // attent is true only when the rival's attention value is exactly 1.
                    Intent intent = new UriRoutes.ImhotelUriBuilder("poi/detail").appendParam("poiId", Long.valueOf(rival.getPoiId())).appendParam("myPoiId", Long.valueOf(this.poiId)).appendParam("attent", Boolean.valueOf(rival.getAttention() == 1)).toIntent();
                    // Coordinates of this POI are attached only once selfRival is known; taps
                    // before a successful load open the page without them.
                    if (this.selfRival != null) {
                        intent.putExtra("my_poi_lat", this.selfRival.getLatitude());
                        intent.putExtra("my_poi_lng", this.selfRival.getLongitude());
                    }
                    if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{rival}, this, patchRedirect, false, 13156)) {
                        // No event is logged while selfRival is null, but the detail page still
                        // opens.
                        if (!(this.selfRival == null || rival == null)) {
                            String name;
                            // Tapping this POI's own row logs 0, rank, total and id, e.g.
                            // "0、3、20、11" for rank 3 of 20 with id 11. For another rival, the
                            // label is the compare label followed by rival rank, own rank, rival
                            // total, own total, rival id and own id, e.g.
                            // "<label>、3、5、20、20、11、22".
                            if (this.selfRival.getPoiId() == rival.getPoiId()) {
                                name = String.format("0、%d、%d、%d", new Object[]{Integer.valueOf(rival.getRank()), Integer.valueOf(rival.getTotalCount()), Long.valueOf(rival.getPoiId())});
                            } else {
                                StringBuilder stringBuilder = new StringBuilder(RivalListAdapter.buildCompareLabel(rival, this.selfRival));
                                stringBuilder.append("、");
                                stringBuilder.append(rival.getRank()).append("、");
                                stringBuilder.append(this.selfRival.getRank()).append("、");
                                stringBuilder.append(rival.getTotalCount()).append("、");
                                stringBuilder.append(this.selfRival.getTotalCount()).append("、");
                                stringBuilder.append(rival.getPoiId()).append("、");
                                stringBuilder.append(this.selfRival.getPoiId());
                                name = stringBuilder.toString();
                            }
                            Analytics.logLabeledEvent("附近同行-poi列表页", "点击poi", name);
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{rival}, this, patchRedirect, false, 13156);
                    }
                    startActivity(intent);
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{l, v, new Integer(position), new Long(id)}, this, patchRedirect, false, 13155);
    }

    @Override
    public final void retry() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13158)) {
            refresh();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 13158);
        }
    }

    @Override
    public void onResume() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13159)) {
            super.onResume();
            // Paired with unregister in onDestroy, not onPause, so the fragment stays registered
            // while paused or stopped.
            this.eventRegistry.register(this);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 13159);
    }

    @Override
    public void onDestroy() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13160)) {
            super.onDestroy();
            this.eventRegistry.unregister(this);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 13160);
    }

    @Override
    public final void onLoadFinished(Loader<List<Rival>> loader, List<Rival> historicalData, Exception failure) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{loader, historicalData, failure}, this, patchRedirect, false, 13154)) {
            super.onLoadFinished(loader, historicalData, failure);
            // A failure and an empty list are handled alike: the host gets a count of 0, and
            // selfRival and the header keep whatever an earlier load set.
            if (failure != null || CollectionUtils.isEmpty(historicalData)) {
                updateRivalCount(0);
                toList(null);
                return;
            }
            updateRivalCount(historicalData.size());
            // Replaced on every non-empty load and set to null when this POI is not among the
            // results. In that case the adapter and header are left unchanged.
            this.selfRival = retrieveModel(historicalData);
            if (this.selfRival != null) {
                // The cast relies on the list adapter still being the RivalListAdapter from
                // createAdapter.
                RivalListAdapter adapter = (RivalListAdapter) getListAdapter();
                adapter.setSelfRival(this.selfRival);
                int selfRank = this.selfRival.getRank();
                if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(selfRank)}, this, patchRedirect, false, 13149)) {
                    // A rank of -1 means the POI is not ranked. The header then shows a grey
                    // notice instead of the formatted rank.
                    if (selfRank == -1) {
                        ((TextView) this.selfRankView.findViewById(R.id.self_rank_text)).setText(Html.fromHtml("<font color=\"#CCCCCC\">当前门店未上榜</font>"));
                        return;
                    } else {
                        ((TextView) this.selfRankView.findViewById(R.id.self_rank_text)).setText(getString(R.string.title_store_rank, new Object[]{Integer.valueOf(selfRank)}));
                        return;
                    }
                }
                PatchProxy.accessDispatchVoid(new Object[]{new Integer(selfRank)}, this, patchRedirect, false, 13149);
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{loader, historicalData, failure}, this, patchRedirect, false, 13154);
    }

    /**
     * Linear search returning the first entry whose poiId equals this fragment's poiId; returns
     * null when none matches or the list is empty.
     */
    private Rival retrieveModel(List<Rival> result) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 13157)) {
            return (Rival) PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 13157);
        }
        int size = result.size();
        for (int i = 0; i < size; i++) {
            if (this.poiId == result.get(i).getPoiId()) {
                return result.get(i);
            }
        }
        return null;
    }

    /**
     * Takes the fragment explicitly and only logs the rank-header click, using two string
     * resources as the event id and action.
     */
    public static void onSelfRankClick(AroundRivalListFragment aroundRivalListFragment, View v) {
        Analytics.logEvent(aroundRivalListFragment.getString(R.string.cid_near_rank_poi_list), aroundRivalListFragment.getString(R.string.act_click_current_rank));
    }
}
