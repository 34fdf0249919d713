/*
 * Holds one page of login records as a list of entries, each describing a single login with
 * device, time and platform fields; the getters and setters only read and write the fields, with
 * no checks or conversion.
 */
package com.meituan.epassport.manage.device.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class DeviceLogInfo {
  /**
   * loginLogs : [{"deviceModel":"Le X520","lastLoginTime":"11:36","loginTimestamp":1521595016}]
   */
  private List<loginLogInfo> loginLogs;

  public List<loginLogInfo> getLoginLogs() {
    return loginLogs;
  }

  public void setLoginLogs(List<loginLogInfo> loginLogs) {
    this.loginLogs = loginLogs;
  }

  @Keep
  public static class loginLogInfo {
    /**
     * deviceModel : Le X520
     * lastLoginTime : 11:36
     * loginTimestamp : 1521595016
     */
    private String deviceModel;
    private String lastLoginTime;
    /**
     * Fields not shown in the sample above, such as uuid, deviceType, isShowDate and the rest,
     * stay at their Java defaults of null, 0 or false when never set.
     */
    private String uuid;
    private int loginTimestamp;
    private int deviceType;
    /**
     * Read through isShowDate() and written through setShowDate(), so the accessor names drop the
     * is prefix on the setter side.
     */
    private boolean isShowDate;
    private String platform;
    private String productName;
    private String loginType;
    private String lastLoginDay;

    public String getDeviceModel() {
      return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
      this.deviceModel = deviceModel;
    }

    public String getLastLoginTime() {
      return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
      this.lastLoginTime = lastLoginTime;
    }

    public int getLoginTimestamp() {
      return loginTimestamp;
    }

    public void setLoginTimestamp(int loginTimestamp) {
      this.loginTimestamp = loginTimestamp;
    }

    public String getUuid() {
      return uuid;
    }

    public void setUuid(String uuid) {
      this.uuid = uuid;
    }

    public boolean isShowDate() {
      return isShowDate;
    }

    public void setShowDate(boolean showDate) {
      isShowDate = showDate;
    }

    public String getPlatform() {
      return platform;
    }

    public void setPlatform(String platform) {
      this.platform = platform;
    }

    public String getProductName() {
      return productName;
    }

    public void setProductName(String productName) {
      this.productName = productName;
    }

    public String getLoginType() {
      return loginType;
    }

    public void setLoginType(String loginType) {
      this.loginType = loginType;
    }

    public String getLastLoginDay() {
      return lastLoginDay;
    }

    public void setLastLoginDay(String lastLoginDay) {
      this.lastLoginDay = lastLoginDay;
    }

    public int getDeviceType() {
      return deviceType;
    }

    public void setDeviceType(int deviceType) {
      this.deviceType = deviceType;
    }
  }
}
