/*
 * Receives an activity result's request code and intent, together with its API request.
 */
package com.meituan.msi.api;

import android.content.Intent;

import com.meituan.msi.bean.ApiRequest;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, Intent data, ApiRequest request);
}
