/*
 * Forwards each engine event from a ttsStart call to notifyTTSState. It keeps both the
 * implementation and the originating ApiContext, so events are dispatched on that same request.
 */
package com.meituan.ai.fusetts.msi.api;

import com.meituan.ai.speech.tts.base.event.TTSCallback;
import com.meituan.ai.speech.tts.base.event.TTSEvent;
import com.meituan.msi.bean.ApiContext;

public final class TTSStateCallback implements TTSCallback {

    private final FuseTTSMsiApiImpl impl;

    private final ApiContext request;

    public TTSStateCallback(FuseTTSMsiApiImpl impl, ApiContext request) {
        this.impl = impl;
        this.request = request;
    }

    @Override
    public void onEvent(TTSEvent event) {
        impl.notifyTTSState(request, event);
    }
}
