package com.dianping.picassoclient.model;

import android.text.TextUtils;

import java.util.List;

/**
 * JS 请求参数：分组名、单个 JS 名或 JS 名数组，三者取其一。
 */
public class JSRequestParams {

    public String groupName;

    public String jsName;

    /**
     * 要取的 JS 名列表；单个 JS 的请求由 PicassoClient 规整为只含 jsName 的列表。
     */
    public List<String> jsArray;

    /**
     * 随查询上送的标签，未设置时上送空串。
     */
    public String tag;

    /**
     * 指定 MAPI 查询路径时，单个请求只走 MAPI。
     */
    public String mapiPath;

    public JSRequestParams() {
    }

    public JSRequestParams(String groupName, String jsName, List<String> jsArray) {
        this.groupName = groupName;
        this.jsName = jsName;
        this.jsArray = jsArray;
    }

    /**
     * JS 数组请求的上报名，各名字以逗号相连。
     */
    public String getArrayKey() {
        return jsArray == null ? "" : TextUtils.join(",", jsArray);
    }

    @Override
    public String toString() {
        return "JSRequestParams{groupName='" + groupName + "', jsName='" + jsName + "', jsArray=" + jsArray + '}';
    }
}
