package com.sankuai.mhotel.egg.service.net;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * Data part of the picture upload response: where the uploaded file can be fetched.
 */
@NoProguard
public class PictureUploadInfo {
    private String fileUrl;

    public String getFileUrl() {
        return this.fileUrl;
    }
}
