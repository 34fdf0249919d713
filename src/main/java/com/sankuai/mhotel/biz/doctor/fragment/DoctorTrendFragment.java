/*
 * Builds a fragment showing one trend block for a POI, with the ids it needs stored in its
 * arguments. newInstance is the only shown path that fills those arguments, and the three getters
 * read them back. A fragment made without newInstance has no arguments, so every getter returns 0.
 */
package com.sankuai.mhotel.biz.doctor.fragment;

import android.os.Bundle;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.doctor.block.DoctorTrendBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断转化Fragment
 */
public class DoctorTrendFragment extends BaseRipperFragment {

    /**
     * Static redirect checked before each method body. A supported redirect handles the call
     * instead.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Use this instead of the constructor so that getPoiId, getPartnerId and getUserId return the
     * given values.
     */
    public static DoctorTrendFragment newInstance(long poiId, long orgId, long userId) {
        if (PatchProxy.isSupport(new Object[]{poiId, orgId, userId}, null, patchRedirect, true, "9b5b122eaedc5cb52b2553704ead5b1f", 4611686018427387904L)) {
            return (DoctorTrendFragment) PatchProxy.accessDispatch(new Object[]{poiId, orgId, userId}, null, patchRedirect, true, "9b5b122eaedc5cb52b2553704ead5b1f");
        }
        DoctorTrendFragment trendFragment = new DoctorTrendFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("poiId", poiId);
        // orgId is stored under "partnerId", so getPartnerId() returns the orgId passed here.
        bundle.putLong("partnerId", orgId);
        bundle.putLong("userId", userId);
        trendFragment.setArguments(bundle);
        return trendFragment;
    }

    @Override
    public List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "24c58d50f309457cdc9df180e0b59f29", 4611686018427387904L)) {
            return (List<Block>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "24c58d50f309457cdc9df180e0b59f29");
        }
        // Capacity 1 matches the single trend block. It receives this fragment's model.
        List<Block> blockList = new ArrayList<>(1);
        blockList.add(new DoctorTrendBlock(getModel()));
        return blockList;
    }

    public long getPoiId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "75cfd9cd82aef0e98566d2a20be445ee", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "75cfd9cd82aef0e98566d2a20be445ee");
        }
        // Bundle.getLong also returns 0 for a missing key, so both no arguments and no "poiId"
        // give 0.
        return getArguments() != null ? getArguments().getLong("poiId") : 0;
    }

    public long getPartnerId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5505ee74b2b8b327f734af9b3f8f6638", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5505ee74b2b8b327f734af9b3f8f6638");
        }
        // Returns the orgId given to newInstance, or 0 without arguments.
        return getArguments() != null ? getArguments().getLong("partnerId") : 0;
    }

    public long getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bc4acf47dd2380a994b105fa7f7ff807", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bc4acf47dd2380a994b105fa7f7ff807");
        }
        // Same fallback as the other getters: 0 when the fragment has no arguments.
        return getArguments() != null ? getArguments().getLong("userId") : 0;
    }

}
