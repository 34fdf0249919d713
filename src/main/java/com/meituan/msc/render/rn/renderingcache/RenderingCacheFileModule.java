/*
 * A JS-side ReactApplicationContext that also acts as a RenderingCacheHost. It hands out the
 * renderer it was built with, and every file method it overrides passes straight through to the
 * wrapped IFileModule without changing the arguments or result.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.lib.interfaces.IFileModule;

import java.io.File;

public class RenderingCacheFileModule extends ReactApplicationContext implements IFileModule, RenderingCacheHost {
    /**
     * Returned unchanged by getCache.
     */
    private RenderingCacheRenderer cache;
    /**
     * Every file method dereferences this without a check, so constructing with null makes the
     * first file call throw a NullPointerException.
     */
    private IFileModule fileModule;

    /**
     * The context and delegate go to ReactApplicationContext. The cache and fileModule are only
     * stored here.
     */
    public RenderingCacheFileModule(Context context, IRuntimeDelegate delegate, RenderingCacheRenderer cache, IFileModule fileModule) {
        super(context, delegate);
        this.cache = cache;
        this.fileModule = fileModule;
    }

    @Override
    public RenderingCacheRenderer getCache() {
        return cache;
    }

    @Nullable
    @Override
    public String getRealPath(String fileName) {
        return fileModule.getRealPath(fileName);
    }

    @Override
    public DioFile getDioFile(String fileName) {
        return fileModule.getDioFile(fileName);
    }

    @Override
    public String getAppDirPath() {
        return fileModule.getAppDirPath();
    }

    @Override
    public String getTempDirPath() {
        return fileModule.getTempDirPath();
    }

    @Override
    public String getUserDirPath() {
        return fileModule.getUserDirPath();
    }

    @Override
    public File getRootDir() {
        return fileModule.getRootDir();
    }

    @Override
    public String getStoreDirPath() {
        return fileModule.getStoreDirPath();
    }

    @Override
    public boolean isValidPath(String fileName) {
        return fileModule.isValidPath(fileName);
    }

    @Override
    public String getCacheDirPath() {
        return fileModule.getCacheDirPath();
    }

    /**
     * The change is made on the wrapped module, so it affects every holder of that same module.
     */
    @Override
    public void setDirPath(String fileName) {
        fileModule.setDirPath(fileName);
    }
}
