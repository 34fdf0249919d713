/*
 * Shared constants and the callback contract for OAuth services: source-retained annotation types
 * hold service kinds and providers as int constants, and OauthResultCallback is how handlers
 * report success or an OauthException.
 */
package com.meituan.passport.oauthlogin.handler.api;

import com.meituan.passport.oauthlogin.handler.exception.OauthException;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OauthServiceHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile OauthServiceHandler instance;

    @Retention(RetentionPolicy.SOURCE)
    public @interface OauthServiceType {
        int LOGIN = 1;
        int BIND = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OauthServiceProvider {
        int WEIXIN = 1;
    }

    public interface OauthResultCallback {
        void onSuccess();

        void onFailure(OauthException exception);
    }
}
