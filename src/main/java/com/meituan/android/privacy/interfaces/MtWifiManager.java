package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;

import java.util.Collections;
import java.util.List;

public class MtWifiManager {

    private final Context context;
    private final String token;
    private final WifiManager manager;

    public MtWifiManager(Context context, String token) {
        this.context = context;
        this.token = token;
        this.manager = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private boolean locationAllowed() {
        return context != null && context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isWifiEnabled() {
        return manager != null && manager.isWifiEnabled();
    }

    public WifiInfo getConnectionInfo() {
        return manager == null ? null : manager.getConnectionInfo();
    }

    /**
     * Apps are given no real MAC: empty.
     */
    public String getMacAddress() {
        return "";
    }

    public List<ScanResult> getScanResults() {
        if (manager == null || !locationAllowed()) {
            return Collections.emptyList();
        }
        List<ScanResult> results = manager.getScanResults();
        return results == null ? Collections.<ScanResult>emptyList() : results;
    }

    @SuppressWarnings("deprecation")
    public boolean startScan() {
        return manager != null && locationAllowed() && manager.startScan();
    }
}
