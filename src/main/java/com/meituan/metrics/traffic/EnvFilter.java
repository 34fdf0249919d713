/*
 * Keeps a single instance that copies a config flag into storage and uses that flag to gate
 * deleting stored data. Building the instance registers it for config changes. Each change writes
 * trafficRemoveChannelEnable into the "traffic_remove_channel_horn" channel. removeStorageByPrefix
 * reads that flag before it deletes any scanned channel whose name starts with a prefix. The other
 * helpers read and write typed values under the key channel+eventName, or delete keys in one
 * storage object whose key contains a given string.
 */
package com.meituan.metrics.traffic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ChannelUsageInfo;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.utils.StoreUtils;
import com.meituan.metrics.MetricsReporter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:过滤器，放置一些和过滤有关的工具
 */
public class EnvFilter implements MetricXConfigManager.ConfigChangedListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Runs once, when the holder's static field is set up, so change callbacks start with the
     * first getInstance call.
     */
    private EnvFilter(){
        //监听config改变
        MetricXConfigManager.getInstance().register(this);
    }

    /**
     * The channel name and mode 2 must match those used in isRemoveChannelEnabled, or the flag
     * written here would never be read.
     */
    @Override
    public void onConfigChanged(@NonNull MetricXConfigBean bean) {
        //是否支持清理 channel 文件
        CIPStorageCenter.instance(MetricsReporter.getInstance().getContext(),"traffic_remove_channel_horn",2)
                .setBoolean("enable",bean.trafficRemoveChannelEnable);
    }

    public static class InstanceHolder{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JVM creates this when InstanceHolder is first used, which gives lazy, thread-safe
         * creation with no locking.
         */
        private static final EnvFilter instance=new EnvFilter();
        public static EnvFilter getInstance(){
            return instance;
        }
    }

    public static EnvFilter getInstance(){
        return InstanceHolder.getInstance();
    }

    /**
     * The key is plain concatenation, e.g. channel "a" and eventName "b" give key "ab". A value of
     * any other type, or null, is silently not stored.
     */
    public void saveValue(CIPStorageCenter cipStorageCenter, String channel,String eventName, Object value) {
        if (value instanceof Integer) {
            cipStorageCenter.setInteger(channel + eventName, (Integer) value);
        } else if (value instanceof Long) {
            cipStorageCenter.setLong(channel + eventName, (Long) value);
        } else if(value instanceof Boolean) {
            cipStorageCenter.setBoolean(channel + eventName, (Boolean) value);
        } else if(value instanceof String) {
            cipStorageCenter.setString(channel + eventName, (String) value);
        }
    }

    /**
     * The type of defaultValue picks the getter, so callers must pass a default of the same type
     * that was saved. For a null or unsupported default, that default is returned unchanged.
     */
    public Object getValue(CIPStorageCenter cipStorageCenter, String channel,String eventName, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return cipStorageCenter.getInteger(channel +  eventName, ((Integer) defaultValue).intValue());
        } else if (defaultValue instanceof Long) {
            return cipStorageCenter.getLong(channel + eventName, ((Long) defaultValue).longValue());
        } else if (defaultValue instanceof Boolean) {
            return cipStorageCenter.getBoolean(channel + eventName, ((Boolean) defaultValue).booleanValue());
        } else if (defaultValue instanceof String) {
            return cipStorageCenter.getString(channel +  eventName, (String) defaultValue);
        }

        return defaultValue;
    }

    /**
     * 根据cip 文件中的key 是否包含 某个字符串作为依据，进行删除
     * @param cip
     * @param channel
     */
    public void removeKeysContaining(CIPStorageCenter cip,String channel){
        //1、获取所有数据
        List<Map.Entry<String, Object>> list=
                new ArrayList<HashMap.Entry<String, Object>>(cip.getAll(StorageConstants.ALL_ENTRIES).entrySet());
        //要删除的
        String needRemoveKey;
        String currentKey;
        // The loop runs over an ArrayList copy of the entries, so removing keys does not change
        // the collection being iterated. The match is by substring: channel "ab" also removes key
        // "xaby".
        for (Map.Entry<String, Object> entry : list) {
            currentKey=entry.getKey();
            //key 必须包含 设定好的 字符串，才允许删除
            if(entry.getKey().contains(channel)){
                needRemoveKey=currentKey;
                cip.remove(needRemoveKey);
            }
        }
    }

    /**
     * 按照前缀 匹配 清理内容，同时需要控制开关, 通过channel清理，也就是遍历所有文件名，对需要的前缀进行 删除
     * @param context
     * @param channel
     */
    public void removeStorageByPrefix(Context context,String channel){
        //是否允许删除
        if(!isRemoveChannelEnabled(context)){
            return;
        }

        Map<String, ChannelUsageInfo> channelUsage = CIPStorageCenter.scanChannelUsage(context, false, false);
        if (channelUsage != null && channelUsage.size() > 0) {
            Iterator<String> iterator = channelUsage.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                // Empty channel names are skipped, and only names starting with channel are
                // removed.
                if (!TextUtils.isEmpty(key) && key.startsWith(channel)) {
                    StoreUtils.removeCIPStorageObject(null, context, key);
                }
            }
        }

    }

    /**
     * 默认关闭
     */
    private boolean isRemoveChannelEnabled(Context context){
        // Returns false until onConfigChanged has stored true, so removal stays off by default.
        return CIPStorageCenter.instance(context,"traffic_remove_channel_horn",2)
                .getBoolean("enable",false);
    }
}
