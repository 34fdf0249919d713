/*
 * Lists the PoiInfo items handed to it and, on a tap, opens either the scan screen or the verify
 * screen for the chosen item. newInstance turns the list into JSON with the shared Gson instance
 * and stores it, together with the selectPoiFromScan flag, in the arguments. onCreate parses the
 * arguments back and falls back to an empty list, and onViewCreated binds the list to a
 * PoiSelectorAdapter. onItemClick reads the tapped item from that adapter, puts its poi id and
 * partner id into an intent, and chooses the target activity by the flag.
 */
package com.sankuai.mhotel.biz.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.poiselector.PoiSelectorAdapter;
import com.sankuai.mhotel.biz.verify.barcode.ScanActivity;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

public class SelectPoiListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parsed from the "list" argument in onCreate and replaced by an empty list when parsing fails
     * or yields nothing; given to the adapter and, as an array, to VerifyActivity.
     */
    private List<PoiInfo> poiList;
    private ListView poiListView;
    /**
     * true sends a tap to ScanActivity; false sends it to VerifyActivity along with the display
     * name and the whole list.
     */
    private boolean selectPoiFromScan;

    public SelectPoiListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cc27804b9e5899b77805d083b1948f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cc27804b9e5899b77805d083b1948f4", new Class[0], Void.TYPE);
            return;
        }
    }

    public static SelectPoiListFragment newInstance(List<PoiInfo> poiList, boolean selectPoiFromScan) {
        if (PatchProxy.isSupport(new Object[]{poiList, new Byte(selectPoiFromScan ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "fa51552bf6cf64009f239caa2f202927", 4611686018427387904L, new Class[]{List.class, Boolean.TYPE}, SelectPoiListFragment.class)) {
            return (SelectPoiListFragment) PatchProxy.accessDispatch(new Object[]{poiList, new Byte(selectPoiFromScan ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "fa51552bf6cf64009f239caa2f202927", new Class[]{List.class, Boolean.TYPE}, SelectPoiListFragment.class);
        }
        SelectPoiListFragment f = new SelectPoiListFragment();
        Bundle args = new Bundle();
        // onCreate parses this string with the same Gson provider.
        args.putString("list", MHotelGsonProvider.getInstance().get().toJson(poiList));
        args.putBoolean("selectPoiFromScan", selectPoiFromScan);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "98311b93d419738a487aa528db9d3f3f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "98311b93d419738a487aa528db9d3f3f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            try {
                // The anonymous TypeToken carries the full List<PoiInfo> type, so Gson builds
                // PoiInfo elements instead of generic maps.
                this.poiList = (List) MHotelGsonProvider.getInstance().get().fromJson(arg.getString("list"), new TypeToken<List<PoiInfo>>() {
                }.getType());
            } catch (Exception e) {
                // A parse failure is only printed; poiList stays as it was and the empty-list
                // fallback below applies to a null or empty result.
                e.printStackTrace();
            }
            // Covers a missing "list", a failed parse and an empty list alike, so the adapter gets
            // a non-null list whenever arguments exist.
            if (CollectionUtils.isEmpty(this.poiList)) {
                this.poiList = new ArrayList<>();
            }
            this.selectPoiFromScan = arg.getBoolean("selectPoiFromScan");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "438bebc6750137a3a5c627cd40a3fa97", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "438bebc6750137a3a5c627cd40a3fa97", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mh_fragment_verify_poi_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "73ca48256c28f13758208fd32b9020c0", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "73ca48256c28f13758208fd32b9020c0", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.poiListView = (ListView) view.findViewById(R.id.list);
        PoiSelectorAdapter poiListAdapter = new PoiSelectorAdapter(getActivity(), this.poiList, false, null);
        ListView listView = this.poiListView;
        new ListViewOnScrollerListener().setOnScrollerListener(listView);
        listView.setAdapter(poiListAdapter);
        this.poiListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "6d34335f153080593dfa675c51118aa0", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "6d34335f153080593dfa675c51118aa0", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The cast relies on the list view still holding the PoiSelectorAdapter set in
        // onViewCreated.
        PoiSelectorAdapter adapter = (PoiSelectorAdapter) adapterView.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            // Keeps position within 0..count-1 and takes only rows of view type 1 as PoiInfo; rows
            // of any other type are ignored. Example: with count 3, positions 0 to 2 pass the
            // bounds check.
            if (position >= 0 && position <= count - 1 && adapter.getItemViewType(position) == 1) {
                PoiInfo poi = (PoiInfo) adapter.getItem(position);
                if (poi != null) {
                    Intent intent = new Intent();
                    intent.putExtra("arg_poi", poi.getPoiId());
                    intent.putExtra("arg_partner_id", poi.getPartnerId());
                    if (this.selectPoiFromScan) {
                        intent.setClass(getActivity(), ScanActivity.class);
                    } else {
                        // The display name gets a fixed prefix when the poi is authorized, and the
                        // full list goes along as the Object array from toArray().
                        intent.putExtra("arg_name", poi.isAuthorized() ? "[\u6388\u6743]" + poi.getName() : poi.getName());
                        intent.putExtra("arg_poi_info_list", this.poiList.toArray());
                        intent.setClass(getActivity(), VerifyActivity.class);
                    }
                    // Both branches set the target class on the intent before this launch.
                    startActivity(intent);
                }
            }
        }
    }
}
