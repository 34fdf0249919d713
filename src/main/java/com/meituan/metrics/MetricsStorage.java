/*
 * Contract exposing the metrics SharedPreferences and uploading a string map for an app id, tunnel
 * and CountDownLatch.
 */
package com.meituan.metrics;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public interface MetricsStorage {

    SharedPreferences getPreferences();

    void upload(String appId, int tunnelMain, Map<String, String> metrics, CountDownLatch latch);
}
