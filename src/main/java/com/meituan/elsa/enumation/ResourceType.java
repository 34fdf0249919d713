package com.meituan.elsa.enumation;

/**
 * 素材资源的分类，tagId 为服务端的分类标签。
 */
public enum ResourceType {
    ;

    private final int tagId;

    ResourceType(int tagId) {
        this.tagId = tagId;
    }

    public int getTagId() {
        return tagId;
    }
}
