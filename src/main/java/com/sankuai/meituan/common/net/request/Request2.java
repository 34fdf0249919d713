/*
 * Describes one outgoing request: its URL, a parameter map, an optional host list, enabled and
 * retryable flags, a business tag, a name and an id. The id is either passed in or taken from a
 * shared counter that starts at a random point. The URL is parsed into a Uri lazily and the
 * outcome is cached, and getHostPath builds on that cache. Parameters go in through putParam,
 * which drops empty keys and null values, and come out through getParam, which falls back to a
 * default supplied by the caller.
 */
package com.sankuai.meituan.common.net.request;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求类
 */
public class Request2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Records that a parse has been tried, so a parse that failed and left uri null is not retried
     * on later getUri calls.
     */
    private volatile boolean uriParsed;
    private Uri uri;
    private String url; // 请求url
    private Map<String, Object> params; // 请求参数
    // host 列表
    private List<String> hosts;

    private boolean enabled;

    private boolean retryable;

    private String bizTag;

    private String requestName;

    private String requestId;
    /**
     * nextInt() % 100 keeps the sign of nextInt, so the counter starts anywhere from -99 to 99;
     * the mask in generateId turns negative values into non-negative ids.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(new Random(System.nanoTime()).nextInt() % 100);

    /**
     * 生成请求ID（随机起点的自增计数）
     * <p>默认使用该 requestId,也可通过构造函数自定义</p>
     */
    private static String generateId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Here and in the other guarded methods, a set changeQuickRedirect that PatchProxy accepts
        // takes over the call, and its dispatched result replaces the body below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ab7531b5565442f0e9fda269d4bb1b65", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ab7531b5565442f0e9fda269d4bb1b65");
        }
        // The mask 268435455 keeps the low 28 bits, so ids fall in 0..268435455 even when the
        // counter is negative or has wrapped; for example, a counter at -5 gives 268435451.
        return Integer.toString(idCounter.getAndIncrement() & 268435455);
    }


    public Request2(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88b873e41edfdd496ad4fb5b3666651d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88b873e41edfdd496ad4fb5b3666651d");
            return;
        }
        // Both constructors create params here, which putParam and getParam then use without null
        // checks.
        this.params = new HashMap();
        this.url = url;
        this.requestId = generateId();
    }

    public Request2(String url, String requestId) {
        Object[] objArr = {url, requestId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cdf3b2183ada6a6df21f1b939ba4d92e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cdf3b2183ada6a6df21f1b939ba4d92e");
            return;
        }
        this.params = new HashMap();
        this.url = url;
        // The supplied id is stored as given, and the shared counter is not advanced.
        this.requestId = requestId;
    }

    public Uri getUri() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e00221ea99c2e02fcc77e6b110e4ebb5", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e00221ea99c2e02fcc77e6b110e4ebb5");
        } else if (TextUtils.isEmpty(this.url)) {
            return null;
        } else {
            Uri uri2 = this.uri;
            if (uri2 != null) {
                return uri2;
            }
            if (this.uriParsed) {
                return this.uri;
            }
            try {
                this.uri = Uri.parse(this.url);
            } catch (Throwable unused) {
            } finally {
                // Set in finally so that even a parse that throws is recorded; the exception
                // itself is swallowed, and getUri then returns null.
                this.uriParsed = true;
            }
            return this.uri;
        }
    }

    public String getHostPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9a0877386fde6e641d5045ff7034d0a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9a0877386fde6e641d5045ff7034d0a");
        }
        Uri uri2 = getUri();
        if (uri2 == null) {
            return "";
        }
        return uri2.getHost() + uri2.getPath();
    }

    public String getUrl() {
        return this.url;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setHosts(List<String> hosts2) {
        this.hosts = hosts2;
    }

    public List<String> getHosts() {
        return this.hosts;
    }

    /**
     * Returns the map itself, so writes made through it skip putParam's checks.
     */
    public Map<String, Object> getParams() {
        return this.params;
    }

    public void putParam(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e764ef1aea2851084178948b88cb45b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e764ef1aea2851084178948b88cb45b");
            return;
        }
        // Empty keys and null values are dropped without error, and an existing key is
        // overwritten.
        if (!TextUtils.isEmpty(key) && value != null) {
            this.params.put(key, value);
        }
    }

    public <T> T getParam(String str, Class<T> cls, T t) {
        Object[] objArr = {str, cls, t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b6ca1bb2fd6f6d88aa5f341a17e9c09", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b6ca1bb2fd6f6d88aa5f341a17e9c09");
        } else if (TextUtils.isEmpty(str) || cls == null) {
            return t;
        } else {
            Object obj = this.params.get(str);
            if (obj == null) {
                return t;
            }
            if (cls.isInstance(obj)) {
                return cls.cast(obj);
            }
            return t;
        }
    }


    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }

    public boolean isEnabled() {
        return this.enabled;
    }


    public void setRetryable(boolean retryable2) {
        this.retryable = retryable2;
    }

    public boolean isRetryable() {
        return this.retryable;
    }

    public void setBizTag(String str) {
        this.bizTag = str;
    }

    public String getBizTag() {
        return this.bizTag;
    }


    public void setRequestName(String str) {
        this.requestName = str;
    }

    public String getRequestName() {
        return this.requestName;
    }
}
