package com.dianping.imagemanager.utils.uploadphoto;

/**
 * Upload signature: sent as "Authorization", with expiredTime as "time". It holds for lifeTime
 * milliseconds from acquiredTime (wall clock).
 */
public class UploadToken {
    public String signature;
    public long expiredTime;
    public long lifeTime;
    public long acquiredTime;

    public UploadToken(String signature, long expiredTime, long lifeTime) {
        this.signature = signature;
        this.expiredTime = expiredTime;
        this.lifeTime = lifeTime;
        this.acquiredTime = System.currentTimeMillis();
    }

    public boolean isValid() {
        return signature != null && signature.length() > 0 && System.currentTimeMillis() - acquiredTime < lifeTime;
    }

    // 比另一个令牌晚获取（另一个为空时也算更新）
    public boolean isNewerThan(UploadToken other) {
        return other == null || acquiredTime > other.acquiredTime;
    }
}
