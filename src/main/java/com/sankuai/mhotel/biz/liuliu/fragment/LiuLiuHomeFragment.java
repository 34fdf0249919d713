/*
 * Holds the home screen's insurance POI list and shows it through a single HomeItem block. The
 * list arrives either through newInstance or later through setInsurancePoiList. newInstance stores
 * it in the fragment arguments under "keyInsurancePoiList" for onCreate to read back.
 * setInsurancePoiList replaces the field and calls refreshBlocks. getInsurancePoiList exposes
 * whatever the field holds at that moment. Every method except the getter first consults
 * PatchProxy and returns the patched result when one is reported.
 */
package com.sankuai.mhotel.biz.liuliu.fragment;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuInsurancePoiListResult;

import java.util.ArrayList;
import java.util.List;

import com.meituan.android.hplus.ripper.block.Block;

/**
 * 申购退出-（首页）.
 */

public class LiuLiuHomeFragment extends BaseRipperFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Use this factory instead of passing the list to a constructor. Putting the list into
     * arguments lets Android hand the same Bundle back when it recreates the fragment through the
     * empty constructor, whereas a constructor parameter would not survive that.
     */
    public static LiuLiuHomeFragment newInstance(LiuLiuInsurancePoiListResult insurancePoiList) {
        if (PatchProxy.isSupport(new Object[]{insurancePoiList}, null, changeQuickRedirect, true, "df79944b73d4f0ef028d1a11e7140909", 4611686018427387904L, new Class[]{LiuLiuInsurancePoiListResult.class}, LiuLiuHomeFragment.class)) {
            return (LiuLiuHomeFragment) PatchProxy.accessDispatch(new Object[]{insurancePoiList}, null, changeQuickRedirect, true, "df79944b73d4f0ef028d1a11e7140909", new Class[]{LiuLiuInsurancePoiListResult.class}, LiuLiuHomeFragment.class);
        }

        LiuLiuHomeFragment fragment = new LiuLiuHomeFragment();
        Bundle args = new Bundle();
        // putSerializable accepts only a Serializable value, so LiuLiuInsurancePoiListResult must
        // be one to compile here. A null argument is stored as null and later read back as null.
        args.putSerializable("keyInsurancePoiList", insurancePoiList);
        fragment.setArguments(args);

        return fragment;
    }

    public LiuLiuHomeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6024c164fa3931ad7ed6a5707fb17ae", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6024c164fa3931ad7ed6a5707fb17ae", new Class[0], Void.TYPE);
        }
    }

    /**
     * Null until onCreate reads the arguments. It stays null when the fragment was created without
     * arguments or with a null list.
     */
    private LiuLiuInsurancePoiListResult insurancePoiList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0c428930dad9acc2bfff99c33f626a34", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0c428930dad9acc2bfff99c33f626a34", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Fragments made with the bare constructor have no arguments, and this guard then leaves
        // the field null instead of throwing.
        if (args != null) {
            insurancePoiList = (LiuLiuInsurancePoiListResult) args.getSerializable("keyInsurancePoiList");
        }
    }

    public final void setInsurancePoiList(LiuLiuInsurancePoiListResult insurancePoiList) {
        if (PatchProxy.isSupport(new Object[]{insurancePoiList}, this, changeQuickRedirect, false, "0fc5cfdb421d215a49d6feb85b85a86d", 4611686018427387904L, new Class[]{LiuLiuInsurancePoiListResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{insurancePoiList}, this, changeQuickRedirect, false, "0fc5cfdb421d215a49d6feb85b85a86d", new Class[]{LiuLiuInsurancePoiListResult.class}, Void.TYPE);
            return;
        }
        // Only the field changes here; the arguments still hold the list from newInstance. After a
        // recreation, onCreate therefore restores that earlier list, not this one.
        this.insurancePoiList = insurancePoiList;

        // refreshBlocks runs after the assignment, so anything that reads the list through
        // getInsurancePoiList during the refresh already sees the new value.
        refreshBlocks();
    }

    public final LiuLiuInsurancePoiListResult getInsurancePoiList() {
        return insurancePoiList;
    }

    @Override
    public final List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4cfa3d35eee183665bfa38a8bfe40873", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4cfa3d35eee183665bfa38a8bfe40873", new Class[0], List.class);
        }
        List<Block> items = new ArrayList<>();

        // Only one block is created. It receives the model from getModel() and no direct reference
        // to insurancePoiList.
        items.add(new HomeItem(getModel()));

        return items;
    }
}
