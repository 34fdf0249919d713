package com.sankuai.mhotel.egg.service.bitmapfacade;

/**
 * 图片下载到文件的结果：成功时带回结果对象，失败时带回原因
 */
public interface BitmapLoadCallback {

    <T> void onSuccess(T... results);

    <T> void onFailure(T reason);
}
