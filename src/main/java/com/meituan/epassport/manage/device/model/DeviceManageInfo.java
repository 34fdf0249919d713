package com.meituan.epassport.manage.device.model;

import android.support.annotation.Keep;

import java.util.List;

import java.io.Serializable;

/**
 * 登录设备列表
 */
@Keep
public class DeviceManageInfo implements Serializable {
    private List<loginDeviceInfo> loginDevices;
    private int total;

    public List<loginDeviceInfo> getLoginDevices() {
        return loginDevices;
    }

    public int getTotal() {
        return total;
    }

    /**
     * 一台登录设备
     */
    @Keep
    public static class loginDeviceInfo implements Serializable {
        private String uuid;
        private String deviceModel;
        private int deviceType;
        private String platform;
        private String loginTime;
        private boolean currentDevice;
        private long loginTimestamp;

        public String getUuid() {
            return uuid;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public String getPlatform() {
            return platform;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public boolean isCurrentDevice() {
            return currentDevice;
        }

        public long getLoginTimestamp() {
            return loginTimestamp;
        }
    }
}
