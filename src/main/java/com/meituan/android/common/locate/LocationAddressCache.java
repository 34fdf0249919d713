/*
 * Caches address results in memory for the process, keyed by position so that nearby fixes share
 * one entry. Each MtLocation becomes a LocationKey, and getAddress scans the key list in insertion
 * order, returning the result of the first key within tolerance. cacheAddress appends a key only
 * when no stored key matches. The list and map are static and shared by all callers through the
 * singleton, both methods lock on that instance, and entries are never removed.
 */
package com.meituan.android.common.locate;

import android.os.Build;

import com.meituan.android.common.locate.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程内缓存，对地址信息进行缓存
 *
 * TODO： 清理方式优化（目前无添加即无删除）
 */
public class LocationAddressCache {

    /**
     * 地址和其缓存相关联的键 (含坐标和精度)
     */
    public static class LocationKey {
        /* 比较时降低key的精确度：坐标差小于1e-4且精度差小于10即视为同一位置 */


        private double latitude;
        private double longitude;
        private float accuracy;

        /**
         * A null location becomes a key at latitude, longitude and accuracy zero, so it matches
         * any cached fix near that point.
         */
        public LocationKey(MtLocation location){
            if(location == null){
                LogUtils.log("LocationAddressCache SimpleLoc location is null!");
                this.latitude = 0;
                this.longitude = 0;
                this.accuracy = 0;
            }else{
                this.latitude = location.getLatitude();
                this.longitude = location.getLongitude();
                this.accuracy = location.getAccuracy();
            }
        }

        /**
         * Mirrors an element-wise array hash: it starts at 1 and folds each element times 31, so
         * an empty array yields 1.
         */
        private int hashOf(Double[] values) {
            if (values == null) {
                return 0;
            }

            int result = 1;

            for (Double element : values) {
                result = 31 * result + (element == null ? 0 : element.hashCode());
            }

            return result;
        }

        /**
         * Example: 30.00000 and 30.00005 differ by 5e-5, which is under 1e-4, so they count as the
         * same coordinate.
         */
        private boolean isSameCoordinate(double c1, double c2){
            return Math.abs(c1 - c2) < 1.0e-4;
        }

        private boolean isSameAccuracy(float a1, float a2){
            return Math.abs(a1 - a2) < 10.0f;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public float getAccuracy() {
            return accuracy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (o == null || getClass() != o.getClass()) return false;

            LocationKey that = (LocationKey) o;

            // A match needs both coordinates within 1e-4 and accuracies within 10, so accuracy 20
            // matches 25 but not 30.
            return isSameCoordinate(this.latitude, that.getLatitude())
                    && isSameCoordinate(this.longitude, that.getLongitude())
                    && isSameAccuracy(this.accuracy, that.getAccuracy());
        }

        @Override
        public int hashCode() {
            // On KitKat and later the hash uses the exact values, and on older versions every key
            // hashes to 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Objects.hash(latitude, longitude, accuracy);
            }

            // 低版本下返回固定值（空数组的哈希）
            return hashOf(new Double[] {});
        }

    }

    private static volatile LocationAddressCache instance = null;

    /**
     * Scanned with equals, so lookups find keys by tolerance rather than by hash.
     */
    private static CopyOnWriteArrayList<LocationKey> keys = new CopyOnWriteArrayList<>();

    /**
     * Always read with the stored key instance, so map lookups match exactly.
     */
    private static Map<LocationKey, AddressResult> results = new HashMap<>();

    public static LocationAddressCache getInstance() {
        if (instance == null) {
            synchronized (LocationAddressCache.class) {
                if (instance == null) {
                    instance = new LocationAddressCache();
                }
            }
        }
        return instance;
    }

    public synchronized AddressResult getAddress(MtLocation location){
        LocationKey tmp = new LocationKey(location);
        for(LocationKey key : keys){
            if(tmp.equals(key)){
                try{
                    return results.get(key);
                }catch (Exception e){
                    LogUtils.logException(LocationAddressCache.class, e);
                    break;
                }
            }
        }
        return null;
    }

    public synchronized void cacheAddress(MtLocation location, AddressResult result){
        LocationKey key = new LocationKey(location);
        if(keys == null || keys.isEmpty()){
            keys.add(key);
            results.put(key, result);
        }else{
            // The first result cached for a position wins, and later results for a matching key
            // are dropped.
            boolean put = true;
            for(LocationKey tmp : keys){
                if(key.equals(tmp)){
                    put = false;
                    break;
                }
            }
            if(put){
                keys.add(key);
                results.put(key, result);
            }
        }
    }
}
