package com.sankuai.meituan.player.vodlibrary.preload;

/**
 * cancelPreload and getPreloadedBytes take the same url that was passed to startPreload.
 */
public interface PreloadController {

    /**
     * 开始缓存{url}
     *
     * @param url       需要缓存的链接
     * @param speedMax  最大下载速度
     * @param limitSize 缓存的最大文件大小
     */
    void startPreload(String url, int speedMax, long limitSize, PreloadCallback callback);

    /**
     * 取消{url}的下载
     *
     * @param url 链接
     */
    void cancelPreload(String url);

    /**
     * @param url 链接
     * @return 已经缓存的字节数
     */
    long getPreloadedBytes(String url);
}
