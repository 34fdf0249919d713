/*
 * Drives a bill home screen for a list of POIs. onCreate reads a PoiTypeInfo from the fragment
 * arguments. onViewCreated then selects the first POI by default, shows the selector only when
 * there is more than one POI, and reports the selection to the host listener captured in onAttach.
 * Picking a POI opens SelectPoiListActivity under request code 119, and onActivityResult stores
 * the returned POI, updates the selector and notifies the listener again. Two tiles open the
 * incoming and outgoing bill activities, each carrying the current selection.
 */
package com.sankuai.mhotel.biz.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.AuthPoiSelector;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

public class BillHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared by the PatchProxy check at the top of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PoiTypeInfo poiTypeInfo;
    /**
     * Stays null when there are no POIs; otherwise it holds the first POI until the picker returns
     * another. It is sent to both child activities under "selectItem".
     */
    private PoiInfo selectedPoi;
    private AuthPoiSelector poiSelector;
    private LinearLayout incomingLayout;
    private LinearLayout outcomingLayout;

    /**
     * Set only when the host context implements BillPoiChangeListener, so every notification
     * checks it for null first.
     */
    private BillPoiChangeListener poiChangeListener;

    public BillHomeFragment() {
        // When PatchProxy reports a redirect for this method, the call is handed to it and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0c95b3097ba240c8ac933ce2298e4b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0c95b3097ba240c8ac933ce2298e4b3", new Class[0], Void.TYPE);
            return;
        }
    }

    public static BillHomeFragment newInstance(PoiTypeInfo poiTypeInfo) {
        // A redirected call returns the patched result instead of a new fragment.
        if (PatchProxy.isSupport(new Object[]{poiTypeInfo}, null, changeQuickRedirect, true, "a6b201d9e6237c021dd48331e46c6a79", 4611686018427387904L, new Class[]{PoiTypeInfo.class}, BillHomeFragment.class)) {
            return (BillHomeFragment) PatchProxy.accessDispatch(new Object[]{poiTypeInfo}, null, changeQuickRedirect, true, "a6b201d9e6237c021dd48331e46c6a79", new Class[]{PoiTypeInfo.class}, BillHomeFragment.class);
        }
        BillHomeFragment fragment = new BillHomeFragment();
        // Storing the info in the arguments lets it survive recreation, because the framework
        // restores arguments when it rebuilds the fragment with the no-argument constructor. The
        // key must match the one read in onCreate.
        Bundle args = new Bundle();
        args.putSerializable("poiTypeInfo", poiTypeInfo);
        fragment.setArguments(args);
        return fragment;
    }

    // Opens the POI picker with the fragment's current selection; the result arrives in onActivityResult
    public static void startPoiSelect(BillHomeFragment billHomeFragment, PoiInfo selectedPoi) {
        if (PatchProxy.isSupport(new Object[]{selectedPoi}, billHomeFragment, changeQuickRedirect, false, "a4d1923170c8b0572aec13e6add36f39", 4611686018427387904L, new Class[]{PoiInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedPoi}, billHomeFragment, changeQuickRedirect, false, "a4d1923170c8b0572aec13e6add36f39", new Class[]{PoiInfo.class}, Void.TYPE);
            return;
        }
        // Request code 119 must match the check in onActivityResult. This is only reachable from
        // the selector, which is shown only when the list has two or more POIs, so poiTypeInfo is
        // non-null here.
        billHomeFragment.startActivityForResult(SelectPoiListActivity.createIntent(billHomeFragment.getActivity(),
                billHomeFragment.poiTypeInfo.getAllPoiList(), billHomeFragment.selectedPoi), 119);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "ae058345f67a7c688a5149f208be8cb9", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "ae058345f67a7c688a5149f208be8cb9", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent gate the update. A picker that closes
        // without returning an Intent leaves the selection unchanged.
        if (requestCode == 119 && data != null) {
            selectedPoi = (PoiInfo) data.getSerializableExtra("select_item");
            // Assumes onViewCreated has already assigned poiSelector.
            poiSelector.setSelectItem(selectedPoi);
            if (poiChangeListener != null) {
                poiChangeListener.onBillPoiChanged(selectedPoi);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f33a86a84cae628248ea500eccd417e3", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f33a86a84cae628248ea500eccd417e3", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // Hosts that are not toolbar activities keep their own title.
        if (context instanceof BaseToolbarActivity) {
            BaseToolbarActivity toolbarActivity = (BaseToolbarActivity) context;
            toolbarActivity.setToolbarTitle(ResourceUtils.getString(R.string.mh_str_bill_home_page_title));
        }
        if (context instanceof BillPoiChangeListener) {
            poiChangeListener = (BillPoiChangeListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1c13890a53db4fa9b60a8b52d3d76c20", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1c13890a53db4fa9b60a8b52d3d76c20", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The two ids are the layouts registered as click targets at the end of onViewCreated.
        switch (v.getId()) {
            case R.id.bill_home_incoming:
                EventTracker.trackClick(getActivity(), "b_xtwiedt2");
                Intent intent = new Intent(getActivity(), BillInComingActivity.class);
                // This can be null when no POI list was supplied, and the child then receives a
                // null extra.
                intent.putExtra("selectItem", selectedPoi);
                startActivity(intent);
                break;
            case R.id.bill_home_outcoming:
                EventTracker.trackClick(getActivity(), "b_p4vi6bhb");
                Intent intent1 = new Intent(getActivity(), BillOrderMainActivity.class);
                intent1.putExtra("selectItem", selectedPoi);
                intent1.putExtra("curPosition", 0);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e46a07071ffb98aa4d4aed672080dc4a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e46a07071ffb98aa4d4aed672080dc4a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Missing arguments leave poiTypeInfo null, which onViewCreated treats like an empty list.
        if (getArguments() != null
                && getArguments().containsKey("poiTypeInfo")) {
            poiTypeInfo = (PoiTypeInfo) getArguments().getSerializable("poiTypeInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d15560e30c34d63b68a628ec7a2ad0aa", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d15560e30c34d63b68a628ec7a2ad0aa", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.mh_fragment_bill_home, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "4858dc893e602f3acd5578b17a2c0ed8", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "4858dc893e602f3acd5578b17a2c0ed8", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        poiSelector = (AuthPoiSelector) view.findViewById(R.id.bill_home_poi_select);
        incomingLayout = (LinearLayout) view.findViewById(R.id.bill_home_incoming);
        outcomingLayout = (LinearLayout) view.findViewById(R.id.bill_home_outcoming);
        // For example, null or an empty list hides the selector with no selection. One POI hides
        // it but still selects that POI. Three POIs show it with the first one selected, and a tap
        // opens the picker.
        if (poiTypeInfo == null || CollectionUtils.isEmpty(poiTypeInfo.getAllPoiList())) {
            poiSelector.setVisibility(View.GONE);
            selectedPoi = null;
        } else {
            selectedPoi = poiTypeInfo.getAllPoiList().get(0);
            if (poiTypeInfo.getAllPoiList().size() == 1) {
                poiSelector.setVisibility(View.GONE);
            } else {
                poiSelector.setVisibility(View.VISIBLE);
                poiSelector.setSelectItem(selectedPoi);
                // The tap routes through startPoiSelect, so the picker result comes back to this
                // fragment's onActivityResult.
                poiSelector.setOnPoiLayoutClickListener(poiInfo -> startPoiSelect(this, poiInfo));
            }
        }
        // This runs on every view creation, even when the selection is null, so the host learns
        // the default each time the view is rebuilt. It depends on onAttach having set the
        // listener beforehand.
        if (poiChangeListener != null) {
            poiChangeListener.onBillPoiChanged(selectedPoi);
        }
        // The clicks are handled by this fragment's onClick.
        incomingLayout.setOnClickListener(this);
        outcomingLayout.setOnClickListener(this);
    }
}
