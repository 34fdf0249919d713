package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.Collections;
import java.util.List;

public class MtTelephonyManager {

    private final Context context;
    private final String token;
    private final TelephonyManager manager;

    public MtTelephonyManager(Context context, String token) {
        this.context = context;
        this.token = token;
        this.manager = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public int getSimState() {
        return manager == null ? TelephonyManager.SIM_STATE_UNKNOWN : manager.getSimState();
    }

    public int getNetworkType() {
        if (manager == null) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        try {
            return manager.getNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    public String getNetworkOperator() {
        return manager == null ? null : manager.getNetworkOperator();
    }

    public List<CellInfo> getAllCellInfo() {
        if (manager == null || context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return Collections.emptyList();
        }
        try {
            List<CellInfo> cells = manager.getAllCellInfo();
            return cells == null ? Collections.<CellInfo>emptyList() : cells;
        } catch (SecurityException e) {
            return Collections.emptyList();
        }
    }

    public String getAndroidId() {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
