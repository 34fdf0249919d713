/*
 * Adapts engine events during initialisation to a bridge callback. It delegates each event to
 * reportTTSEvent, which settles the callback only on event ids 112 and 113.
 */
package com.meituan.ai.fusetts.msi.api;

import com.meituan.ai.speech.tts.base.event.TTSCallback;
import com.meituan.ai.speech.tts.base.event.TTSEvent;
import com.meituan.msi.api.ApiCallback2;

public final class TTSResultCallback implements TTSCallback {

    private final ApiCallback2 callback;

    public TTSResultCallback(ApiCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(TTSEvent event) {
        FuseTTSMsiApiImpl.reportTTSEvent(callback, event);
    }
}
