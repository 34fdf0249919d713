package com.meituan.ssologin.entity.response;

import java.util.List;

/**
 * 已登录设备列表
 */
public class DeviceListResponse {
    private List<DeviceInfo> devices;

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public static class DeviceInfo {
        private String deviceId;
        private String deviceName;
        private String deviceType;
        private long loginTime;
        private String loginPlace;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public long getLoginTime() {
            return loginTime;
        }

        public String getLoginPlace() {
            return loginPlace;
        }
    }
}
