/*
 * Holds cache statistics (loads, retries, hits, misses, evictions, size, limit, state and an
 * error) and renders them as one compact tagged string. reset zeroes the fields only while
 * initialized is false, and toString clears initialized after it produces output. Values therefore
 * survive repeated reset calls until they have been reported once. The setters simply overwrite
 * their fields, and toString returns null when the fields it checks sum to zero.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.TagHelper;

public class StatsCounter {
    //静态变量
    public static ChangeQuickRedirect changeQuickRedirect;

    public int loadCount;
    public int retryCount;
    public int hitCount;
    public int missCount;
    public int evictCount;
    public int size;
    public int limit;
    public int state;
    public int code;
    public String message;

    /**
     * True once reset has zeroed the fields and nothing has been printed since; volatile, so a
     * change to the flag is visible across threads.
     */
    public volatile boolean initialized;

    public StatsCounter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "066773044b7ce497128315590717e7f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "066773044b7ce497128315590717e7f3");
        } else {
            // Cleared first so that the reset call below is not skipped and actually zeroes the
            // fields.
            initialized = false;
            reset();
        }
    }

    /**
     * init load
     *
     * @param time
     */
    public void setLoadCount(int time) {
        // Replaces the stored value rather than adding to it; the other setters below behave the
        // same way.
        loadCount = time;
    }

    /**
     * doing asyncLoad
     *
     * @param time
     */
    public void setRetryCount(int time) {
        retryCount = time;
    }

    /**
     * hit cache
     *
     * @param size
     */
    public void setHitCount(int size) {
        hitCount = size;
    }

    /**
     * miss cache
     *
     * @param size
     */
    public void setMissCount(int size) {
        missCount = size;
    }

    /**
     * eviction cache
     *
     * @param size
     */
    public void setEvictCount(int size) {
        evictCount = size;
    }

    /**
     * cache size
     *
     * @param size
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * cache capacity limit
     *
     * @param size
     */
    public void setLimit(int size) {
        this.limit = size;
    }

    /**
     * cache state
     *
     * @param state
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Stores the code and message together. A non-zero code alone is enough to make toString
     * non-empty, and it prints first.
     */
    public void setError(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "fc3525441bbcb49b72cea37bfb3084c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "fc3525441bbcb49b72cea37bfb3084c4");
        } else {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * 清零所有计数，已清零且未输出过时不重复执行
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63327fb6ea9868b86aac2242d8e3a7c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63327fb6ea9868b86aac2242d8e3a7c2");
        } else {
            // Once the flag is set, later reset calls leave every field untouched, including
            // values set since, until toString has produced output.
            if (initialized) {
                return;
            }
            initialized = true;
            loadCount = 0;
            retryCount = 0;
            hitCount = 0;
            missCount = 0;
            evictCount = 0;
            size = 0;
            limit = 0;
            state = 0;
            code = 0;
            message = null;
        }
    }

    @Override
    @Nullable
    public String toString() {
        // After the patch guard, the emptiness test sums only hit, miss, evict, size, limit, state
        // and code. loadCount and retryCount are left out, so a counter holding only those returns
        // null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c5830a847fb6585b9cd89f474c3b755", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c5830a847fb6585b9cd89f474c3b755");
        } else if (hitCount + missCount + evictCount + size + limit + state + code == 0) {
            return null; // empty data
        } else {
            try {
                // The output has the shape
                // tag{code(message),load[hit,miss,evict,size,limit]retry,state}, with zero fields
                // omitted. For example, loadCount 2, hitCount 5, missCount 1, retryCount 3 and
                // state 1 give tag{2[5,1]3,1}.
                StringBuilder builder = new StringBuilder();
                builder.append(TagHelper.getTag());
                builder.append("{");
                // The error pair comes first, and a null message is appended as the text null.
                if (code != 0) {
                    builder.append(code);
                    builder.append("(");
                    builder.append(message);
                    builder.append(")");
                    builder.append(",");
                }
                if (loadCount != 0) {
                    builder.append(loadCount);
                    builder.append("[");
                }
                if (hitCount != 0) {
                    builder.append(hitCount);
                    builder.append(",");
                }
                if (missCount != 0) {
                    builder.append(missCount);
                    builder.append(",");
                }
                if (evictCount != 0) {
                    builder.append(evictCount);
                    builder.append(",");
                }
                if (size != 0) {
                    builder.append(size);
                    builder.append(",");
                }
                if (limit != 0) {
                    builder.append(limit);
                    builder.append(",");
                }
                if (retryCount != 0) {
                    // Drops the comma left by the last bracketed field before the closing bracket
                    // is added.
                    if (builder.charAt(builder.length() - 1) == ',') {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    builder.append("]");
                    builder.append(retryCount);
                    builder.append(",");
                }
                if (state != 0) {
                    builder.append(state);
                }
                // Removes any trailing comma, for example the one after retryCount when state is
                // 0.
                if (builder.charAt(builder.length() - 1) == ',') {
                    builder.deleteCharAt(builder.length() - 1);
                }
                builder.append("}");
                // 输出后允许下次 reset 重新清零
                initialized = false;
                return builder.toString();
            } catch (Exception e) {
            }
        }
        // Reached only when building the string threw, since the exception is swallowed above.
        return null;
    }
}
