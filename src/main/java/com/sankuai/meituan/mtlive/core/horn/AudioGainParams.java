/*
 * Gson-bound gain settings nested under audioGainParams in AemonPlayController's JSON;
 * getAudioGainParamsJson reads every getter and writes each value out as a string.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class AudioGainParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The two level fields are long while the rest are double; Gson rejects a fractional value for
     * them, which fails the whole AemonPlayController parse.
     */
    @SerializedName("targetLevelDbfs")
    private long targetLevelDbfs;

    @SerializedName("maxCompressorIncreaseGaindB")
    private long maxCompressorIncreaseGaindB;

    @SerializedName("powerSmoothFactor")
    private double powerSmoothFactor;

    @SerializedName("attackFactor")
    private double attackFactor;

    @SerializedName("releaseFactor")
    private double releaseFactor;

    @SerializedName("downSlope")
    private double downSlope;

    @SerializedName("upSlope")
    private double upSlope;

    /**
     * No defaults are set, so a key missing from the JSON reads 0 for longs and 0.0 for doubles,
     * which String.valueOf renders as "0" and "0.0".
     */
    @SerializedName("largeLevel")
    private double largeLevel;

    public double getAttackFactor() {
        return this.attackFactor;
    }

    public long getMaxCompressorIncreaseGaindB() {
        return this.maxCompressorIncreaseGaindB;
    }

    public double getPowerSmoothFactor() {
        return this.powerSmoothFactor;
    }

    public double getReleaseFactor() {
        return this.releaseFactor;
    }

    public long getTargetLevelDbfs() {
        return this.targetLevelDbfs;
    }

    public double getDownSlope() {
        return this.downSlope;
    }

    public double getUpSlope() {
        return this.upSlope;
    }

    public double getLargeLevel() {
        return this.largeLevel;
    }
}
