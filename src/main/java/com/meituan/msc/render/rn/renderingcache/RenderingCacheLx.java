/*
 * Collects the MV records produced while a rendering cache is shown, and reports them in two ways.
 * First, it sends them as a JSON array with a status code to the page's PageListener, but only
 * once both seal and setStatus have run. Second, when the config allows, it writes them as
 * statistics view events flushed through MSCExecutors. addCacheData drops repeated positive
 * component tags and stops accepting data after seal. writeClick writes click events straight
 * through to statistics.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.utils.CollectionUtils2;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.modules.page.PageListener;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 渲染缓存Lx打点
 */
public class RenderingCacheLx {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SOURCE retention means these int constants are only a compile-time hint for setStatus.
     * Nothing checks the value at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RenderingCacheStatus {
        // 0代表成功
        int SUCCESS = 0;
        int HORN = 1;
        // 2正在显示
        int SHOWING = 2;
        // 3targetPath或appId为空
        int TARGET_PATH_OR_APP_ID_EMPTY = 3;
        // 4缓存文件不存在
        int CACHE_FILE_NOT_EXISTS = 4;
        // 5Blink初始化错误
        int BLINK_INIT_ERROR = 5;
        int BLINK_CHECK = 6;
        // 7取消
        int CANCEL = 7;
        // 8Blink回调失败
        int BLINK_CALLBACK_FAIL = 8;
    }

    /**
     * Supplies the engine whose PageListener module receives the MV array. A null renderer or
     * engine makes sendMvToMSC skip reporting.
     */
    private RenderingCacheRenderer renderer;

    /**
     * 缓存的MV打点数据
     */
    private List<RenderingCacheApi.CacheData> cacheDataList;
    /**
     * 为了过滤重复的ComponentTag
     */
    private Set<Integer> componentTags;

    /**
     * 当前状态记录
     */
    private int status;

    /**
     * 是否seal，seal后才发送MV给MSC
     */
    private boolean sealed;

    /**
     * 状态是否设置 同sealed状态双发送条件
     */
    private boolean statusSet;

    public RenderingCacheLx(RenderingCacheRenderer renderer) {
        if (PatchProxy.isSupport(new Object[]{renderer}, this, changeQuickRedirect, false, "a2c9a7ba9a54a15c64ace85e891b5bdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{renderer}, this, changeQuickRedirect, false, "a2c9a7ba9a54a15c64ace85e891b5bdf");
            return;
        }
        this.renderer = renderer;
    }

    /**
     * 记录一条缓存数据，seal后不再写入
     *
     * @param cacheData 缓存数据
     */
    public void addCacheData(RenderingCacheApi.CacheData cacheData) {
        if (PatchProxy.isSupport(new Object[]{cacheData}, this, changeQuickRedirect, false, "e73ccb0134050346991e170a9a92f387", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cacheData}, this, changeQuickRedirect, false, "e73ccb0134050346991e170a9a92f387");
            return;
        }
        // Once sealed, records are ignored, so the list that sendMvToMSC and flushAll read stops
        // growing.
        if (sealed) {
            // 已seal，无需进行真正的write，直接返回
            return;
        }
        // The list and the tag set are created together on the first write, so componentTags is
        // non-null whenever cacheDataList is.
        if (cacheDataList == null) {
            cacheDataList = new ArrayList<>();
            componentTags = new HashSet<>();
        }
        // ComponentTag去重
        if (cacheData != null && cacheData.componentTag > 0) {
            // Only positive tags are deduplicated. A second record with tag 5 is dropped, but
            // records with tag 0 or below, and null records, are always appended.
            int componentTag = cacheData.componentTag;
            if (componentTags.contains(componentTag)) {
                return;
            }
            componentTags.add(componentTag);
        }
        cacheDataList.add(cacheData);
    }

    /**
     * 在异步线程中flush缓存的MV数据
     */
    public void scheduleFlush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acec5630aec41edfd1fa52b456db754c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acec5630aec41edfd1fa52b456db754c");
            return;
        }
        // The flush is scheduled only when no rendering-cache config exists or its rollbackRCMV
        // flag is true. With a config whose flag is false, cached records are never written as
        // view events.
        MSCRenderConfig.Config config = MSCRenderConfig.getInstance().getRenderingCacheConfig();
        if (config != null && !config.rollbackRCMV) {
            return;
        }
        // The work goes to MSCExecutors as a RenderingCacheRunnable built from this instance, so
        // it does not run on the caller's thread.
        MSCExecutors.execute(RenderingCacheRunnable.create(this));
    }

    /**
     * 异步线程flush逻辑
     */
    public static void flushAll(RenderingCacheLx renderingCacheLx) {
        if (PatchProxy.isSupport(new Object[]{renderingCacheLx}, null, changeQuickRedirect, true, "d3016930dcaa7898e1eb9b6cd46623ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{renderingCacheLx}, null, changeQuickRedirect, true, "d3016930dcaa7898e1eb9b6cd46623ed");
            return;
        }
        // Nothing was ever recorded, so there is nothing to write.
        if (renderingCacheLx.cacheDataList == null) {
            return;
        }
        // TODO 是否需要对cacheDataList加锁？
        for (RenderingCacheApi.CacheData it : renderingCacheLx.cacheDataList) {
            // Null records and records without mv data are skipped. Each remaining record is
            // written as a view event with its own tag map, through the same checks as writeClick.
            if (it == null || it.mv == null) {
                continue;
            }
            renderingCacheLx.writeView(it.mv.channel, it.mv.pageInfoKey, it.mv.cid, it.mv.bid, it.mv.data, it.tag);
        }
    }

    /**
     * 渲染缓存的各种状态
     *
     * @param status 状态可以直接传RenderingCacheStatus
     */
    public void setStatus(@RenderingCacheStatus int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "7e84a4612fd72c52eb661b460cafb033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "7e84a4612fd72c52eb661b460cafb033");
            return;
        }
        // statusSet becomes true even for 0 (SUCCESS), since the field's default of 0 alone cannot
        // tell "unset" apart from "success".
        this.status = status;
        statusSet = true;
        // 如果已经seal，则设置status后上报给MSC
        sendMvToMSC(status);
    }

    /**
     * 设置sealed=true，后续write也不再做真正的写入
     */
    public void seal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75c49b63ea5d3b8c1e05b12ed39384fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75c49b63ea5d3b8c1e05b12ed39384fd");
            return;
        }
        // Sealing blocks further addCacheData writes, then tries to report with the last stored
        // status. If setStatus has not run yet, nothing is sent until it does.
        sealed = true;
        sendMvToMSC(status);
    }

    /**
     * 在seal和Status都设置后，将缓存的MV数据连同状态上报给MSC
     *
     * @param status 上报的渲染缓存状态
     */
    private void sendMvToMSC(@RenderingCacheStatus int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "8b2c38ebfc6abba8b9bb0a68b59c42dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "8b2c38ebfc6abba8b9bb0a68b59c42dc");
            return;
        }
        try {
            // Both flags must hold. For example, seal followed by setStatus(CANCEL) reports CANCEL
            // on the setStatus call, while the earlier seal call returns here.
            if (!(statusSet && sealed)) {
                return;
            }
            // With no recorded data, nothing is sent at all, so the status alone never reaches
            // PageListener.
            if (CollectionUtils2.isEmpty(cacheDataList)) {
                return;
            }
            if (renderer == null || renderer.engine == null) {
                return;
            }
            // 有数据的情况,发送MV
            JSONArray mvArray = new JSONArray();
            // Null records, records without mv, and mv objects whose toJSONObject gives null are
            // left out. The array can therefore be shorter than the list, or even empty, and is
            // still sent.
            for (RenderingCacheApi.CacheData cacheData : cacheDataList) {
                if (cacheData == null || cacheData.mv == null) {
                    continue;
                }
                JSONObject item = cacheData.mv.toJSONObject();
                if (item != null) {
                    mvArray.put(item);
                }
            }
            // The status passed in, not necessarily the field, goes along with the array. In both
            // call paths they are the same value.
            renderer.engine.getModule(PageListener.class).onRenderingCacheMVData(mvArray, status);
        } catch (Throwable e) {
            // Any failure while building or sending is logged through ErrorReporter with its stack
            // trace instead of propagating to seal or setStatus.
            String stackTraceString = Log.getStackTraceString(e);
            ErrorReporter.report("RenderingCacheLx", "sendMvToMSC：" + stackTraceString);
        }
    }

    public void writeClick(String channel, String pageInfoKey, String cid, String bid, Map<String, Object> data, Map<String, Object> tag) {
        if (PatchProxy.isSupport(new Object[]{channel, pageInfoKey, cid, bid, data, tag}, this, changeQuickRedirect, false, "725a696d51169f1f7f91f1130ae03734", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel, pageInfoKey, cid, bid, data, tag}, this, changeQuickRedirect, false, "725a696d51169f1f7f91f1130ae03734");
            return;
        }
        // All four identifiers must be non-empty, otherwise the click is dropped without a report.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(pageInfoKey)
                || TextUtils.isEmpty(cid) || TextUtils.isEmpty(bid)) {
            return;
        }
        // data may gain a renderingCache flag, and each map-valued tag entry updates a statistics
        // tag, before the click is written to the named channel.
        appendRenderingCacheTag(data);
        updateTags(tag);
        Statistics.getChannel(channel).writeModelClick(pageInfoKey, bid, data, cid);
    }

    /**
     * Private counterpart of writeClick, used by flushAll for cached records. It has the same
     * checks and tag handling but writes a view event.
     */
    private void writeView(String channel, String pageInfoKey, String cid, String bid, Map<String, Object> data, Map<String, Object> tag) {
        if (PatchProxy.isSupport(new Object[]{channel, pageInfoKey, cid, bid, data, tag}, this, changeQuickRedirect, false, "e4a8768081b5699cab32327b52cf3e5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel, pageInfoKey, cid, bid, data, tag}, this, changeQuickRedirect, false, "e4a8768081b5699cab32327b52cf3e5c");
            return;
        }
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(pageInfoKey)
                || TextUtils.isEmpty(cid) || TextUtils.isEmpty(bid)) {
            return;
        }
        appendRenderingCacheTag(data);
        updateTags(tag);
        Statistics.getChannel(channel).writeModelView(pageInfoKey, bid, data, cid);
    }

    private void updateTags(Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{tags}, this, changeQuickRedirect, false, "7d907dc72379cf371ea6d38955a8b808", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tags}, this, changeQuickRedirect, false, "7d907dc72379cf371ea6d38955a8b808");
            return;
        }
        // Only entries whose value is a Map are applied, each under its own key on the default
        // channel. Other values and a null map are ignored.
        if (tags != null) {
            for (Map.Entry<String, Object> entry : tags.entrySet()) {
                if (entry.getValue() instanceof Map) {
                    Statistics.getChannel().updateTag(entry.getKey(), (Map) entry.getValue());
                }
            }
        }
    }

    private void appendRenderingCacheTag(Map<String, Object> tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "3b1673c203aa369ca6034ef36eddc656", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "3b1673c203aa369ca6034ef36eddc656");
            return;
        }
        if (tag == null) {
            return;
        }
        // The flag is added only when a config exists and rollbackRCAppendTagToLX is true. It
        // changes the caller's data map in place, so the same map carries the flag afterwards.
        MSCRenderConfig.Config config = MSCRenderConfig.getInstance().getRenderingCacheConfig();
        if (config != null && config.rollbackRCAppendTagToLX) {
            tag.put("renderingCache", true);
        }
    }
}
