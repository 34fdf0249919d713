/*
 * Declares how a set of DioFile entries gets injected into a script engine, with readiness checked
 * through isReady and an optional callback that receives a String result.
 */
package com.meituan.msc.modules.service;

import android.support.annotation.Nullable;
import android.webkit.ValueCallback;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.engine.ErrorReporter;

import java.util.Collection;
import java.util.List;

public interface DioFileInjector {

    void injectFilesWithEngine(Collection<DioFile> dioFiles, List<String> fileSubPathList, String engineFileRootPath,
                     ErrorReporter errorReporter, @Nullable ValueCallback<String> callback);

    boolean isReady();


    void injectFiles(Collection<DioFile> dioFiles, String rootPath, @Nullable ValueCallback<String> callback);

}
