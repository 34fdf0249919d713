/*
 * Request parameters for setting volume: a required volumeValue checked to 0–100, and a stream
 * type defaulting to the music stream.
 */
package com.meituan.msi.api.audio;

import android.media.AudioManager;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SetVoiceRequestParams {

    @MsiParamChecker(max = 100, min = 0, required = true)
    public int volumeValue;

    public int streamType = AudioManager.STREAM_MUSIC;
}
