package com.rallavik.android.i18n.client;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.rallavik.android.i18n.client.manager.I18nClientManager;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.PackageListData;
import com.rallavik.android.i18n.client.model.TextPackage;
import com.rallavik.android.i18n.client.service.I18nApi;
import com.rallavik.android.i18n.enums.Environment2;
import com.rallavik.android.i18n.monitor.BundleInfo2;
import com.rallavik.android.i18n.monitor.BundleMonitor;
import com.rallavik.android.i18n.util.GsonProvider2;
import com.rallavik.android.i18n.util.I18nLogger;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 一个多语言业务线（project + namespace）：拉取当前语言的文案包并按key取文案
 */
public class I18nClient {

    private final String projectId;

    private final String namespaceId;

    private final String name;

    private final Environment2 environment;

    private Locale locale;

    // 文案，按语言tag分开存放
    private final Map<String, Map<String, String>> texts = new HashMap<>();

    public I18nClient(String projectId, String namespaceId, String name, Environment2 environment) {
        this.projectId = projectId;
        this.namespaceId = namespaceId;
        this.name = name;
        this.environment = environment;
    }

    /**
     * 设置业务线使用的语言
     *
     * @param locale 语言
     * @param source 来源，1 为多语言核心下发
     */
    public void setLocale(Locale locale, int source) {
        this.locale = locale;
    }

    private String currentTag() {
        return (locale != null ? locale : Locale.getDefault()).toLanguageTag();
    }

    // 拉取当前语言的文案包版本与内容
    @WorkerThread
    public void update(Context context) {
        String tag = currentTag();
        BundleInfo2 info = new BundleInfo2(projectId, namespaceId, name);
        try {
            I18nApi api = I18nClientManager.getInstance().create(I18nApi.class);
            Response<I18nBaseResponse<PackageListData>> response = api.getVersionData(
                    environment == Environment2.Test ? "test" : "product", projectId, namespaceId, tag).execute();
            I18nBaseResponse<PackageListData> body = response == null ? null : response.body();
            if (body == null || !body.isSuccess() || body.data.packages == null) {
                BundleMonitor.reportUpdateFailure(info, body == null ? "empty" : String.valueOf(body.code));
                return;
            }
            for (TextPackage textPackage : body.data.packages) {
                info.applyPackage(textPackage);
                TextPackage loaded = textPackage;
                if (textPackage.isEmpty() && !TextUtils.isEmpty(textPackage.getUrl())) {
                    long start = System.currentTimeMillis();
                    Response<ResponseBody> resource = api.getResourceData(textPackage.getUrl()).execute();
                    if (resource == null || resource.body() == null) {
                        BundleMonitor.reportDownloadFailure(info, resource == null ? "empty" : String.valueOf(resource.code()));
                        continue;
                    }
                    loaded = GsonProvider2.createGson().fromJson(resource.body().string(), TextPackage.class);
                    BundleMonitor.reportDownloadSuccess(info, System.currentTimeMillis() - start);
                }
                if (loaded == null || loaded.isEmpty()) {
                    continue;
                }
                String locale = TextUtils.isEmpty(loaded.getLocale()) ? textPackage.getLocale() : loaded.getLocale();
                putTexts(TextUtils.isEmpty(locale) ? tag : locale, loaded.getKv());
                BundleMonitor.reportUpdateSuccess(info);
            }
        } catch (Exception e) {
            I18nLogger.error(e, "更新文案包失败：{0}", namespaceId);
            BundleMonitor.reportUpdateFailure(info, e.getClass().getSimpleName());
        }
    }

    private synchronized void putTexts(String tag, Map<String, String> kv) {
        Map<String, String> map = texts.get(tag);
        if (map == null) {
            map = new HashMap<>();
            texts.put(tag, map);
        }
        map.putAll(kv);
    }

    private synchronized String find(String key, String languageTag) {
        Map<String, String> map = texts.get(languageTag);
        if (map == null) {
            // zh-CN 没有时退到同语言的包，如 zh
            String language = Locale.forLanguageTag(languageTag).getLanguage();
            for (Map.Entry<String, Map<String, String>> entry : texts.entrySet()) {
                if (Locale.forLanguageTag(entry.getKey()).getLanguage().equals(language)) {
                    map = entry.getValue();
                    break;
                }
            }
        }
        return map == null ? null : map.get(key);
    }

    // 取当前语言的文案，没有时返回默认值
    public String getString(String key, String defaultValue) {
        String text = find(key, currentTag());
        return TextUtils.isEmpty(text) ? defaultValue : text;
    }

    public String lookup(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String getText(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /**
     * 取指定语言的文案并填入参数，文案中的 {name} 换成参数 name 的值
     */
    public String getFormattedText(String key, ParameterMap parameters, String languageTag, String defaultValue) {
        String text = find(key, TextUtils.isEmpty(languageTag) ? currentTag() : languageTag);
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        if (parameters != null && parameters.params != null) {
            for (Map.Entry<String, Object> entry : parameters.params.entrySet()) {
                text = text.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
            }
        }
        return text;
    }
}
