/*
 * A pluggable strategy that picks a retry policy for a given request.
 */
package com.rallavik.android.i18n.client.manager;

import com.sankuai.meituan.retrofit2.Request;
import com.rallavik.android.i18n.client.policy.RetryPolicy;

public interface RetryPolicyResolver {
    RetryPolicy getRetryPolicy(Request request);
}
