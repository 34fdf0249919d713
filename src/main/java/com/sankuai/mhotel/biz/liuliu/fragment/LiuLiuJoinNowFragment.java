/*
 * Shows the already-joined POI screen: a title row naming the added POIs, then a POI block and a
 * check-all block. newInstance stores the POI list and the joinCheckAll flag in the arguments.
 * onCreate copies both into fields, and the two getters hand them out afterwards. The blocks
 * themselves receive only the shared model from getModel(). Apart from the two getters, each
 * method asks PatchProxy first and defers to a reported patch.
 */
package com.sankuai.mhotel.biz.liuliu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuInsurancePoiListResult;

import java.util.ArrayList;
import java.util.List;

import com.meituan.android.hplus.ripper.block.Block;

/**
 * 申购退出-已参与申购.
 */

public class LiuLiuJoinNowFragment extends BaseRipperFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Factory that records both values in the arguments Bundle, so they come back with it whenever
     * Android rebuilds the fragment through the empty constructor.
     */
    public static LiuLiuJoinNowFragment newInstance(LiuLiuInsurancePoiListResult insurancePoiList, boolean joinCheckAll) {
        if (PatchProxy.isSupport(new Object[]{insurancePoiList, new Byte(joinCheckAll ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d372931d3a751f6b873fcde6cf15518f", 4611686018427387904L, new Class[]{LiuLiuInsurancePoiListResult.class, Boolean.TYPE}, LiuLiuJoinNowFragment.class)) {
            return (LiuLiuJoinNowFragment) PatchProxy.accessDispatch(new Object[]{insurancePoiList, new Byte(joinCheckAll ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d372931d3a751f6b873fcde6cf15518f", new Class[]{LiuLiuInsurancePoiListResult.class, Boolean.TYPE}, LiuLiuJoinNowFragment.class);
        }

        LiuLiuJoinNowFragment fragment = new LiuLiuJoinNowFragment();
        Bundle args = new Bundle();
        // Keys written here must match those read in onCreate. "keyInsurancePoiList" is also the
        // key LiuLiuHomeFragment uses.
        args.putBoolean("keyInsuranceJoinCheckAll", joinCheckAll);
        args.putSerializable("keyInsurancePoiList", insurancePoiList);

        fragment.setArguments(args);

        return fragment;
    }

    public LiuLiuJoinNowFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7b6f3415f2bc9322783d34603761884", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7b6f3415f2bc9322783d34603761884", new Class[0], Void.TYPE);
        }
    }

    /**
     * False until onCreate runs. It stays false when arguments are absent, and Bundle.getBoolean
     * also falls back to false for a missing key.
     */
    private boolean joinCheckAll;
    private LiuLiuInsurancePoiListResult insurancePoiList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8ea3ed528126e9c3d4ac8e9fb464fe2b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8ea3ed528126e9c3d4ac8e9fb464fe2b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            joinCheckAll = args.getBoolean("keyInsuranceJoinCheckAll");
            // Example: newInstance(list, true) leaves joinCheckAll true and insurancePoiList
            // holding the stored list after this step. newInstance(null, false) leaves both fields
            // at their defaults.
            insurancePoiList = (LiuLiuInsurancePoiListResult) args.getSerializable("keyInsurancePoiList");
        }
    }

    /**
     * Reads the field, not the arguments, so it returns false if called before onCreate.
     */
    public final boolean isJoinCheckAll() {
        return joinCheckAll;
    }

    public final LiuLiuInsurancePoiListResult getInsurancePoiList() {
        return insurancePoiList;
    }

    @Override
    public final void initContent(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2d4b73a76f144f4d51ac9f2f0a66e9af", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2d4b73a76f144f4d51ac9f2f0a66e9af", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.initContent(view, savedInstanceState);

        // attachToRoot false returns the inflated TextView with layout params taken from the
        // content layout. With true, the call would return the parent and break the cast.
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.mh_liuliu_check_list_title_view, getContentLayout(), false);
        tv.setText(R.string.mh_str_added_poi);

        // Inserting at index 0 puts the title ahead of the content layout's existing children.
        getContentLayout().addView(tv, 0);
    }

    @Override
    public final List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c64d6487f74b33a6df45abdc040362f3", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c64d6487f74b33a6df45abdc040362f3", new Class[0], List.class);
        }
        List<Block> items = new ArrayList<>();

        // The POI block is added before the check-all block, which fixes their order. Both share
        // one model instance.
        items.add(new JoinNowPoiItem(getModel()));
        items.add(new JoinNowCheckAllItem(getModel()));

        return items;
    }
}
