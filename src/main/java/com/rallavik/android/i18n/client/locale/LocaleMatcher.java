/*
 * Maps a system locale tag to a server-preferred tag through locale mapping groups. Groups are
 * scanned in list order and the first hit is returned, or an empty string if none matches.
 */
package com.rallavik.android.i18n.client.locale;

import android.text.TextUtils;

import com.rallavik.android.i18n.client.model.LanguageModel;

import java.util.List;

/**
 * locale匹配器
 *
 *
 */
public class LocaleMatcher {

    /**
     * 系统语言在映射表中的匹配
     * <p>
     * 在config 中查找和system 同属于相同locales 列表, 并且config 命中常用locale, 则直接返回该语言，否则返回空字符串
     *
     * @param systemLocale: 系统语言, 需要外部处理保证其大小写, 比如zh-cn/zh-hant应该转换为zh-CN/zh-Hant
     * @param preferLocales:服务器返回的该区域支持的语言列表
     * @param localeMappings: 服务器返回的localeMapping列表
     * @return systemLocale映射后的语言
     */
    public static String matchLocaleMapping(String systemLocale,
                                     List<String> preferLocales,
                                     List<LanguageModel.LocaleMappingConfig> localeMappings) {
        // With no mappings there is nothing to match, so an empty string is returned; this method
        // never returns null.
        if (localeMappings == null || localeMappings.isEmpty()) {
            return "";
        }
        for (int i = 0; i < localeMappings.size(); i++) {

            // 对本模型映射的locale列表，寻找应该使用的
            String prefer = "";
            LanguageModel.LocaleMappingConfig config = localeMappings.get(i);
            if (config.locales == null || config.locales.isEmpty()) {
                continue;
            }
            // prefer becomes the first locale of this group that preferLocales contains, taken in
            // the group's own order rather than in preferLocales order.
            for (String locale : config.locales) {
                if (preferLocales.contains(locale)) {
                    prefer = locale;
                    break;
                }
            }

            // 如果本映射中有可用的prefer locale，并且包含当前locale，则使用prefer locale
            if (!TextUtils.isEmpty(prefer) && config.locales.contains(systemLocale)) {
                return prefer;
            }
        }

        return "";
    }

}
