package com.sankuai.mhotel.egg.service.bitmapfacade;

import android.content.Context;
import android.net.Uri;

/**
 * BitmapFacade calls init once, right after creating the loader, and then sends all three load
 * overloads here.
 */
public interface ImageLoader2 {
    /**
     * 初始化，
     *
     * @param context 建议context为Application的global context
     */
    ImageLoader2 init(Context context);

    /**
     * 下载指定url的图片
     */
    ImageRequestBuilder load(String url, Object... placeholders);

    /**
     * 加载指定的文件
     *
     * @param fileUri 传入的fileUri不能为空!!!
     */
    ImageRequestBuilder load(Uri fileUri, Object... placeholders);

    /**
     * 加载指定资源ID内包含的图片文件
     *
     * @param resourceId 资源ID
     */
    ImageRequestBuilder load(int resourceId, Object... placeholders);
}
