/*
 * Produces retry delays that double from the base delay, returning -1 once maxRetries or maxDelay
 * is reached.
 */
package com.rallavik.android.i18n.client.policy;

// 指数回避策略
public class ExponentialBackoffPolicy extends RetryPolicy {
    /**
     * 最大重试次数
     */
    int maxRetries;
    /**
     * 最大延迟时间，单位ms(毫秒)
     */
    int maxDelay;

    /**
     * 基准延迟时间，单位ms(毫秒)
     */
    int baseDelay;

    public ExponentialBackoffPolicy(int maxRetries, int baseDelay, int maxDelay) {
        this.maxRetries = maxRetries;
        // Swapped by max/min so baseDelay never exceeds maxDelay, whatever order the arguments
        // come in.
        this.maxDelay = Math.max(maxDelay, baseDelay);
        this.baseDelay = Math.min(maxDelay, baseDelay);
    }

    @Override
    public int nextDelay() {
        if (attempts == 0) {
            attempts++;
            return baseDelay;
        }

        if (attempts < maxRetries) {
            // Base 100, cap 1000: calls give 100, 200, 400, 800, then 1600 exceeds the cap, giving
            // -1 for good since attempts no longer grows.
            int delay = baseDelay * (2 << (attempts - 1));
            if (delay > maxDelay) {
                return -1;
            }
            attempts++;
            return delay;
        }

        return -1;
    }
}
