package com.meituan.msi.api.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.UrlRedirector;
import com.meituan.msi.api.jumptolauncher.IJumpToLauncher;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.SchemeException;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.context.SchemeHandler;
import com.meituan.msi.defaultcontext.DefaultSchemeHandler;

/**
 * 页面跳转：jumpToLink 按链接打开宿主里能处理它的页面（http 链接默认转到宿主配置的 Web 容器），
 * jumpToLauncher 回到宿主的启动页
 */
public class RouterApi implements IJumpToLink, IJumpToLauncher {

    @Override
    @MsiApiDefaultImpl
    public void jumpToLink(JumpToLinkParam param, IMsiContext context) {
        if (param == null || TextUtils.isEmpty(param.url)) {
            context.onError(400, "url is empty", ApiError.of(29999));
            return;
        }
        String url = param.url.trim();
        boolean isHttp = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
        if (isHttp && !param.openWebByHttpUrl) {
            url = UrlRedirector.redirectUrl(url);
        }
        Uri uri = Uri.parse(url);
        Context host = hostContext(context);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // 宿主内的页面只在本应用里找；openWebByHttpUrl 时 http 链接交给系统
        if (!(isHttp && param.openWebByHttpUrl)) {
            intent.setPackage(host.getPackageName());
        }
        SchemeHandler handler = context.getSchemaContext() == null ? new DefaultSchemeHandler() : context.getSchemaContext();
        try {
            if (!handler.support(uri.getScheme(), url)) {
                context.onError(400, "scheme not supported: " + url, ApiError.of(20004));
                return;
            }
            intent = handler.extendIntent(uri.getScheme(), intent, url);
        } catch (SchemeException e) {
            context.onError(400, "jumpToLink fail: " + e.getMessage(), ApiError.of(20004));
            return;
        }
        if (intent == null || intent.resolveActivity(host.getPackageManager()) == null) {
            context.onError(400, "no page can open " + url, ApiError.of(20004));
            return;
        }
        start(host, intent);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @Override
    @MsiApiDefaultImpl
    public void jumpToLauncher(IMsiContext context) {
        Context host = hostContext(context);
        Intent intent = host.getPackageManager().getLaunchIntentForPackage(host.getPackageName());
        if (intent == null) {
            context.onError(500, "launcher not found", ApiError.of(20004));
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(host, intent);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    private static Context hostContext(IMsiContext context) {
        Activity activity = context.getActivityContext() == null ? null : context.getActivityContext().getActivity();
        return activity != null ? activity : MsiApp.getContext();
    }

    private static void start(Context host, Intent intent) {
        if (!(host instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        host.startActivity(intent);
    }
}
