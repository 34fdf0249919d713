/*
 * Holds one adjustable effect: its ids, display image URLs, parameter name, value range, local
 * resource path and type. Items come either from the two constructors or from Gson parsing a JSON
 * array, as EffectResourceManager does; there, setEffectType then turns an ability name into an
 * int through EffectType.fromName. updateLocalResource stores a path that generateEffectRes later
 * copies, with the shader id, into a new ElsaEffectInfo, so it must run first for that result to
 * carry a path. generateEffectParam pairs the shader id and parameter name with a value supplied
 * by the caller.
 */
package com.meituan.elsa.effect.resource;

import android.support.annotation.Keep;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.constants.EffectType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 特效实体描述类, 包含了特效的基本信息, 如特效名称, 特效展示图片资源, 可调参数信息等
 */
@Keep
public class EffectItem implements Serializable {
    /**
     * Shared by all instances and passed to every PatchProxy.isSupport / accessDispatch pair in
     * this class; when isSupport returns true, the call goes through accessDispatch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String ddBundleName; // 特效资源的dd化名称
    public String name; // 特效全称（身材增强）
    public String paramName; // 特效可调参数名称
    public float defaultValue; // 该特效对应的某个参数的默认值
    public float maxValue; // 该特效可调节的最大值
    public float minValue; // 该特效可调节的最小值
    public String filterId; // 某个滤镜的单个特效唯一标识, 也是Key
    public String shaderId; // 同一个滤镜的不同特效的唯一标识
    public String image; // 特效普通图片展示URL
    public String selectedImage; //特效选中后的图片URL
    public String localResourcePath; // 特效资源的本地路径
    /**
     * Class simple name, passed to LogDispatcher together with the "ElsaLog_" prefix.
     */
    private static final String TAG = EffectItem.class.getSimpleName();

    /**
     * Holds whatever int EffectType.fromName returned for the last name given to setEffectType; it
     * is 0 until then.
     */
    public int effectType;
    /**
     * Both constructors set this to 0, and only setWorkMode changes it afterwards.
     */
    public int workMode;
    // 特效资源信息
    private ElsaEffectInfo effectResource;
    // 特效参数信息
    private ElsaEffectInfo effectFilterParam;

    /**
     * These defaults (range 0 to 1, empty bundle name and image strings) apply only to objects
     * built by this constructor. Gson-created items bypass both constructors, so any key missing
     * from the JSON keeps the Java default, for example maxValue 0.
     */
    public EffectItem(String filterId) {
        if (PatchProxy.isSupport(new Object[]{filterId}, this, changeQuickRedirect, false,
                "8aa2f21de93f7da0c797e84dce593fbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filterId}, this, changeQuickRedirect, false,
                    "8aa2f21de93f7da0c797e84dce593fbb");
            return;
        }
        defaultValue = 0;
        minValue = 0;
        maxValue = 1;
        ddBundleName = "";
        image = "";
        selectedImage = "";
        workMode = 0;
        this.filterId = filterId;
    }

    public EffectItem(String filterId, String name, String paramName,float defaultValue,float minValue, float maxValue, String ddBundleName, String image, String selectedImage, String localResourcePath) {
        if (PatchProxy.isSupport(new Object[]{filterId, name, paramName, defaultValue,minValue, maxValue, ddBundleName, image, selectedImage, localResourcePath}, this, changeQuickRedirect, false,
                "7bcc68266e215815d9c37c0d15d690b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filterId, name, paramName, defaultValue,minValue, maxValue, ddBundleName, image, selectedImage, localResourcePath}, this, changeQuickRedirect, false,
                    "7bcc68266e215815d9c37c0d15d690b1");
            return;
        }
        // Defaults are written first and then overwritten by the arguments below, so every final
        // value comes from the caller; a null image argument leaves image null, not empty.
        this.defaultValue = 0;
        this.minValue = 0;
        this.maxValue = 1;
        this.ddBundleName = "";
        this.image = "";
        this.selectedImage = "";
        workMode = 0;
        this.filterId = filterId;
        this.name = name;
        this.paramName = paramName;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.ddBundleName = ddBundleName;
        this.image = image;
        this.selectedImage = selectedImage;
        this.localResourcePath = localResourcePath;
    }

    public void setWorkMode(int mode) {
        this.workMode = mode;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setShaderId(String shaderId) {
        this.shaderId = shaderId;
    }

    public String getShaderId() {
        return shaderId;
    }

    /**
     * Takes a name string rather than an int; EffectResourceManager passes the upper ability name
     * of a secondary-ability result here, so every item from one response gets the same type.
     */
    public void setEffectType(String effectType) {
        if (PatchProxy.isSupport(new Object[]{effectType}, this, changeQuickRedirect, false,
                "e61c2b67aabcf3dcdecc3dc3957c633e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{effectType}, this, changeQuickRedirect, false,
                    "e61c2b67aabcf3dcdecc3dc3957c633e");
            return;
        }
        this.effectType = EffectType.fromName(effectType);
    }

    public int getEffectType() {
        return this.effectType;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamName() {
        return paramName;
    }

    public void setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public String getDdBundleName() {
        return ddBundleName;
    }

    public void setDdBundleName(String ddBundleName) {
        this.ddBundleName = ddBundleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 生成特效参数，用户调参
     */
    public ElsaEffectInfo generateEffectParam(float progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false,
                "5e396fa18629d4def78e97bba2e8fa0f", 4611686018427387904L)) {
            return (ElsaEffectInfo) PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false,
                    "5e396fa18629d4def78e97bba2e8fa0f");
        }
        // A new object is built on every call. progress is stored unchanged and is not checked
        // against minValue or maxValue, so with maxValue 1 a progress of 1.5 is passed on as 1.5.
        ElsaEffectInfo info = new ElsaEffectInfo();
        info.shaderId = getShaderId();
        info.paramName = getParamName();
        info.paramValue = progress;
        return info;
    }

    /**
     * 生成特效资源，用于特效真正起作用
     */
    public ElsaEffectInfo generateEffectRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "4b00f17d43117d7260a58c608b038770", 4611686018427387904L)) {
            return (ElsaEffectInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4b00f17d43117d7260a58c608b038770");
        }
        // The single-argument constructor leaves localResourcePath null, so resourcePath is null until
        // updateLocalResource runs, unless the full constructor or a deserializer filled the field.
        ElsaEffectInfo info = new ElsaEffectInfo();
        info.resourcePath = localResourcePath;
        info.shaderId = getShaderId();
        LogDispatcher.debug("ElsaLog_", TAG, "effectResource.effectId "+info.shaderId+" localResourcePath "+localResourcePath);
        return info;
    }

    /**
     * The only method that writes localResourcePath after construction; generateEffectRes reads
     * whatever was stored here last.
     */
    public void updateLocalResource(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false,
                "50fb8dbc29bf38c829e33a689cdf0d36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false,
                    "50fb8dbc29bf38c829e33a689cdf0d36");
            return;
        }
        LogDispatcher.debug("ElsaLog_", TAG, "local resource "+path);
        localResourcePath = path;
    }
}
