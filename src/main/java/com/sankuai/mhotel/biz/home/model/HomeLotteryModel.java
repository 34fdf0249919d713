/*
 * Serializable lottery entry for the home screen: ids, a type, a time window, total and remaining
 * counts, and a nested HomeLotteryConfigModel carrying the display setup. getLotteryName reaches
 * into that nested model and falls back to an empty string when it is absent.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class HomeLotteryModel implements Serializable{

    /**
     * Static hook checked by setLotteryStartTime, setLotteryEndTime and getLotteryName before
     * their own bodies run.
     */
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    private int id;
    private int type;
    private long lotteryStartTime;
    private long lotteryEndTime;
    /**
     * Total and remaining counts are independent ints. No setter keeps remainNum at or below
     * lotteryTotalNum, or at or above zero.
     */
    private int lotteryTotalNum;
    private int remainNum;
    /**
     * Has a getter but no setter, so code in this class never assigns it. Its type is Serializable
     * too, which keeps this class serializable as a whole.
     */
    private HomeLotteryConfigModel cpmInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLotteryStartTime() {
        return lotteryStartTime;
    }

    public void setLotteryStartTime(long lotteryStartTime) {
        if (PatchProxy.isSupport(new Object[]{lotteryStartTime},this,changeQuickRedirect,false, "16e93f7da274d72af6b63e8b66e1d885",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{lotteryStartTime},this,changeQuickRedirect,false, "16e93f7da274d72af6b63e8b66e1d885");
            return;
        }
        this.lotteryStartTime = lotteryStartTime;
    }

    public long getLotteryEndTime() {
        return lotteryEndTime;
    }

    public void setLotteryEndTime(long lotteryEndTime) {
        if (PatchProxy.isSupport(new Object[]{lotteryEndTime},this,changeQuickRedirect,false, "ae85622af7b06ff018d78f2c486b6879",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{lotteryEndTime},this,changeQuickRedirect,false, "ae85622af7b06ff018d78f2c486b6879");
            return;
        }
        this.lotteryEndTime = lotteryEndTime;
    }

    public int getLotteryTotalNum() {
        return lotteryTotalNum;
    }

    public void setLotteryTotalNum(int lotteryTotalNum) {
        this.lotteryTotalNum = lotteryTotalNum;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public HomeLotteryConfigModel getCpmInfo() {
        return cpmInfo;
    }

    public String getLotteryName() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "f11801e3d28c9ee0b2f865549982682b",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "f11801e3d28c9ee0b2f865549982682b");
        }
        // A null cpmInfo yields "", but a present cpmInfo with a null name still returns null, so
        // callers cannot assume a non-null result.
        return cpmInfo == null ? "" : cpmInfo.getName();
    }

}
