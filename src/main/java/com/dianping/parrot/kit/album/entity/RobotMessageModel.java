package com.dianping.parrot.kit.album.entity;

/**
 * 智能推荐的一条回复:发送的内容、推荐展示的文字,是否由输入触发、在推荐列表中的位置和推荐请求id。
 */
public class RobotMessageModel {
    private final String messageUnitContent;
    private final String recommendContent;
    private final boolean fromInput;
    private final int index;
    private final String requestId;

    public RobotMessageModel(String messageUnitContent, String recommendContent, boolean fromInput, int index, String requestId) {
        this.messageUnitContent = messageUnitContent;
        this.recommendContent = recommendContent;
        this.fromInput = fromInput;
        this.index = index;
        this.requestId = requestId;
    }

    public String getRecommendContent() {
        return recommendContent;
    }
}
