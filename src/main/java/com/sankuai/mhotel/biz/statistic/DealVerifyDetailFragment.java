/*
 * Paged list of verification records for one goods id, under a header whose title comes from the
 * detail info held by the request. The creation arguments carry goodsId and optionally poiId, and
 * onCreate copies them into fields. createPagedRequest builds a DealVerifyDetailRequest from those
 * fields and keeps it in request, and onLoadFinished reads the detail info from that same request
 * to fill the title. onActivityCreated starts loading through loader id 100 after the base class
 * has finished its setup.
 */
package com.sankuai.mhotel.biz.statistic;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.PagedRequest;
import com.sankuai.mhotel.egg.basic.TwoStepPagedListFragment;
import com.sankuai.mhotel.egg.bean.dao.DealVerifyInfo;
import com.sankuai.mhotel.egg.bean.home.DealVerifyDetailInfo;
import com.sankuai.model.Request;

import java.util.List;

import roboguice.inject.InjectView;


public class DealVerifyDetailFragment extends TwoStepPagedListFragment<DealVerifyInfo, List<DealVerifyInfo>, DealVerifyDetailRequest> {

    /**
     * Hook used by this class's methods: when it is set and PatchProxy supports a method's id,
     * that method's work goes to PatchProxy instead.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Both ids are 0 when their argument is absent, and createPagedRequest treats a poiId of 0 as
     * "no POI given".
     */
    private long goodsId;
    private long poiId;
    /**
     * Set in onLoadFinished from the title in the request's detail info.
     */
    @InjectView(R.id.title)
    private TextView titleView;
    /**
     * Assigned by createPagedRequest and read back in onLoadFinished, so both use the request the
     * loader ran.
     */
    private DealVerifyDetailRequest request;

    /**
     * Stores no poiId argument, so onCreate reads 0 and the request is built without a POI.
     */
    public static DealVerifyDetailFragment newInstance(long goodsId) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{goodsId}, null, quickRedirect, true, 14635)) {
            return (DealVerifyDetailFragment) PatchProxy.accessDispatch(new Object[]{goodsId}, null, quickRedirect, true, 14635);
        }

        DealVerifyDetailFragment fragment = new DealVerifyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passing poiId 0 here gives the same result as the one-argument form, because
     * createPagedRequest treats 0 as absent.
     */
    public static DealVerifyDetailFragment newInstance(long goodsId, long poiId) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{goodsId, poiId}, null, quickRedirect, true, 14636)) {
            return (DealVerifyDetailFragment) PatchProxy.accessDispatch(new Object[]{goodsId, poiId}, null, quickRedirect, true, 14636);
        }

        DealVerifyDetailFragment fragment = new DealVerifyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", goodsId);
        bundle.putLong("poiId", poiId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 14637)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, quickRedirect, false, 14637);
            return;
        }
        super.onCreate(savedInstanceState);
        // Bundle.getLong returns 0 for a missing key, which is how the one-argument newInstance
        // ends up with poiId 0.
        if (getArguments() != null) {
            goodsId = getArguments().getLong("goodsId");
            poiId = getArguments().getLong("poiId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 14638)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 14638);
        }

        // The base class builds the view; if it returns null, no header is added.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            // Expects the base layout to contain a ListView with id android.R.id.list; any other
            // view type fails the cast.
            ListView listView = (ListView) v.findViewById(android.R.id.list);
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_deal_verify_header, null);
            // The header gets no data object and is not selectable, so taps on it are not item
            // clicks; it still shifts list positions by one relative to adapter positions.
            listView.addHeaderView(headerView, null, false);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 14639)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 14639);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected final List parseList(Object data) {
        return (List) data;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 14640)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, quickRedirect, false, 14640);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // start loading the first page
        if (TwoStepPagedListFragment.quickRedirect != null && PatchProxy.isSupport(new Object[0], this, TwoStepPagedListFragment.quickRedirect, false, 17035)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, TwoStepPagedListFragment.quickRedirect, false, 17035);
        } else {
            getLoaderManager().initLoader(100, null, this);
        }
    }

    @Override
    protected final PagedRequest<List<DealVerifyInfo>> createPagedRequest() {
        // A poiId of 0 selects the goods-only request; for example, goodsId 42 and poiId 7 build
        // DealVerifyDetailRequest(42, 7).
        if (poiId == 0) {
            request = new DealVerifyDetailRequest(goodsId);
        } else {
            request = new DealVerifyDetailRequest(goodsId, poiId);
        }
        // The request was stored in the field before being wrapped, so onLoadFinished can later
        // read its detail info.
        return new PagedRequest<List<DealVerifyInfo>>(request, Request.Origin.UNSPECIFIED, 7, 30);
    }

    @Override
    public final void onLoadFinished(Loader<List> loader, List data, Exception exception) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{loader, data, exception}, this, quickRedirect, false, 14643)) {
            PatchProxy.accessDispatchVoid(new Object[]{loader, data, exception}, this, quickRedirect, false, 14643);
            return;
        }

        // super runs first and always, so the base class receives the data or the error even when
        // the title step below returns early.
        super.onLoadFinished(loader, data, exception);
        DealVerifyDetailInfo info = request.getDetailInfo();
        // A failed load, or a request that produced no detail info, leaves the previous title
        // unchanged.
        if (exception != null || info == null) {
            return;
        }
        // A second hook id (14644) can take over only the title update.
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, 14644)) {
            PatchProxy.accessDispatchVoid(new Object[]{info}, this, quickRedirect, false, 14644);
        } else {
            titleView.setText(info.getTitle());
        }
    }

    @Override
    protected final com.sankuai.egg.BaseListAdapter<DealVerifyInfo> createAdapter() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 14645)) {
            return (com.sankuai.egg.BaseListAdapter<DealVerifyInfo>) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 14645);
        }
        // DealVerifyAdapter builds the row views, one for each DealVerifyInfo.
        return new DealVerifyAdapter(getActivity());
    }
}
