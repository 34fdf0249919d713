package com.meituan.android.common.locate;

/**
 * 逆地址解析结果；errorCode 为 0 表示解析成功，cityId 为 -1 表示没有城市
 */
public class AddressResult {

    private int errorCode;
    private int cityId = -1;
    private String city;
    private String district;
    private String detail;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
