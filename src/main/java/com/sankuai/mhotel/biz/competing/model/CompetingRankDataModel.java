/*
 * Holds one hotel's area-level and city-level ranks, previous ranks and deltas, all kept as
 * strings and converted only when read, together with a list of competitor rows. The int getters
 * all go through toInt, so a missing or malformed number comes back as -1. The isXxxDeltaNull
 * checks let a caller tell an absent delta apart from a real -1. getCompetingRankingList writes
 * the caller's channel type onto each competitor item before returning them, and getUpdateTime
 * substitutes a fallback string resource when no time was sent. Every method first offers its call
 * to PatchProxy, which may answer in place of the body.
 */
package com.sankuai.mhotel.biz.competing.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, and the element type of competingRankingList is also Serializable, so
 * serializing a filled instance does not fail on the items.
 */
@NoProguard
public class CompetingRankDataModel implements Serializable {
    /**
     * Static hook handed to every PatchProxy.isSupport call in this class; PatchProxy decides from
     * it whether a method body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //地区级Rank
    private String areaRank;
    //地区级上次Rank
    private String lastAreaRank;
    //地区级Rank变化
    private String areaRankDelta;
    //全市级Rank
    private String cityRank;
    //全市级上次Rank
    private String lastCityRank;
    //全市级Rank变化
    private String cityRankDelta;
    //更新时间
    private String updateTime;
    //排名商圈名
    private String areaName;
    //排名城市名
    private String cityName;
    //竞对排行
    private List<CompetingRankingListItemModel> competingRankingList;

    /**
     * Does no setup of its own: every string and the list stay null until a deserializer or caller
     * fills them.
     */
    public CompetingRankDataModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6b7e070993c43c37b1b726c2903bb9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6b7e070993c43c37b1b726c2903bb9d", new Class[0], Void.TYPE);
        }
    }

    /**
     * Maps any parse failure to -1. Null and "" both reach the catch because Integer.parseInt
     * throws NumberFormatException for them. For example, "12" gives 12, while "", "3.5" and null
     * each give -1; a genuine "-1" also gives -1.
     */
    private int toInt(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "f2c92850017ba856b9d058757f76bd71", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "f2c92850017ba856b9d058757f76bd71", new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getAreaRank() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55f284ad6a14038accc6bf7bcf138a2f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55f284ad6a14038accc6bf7bcf138a2f", new Class[0], Integer.TYPE)).intValue();
        }
        // Area rank as an int, or -1 when areaRank is missing or not an integer.
        return toInt(this.areaRank);
    }

    public int getAreaRankDelta() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "933827239639138888a054ddc034ab54", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "933827239639138888a054ddc034ab54", new Class[0], Integer.TYPE)).intValue();
        }
        // Parsed the same way, so -1 is ambiguous here; pair it with isAreaRankDeltaNull to learn
        // whether a delta was sent at all.
        return toInt(this.areaRankDelta);
    }

    public int getCityRank() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b750706ac56e79bd3bb6f13af87c9f24", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b750706ac56e79bd3bb6f13af87c9f24", new Class[0], Integer.TYPE)).intValue();
        }
        return toInt(this.cityRank);
    }

    public int getCityRankDelta() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf4ad6828fe1c76716fd8e5b0988e0fb", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf4ad6828fe1c76716fd8e5b0988e0fb", new Class[0], Integer.TYPE)).intValue();
        }
        // Same ambiguity as the area delta; pair it with isCityRankDeltaNull.
        return toInt(this.cityRankDelta);
    }

    /**
     * Returns the non-null competitor items, in stored order, with channelType set to the
     * argument. The items are the same objects held in competingRankingList, not copies, so a
     * later call with another channelType also changes entries in lists returned earlier.
     */
    public List<CompetingRankingListItemModel> getCompetingRankingList(int channelType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(channelType)}, this, changeQuickRedirect, false, "d2ffe7302974ee18e08c18f5a2a5b1ea", 4611686018427387904L, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(channelType)}, this, changeQuickRedirect, false, "d2ffe7302974ee18e08c18f5a2a5b1ea", new Class[]{Integer.TYPE}, List.class);
        } else if (CollectionUtils.isEmpty(this.competingRankingList)) {
            return new ArrayList();
        } else {
            List<CompetingRankingListItemModel> sublist = new ArrayList();
            for (int i = 0; i < this.competingRankingList.size(); i++) {
                CompetingRankingListItemModel itemModel = this.competingRankingList.get(i);
                // Null entries are dropped, so [A, null, B] returns [A, B] and the result can be
                // shorter than the stored list.
                if (itemModel != null) {
                    itemModel.setChannelType(channelType);
                    sublist.add(itemModel);
                }
            }
            return sublist;
        }
    }

    public int getLastAreaRank() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1e6c8b25d7e95036bfe4554211ac431", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1e6c8b25d7e95036bfe4554211ac431", new Class[0], Integer.TYPE)).intValue();
        }
        return toInt(this.lastAreaRank);
    }

    public int getLastCityRank() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec86ac4d64a0bca8cf3a73e54ea08f7c", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec86ac4d64a0bca8cf3a73e54ea08f7c", new Class[0], Integer.TYPE)).intValue();
        }
        return toInt(this.lastCityRank);
    }

    public String getUpdateTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ca3b0eb7a3f9b1478da2c03340d7915", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ca3b0eb7a3f9b1478da2c03340d7915", new Class[0], String.class);
        }
        // A null or empty updateTime is replaced by the mh_str_competing_no_data string resource,
        // so the result may be that text rather than a time value.
        return TextUtils.isEmpty(this.updateTime) ? ResourceUtils.getString(R.string.mh_str_competing_no_data) : this.updateTime;
    }

    /**
     * True when areaRankDelta is null or empty. For example, "" gives true while "-1" and "abc"
     * give false, even though getAreaRankDelta returns -1 for all three.
     */
    public boolean isAreaRankDeltaNull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d9ad77f5c8f91db57cbf19b36ada813", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d9ad77f5c8f91db57cbf19b36ada813", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return TextUtils.isEmpty(this.areaRankDelta);
    }

    /**
     * Same check for cityRankDelta, the companion to getCityRankDelta.
     */
    public boolean isCityRankDeltaNull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6cb174b2b3fbd67b34826dc0ea1d25a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6cb174b2b3fbd67b34826dc0ea1d25a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return TextUtils.isEmpty(this.cityRankDelta);
    }
}
