/*
 * Serializable holder for the single mute flag read by SetMuteJsHandler.
 */
package com.sankuai.titans.live.video.bridge.rtc.params;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class MuteParam implements Serializable {
    public boolean mute;
}
