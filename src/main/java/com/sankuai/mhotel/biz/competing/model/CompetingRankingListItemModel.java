/*
 * One competitor row in the ranking list: the competitor's id and name, whether it is first in its
 * area or city, and area and city ranks and deltas kept as strings. The numeric getters parse
 * through toInt, which yields -1 for empty or malformed text. The isXxxDeltaNull methods tell a
 * missing delta apart from one that parses to -1. channelType is overwritten on every item by
 * CompetingRankDataModel.getCompetingRankingList before the list is handed out.
 */
package com.sankuai.mhotel.biz.competing.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

/**
 * Serializable so instances can sit inside the list that CompetingRankDataModel serializes.
 */
@NoProguard
public class CompetingRankingListItemModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    //是否地区级第一名
    private boolean areaFirst;
    //地区级Rank
    private String areaRank;
    //地区级Rank变化
    private String areaRankDelta;
    //渠道类型
    private int channelType;
    //是否全市级第一名
    private boolean cityFirst;
    //全市级Rank
    private String cityRank;
    //全市级Rank变化
    private String cityRankDelta;
    //地区级上次Rank
    private String lastAreaRank;
    //全市级上次Rank
    private String lastCityRank;
    //竞对门店ID
    private long poiId;
    //竞对门店名称
    private String poiName;

    /**
     * No setup: the booleans start false, poiId and channelType start at 0, and the strings stay
     * null until filled.
     */
    public CompetingRankingListItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "745c842b07c1577d6243f608183ebf3d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "745c842b07c1577d6243f608183ebf3d", new Class[0], Void.TYPE);
        }
    }

    /**
     * Checks TextUtils.isEmpty before parsing, so null and "" return -1 without throwing. For
     * example, "5" gives 5, "x" gives -1, and "99999999999" overflows int and gives -1.
     */
    private int toInt(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "5fd8ef71e9637766dc88d364c9579813", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "5fd8ef71e9637766dc88d364c9579813", new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if (TextUtils.isEmpty(value)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    public int getAreaRank() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbc675c405f09951dc9f2f8be25eb3a5", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fbc675c405f09951dc9f2f8be25eb3a5", new Class[0], Integer.TYPE)).intValue();
        }
        return toInt(this.areaRank);
    }

    public int getAreaRankDelta() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d19e486a7a243e0e14980d35e866f121", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d19e486a7a243e0e14980d35e866f121", new Class[0], Integer.TYPE)).intValue();
        }
        // Returns -1 both for a missing delta and for a real "-1"; isAreaRankDeltaNull separates
        // the two.
        return toInt(this.areaRankDelta);
    }

    /**
     * Holds whatever the latest getCompetingRankingList call wrote, or 0 if none has run and no
     * value was deserialized.
     */
    public int getChannelType() {
        return this.channelType;
    }

    public int getCityRank() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a421cbd7c81ecb2aa830c10e214614c", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a421cbd7c81ecb2aa830c10e214614c", new Class[0], Integer.TYPE)).intValue();
        }
        return toInt(this.cityRank);
    }

    public int getCityRankDelta() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e192ebda7e78665f93b2e40abbb67efb", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e192ebda7e78665f93b2e40abbb67efb", new Class[0], Integer.TYPE)).intValue();
        }
        // Same -1 ambiguity as the area delta; isCityRankDeltaNull separates the cases.
        return toInt(this.cityRankDelta);
    }

    public int getLastAreaRank() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3562cb1df0605c3916d08a8edc31e96f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3562cb1df0605c3916d08a8edc31e96f", new Class[0], Integer.TYPE)).intValue();
        }
        return toInt(this.lastAreaRank);
    }

    public int getLastCityRank() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a6bba8c71361f659f53ce5936c2149b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a6bba8c71361f659f53ce5936c2149b", new Class[0], Integer.TYPE)).intValue();
        }
        return toInt(this.lastCityRank);
    }

    /**
     * 0 when no id was supplied.
     */
    public long getPoiId() {
        return this.poiId;
    }

    public String getPoiName() {
        return this.poiName;
    }

    /**
     * Flag as supplied; nothing here checks it against getAreaRank.
     */
    public boolean isAreaFirst() {
        return this.areaFirst;
    }

    /**
     * True for null or empty areaRankDelta only; "-1" and "abc" give false although both parse to
     * -1.
     */
    public boolean isAreaRankDeltaNull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7be804c301f52cd914c7799aaac175f6", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7be804c301f52cd914c7799aaac175f6", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return TextUtils.isEmpty(this.areaRankDelta);
    }

    public boolean isCityFirst() {
        return this.cityFirst;
    }

    /**
     * Same check for cityRankDelta.
     */
    public boolean isCityRankDeltaNull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1628f8701f44cdf9305862ee9407cc4", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1628f8701f44cdf9305862ee9407cc4", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return TextUtils.isEmpty(this.cityRankDelta);
    }

    /**
     * Mutates the shared item in place, so every list holding this item sees the new value.
     */
    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
