package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;

public class MtBluetoothAdapter {

    private final BluetoothAdapter adapter;

    public MtBluetoothAdapter(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isEnabled() {
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean startDiscovery() {
        try {
            return adapter != null && adapter.startDiscovery();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean cancelDiscovery() {
        try {
            return adapter != null && adapter.cancelDiscovery();
        } catch (SecurityException e) {
            return false;
        }
    }

    public MtBluetoothLeScanner getBluetoothLeScanner() {
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        return scanner == null ? null : new MtBluetoothLeScanner(scanner);
    }

    public int getProfileConnectionState(int profile) {
        try {
            return adapter == null ? BluetoothProfile.STATE_DISCONNECTED : adapter.getProfileConnectionState(profile);
        } catch (SecurityException e) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
    }

    public boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        return adapter != null && adapter.getProfileProxy(context, listener, profile);
    }

    public void closeProfileProxy(int profile, BluetoothProfile proxy) {
        if (adapter != null) {
            adapter.closeProfileProxy(profile, proxy);
        }
    }

    public BluetoothDevice getRemoteDevice(String address) {
        return adapter == null ? null : adapter.getRemoteDevice(address);
    }
}
