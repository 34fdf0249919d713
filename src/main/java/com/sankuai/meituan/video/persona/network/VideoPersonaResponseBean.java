package com.sankuai.meituan.video.persona.network;

/**
 * 画像配置接口的返回：data.result.content 为配置内容。
 */
public class VideoPersonaResponseBean {
    public Data data;

    public static class Data {
        public Result result;
    }

    public static class Result {
        public String content;
    }
}
