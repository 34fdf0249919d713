/*
 * Holds one batch of Wi-Fi scan results, plus a FingerprintAgeController.WifiCache that is set
 * separately. The constructor and setScanResults copy the elements they are given into a list the
 * batch owns. Later adds or removes on the caller's list therefore do not change the batch. A null
 * or empty input leaves the batch empty. isEmpty and getScanCount both read that owned list.
 */
package com.meituan.android.common.locate.wifi;

import android.net.wifi.ScanResult;

import com.meituan.android.common.locate.provider.FingerprintAgeController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class WifiScanBatch {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts null and is only changed through setWifiCache; it is not derived from the scan
     * results.
     */
    private FingerprintAgeController.WifiCache wifiCache;
    /**
     * Assigned on the constructor's normal path, so the list methods below can use it without a
     * null check.
     */
    private List<ScanResult> scanResults;

    public WifiScanBatch(List<ScanResult> scanResults) {
        Object[] objArr = {scanResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, PatchProxy.accessDispatch handles construction and
        // the list is not created here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e95792574211850256db1cb5bf8d401", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e95792574211850256db1cb5bf8d401");
            return;
        }
        this.scanResults = new ArrayList<>();
        // Null or empty input keeps the new list empty instead of failing in addAll.
        if (scanResults != null && scanResults.size() > 0) {
            this.scanResults.addAll(scanResults);
        }
    }

    public FingerprintAgeController.WifiCache getWifiCache() {
        return this.wifiCache;
    }

    public void setWifiCache(FingerprintAgeController.WifiCache wifiCache) {
        this.wifiCache = wifiCache;
    }

    public void setScanResults(List<ScanResult> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1310841cd4cdff3bfda59faf6dcb3bc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1310841cd4cdff3bfda59faf6dcb3bc4");
            return;
        }
        // Clearing first makes this a replace, not an append. Example: a batch of 5 results set to
        // a list of 2 reports a count of 2, and setting null leaves 0.
        this.scanResults.clear();
        if (list != null && list.size() > 0) {
            this.scanResults.addAll(list);
        }
    }

    /**
     * Returns the owned list itself, so a caller that edits it changes this batch.
     */
    public List<ScanResult> getScanResults() {
        return this.scanResults;
    }

    public boolean isEmpty() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db8ca6d6ec37ae2ef9ca3ca9a2d5d461", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db8ca6d6ec37ae2ef9ca3ca9a2d5d461")).booleanValue() : this.scanResults.size() == 0;
    }

    public int getScanCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "542451111a492734633207bef7af9b3d", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "542451111a492734633207bef7af9b3d")).intValue() : this.scanResults.size();
    }
}
