/*
 * Chooses the app language tag from the device region and the system locale, checked against the
 * supported-language model. The region comes from the SIM country, or else from the system
 * locale's country, and is upper-cased. The model is read from a parcelable storage cache, which
 * LanguageLoader fills, or else parsed from the bundled support_locale.json asset. resolveLanguage
 * narrows the choice to the region's languages and tries, in order, an exact tag match, a locale
 * mapping match, a language-code substring match and finally the region's first language.
 * initLocale applies the result only when no language tag has been saved before.
 */
package com.rallavik.android.i18n.client.locale;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageConstants;
import com.rallavik.android.i18n.I18nCore;
import com.rallavik.android.i18n.client.model.LanguageModel;
import com.rallavik.android.i18n.util.AssetReader;
import com.rallavik.android.i18n.util.GsonProvider2;
import com.rallavik.android.i18n.util.I18nLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locale解析器, 根据SIM卡上国家信息决定使用语言
 *
 */
public class LocaleResolver {

    // 仅在没有上次的locale记录时进行初始化
    public static void initLocale(Context context) {
        // 已有上次的记录, 不做处理
        if (hasCachedLocale()) {
            return;
        }
        I18nCore.setLocale(I18nCore.toLocale(resolveLanguageTag(context)));
    }

    private static boolean hasCachedLocale() {
        String prevLanguageTag = I18nCore.getConfig().getSavedLanguageTag();
        return !TextUtils.isEmpty(prevLanguageTag);
    }

    // 根据地区和系统语言，选择合适的语言
    public static String resolveLanguageTag(Context context) {
        String region = getRegion(context);
        String language = resolveLanguage(context, region);
        return language;
    }

    // 获取当前语言的language tag
    public static String getCurrentLanguageTag() {
        return getCurrentLocale().toLanguageTag();
    }

    // 获取当前的locale，根据业务做了转换
    public static Locale getCurrentLocale() {
        Locale locale = Locale.getDefault();
        // LocaleTagParser normalizes the system tag; when it returns null, the raw default locale
        // is kept and a warning is logged.
        Locale convertedLocale = LocaleTagParser.parse(locale.toLanguageTag());
        if (convertedLocale != null) {
            return convertedLocale;
        }

        I18nLogger.warn("系统locale转换失败, 使用系统原始的locale: {0}", locale.toLanguageTag());
        return locale;
    }

    // 该地区支持的语言中，从系统locale对应的语言中选择一个合适的语言返回
    private static String resolveLanguage(Context context, String region) {
        final LanguageModel languageModel = getLanguageModel(context);
        // 那么先准备该地区支持哪些语言
        List<String> languageList = getSupportedLanguages(context, languageModel, region);
        // An empty list also covers a missing model, because getSupportedLanguages returns an
        // empty list when no model can be loaded.
        if (languageList == null || languageList.isEmpty()) {
            // 支持的语言列表为空时使用默认语言
            I18nLogger.warn("该地区支持的语言列表为空，设置默认语言为 en");
            return I18nCore.DefaultLocaleConfig.getInstance().getDefaultLanguageTag();
        }

        // 从系统中获取当前的locale
        Locale currentLocale = getCurrentLocale();
        // Every later stage compares against this converted tag, not the raw system tag.
        String languageTag = currentLocale.toLanguageTag();
        I18nLogger.info("系统locale转换后的值: {0}", languageTag);

        //直接完整匹配,能匹配上直接返回
        if (languageList.contains(languageTag)) {
            I18nLogger.info("语言[完全匹配]成功，设置当前语言：{0}", languageTag);
            return languageTag;
        }

        String finalLanguageTag = "";

        // 精准匹配, 通过localeMappings映射
        final String matchedMapping = LocaleMatcher.matchLocaleMapping(languageTag, languageList, languageModel.localeMappings);
        if (!TextUtils.isEmpty(matchedMapping)) {
            finalLanguageTag = matchedMapping;
            I18nLogger.info("语言[精准匹配]成功，设置当前语言：{0}", finalLanguageTag);
            return finalLanguageTag;
        }

        // 模糊匹配, 只要包含当前语言即可
        for (String locale : languageList) {
            if (locale.contains(currentLocale.getLanguage())) {
                finalLanguageTag = locale;
                I18nLogger.info("语言[模糊匹配]成功，设置当前语言：{0}", finalLanguageTag);
                return finalLanguageTag;
            }
        }


        // 运行到这里就证明没有拿到对应语言，使用该地区兜底语言
        finalLanguageTag = languageList.get(0);
        I18nLogger.warn("语言[匹配]失败，使用该地区兜底语言，设置当前语言：{0}", finalLanguageTag);
        return finalLanguageTag;
    }

    // 获取地区信息, 国家代码ISO
    public static String getRegion(Context context) {
        String region = "";
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure while reading the SIM country leaves region empty, and the fallback
            // below handles that.
            region = telManager.getSimCountryIso();
        } catch (Exception e) {
        }

        // 拿不到地区的情况下，使用系统locale中的国家信息
        if (TextUtils.isEmpty(region)) {
            I18nLogger.warn("获取地区失败，getSimCountryIso 为空");
            // The system country can also be empty; the supportRegions lookup then misses and
            // INIT_REGION is used.
            region = Locale.getDefault().getCountry();
        }

        // 需要大写
        region = region.toUpperCase(Locale.ROOT);
        I18nLogger.info("获取地区成功，地区：{0}", region);
        return region;
    }

    // 将语言列表model放入缓存
    public static void cacheLanguageModel(Context context, @NonNull LanguageModel languageModel) {
        // The store name and key must match getCachedLanguageModel exactly, or a cached model is
        // never found.
        CIPStorageCenter.instance(context, "channel_language_cache").setParcelable("language_list", languageModel, StorageConstants.DEFAULT);
    }

    // 从缓存中获取语言列表model
    @Nullable
    public static LanguageModel getCachedLanguageModel(Context context) {
        return CIPStorageCenter.instance(context, "channel_language_cache")
                .getParcelable("language_list", LanguageModel.CREATOR, StorageConstants.DEFAULT);
    }

    // 无法从服务器获取，则使用内置的语言列表
    public static LanguageModel loadBundledLanguageModel(Context context) {
        try {
            // Any failure, such as a missing asset or bad JSON, returns null, so callers must
            // handle null.
            String json = AssetReader.readAsset(context, "support_locale.json");
            LanguageModel language = GsonProvider2.createGson().fromJson(json, LanguageModel.class);
            return language;
        } catch (Exception exception) {
            return null;
        }
    }

    private static LanguageModel getLanguageModel(Context context) {
        // 首先从缓存中获取
        LanguageModel languageModel = getCachedLanguageModel(context);
        if (languageModel == null) {
            // 那么从assets中获取内置的
            languageModel = loadBundledLanguageModel(context);
        }
        return languageModel;
    }

    // 返回当前地区支持的语言列表
    private static List<String> getSupportedLanguages(Context context, LanguageModel languageModel, String region) {
        List<String> supportedLanguages = new ArrayList<>();
        if (languageModel == null) {
            languageModel = getLanguageModel(context);
        }

        if (languageModel == null) {
            return supportedLanguages;
        }

        // 配置了地区支持的语言时，直接返回该地区支持的语言
        if (languageModel.supportRegions != null && !languageModel.supportRegions.isEmpty()) {
            // The lookup uses the upper-cased region from getRegion, so map keys must be in that
            // form to match.
            LanguageModel.SupportLocale supportLocale = languageModel.supportRegions.get(region); // 不存在会获取null
            if (supportLocale == null) {
                // 当前地区不存在时使用INIT_REGION兜底
                I18nLogger.warn("当前地区不支持，使用默认地区支持的语言，当前地区：{0}", region);
                supportLocale = languageModel.supportRegions.get("INIT_REGION");
            }

            // 可能依然为null，就证明内置的默认地区没有配置
            if (supportLocale == null) {
                return supportedLanguages;
            }

            // The model's own list is returned rather than a copy, and it may be null;
            // resolveLanguage treats null the same as empty.
            return supportLocale.supportLocales;
        }

        // 否则使用全部支持的语言
        List<LanguageModel.LocaleInfo> localeInfos = languageModel.supportLocales;

        // 没有设置，直接返回空
        if (localeInfos == null) {
            return supportedLanguages;
        }

        // 从locale信息中获取语言
        for (LanguageModel.LocaleInfo localeInfo : localeInfos) {
            supportedLanguages.add(localeInfo.locale);
        }

        return supportedLanguages;
    }

}
