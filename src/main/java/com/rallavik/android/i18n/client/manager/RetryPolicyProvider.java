/*
 * Supplies the retry policy for a request, taken from a resolver when one is set.
 */
package com.rallavik.android.i18n.client.manager;

import com.sankuai.meituan.retrofit2.Request;
import com.rallavik.android.i18n.client.policy.ExponentialBackoffPolicy;
import com.rallavik.android.i18n.client.policy.RetryPolicy;

public final class RetryPolicyProvider {

    private RetryPolicyResolver resolver;

    private int shortTtl = 30;
    private int mediumTtl = 5 * 60;
    private int longTtl = 6 * 3600;

    public RetryPolicy getRetryPolicy(Request request) {
        if (resolver != null) {
            return resolver.getRetryPolicy(request);
        }

        // A new policy is made on each call, so retry state is not shared between requests.
        return new ExponentialBackoffPolicy(3, 3000, 5 * 60);
    }
}
