/*
 * Request body for preloadBiz. Two fields are required, and preloadContainer also names the
 * fallback provider that gets loaded.
 */
package com.meituan.msi.api.preload;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class PreloadBizParam {
    @MsiParamChecker(required = true)
    public String preloadContainer;//预加载业务方特有的标识，所有预加载必传

    @MsiParamChecker(required = true)
    public String bundleName;

    public String scene; // 页面具体的场景， bundle + scene

    public List<String> subBundles; //业务bundle长度不固定，使用数组传递

    public String pageName; //预加载页面名字

    public JsonObject extra; //扩展字段，可以携带业务层需要的信息

    /**
     * The API fills this with the container id when the SDK provider handles the request.
     */
    public String source; // 请求业务来源
}
