/*
 * Serializable holder for a single integer mode value.
 */
package com.sankuai.titans.live.video.bridge.rtc.params;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class ViewFillModeParam implements Serializable {
    public int mode;
}
