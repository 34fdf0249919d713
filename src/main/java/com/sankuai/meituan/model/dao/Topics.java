package com.sankuai.meituan.model.dao;

/**
 * 按 uri 缓存的专题数据，对应 TopicsDao 的表
 */
public class Topics implements java.io.Serializable {
    private String uriKey;
    private byte[] data;
    private Long lastModified;

    public Topics() {
    }

    public Topics(String uriKey, byte[] data, Long lastModified) {
        this.uriKey = uriKey;
        this.data = data;
        this.lastModified = lastModified;
    }

    public String getUriKey() {
        return uriKey;
    }

    public void setUriKey(String uriKey) {
        this.uriKey = uriKey;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
