/*
 * Sits between the synthesis engine and the app: each play and synthesis callback is first
 * reported through TtsEventReporter and then handed to whichever user callback is set, so
 * reporting happens even when no user callback is set. Play events go to the TTSPlayerCallback,
 * while synthesis results and failures go to the TTSCallback. For successful synthesis packets it
 * tracks the current segment tag and a per-segment packet index, so that only some packets are
 * reported.
 */
package com.meituan.ai.speech.tts.custom;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.ai.speech.tts.TTSCallback;
import com.meituan.ai.speech.tts.log.TtsEventReporter;
import com.meituan.ai.speech.tts.player.TTSPlayerCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Keep annotation stops code shrinking from removing or renaming this class.
 */
@Keep
public final class CustomTtsCallback implements ICustomTtsCallback {
    /**
     * Receives playback events; when null, the play callbacks only report.
     */
    private TTSPlayerCallback userTtsPlayerCallback;
    /**
     * Receives synthesis results and failures; when null, those callbacks only report.
     */
    private TTSCallback userTtsCallback;

    /**
     * Tag of the last segment that delivered a successful packet; it starts empty, so the first
     * non-empty tag always counts as a new segment.
     */
    private String currentSegmentId;
    /**
     * Zero-based position of the latest packet within currentSegmentId; it starts at -1 and is set
     * to 0 whenever the tag changes.
     */
    private int textSynthesiseSuccessIndex;

    public CustomTtsCallback() {
        currentSegmentId = "";
        textSynthesiseSuccessIndex = -1;
    }

    public final void setUserTtsPlayerCallback(@Nullable TTSPlayerCallback callback) {
        userTtsPlayerCallback = callback;
    }

    public final void setUserTtsCallback(@Nullable TTSCallback callback) {
        userTtsCallback = callback;
    }

    @Override
    public void onPlayReady() {
        // The report is made before forwarding, so it happens even when the user callback is null
        // or throws.
        TtsEventReporter.reportCallbackReady();
        if (userTtsPlayerCallback != null) {
            userTtsPlayerCallback.onReady();
        }
    }

    @Override
    public void onPlayStart() {
        TtsEventReporter.reportCallbackStart();
        if (userTtsPlayerCallback != null) {
            userTtsPlayerCallback.onStart();
        }
    }

    @Override
    public void onPlayBuffer() {
        TtsEventReporter.reportCallbackBuffer();
        if (userTtsPlayerCallback != null) {
            userTtsPlayerCallback.onBuffer();
        }
    }

    @Override
    public void onPlayPause() {
        TtsEventReporter.reportCallbackPause();
        if (userTtsPlayerCallback != null) {
            userTtsPlayerCallback.onPause();
        }
    }

    @Override
    public void onPlayStop() {
        TtsEventReporter.reportCallbackStop();
        if (userTtsPlayerCallback != null) {
            userTtsPlayerCallback.onStop();
        }
    }

    @Override
    public void onPlayEnd() {
        TtsEventReporter.reportCallbackEnd();
        if (userTtsPlayerCallback != null) {
            userTtsPlayerCallback.onEnd();
        }
    }

    @Override
    public void onPlayFailed(int code, String msg) {
        TtsEventReporter.reportCallbackFail(code, msg);
        if (userTtsPlayerCallback != null) {
            userTtsPlayerCallback.onFailed(code, msg);
        }
    }

    @Override
    public void onSynthesiseSuccess(String tag, int successCode, @NotNull byte[] data) {
        // A null or empty tag skips index tracking and reporting, but the packet still reaches the
        // user callback below. Example: packets tagged a get indexes 0, 1, 2 and so on, so only
        // index 0 and index 20 are reported unless a packet has code -2; a later packet tagged b
        // resets the index to 0 and is reported.
        if (!TextUtils.isEmpty(tag)) {
            if (!tag.equals(currentSegmentId)) {
                textSynthesiseSuccessIndex = 0;
            } else {
                textSynthesiseSuccessIndex++;
            }
            currentSegmentId = tag;

            // Report only packets with code -2 and every 20th packet of a segment
            if (successCode == -2 || (textSynthesiseSuccessIndex % 20) == 0) {
                // Sends the packet length rather than the bytes, together with the packet's index
                // in its segment.
                TtsEventReporter.reportTranslateSuccess(tag, successCode, data.length, textSynthesiseSuccessIndex);
            }
        }

        // Every packet is forwarded, whether or not it was reported.
        if (userTtsCallback != null) {
            userTtsCallback.success(tag, successCode, data);
        }
    }

    @Override
    public void onSynthesiseFailed(String tag, int code, String msg) {
        // Failures are reported every time, with no sampling and no tag check.
        TtsEventReporter.reportTranslateFail(tag, code, msg);

        if (userTtsCallback != null) {
            userTtsCallback.failed(tag, code, msg);
        }
    }
}
