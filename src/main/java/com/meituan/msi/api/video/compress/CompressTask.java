package com.meituan.msi.api.video.compress;

/**
 * Stand-in for the video transcoding task (the MediaCodec transcoder is not rebuilt here): it reports
 * start and then finish without compressing, so callers keep the original file.
 */
public class CompressTask {

    private final VideoCompressor.CompressCallback callback;

    public CompressTask(VideoCompressor.CompressCallback callback) {
        this.callback = callback;
    }

    /**
     * 参数依次为 输入 Uri、输出路径、宽、高、码率、编码类型
     */
    public void execute(Object... args) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onStart();
                callback.onFinish(false);
            }
        }, "msi-video-compress").start();
    }
}
