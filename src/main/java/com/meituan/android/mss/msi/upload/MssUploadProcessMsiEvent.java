package com.meituan.android.mss.msi.upload;

import android.support.annotation.Keep;

/**
 * onMssProgressUpdate 事件：已发送字节、总字节与进度（0~1）。
 */
@Keep
public class MssUploadProcessMsiEvent {
    public String taskId;
    public long totalBytesSent;
    public long totalBytesExpectedToSend;
    public double progress;
}
