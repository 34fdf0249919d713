package com.rallavik.android.i18n.client.service;

import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.LanguageModel;
import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

/**
 * 语言列表接口
 */
public interface I18nLanguageApi {

    @GET("v1/language/list")
    Observable<I18nBaseResponse<LanguageModel>> getLanguageList();
}
