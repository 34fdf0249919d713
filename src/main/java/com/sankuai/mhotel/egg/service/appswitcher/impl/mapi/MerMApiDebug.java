/*
 * Records debug settings for network requests: a proxy host and port, override domains for several
 * request kinds, an artificial delay, and failure requests. The class only stores these values and
 * applies none of them itself. Each setting is a public mutable field with a getter and setter
 * pair, except nextFail, which has only addNextFail. Only setDelay and addNextFail pass through
 * the Robust PatchProxy before touching state.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.mapi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 商户端环境切换工具类
 */
public class MerMApiDebug implements MApiDebugAgent {
    /**
     * Checked by setDelay and addNextFail. While it holds no redirect, their normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Until a setter runs, every String field here is null, numbers are 0 and failHalf is false.
     * Writing a field directly bypasses its setter, including the patch check in setDelay.
     */
    public String switchDomain;
    public String mapiDomain;
    public String proxy;
    public int proxyPort;
    public long delay;
    public boolean failHalf;
    /**
     * Readable only through the public field, since the class has no getter for it.
     */
    public int nextFail;
    public String oneDebugDomain;
    public String twoDebugDomain;
    public String threeDebugDomain;
    public String fourDebugDomain;
    public String fiveDebugDomain;
    public String sixDebugDomain;
    public String newGADebugDomain;
    public String userAgentDebug;
    public String wbcDebugDomain;
    public String locateDebugDomain; //定位请求debug域名
    public String configDebugDomain; //配置请求debug域名
    public String pushDebugDomain; //推送请求debug域名

    @Override
    public String proxy() {
        return this.proxy;
    }

    @Override
    public int proxyPort() {
        return this.proxyPort;
    }

    @Override
    public void setProxy(String proxy, int proxyPort) {
        this.proxy = proxy;
        this.proxyPort = proxyPort;
    }

    @Override
    public String switchDomain() {
        return this.switchDomain;
    }

    @Override
    public void setSwitchDomain(String domain) {
        this.switchDomain = domain;
    }

    @Override
    public String mapiDomain() {
        return this.mapiDomain;
    }

    @Override
    public void setMapiDomain(String mapiDomain) {
        this.mapiDomain = mapiDomain;
    }

    @Override
    public long delay() {
        return this.delay;
    }

    @Override
    public void setDelay(long delay) {
        // A matching Robust patch handles the call, and the field is left to the patch.
        if (PatchProxy.isSupport(new Object[]{delay}, this, changeQuickRedirect, false, "25fdd301eb51904cbbd6006ffabaef75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delay}, this, changeQuickRedirect, false, "25fdd301eb51904cbbd6006ffabaef75");
        } else {
            this.delay = delay;
        }
    }

    @Override
    public boolean failHalf() {
        return this.failHalf;
    }

    @Override
    public void setFailHalf(boolean fail) {
        this.failHalf = fail;
    }

    @Override
    public void addNextFail(int fail) {
        if (PatchProxy.isSupport(new Object[]{fail}, this, changeQuickRedirect, false, "f7686d8a182b2318fa9fd0676f42ca69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fail}, this, changeQuickRedirect, false, "f7686d8a182b2318fa9fd0676f42ca69");
        } else {
            // Adds to the count rather than replacing it: nextFail 2 plus addNextFail(3) gives 5.
            // A negative argument lowers it, and a sum past Integer.MAX_VALUE wraps to a negative
            // value.
            this.nextFail = this.nextFail + fail;
        }
    }

    public String oneDebugDomain() {
        return this.oneDebugDomain;
    }

    public void setOneDebugDomain(String oneDebugDomain) {
        this.oneDebugDomain = oneDebugDomain;
    }

    public String twoDebugDomain() {
        return this.twoDebugDomain;
    }

    public void setTwoDebugDomain(String twoDebugDomain) {
        this.twoDebugDomain = twoDebugDomain;
    }

    public String threeDebugDomain() {
        return this.threeDebugDomain;
    }

    public void setThreeDebugDomain(String threeDebugDomain) {
        this.threeDebugDomain = threeDebugDomain;
    }

    public String fourDebugDomain() {
        return this.fourDebugDomain;
    }

    public void setFourDebugDomain(String fourDebugDomain) {
        this.fourDebugDomain = fourDebugDomain;
    }

    public String fiveDebugDomain() {
        return this.fiveDebugDomain;
    }

    @Override
    public String newGADebugDomain() {
        return this.newGADebugDomain;
    }

    @Override
    public void setNewGADebugDomain(String newGADebugDomain) {
        this.newGADebugDomain = newGADebugDomain;
    }

    @Override
    public String userAgentDebug() {
        return this.userAgentDebug;
    }

    @Override
    public void setUserAgentDebug(String userAgentDebug) {
        this.userAgentDebug = userAgentDebug;
    }

    /**
     * Setter for fiveDebugDomain, paired with the getter declared earlier.
     */
    public void setFiveDebugDomain(String fiveDebugDomain) {
        this.fiveDebugDomain = fiveDebugDomain;
    }

    public String sixDebugDomain() {
        return this.sixDebugDomain;
    }

    public void setSixDebugDomain(String sixDebugDomain) {
        this.sixDebugDomain = sixDebugDomain;
    }

    /**
     * Unlike the other getters, this one uses a get prefix.
     */
    public String getWbcDebugDomain() {
        return wbcDebugDomain;
    }

    public void setWbcDebugDomain(String wbcDebugDomain) {
        this.wbcDebugDomain = wbcDebugDomain;
    }

    @Override
    public String locateDebugDomain() {
        return locateDebugDomain;
    }

    @Override
    public void setLocateDebugDomain(String locateDebugDomain) {
        this.locateDebugDomain = locateDebugDomain;
    }

    @Override
    public String configDebugDomain() {
        return configDebugDomain;
    }

    @Override
    public void setConfigDebugDomain(String configDebugDomain) {
        this.configDebugDomain = configDebugDomain;
    }

    @Override
    public String pushDebugDomain() {
        return pushDebugDomain;
    }

    @Override
    public void setPushDebugDomain(String pushDebugDomain) {
        this.pushDebugDomain = pushDebugDomain;
    }
}
