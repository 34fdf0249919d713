/*
 * Holds lottery data from JSON: an int chance and, under the "info" key, a list of entries each
 * with a name, code, status and a time read from "regtime". The inner LotteryInfo type carries one
 * entry; only its lotteryTime setter goes through the PatchProxy check.
 */
package com.sankuai.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class Lottery implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int chance;
    @SerializedName("info")
    private List<LotteryInfo> lotteryInfoList;

    @JsonBean
    public static class LotteryInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String code;
        /**
         * Kept as a long exactly as parsed; no unit conversion is applied.
         */
        @SerializedName("regtime")
        private long lotteryTime;
        private String name;
        private String status;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return this.code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public long getLotteryTime() {
            return this.lotteryTime;
        }

        public void setLotteryTime(long lotteryTime) {
            // On a redirect from PatchProxy.isSupport, accessDispatch runs instead and lotteryTime
            // keeps its old value.
            if (PatchProxy.isSupport(new Object[]{new Long(lotteryTime)}, this, changeQuickRedirect, false, "d9ae0ef338c64c77544276a64c40718c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(lotteryTime)}, this, changeQuickRedirect, false, "d9ae0ef338c64c77544276a64c40718c");
                return;
            }
            this.lotteryTime = lotteryTime;
        }

        public String getStatus() {
            return this.status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Returns true only when chance is exactly 0; any other value, positive or negative, gives
     * false.
     */
    public boolean anyChance() {
        return this.chance == 0;
    }

    public int getChance() {
        return this.chance;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    /**
     * May be null when the JSON had no "info" key.
     */
    public List<LotteryInfo> getLotteryInfoList() {
        return this.lotteryInfoList;
    }

    public void setLotteryInfoList(List<LotteryInfo> lotteryInfoList) {
        this.lotteryInfoList = lotteryInfoList;
    }
}
