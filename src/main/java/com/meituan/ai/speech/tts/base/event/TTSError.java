/*
 * Carries a numeric error code and its message as two public, mutable fields.
 */
package com.meituan.ai.speech.tts.base.event;

public class TTSError {

    public int errorCode;
    public String errorMessage;

    public TTSError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
