/*
 * Models the JSON body returned by an image upload: a status code, a message and a list of
 * UploadData entries. The network layer obtains a parsed instance through the ConvertData
 * contract.
 */
package com.sankuai.mhotel.biz.picture.upload;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.util.List;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

/**
 * 图片上传返回数据
 */
@NoProguard
public class UploadResponse implements ConvertData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int status;
    private String message;
    private List<UploadData> data;

    public final String getMessage() {
        return message;
    }

    public final List<UploadData> getData() {
        return data;
    }

    @Override
    public Object convert(JsonElement json) {
        // This is the same PatchProxy guard; when the call is dispatched, the body is skipped.
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 12373)) {
            return PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 12373);
        }
        // Ignores this instance's own fields and returns a new UploadResponse parsed from the
        // given JSON with the shared Gson from MHotelGsonProvider.
        return MHotelGsonProvider.getInstance().get().fromJson(json, UploadResponse.class);
    }
}
