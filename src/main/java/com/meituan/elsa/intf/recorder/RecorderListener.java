/*
 * Receives the recording start, the finish with a string, and errors as an int code with a string.
 */
package com.meituan.elsa.intf.recorder;

public interface RecorderListener {

    void onStart();

    void onFinish(String str);

    void onError(int i, String str);
}
