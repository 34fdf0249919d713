// Stand-in for com.meituan.android.clipboard (outside clipboard library not served here): result of one clipboard write.
package com.meituan.android.clipboard;

public interface ClipboardCallback {

    void onSuccess();

    void onFail(int errCode, Exception ex);
}
