/*
 * Holds a Gson-serializable snapshot of the playing device, its location, network, app and play
 * token; each @SerializedName key matches its field name. getPlayExtInfo collects live values and
 * passes them to the constructor that takes a tag and a context. Every constructor also fills the
 * fixed fields: bitSwitch "open", os "Android", the SDK level, the device model and player version
 * "2.0.0". Each one copies the current PlayToken value at build time. Only the two constructors
 * that take a Context set deviceLevel; the others leave it at 0. The class is marked @Keep, so
 * code shrinking does not remove it or its fields.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.LocationProvider;
import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.metrics.util.DeviceLevelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.utils.DeviceUtils2;
import com.sankuai.meituan.mtvodbusiness.utils.NetworkTypes;

/**
 * 播放扩展信息
 * 包含视频播放相关的设备信息、网络状态、业务上下文等数据
 */
@Keep
public class PlayExtInfo {
    /**
     * Patch hook checked by PatchProxy.isSupport in each constructor and static method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 屏幕宽度
     */
    @SerializedName("screenWidth")
    public int screenWidth;

    /**
     * 屏幕高度
     */
    @SerializedName("screenHeight")
    public int screenHeight;

    /**
     * 城市编码
     */
    @SerializedName("cityCode")
    public String cityCode;

    /**
     * 纬度坐标
     */
    @SerializedName("latitude")
    public double latitude;

    /**
     * 经度坐标
     */
    @SerializedName("longitude")
    public double longitude;

    /**
     * 屏幕刷新率
     */
    @SerializedName("screenFrameRate")
    public int screenFrameRate;

    /**
     * 网络类型
     */
    @SerializedName("networkType")
    public String networkType;

    /**
     * 应用版本号
     */
    @SerializedName("appVersion")
    public String appVersion;

    /**
     * 应用名称
     */
    @SerializedName("appName")
    public String appName;

    /**
     * 开关状态，默认为 open
     */
    @SerializedName("bitSwitch")
    public String bitSwitch;

    /**
     * 操作系统类型
     * 当前值：Android
     */
    @SerializedName("os")
    public String os;

    /**
     * 操作系统版本
     */
    @SerializedName("osVersion")
    public String osVersion;

    /**
     * 设备型号
     */
    @SerializedName("deviceType")
    public String deviceType;

    /**
     * 自定义标签
     */
    @SerializedName("tag")
    public String tag;

    /**
     * 播放器版本
     */
    @SerializedName("playerVersion")
    public String playerVersion;

    /**
     * 播放令牌
     */
    @SerializedName("playToken")
    public String playToken;

    /**
     * 设备级别
     */
    @SerializedName("deviceLevel")
    public int deviceLevel;

    /**
     * 构造函数 - 完整参数版本
     *
     * @param screenWidth    屏幕宽度
     * @param screenHeight   屏幕高度
     * @param screenFrameRate 屏幕刷新率
     * @param cityCode       城市编码
     * @param latitude       纬度
     * @param longitude      经度
     * @param networkType    网络类型
     * @param appVersion     应用版本
     * @param appName        应用名称
     * @param tag            自定义标签
     */
    public PlayExtInfo(int screenWidth, int screenHeight, int screenFrameRate,
                       String cityCode, double latitude, double longitude,
                       String networkType, String appVersion, String appName,
                       String tag) {
        // When PatchProxy dispatches the call, the constructor returns before any assignment,
        // leaving every field at its Java default.
        if (PatchProxy.isSupport(
                new Object[]{screenWidth, screenHeight, screenFrameRate,
                        cityCode, latitude, longitude, networkType, appVersion, appName, tag},
                this, changeQuickRedirect, false, "10613b10162a9b695b896f04e4629a19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{screenWidth, screenHeight, screenFrameRate,
                            cityCode, latitude, longitude, networkType, appVersion, appName, tag},
                    this, changeQuickRedirect, false,
                    "10613b10162a9b695b896f04e4629a19");
            return;
        }

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.screenFrameRate = screenFrameRate;
        this.networkType = networkType;
        this.appVersion = appVersion;
        this.appName = appName;
        // These values are fixed rather than measured: the switch is always "open" and the player
        // version is "2.0.0" for every instance.
        this.bitSwitch = "open";
        this.os = "Android";
        // Prefixing with "" turns the SDK integer into its decimal text, for example 33 becomes
        // "33"; the model goes through the same conversion.
        this.osVersion = "" + Build.VERSION.SDK_INT;
        this.deviceType = "" + Build.MODEL;
        // Stores the tag exactly as passed, so a null tag stays null here, while the tag-less
        // constructors store "".
        this.tag = tag;
        this.playerVersion = "2.0.0";
        // Copies PlayToken's static value at construction time, so a later setPlayToken does not
        // change an object already built; it is null if no token has been set.
        this.playToken = PlayToken.getPlayToken();
    }

    /**
     * 构造函数 - 包含Context参数版本
     * 自动获取设备级别信息
     *
     * @param screenWidth    屏幕宽度
     * @param screenHeight   屏幕高度
     * @param screenFrameRate 屏幕刷新率
     * @param cityCode       城市编码
     * @param latitude       纬度
     * @param longitude      经度
     * @param networkType    网络类型
     * @param appVersion     应用版本
     * @param appName        应用名称
     * @param tag            自定义标签
     * @param context        应用上下文
     */
    public PlayExtInfo(int screenWidth, int screenHeight, int screenFrameRate,
                       String cityCode, double latitude, double longitude,
                       String networkType, String appVersion, String appName,
                       String tag, @NonNull Context context) {
        if (PatchProxy.isSupport(
                new Object[]{screenWidth, screenHeight, screenFrameRate,
                        cityCode, latitude, longitude, networkType, appVersion, appName, tag, context},
                this, changeQuickRedirect, false, "702de6b66feb1810b000cf748a066d3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{screenWidth, screenHeight, screenFrameRate,
                            cityCode, latitude, longitude, networkType, appVersion, appName, tag, context},
                    this, changeQuickRedirect, false,
                    "702de6b66feb1810b000cf748a066d3d");
            return;
        }

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.screenFrameRate = screenFrameRate;
        this.networkType = networkType;
        this.appVersion = appVersion;
        this.appName = appName;
        this.bitSwitch = "open";
        this.os = "Android";
        this.osVersion = "" + Build.VERSION.SDK_INT;
        this.deviceType = "" + Build.MODEL;
        this.tag = tag;
        this.playerVersion = "2.0.0";
        this.playToken = PlayToken.getPlayToken();
        // Needs a non-null context; stores DeviceLevelUtil's numeric level through getLevel, which
        // the context-free constructors never set.
        this.deviceLevel = (DeviceLevelUtil.getDeviceLevel(context)).getLevel();
    }

    /**
     * 构造函数 - 不带tag版本（默认tag为空）
     * 自动获取设备级别信息
     *
     * @param screenWidth    屏幕宽度
     * @param screenHeight   屏幕高度
     * @param screenFrameRate 屏幕刷新率
     * @param cityCode       城市编码
     * @param latitude       纬度
     * @param longitude      经度
     * @param networkType    网络类型
     * @param appVersion     应用版本
     * @param appName        应用名称
     * @param context        应用上下文
     */
    public PlayExtInfo(int screenWidth, int screenHeight, int screenFrameRate,
                       String cityCode, double latitude, double longitude,
                       String networkType, String appVersion, String appName,
                       @NonNull Context context) {
        if (PatchProxy.isSupport(
                new Object[]{screenWidth, screenHeight, screenFrameRate,
                        cityCode, latitude, longitude, networkType, appVersion, appName, context},
                this, changeQuickRedirect, false, "9ff4c61efc605b2fb33207e2fb985461", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{screenWidth, screenHeight, screenFrameRate,
                            cityCode, latitude, longitude, networkType, appVersion, appName, context},
                    this, changeQuickRedirect, false,
                    "9ff4c61efc605b2fb33207e2fb985461");
            return;
        }

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.screenFrameRate = screenFrameRate;
        this.networkType = networkType;
        this.appVersion = appVersion;
        this.appName = appName;
        this.bitSwitch = "open";
        this.os = "Android";
        this.osVersion = "" + Build.VERSION.SDK_INT;
        this.deviceType = "" + Build.MODEL;
        // Without a tag parameter the tag is "" rather than null, so the serialized object always
        // has a string there.
        this.tag = "";
        this.playerVersion = "2.0.0";
        this.playToken = PlayToken.getPlayToken();
        // Like the tag-and-context constructor, this one fills deviceLevel from the context.
        this.deviceLevel = (DeviceLevelUtil.getDeviceLevel(context)).getLevel();
    }

    /**
     * 构造函数 - 最简参数版本（不含设备级别和tag）
     *
     * @param screenWidth    屏幕宽度
     * @param screenHeight   屏幕高度
     * @param screenFrameRate 屏幕刷新率
     * @param cityCode       城市编码
     * @param latitude       纬度
     * @param longitude      经度
     * @param networkType    网络类型
     * @param appVersion     应用版本
     * @param appName        应用名称
     */
    public PlayExtInfo(int screenWidth, int screenHeight, int screenFrameRate,
                       String cityCode, double latitude, double longitude,
                       String networkType, String appVersion, String appName) {
        if (PatchProxy.isSupport(
                new Object[]{screenWidth, screenHeight, screenFrameRate,
                        cityCode, latitude, longitude, networkType, appVersion, appName},
                this, changeQuickRedirect, false, "8da8b27b6f780b289e23c1c5a54424e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{screenWidth, screenHeight, screenFrameRate,
                            cityCode, latitude, longitude, networkType, appVersion, appName},
                    this, changeQuickRedirect, false,
                    "8da8b27b6f780b289e23c1c5a54424e1");
            return;
        }

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.screenFrameRate = screenFrameRate;
        this.networkType = networkType;
        this.appVersion = appVersion;
        this.appName = appName;
        this.bitSwitch = "open";
        this.os = "Android";
        this.osVersion = "" + Build.VERSION.SDK_INT;
        this.deviceType = "" + Build.MODEL;
        // Neither tag nor context is taken here, so tag is "" and deviceLevel stays 0.
        this.tag = "";
        this.playerVersion = "2.0.0";
        this.playToken = PlayToken.getPlayToken();
    }

    /**
     * 获取播放扩展信息实例
     * 自动收集设备、网络、位置等信息
     *
     * @param context 应用上下文
     * @return 播放扩展信息实例
     */
    public static PlayExtInfo getPlayExtInfo(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null,
                changeQuickRedirect, true, "40f82ab6ef512b325a3cee3dd043a397", 4611686018427387904L)) {
            return (PlayExtInfo) PatchProxy.accessDispatch(new Object[]{context}, null,
                    changeQuickRedirect, true, "40f82ab6ef512b325a3cee3dd043a397");
        }
        // The single-argument form just passes an empty tag to the two-argument one.
        return getPlayExtInfo(context, "");
    }

    /**
     * 获取播放扩展信息实例（带tag）
     * 自动收集设备、网络、位置等信息，并附加自定义标签
     *
     * @param context 应用上下文
     * @param tag     自定义标签
     * @return 播放扩展信息实例
     */
    public static PlayExtInfo getPlayExtInfo(@NonNull Context context, String tag) {
        if (PatchProxy.isSupport(new Object[]{context, tag}, null,
                changeQuickRedirect, true, "5471e5bb951d107e262a77cd31eb7a24", 4611686018427387904L)) {
            return (PlayExtInfo) PatchProxy.accessDispatch(new Object[]{context, tag}, null,
                    changeQuickRedirect, true, "5471e5bb951d107e262a77cd31eb7a24");
        }

        // Index 0 holds the latitude and index 1 the longitude, matching the constructor's
        // argument order below.
        double[] latLng = getLatLng();
        // String.valueOf turns the numeric city id into its decimal text, for example 10 becomes
        // "10".
        String cityCode = String.valueOf(CityControllerSingleton.getInstance().getCityId());
        // The frame rate is the constant 60, not a measured refresh rate. The context-taking
        // constructor is used, so deviceLevel is filled too.
        PlayExtInfo playExtInfo = new PlayExtInfo(
                DeviceUtils2.getScreenWidth(context),
                DeviceUtils2.getScreenHeight(context),
                60,
                cityCode,
                latLng[0],
                latLng[1],
                NetworkTypes.getNetworkName(NetworkTypes.getNetworkType(context)),
                DeviceUtils2.getVersionName(context),
                DeviceUtils2.getPackageName2(context),
                tag,
                context
        );

        return playExtInfo;
    }

    /**
     * 获取当前位置的经纬度
     *
     * @return 包含纬度和经度的数组 [latitude, longitude]
     */
    @NonNull
    private static double[] getLatLng() {
        if (PatchProxy.isSupport(new Object[0], null,
                changeQuickRedirect, true, "71040754a02eccd7494a9c8d955e73ef", 4611686018427387904L)) {
            return (double[]) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, true, "71040754a02eccd7494a9c8d955e73ef");
        }
        // Preset to {0, 0}, so when no location is available the object reports latitude 0 and
        // longitude 0, not null.
        double[] doubles = {0, 0};
        MtLocation mtLocation = LocationProvider.getInstance().getLocation("");
        if (mtLocation != null) {
            doubles[0] = mtLocation.getLatitude();
            doubles[1] = mtLocation.getLongitude();
        }
        return doubles;
    }
}
