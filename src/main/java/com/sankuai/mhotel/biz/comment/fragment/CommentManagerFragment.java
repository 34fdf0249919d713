/*
 * Builds a block-based screen whose only block is a CommentTabItem made from the fragment's model,
 * and holds the query context other code reads through its getters. Store and partner ids come
 * from the arguments bundle in onCreate or from setters. The initial page comes from arguments
 * only, while keyword, tag filter and extra id come from setters only. User id and token are
 * looked up on demand from the UserCenter2 data module. switchPoi replaces store and partner and
 * rebuilds the blocks when the fragment is attached.
 */
package com.sankuai.mhotel.biz.comment.fragment;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import com.meituan.android.hplus.ripper.block.Block;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
public class CommentManagerFragment extends BaseRipperFragment {
    /**
     * Each redirected method first asks PatchProxy for a redirect; if one exists, accessDispatch
     * runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long partnerId;
    private long poiId;
    /**
     * Index of the page to open first, read only from the "intent_extra_init_page" argument and 0
     * when that key or the bundle is absent.
     */
    private int initPage;
    private String keyword;
    private String tagFilter;
    /**
     * Filled only by setExtraId; onCreate does not read it from the arguments.
     */
    private long extraId;

    /**
     * Fields keep Java defaults (0 and null) until onCreate or the setters fill them.
     */
    public CommentManagerFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6baef845ce4ed1f8591e9c772d00de52", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6baef845ce4ed1f8591e9c772d00de52", new Class[0], Void.TYPE);
        }
    }

    public final void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "3a69026bef036f1c90451d5c44c02815", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "3a69026bef036f1c90451d5c44c02815", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.poiId = poiId;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final void setPartnerId(long partnerId) {
        if (PatchProxy.isSupport(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "745647db007ffb13ebab24aa43142729", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "745647db007ffb13ebab24aa43142729", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.partnerId = partnerId;
    }

    public final void setTagFilter(String tagFilter) {
        this.tagFilter = tagFilter;
    }

    public final void setExtraId(long extraId) {
        if (PatchProxy.isSupport(new Object[]{new Long(extraId)}, this, changeQuickRedirect, false, "44e2770d565d7ee0f6dcf52d5f364819", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(extraId)}, this, changeQuickRedirect, false, "44e2770d565d7ee0f6dcf52d5f364819", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.extraId = extraId;
    }

    @Override
    public final List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b103d8e9700747ad86477a1b7e5be8d4", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b103d8e9700747ad86477a1b7e5be8d4", new Class[0], List.class);
        }
        ArrayList arrayList = new ArrayList();
        // Without a redirect the returned list always holds exactly one block, built from the base
        // class's getModel().
        arrayList.add(new CommentTabItem(getModel()));
        return arrayList;
    }

    public final long getPoiId() {
        return this.poiId;
    }

    public final long getPartnerId() {
        return this.partnerId;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final String getTagFilter() {
        return tagFilter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "f95bf5f4bb1b77b0b6d997549fe910ae", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "f95bf5f4bb1b77b0b6d997549fe910ae", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // A present bundle overrides earlier setter calls: if it lacks "poi_id", poiId becomes 0
        // even after setPoiId(42). With no bundle, setter values are kept, and initPage stays 0.
        if (arguments != null) {
            this.poiId = arguments.getLong("poi_id", 0L);
            this.partnerId = arguments.getLong("partner_id", 0L);
            this.initPage = arguments.getInt("intent_extra_init_page", 0);
        }
    }

    /**
     * 换门店：记下新的门店与商家，评价头部和各分页按新门店重新加载
     */
    public final void switchPoi(long poiId, long partnerId) {
        this.poiId = poiId;
        this.partnerId = partnerId;
        // refreshBlocks runs only while the fragment is added; before that only the fields change,
        // and a later onCreate with arguments will overwrite both ids again.
        if (isAdded()) {
            refreshBlocks();
        }
    }

    public final long getExtraId() {
        return this.extraId;
    }

    public final int getInitPage() {
        return this.initPage;
    }

    public final long getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b75ec6f6ff0d8e6e0d007b52592e46ae", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b75ec6f6ff0d8e6e0d007b52592e46ae", new Class[0], Long.TYPE)).longValue();
        }
        // When no UserCenter2 is registered with the ServiceLocator, the user id is 0.
        UserCenter2 userAccount = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        return userAccount == null ? 0L : userAccount.getUserId();
    }

    /**
     * Repeats the same UserCenter2 lookup as getUserId on every call; nothing is cached, so a
     * change in the registered module shows up on the next call.
     */
    public final String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40efc638d845bc3394f33cadb3506d53", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40efc638d845bc3394f33cadb3506d53", new Class[0], String.class);
        }
        UserCenter2 userAccount = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // With no UserCenter2, the token is an empty string rather than null.
        return userAccount == null ? "" : userAccount.getToken();
    }
}
