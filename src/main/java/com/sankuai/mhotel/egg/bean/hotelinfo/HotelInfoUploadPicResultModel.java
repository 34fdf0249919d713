/*
 * Models the reply to a picture upload: a status, a message and a nested data object whose file
 * entry carries the stored file's id, name and URL. convert parses the whole tree with the shared
 * Gson instance, filling the two public nested classes. getPicUrl then walks from data to file to
 * hand back the URL.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class HotelInfoUploadPicResultModel implements ConvertData<HotelInfoUploadPicResultModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String message;
    private long status;
    private HotelInfoUploadPicDataModel data;

    public String getMessage() {
        return message;
    }

    public long getStatus() {
        return status;
    }

    /**
     * Yields an empty string, not null, when data or file is absent; a file object that lacks
     * fileUrl still yields null, so callers cannot rely on a non-null result.
     */
    public String getPicUrl() {
        if (data != null && data.file != null)
            return data.file.fileUrl;

        return "";
    }

    @Override
    public HotelInfoUploadPicResultModel convert(JsonElement element) throws IOException {
        Object[] os = {element};
        ChangeQuickRedirect changeQuickRedirect = HotelInfoUploadPicResultModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1dd4165457dfc74d2970955706ae732e",
                4611686018427387904L)) {
            return (HotelInfoUploadPicResultModel) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "1dd4165457dfc74d2970955706ae732e");
        }
        return MHotelGsonProvider.getInstance().get().fromJson(element, HotelInfoUploadPicResultModel.class);
    }

    /**
     * Mirrors the data object of the reply; its file field stays null when the reply carries no
     * file.
     */
    public static class HotelInfoUploadPicDataModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public HotelInfoUploadFileModel file;
    }

    public static class HotelInfoUploadFileModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String fileId;
        public String fileName;
        public String fileUrl;
    }
}
