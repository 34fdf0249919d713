/*
 * Holds the settings for a pull player, all set to defaults in the constructor. Only the enabled
 * flag, maximum cache time and playback speed can change afterwards. The minimum cache time, retry
 * count, timeout, thread count, mute and looping values keep their constructor values for the
 * object's life, since they are private and have getters only.
 */
package com.sankuai.meituan.mtlive.rtmp.pull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;
    private float maxCacheTime;
    private float minCacheTime;
    private boolean muted;
    private int timeoutMillis;
    private int threadCount;
    private boolean looping;
    private int retryCount;
    private float playbackSpeed;

    public PullConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport returns true, none of the defaults below are applied and every field
        // keeps Java's zero value: enabled is false, retryCount is 0 and playbackSpeed is 0.0f.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca2f95aaa34bc7655971713cb3b8a2b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca2f95aaa34bc7655971713cb3b8a2b1");
            return;
        }
        this.enabled = true;
        this.minCacheTime = 5.0f;
        this.maxCacheTime = 5.0f;
        this.retryCount = 3;
        this.playbackSpeed = 1.0f;
        this.timeoutMillis = 800;
        this.threadCount = 3;
        this.muted = false;
        this.looping = false;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    /**
     * Stored as given with no check against minCacheTime, so a value below the default 5.0f is
     * accepted.
     */
    public void setMaxCacheTime(float f) {
        this.maxCacheTime = f;
    }

    public void setPlaybackSpeed(float f) {
        this.playbackSpeed = f;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public float getMinCacheTime() {
        return this.minCacheTime;
    }

    public float getMaxCacheTime() {
        return this.maxCacheTime;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public float getPlaybackSpeed() {
        return this.playbackSpeed;
    }

    public int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public boolean isLooping() {
        return this.looping;
    }
}
