package com.meituan.android.mrn.update;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 更新检查接口返回的一个 bundle：最新版本、下载地址、标签和依赖。
 */
@Keep
public class ResponseBundle {
    public String name;
    public String version;
    public String url;
    public String md5;
    public List<String> tags;
    public List<ResponseBundle> meta;
}
