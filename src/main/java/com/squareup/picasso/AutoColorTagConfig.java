package com.squareup.picasso;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态上色配置。
 *
 * <p>支持两种语义：
 * <ol>
 *     <li>顶层字段：作为全局默认配置，供未命中任何 {@link PageOption} 的图片使用。</li>
 *     <li>{@link #pageOptions}：按 URL path（scheme://host/path，忽略 query）分组，
 *         每组下有多个 {@link PageOptionItem}，每个 Item 形如
 *         {@code {"key": ["xxx:yyy"], "value": {...}}}：
 *         <ul>
 *             <li>{@code key} 为空或不存在时，视为该 path 的默认配置（多个时取最后一个）；</li>
 *             <li>{@code key} 非空时，要求 URL query 中 <b>全部</b> 满足 {@code name:prefix}：
 *                 对应 query 参数 {@code name} 的值必须以 {@code prefix} 开头；</li>
 *             <li>按出现顺序取第一个 key 全部命中的项；没有命中项时使用该 path 的默认项；</li>
 *             <li>命中项 {@code value} 中为 null 的字段使用默认值；</li>
 *             <li>解析结果按完整 URL 缓存。</li>
 *         </ul>
 *     </li>
 * </ol>
 *
 * <p>示例：
 * <pre>{@code
 * {
 *   "enable": true,
 *   "maxColorTagCount": 40,
 *   "autoColorTag": "auto",
 *   "pageOptions": {
 *     "https://img.example/path": [
 *       { "key": ["id:ab"], "value": { "maxColorTagCount": 80 } },
 *       { "value": { "enable": false } }
 *     ]
 *   }
 * }
 * }</pre>
 */
public class AutoColorTagConfig {

    // 顶层字段即为全局默认配置（兜底值）。
    // 未命中任何 PageOption 的图片会直接使用这些字段的值。

    /** 全局开关。 */
    @Keep
    public volatile boolean enable = false;

    /** 最大颜色标签数 */
    @Keep
    public volatile int maxColorTagCount = 40;

    /** 分桶延迟窗口（毫秒） */
    @Keep
    public volatile int timeWindowMs = 3000;

    /** 自动上色标签。 */
    @Keep
    public volatile String autoColorTag = "auto";

    /** 默认排除列表。 */
    @Keep
    public volatile List<String> exclude = Arrays.asList(".gif");

    /** 按 URL path 分组的页面级配置（raw），key 为 scheme://host/path */
    @Keep
    private Map<String, List<PageOptionItem>> pageOptions = new HashMap<>();

    /** URL -> 已解析好的最终配置缓存，避免重复计算 */
    private final Map<String, a_2> a = new ConcurrentHashMap<>();

    /**
     * 根据 URL 解析出生效配置。
     *
     * <p>步骤：
     * <ol>
     *     <li>按出现顺序取第一个 key 全部命中的项；</li>
     *     <li>同 path 内没有项 key 命中 query 时，回退到无 key 的默认项（若有）；
     *         仍然没有则返回 null（调用方直接用顶层默认值）。</li>
     * </ol>
     *
     * @return 命中项及命中的 query 串；未命中返回 {@code null}。
     */
    private a_2 e(Uri imageUri) {
        if (imageUri == null) {
            return null;
        }
        String imageKey = imageUri.toString();
        // Cached by the full URL including query. Only found results are stored, so a URL with no
        // usable item is resolved again on every call.
        a_2 cached = a.get(imageKey);
        if (cached != null) {
            return cached;
        }
        // The query is dropped here, so all URLs with the same scheme, host and path share one
        // item list.
        String path = imageUri.getScheme() + "://" + imageUri.getHost() + imageUri.getPath();
        List<PageOptionItem> items = pageOptions.get(path);
        if (items == null || items.isEmpty()) {
            return null;
        }

        PageOption defaultItem = null;

        for (PageOptionItem item : items) {
            // An item without a value is never taken as the default, even when its key is empty.
            if (item.value == null) {
                // 没有 value 的条目没有实际配置价值，跳过。
                continue;
            }
            // A later empty-key item replaces an earlier one.
            if (item.key == null || item.key.isEmpty()) {
                // 空 key 视为该 path 的默认项。不直接返回：后续可能有命中的具体项。
                defaultItem = item.value;
                continue;
            }
            boolean allMatched = true;
            StringBuilder queryBuilder = new StringBuilder();
            boolean isFirst = true;
            // Entries that are null or lack a colon are skipped and count as matched, so a key
            // list holding only such entries, like "address", matches any query. Keys
            // ["id:ab","t:1"] with ?t=12&id=abc match and build "id=abc&t=12".
            for (String keyItem : item.key) {
                if (keyItem == null) {
                    continue;
                }
                // Limit 2 keeps later colons in the prefix: "a:b:c" gives name "a" and prefix
                // "b:c".
                String[] kvParts = keyItem.split(":", 2);
                if (kvParts.length != 2) {
                    continue;
                }
                String queryName = kvParts[0];
                String queryPrefix = kvParts[1];
                String queryValue = imageUri.getQueryParameter(queryName);
                // A missing or empty parameter never matches, even when the prefix is empty.
                boolean hasPrefix = !TextUtils.isEmpty(queryValue) && queryValue.startsWith(queryPrefix);
                if (hasPrefix) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        queryBuilder.append("&");
                    }
                    queryBuilder.append(queryName).append("=").append(queryValue);
                } else {
                    allMatched = false;
                    break;
                }
            }
            // A keyed match wins over the default even when the default appears earlier in the
            // list.
            if (allMatched) {
                a_2 result = new a_2(item.value, queryBuilder.toString());
                a.put(imageKey, result);
                return result;
            }
        }

        if (defaultItem != null) {
            a_2 result = new a_2(defaultItem, "");
            a.put(imageKey, result);
            return result;
        }
        return null;
    }

    /**
     * 判断该请求 URI 是否开启动态上色。
     * <p>仅以解析出的命中配置（或顶层 {@link #enable}）为准。</p>
     */
    public boolean a(Uri requestUri) {
        if (requestUri == null) {
            return false;
        }
        a_2 resolved = e(requestUri);
        // Each field falls back on its own: a matched item that sets only maxColorTagCount still
        // takes enable from the top level.
        if (resolved == null || resolved.a == null || resolved.a.enable == null) {
            return enable;
        }
        return resolved.a.enable;
    }

    /**
     * 判断请求 URI 是否未命中名单。
     * <p>URI（忽略大小写）包含名单中任一项时返回 false。</p>
     */
    public static boolean a(Uri requestUri, List<String> whiteList) {
        // A null URI, or one whose string is empty, counts as on the list. An empty list lets
        // every URI through.
        if (requestUri == null) {
            return false;
        } else if (whiteList == null || whiteList.isEmpty()) {
            // 名单为空，不过滤
            return true;
        }
        String uriStr = requestUri.toString();
        if (TextUtils.isEmpty(uriStr)) {
            return false;
        }
        for (String white : whiteList) {
            // This is a plain substring test, so ".gif" also matches a URI that has it only in the
            // query.
            if (!TextUtils.isEmpty(white) && uriStr.toLowerCase().contains(white.toLowerCase())) {
                // 该 url 命中名单
                return false;
            }
        }
        return true;
    }

    public int b(Uri requestUri) {
        if (requestUri == null) {
            // A null URI gives 0 here, not the top-level maxColorTagCount.
            return 0;
        }
        a_2 resolved = e(requestUri);
        if (resolved == null || resolved.a == null || resolved.a.maxColorTagCount == null) {
            return maxColorTagCount;
        }
        return resolved.a.maxColorTagCount;
    }

    public int c(Uri requestUri) {
        if (requestUri == null) {
            return timeWindowMs;
        }
        a_2 resolved = e(requestUri);
        if (resolved == null || resolved.a == null || resolved.a.timeWindowMs == null) {
            return timeWindowMs;
        }
        return resolved.a.timeWindowMs;
    }

    public String d(Uri requestUri) {
        if (requestUri == null) {
            return autoColorTag;
        }
        a_2 resolved = e(requestUri);
        // Unlike the other fields, an empty tag also falls back to the top-level value.
        if (resolved == null || resolved.a == null || TextUtils.isEmpty(resolved.a.autoColorTag)) {
            return autoColorTag;
        }
        return resolved.a.autoColorTag;
    }

    /**
     * Falls back to the passed list, not to the top-level exclude field.
     */
    public List<String> b(Uri requestUri, List<String> fallback) {
        if (requestUri == null) {
            return fallback;
        }
        a_2 resolved = e(requestUri);
        if (resolved == null || resolved.a == null || resolved.a.exclude == null) {
            return fallback;
        }
        return resolved.a.exclude;
    }

    /** 解析缓存项 */
    public static class a_2 {
        public final PageOption a;
        public final String b;

        public a_2(PageOption option, String queryKey) {
            this.a = option;
            this.b = queryKey;
        }
    }

    /** 页面级覆盖项，字段均为可空包装类型，null 表示沿用默认值。 */
    @Keep
    public static class PageOption {
        public Boolean enable;
        public Integer maxColorTagCount;
        public Integer timeWindowMs;
        public String autoColorTag;
        public List<String> exclude;
    }

    /**
     * pageOptions 数组中的单个条目：
     * <pre>{@code
     * { "key": ["id:ab", "address"], "value": { "maxColorTagCount": 80 } }
     * }</pre>
     * - key 为空：该 path 的默认项；
     * - key 非空：要求所有项均命中（{@code name:prefix} 表示 query[name] 以 prefix 开头）。
     */
    @Keep
    public static class PageOptionItem {
        public List<String> key;
        public PageOption value;
    }
}
