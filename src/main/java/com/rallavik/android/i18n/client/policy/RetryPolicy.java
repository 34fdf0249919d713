/*
 * Base for retry policies: subclasses count calls in attempts and return the next wait, or a
 * negative value to stop.
 */
package com.rallavik.android.i18n.client.policy;

public abstract class RetryPolicy {

    /**
     * 已经尝试次数
     */
    int attempts = 0;

    /**
     * 下一次尝试等待的时间
     *
     * @return >= 0 : 下次尝试等待的时间，单位ms(毫秒)
     *         <0: 不再尝试
     */
    public abstract int nextDelay();

}
