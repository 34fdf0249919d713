/*
 * Retries a request after an IOException, using delays from a RetryPolicy and sleeping on the
 * calling thread between attempts.
 */
package com.rallavik.android.i18n.client.manager;

import com.sankuai.meituan.retrofit2.Request;
import com.rallavik.android.i18n.client.policy.RetryPolicy;
import com.rallavik.android.i18n.util.I18nLogger;

import java.io.IOException;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

public class RetryInterceptor implements Interceptor2 {

    private RetryPolicyProvider policyProvider;

    public RetryInterceptor(RetryPolicyProvider policyProvider) {
        this.policyProvider = policyProvider;
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url();

        // The policy is fetched once per intercept, so each nextDelay call advances the same
        // policy across attempts; a null policy means no retry.
        RetryPolicy retryPolicy = policyProvider.getRetryPolicy(request);
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                int retryDelay = retryPolicy == null ? 0 : retryPolicy.nextDelay();
                // A delay of zero or less ends retrying, and the last IOException is rethrown.
                // Other exception types are never caught here and pass straight through.
                if (retryDelay > 0) {
                    I18nLogger.error(e, "拉取语言包失败，进行重试，retryDelay: {0}, url: {1}", retryDelay, path);

                    try {
                        Thread.sleep(retryDelay);
                    } catch (InterruptedException ex) {
                        // An interrupt stops the retries; the flag is kept for the caller.
                        Thread.currentThread().interrupt();
                        throw e;
                    }
                    continue;
                }
                throw e;
            }
        }
    }
}
