/*
 * Fetches the language list from the server with Rx, falls back to local sources, then caches the
 * result and notifies an optional listener. A network error is turned into a substitute response
 * carrying the bundled asset model. A response that fails isSuccess falls back to the cached model
 * and then to the bundled one. The request runs on the io scheduler, while caching and the
 * listener callback run on the main thread. Errors that reach the subscriber are dropped, so the
 * listener is not called in that case.
 */
package com.rallavik.android.i18n.client.locale;

import android.content.Context;

import com.rallavik.android.i18n.client.manager.I18nClientManager;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.LanguageModel;
import com.rallavik.android.i18n.client.service.I18nLanguageApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 语言列表的加载器
 *
 * 通过网络层获取语言列表
 */
public class LanguageLoader {

    public static void loadLanguages(final Context context) {
        // Does the same loading and caching without a listener, so the result only lands in the
        // cache.
        loadLanguagesAndNotify(context, null);
    }

    // 从服务器获取语言列表配置，并通知刷新
    public static void loadLanguagesAndNotify(final Context context, final LanguageListener listener) {
        final I18nLanguageApi languageApi = I18nClientManager.getInstance().create(I18nLanguageApi.class);
        languageApi.getLanguageList()
                .onErrorReturn(new Func1<Throwable, I18nBaseResponse<LanguageModel>>() {
                    @Override
                    public I18nBaseResponse<LanguageModel> call(Throwable throwable) {
                        // Code 0 and an empty message make a placeholder response whose data is
                        // the bundled model, which is null if the asset can't be read or parsed.
                        I18nBaseResponse<LanguageModel> response = new I18nBaseResponse<>(0, "");
                        response.data = LocaleResolver.loadBundledLanguageModel(context);
                        return response;
                    }
                })
                .map(new Func1<I18nBaseResponse<LanguageModel>, LanguageModel>() {
                    @Override
                    public LanguageModel call(I18nBaseResponse<LanguageModel> response) {
                        if (response != null && response.isSuccess()) {
                            return response.data;
                        }
                        // 请求失败时依次使用缓存和内置的语言列表
                        LanguageModel language = LocaleResolver.getCachedLanguageModel(context);
                        if (language != null) {
                            return language;
                        }
                        return LocaleResolver.loadBundledLanguageModel(context);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LanguageModel>() {
                    @Override
                    public void call(LanguageModel language) {
                        // The cache is written before the listener runs, so a listener that reads
                        // the cache sees the new model.
                        LocaleResolver.cacheLanguageModel(context, language);
                        if (listener != null) {
                            listener.onLanguageLoaded(language);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 忽略异常
                    }
                });
    }

    // 语言加载的监听器
    public interface LanguageListener {

        void onLanguageLoaded(LanguageModel languageModel);

    }

}
