/*
 * Turns raw integer counts, beat percentages and a review score into display strings for the home
 * revenue header. Each count goes through a pair of helpers, getCustomValue for the number and
 * getCustomValueUnit for its unit, and both switch at 10000, so a view must take the value and the
 * unit from the same field to keep them consistent. Beat percentages are filled into one shared
 * format resource, and the score is formatted without any scaling. Every public method first
 * offers itself to PatchProxy and returns the dispatched result when a replacement exists.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.utils.StringUtils2;

@NoProguard
public class HomeHeadRevenueDataModel {

    /**
     * Static hook handed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The raw counts feed getCustomValue and getCustomValueUnit. The matching BeatPct fields are
     * only substituted into the relative format string, with no range check.
     */
    private int consumeRoomNight;
    private int consumeRoomNightBeatPct;
    private int orderAmount;
    private int orderAmountBeatPct;
    private int flowNum;
    private int flowNumBeatPct;
    /**
     * Kept as a double, so getCommentScore formats it directly instead of passing it through the
     * 10000 split.
     */
    private double reviewScore;
    private int reviewScoreBeatPct;

    /**
     * 昨日订单数
     */
    public String getYesterdayOrderNum() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "4482a3f144e439ede88c7108e9616dce",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "4482a3f144e439ede88c7108e9616dce");
        }
        // Reads consumeRoomNight rather than a separate order field, and the int widens to long
        // for getCustomValue.
        return getCustomValue(consumeRoomNight);
    }

    public String getYesterdayOrderNumUnit() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "84e986455868ffba3e023b645e891a60",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "84e986455868ffba3e023b645e891a60");
        }
        // Must read the same field as getYesterdayOrderNum, or the 万 prefix could disagree with
        // the number shown beside it.
        return getCustomValueUnit(consumeRoomNight, StringUtils2.getString(R.string.mh_str_home_yesterday_order_unit));
    }

    public String getYesterdayOrderNumRelative() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "28b24c59b7a8940357320896c5317c28",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "28b24c59b7a8940357320896c5317c28");
        }
        // Puts the beat percentage into mh_str_home_data_relative. All four relative getters share
        // this resource, so editing it changes every line.
        return StringUtils2.getFormattedString(R.string.mh_str_home_data_relative, consumeRoomNightBeatPct);
    }

    /**
     * 昨日营业额
     */
    public String getYesterdayTradeVolume() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "1e3e0a57473df13f054c2628068574c3",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "1e3e0a57473df13f054c2628068574c3");
        }
        return getCustomValue(orderAmount);
    }

    public String getYesterdayTradeVolumeUnit() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "54ee3eba687a822c64948f3385ffa43a",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "54ee3eba687a822c64948f3385ffa43a");
        }
        return getCustomValueUnit(orderAmount, StringUtils2.getString(R.string.mh_str_home_yesterday_trade_volume_unit));
    }

    public String getYesterdayTradeVolumeRelative() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "724c59a4de36f6ec1cfba614a216b946",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "724c59a4de36f6ec1cfba614a216b946");
        }
        return StringUtils2.getFormattedString(R.string.mh_str_home_data_relative, orderAmountBeatPct);
    }

    /**
     * 昨日扫码人数
     */
    public String getYesterdayPoiPV() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "624d12b882a6c2f09bc256276a10e605",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "624d12b882a6c2f09bc256276a10e605");
        }
        return getCustomValue(flowNum);
    }

    public String getYesterdayPoiPVUnit() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "a2b657513d8296b4476a6ea7fcade481",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "a2b657513d8296b4476a6ea7fcade481");
        }
        return getCustomValueUnit(flowNum, StringUtils2.getString(R.string.mh_str_home_yesterday_scan_unit));
    }

    /**
     * Pairs with getYesterdayPoiPV by reading flowNumBeatPct, the percentage stored alongside
     * flowNum.
     */
    public String getYesterdayPoiUVRelative() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "e0accce46bb220509cf459831b62a4f2",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "e0accce46bb220509cf459831b62a4f2");
        }
        return StringUtils2.getFormattedString(R.string.mh_str_home_data_relative, flowNumBeatPct);
    }

    /**
     * 点评分
     */
    public String getCommentScore() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "c36c3dc366f07a1ef8b62bc63840c192",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "c36c3dc366f07a1ef8b62bc63840c192");
        }
        // The score goes to formatDecimal with 1 as the first argument and is never divided by
        // 10000 like the counts, so 4.8 reaches the formatter as 4.8.
        return StringUtils2.formatDecimal(1, reviewScore);
    }

    public String getCommentScoreRelative() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "9fbad1f3ac3eb1700dc65cc3df4123c2",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "9fbad1f3ac3eb1700dc65cc3df4123c2");
        }
        return StringUtils2.getFormattedString(R.string.mh_str_home_data_relative, reviewScoreBeatPct);
    }

    private String getCustomValue(long value) {
        if (PatchProxy.isSupport(new Object[]{value},this,changeQuickRedirect,false, "0e070b9c40e901878cb92d4f0991c87f",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{value},this,changeQuickRedirect,false, "0e070b9c40e901878cb92d4f0991c87f");
        }
        // Values below 10000, including zero and negatives, are shown as plain digits, so 9999
        // gives "9999".
        if (value < 10000) {
            return String.valueOf(value);
        } else {
            // At 10000 and above, the value is divided by 10000 as a float before formatting, so
            // 25000 becomes 2.5f. Float division keeps the fraction that long division would drop.
            return StringUtils2.formatDecimal(1, value / 10000f);
        }
    }

    private String getCustomValueUnit(long value, String unit) {
        if (PatchProxy.isSupport(new Object[]{value, unit},this,changeQuickRedirect,false, "3ba1e927858d5d00bf7f9ffe53980fda",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{value, unit},this,changeQuickRedirect,false, "3ba1e927858d5d00bf7f9ffe53980fda");
        }
        // Uses the same threshold as getCustomValue so the unit matches the number: 9999 keeps the
        // plain unit, while 25000 gets 万 in front, pairing with the 2.5 from getCustomValue.
        if (value < 10000) {
            return unit;
        } else {
            return "万" + unit;
        }
    }
}
