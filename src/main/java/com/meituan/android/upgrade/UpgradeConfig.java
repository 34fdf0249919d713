package com.meituan.android.upgrade;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import java.util.Map;

/**
 * @Description 各项基本配置
 **/
public abstract class UpgradeConfig {
    /**
     * Subclasses must supply every abstract value; methods with bodies are optional defaults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 请求时使用的城市 id
     * @return city id
     */
    public abstract String cityId();

    /**
     * 请求的 channel
     * @return channel
     */
    public abstract String channel();

    /**
     * uuid
     * @return uuid
     */
    public abstract String uuid();

    /**
     * 设置 DDEL 上使用的应用名
     * @return 应用名
     */
    public abstract String ddAppName();

    /**
     * 请求时使用的用户 id
     * @return 用户 id
     */
    public abstract String userId();

    /**
     * 当前版本 versionCode
     * @return 当前版本 versionCode，默认为 -1
     */
    public long versionCode() {
        // Returns -1 unless overridden, a negative value that cannot be mistaken for a real
        // versionCode.
        return -1L;
    }

    /**
     * 额外的请求参数
     * @return 请求参数，默认为 null
     */
    public Map<String, String> extraRequestParams() {
        // Returns null rather than an empty map unless overridden, so readers must check for null
        // before iterating.
        return null;
    }

    /**
     * 获取网络访问层 DDEL RawCallFactory
     * @return RawCallFactory
     */
    public abstract RawCallFactoryContainer.RawCallFactory getCallFactory();

    /**
     * 应用签名的 MD5
     * @return 签名 MD5
     */
    public abstract String getSignatureMd5();

    /**
     * 获取 BE 所定制的更新服务请求的 base url
     * @return 后台配置的更新服务地址
     */
    public String getBaseUrl() {
        // Returns an empty string, not null, unless overridden.
        return "";
    }

    /**
     * 自定义 UI
     * @return 自定义的 ui 配置
     */
    public abstract UpgradeUiOptions customUiOptions();

    /**
     * 是否使用 diff 包
     * @return 是否使用 diff 包
     */
    public boolean useDiff() {
        return false;
    }

    /**
     * Crash stat 的 report type，默认为 null
     * @return babel上报type
     */
    public String babelReportType() {
        return null;
    }

    /**
     * 下载完是否立即进行安装
     * @return 是否立即进行安装
     */
    public boolean installRightAfterDownloaded() {
        // Defaults: install right after download is on, silent download on Wi-Fi is off, and
        // background download after clicking update is on.
        return true;
    }

    /**
     * 在 WIFI 网络下自动下载
     * @return 是否在 wifi 下自动下载
     */
    public boolean enableSilentDownloadOnWifi() {
        return false;
    }

    /**
     * 用户点击更新按钮后是否在后台下载
     * @return 是否在后台下载
     */
    public boolean downloadBackgroundWhenUpgradeClicked() {
        return true;
    }
}
