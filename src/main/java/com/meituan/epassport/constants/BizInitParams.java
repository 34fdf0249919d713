/*
 * Plain mutable holder of app and request parameters, with a getter and setter per field and no
 * validation. AsyncFetchParam fills the app key and secret, the sub-brand key and secret, the
 * version, the device type, the source, the part type and the service phone. It then passes the
 * object to AccountGlobal. uuid, fingerPrint, reqTime and sign are not set there.
 */
package com.meituan.epassport.constants;

public class BizInitParams {
    private String appKey;
    private String appSecret;
    private String subBrandWaimaiAppKey; //外卖子品牌appKey
    private String subBrandWaimaiAppSecret; //外卖子品牌appSecret
    private String utmTerm; //app版本号
    private String utmMedium; //设备类型
    /**
     * uuid and fingerPrint start as empty strings rather than null, so reading them before any
     * setter gives "".
     */
    private String uuid = ""; //uuid
    private String fingerPrint = ""; //设备指纹
    /**
     * Defaults to 0, and sign defaults to null, until they are set; this class never computes
     * either.
     */
    private long reqTime; //请求时间
    private String sign; //签名
    private int bgSource; //来源
    /**
     * AsyncFetchParam shows the tenant for any non-zero value and hides it for 0.
     */
    private int partType;
    /**
     * Copied from IRequiredParams.getBizServicePhone; no format is checked.
     */
    private String bizServicePhone;

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public int getBgSource() {
        return bgSource;
    }

    public void setBgSource(int bgSource) {
        this.bgSource = bgSource;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getSubBrandWaimaiAppKey() {
        return subBrandWaimaiAppKey;
    }

    public void setSubBrandWaimaiAppKey(String subBrandWaimaiAppKey) {
        this.subBrandWaimaiAppKey = subBrandWaimaiAppKey;
    }

    public String getSubBrandWaimaiAppSecret() {
        return subBrandWaimaiAppSecret;
    }

    public void setSubBrandWaimaiAppSecret(String subBrandWaimaiAppSecret) {
        this.subBrandWaimaiAppSecret = subBrandWaimaiAppSecret;
    }

    public String getUtmTerm() {
        return utmTerm;
    }

    public void setUtmTerm(String utmTerm) {
        this.utmTerm = utmTerm;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBizServicePhone() {
        return bizServicePhone;
    }

    public void setBizServicePhone(String bizServicePhone) {
        this.bizServicePhone = bizServicePhone;
    }
}
