/*
 * Context handed to an API implementation, bundling access to page, activity and container
 * contexts, the event dispatcher, scheme handling, permission requests, and file and storage
 * providers. Implementations report back to the caller through onSuccess or one of the onError
 * overloads. They can launch activities either with an integer request code or with a callback.
 */
package com.meituan.msi.context;

import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.msi.api.IError;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.provider.FileProviderHost;
import com.meituan.msi.provider.StorageProvider;

/**
 * API实现者上下文
 */
@Keep
public interface IMsiContext {
    /**
     * 获取PageContext
     */
    PageContext getPageContext();

    /**
     * 获取ActivityContext
     */
    ActivityContext getActivityContext();

    /**
     * 获取MsiDispatcher
     */
    com.meituan.msi.dispather.EventDispatcher2 getMsiDispatcher();

    /**
     * 获取 ContainerInfoContext
     */
    ContainerContext getContainerInfoContext();

    /**
     * 获取 SchemaContext
     */
    SchemeHandler getSchemaContext();

    /**
     * 请求权限
     */

    void requestPermissions(@NonNull String[] permissions, String reasonForRequest, PermissionResultListener granted);

    /**
     * 获取容器内部信息
     */
    JsonObject getInnerArgs();

    /**
     * 获取容器UI信息
     */
    JsonObject getUIArgs();

    /**
     * Container information as a typed bean, separate from the JSON objects returned by
     * getInnerArgs and getUIArgs.
     */
    ContainerInfo getContainerInfo();

    /**
     * 返回Json数据给客户端
     * 不适合对复杂类型支持 当使用泛型对复杂类型进行操作的时候 会产生意料之外的问题
     *
     * @param data json data
     */
    <T> void onSuccess(T data);


    /**
     * 返回异常给客户端
     *
     * @param errorCode 错误码
     * @param message   描述
     */
    @Deprecated
    void onError(final int errorCode, final String message);

    /**
     * 返回异常给客户端
     *
     * @param message 描述
     */
    void onError(final int errorCode, final String message, IError error);

    /**
     * 返回异常给客户端
     *
     * @param message 描述
     */
    void onError(final String message, IError error);

    /**
     * 启动Activity
     */
    void startActivityForResult(Intent intent, int requestCode);


    /**
     * Callback-based launch: no request code is passed, so the result is handed to the given
     * ActivityResultCallback.
     */
    void startActivityForResult(Intent resultIntent, final ActivityResultCallback callback);

    /**
     * 获取跳转外部页面类型
     */
    ActivityLauncher getNavActivity();

    /**
     * File provider, distinct from the path-type provider returned by getPathTypeProvider.
     */
    FileProvider2 getFileProvider();

    /**
     * 获取shared preferences Provider
     */
    StorageProvider getSharedPreferencesProvider();

    FileProviderHost getPathTypeProvider();

    /**
     * Dispatches the named event with an arbitrary data payload toward the given target.
     */
    void dispatchEvent(String Event, String target, Object data);
}
