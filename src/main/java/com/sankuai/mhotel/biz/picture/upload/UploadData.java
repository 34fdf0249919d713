/*
 * Models one entry of the upload response's data list. It has no setters, so its values come only
 * from Gson parsing in UploadResponse.convert, and only the URL and front flag are read back.
 */
package com.sankuai.mhotel.biz.picture.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 图片上传接口返回的数据包装类
 */
@NoProguard
public class UploadData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long id;
    private String url;
    private long createTime;
    private String imgDesc;
    private boolean isFront;
    private String status;

    public final String getUrl() {
        return url;
    }

    public final boolean isFront() {
        return isFront;
    }
}
