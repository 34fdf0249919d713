/*
 * Clears the cached services of a GATT connection by calling BluetoothGatt's non-public refresh
 * method through reflection, and logs whether the call succeeded.
 */
package com.meituan.mobike.ble.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.support.annotation.Keep;

import com.meituan.mobike.ble.utils.BleLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;

public class BleBluetooth {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BLEPHY {
    }

    private BluetoothGatt gatt;

    @Keep
    synchronized private void refreshDeviceCache() {
        try {
            // If refresh does not exist, getMethod throws; the catch below logs this instead of
            // failing. Nothing is invoked while gatt is null.
            Method localMethod = BluetoothGatt.class.getMethod("refresh");
            if (localMethod != null && gatt != null) {
                boolean success = (Boolean) localMethod.invoke(gatt);
                BleLog.log("refreshDeviceCache, is success:  " + success);
            }
        } catch (Exception localException) {
            BleLog.log("exception occur while refreshing device: " + localException.getMessage());
        }
    }

}
