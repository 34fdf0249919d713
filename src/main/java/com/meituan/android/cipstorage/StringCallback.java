/*
 * Callback that receives one String result through onResult.
 */
package com.meituan.android.cipstorage;

public interface StringCallback {
    void onResult(String str);
}
