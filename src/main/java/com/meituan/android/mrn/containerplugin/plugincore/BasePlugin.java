/*
 * Holds a plugin's config as type T, filled either from a ready object or by Gson-parsing JSON
 * into the class the subclass gives as BasePlugin's type argument, and answers null stages, null
 * tag and priority -1 unless overridden.
 */
package com.meituan.android.mrn.containerplugin.plugincore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * 所有插件的基类
 */
public abstract class BasePlugin<T> implements IContainerPlugin {
    /**
     * Patch redirect read at the start of initConfig; unless it supports this method, parsing runs
     * as normal.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected T config;

    /**
     * 初始化配置，配置类型取自子类声明的泛型参数
     *
     * @param configStr
     */
    public void initConfig(JsonElement configStr) {
        Object[] os = {configStr};
        ChangeQuickRedirect changeQuickRedirect = BasePlugin.changeQuickRedirect;
        // A supporting redirect takes over the call and returns early, so config is not set here.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0af483ace1a9d66942be5d48161add0b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0af483ace1a9d66942be5d48161add0b");
            return;
        }
        // Needs a subclass that directly extends BasePlugin with a concrete class, as in X extends
        // BasePlugin<MyConfig>; a raw, indirect or generic argument makes these casts throw.
        Class cls = ((Class) (((ParameterizedType) (this.getClass().getGenericSuperclass())).getActualTypeArguments()[0]));
        this.config = (T) new Gson().fromJson(configStr, cls);
    }

    public void initConfig(T config) {
        this.config = config;
    }

    @Override
    public abstract String getName();

    @Override
    public List<String> getStages() {
        return null;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public String getTag() {
        return null;
    }
}
