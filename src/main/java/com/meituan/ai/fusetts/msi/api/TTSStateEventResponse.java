/*
 * Holds the payload of each onTTSStateEvent dispatch; message and errorMsg are both copied from
 * the event's message.
 */
package com.meituan.ai.fusetts.msi.api;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class TTSStateEventResponse {

    public int eventId;

    public int errorCode;

    public String message;

    public String sessionId;

    public String errorMsg;

}
