package com.meituan.android.mrn.utils.collection;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 写穿到 CIPStorage 的 Map：全部条目以 JSON 对象存在 storeKey 下，创建时先读回已存的条目，
 * 再并入传入的初始条目。
 */
public class LocalCacheMap<K, V> extends AbstractMap<K, V> {
    private final Map<K, V> mMap = new LinkedHashMap<>();
    private final CIPStorageCenter mStorage;
    private final String mStoreKey;
    private final IStringConverter<K> mKeyConverter;
    private final IStringConverter<V> mValueConverter;

    public LocalCacheMap(Map<K, V> initial, Context context, CIPStorageCenter storage, String storeKey,
                         IStringConverter<K> keyConverter, IStringConverter<V> valueConverter) {
        mStorage = storage;
        mStoreKey = storeKey;
        mKeyConverter = keyConverter;
        mValueConverter = valueConverter;
        load();
        if (initial != null && !initial.isEmpty()) {
            mMap.putAll(initial);
            save();
        }
    }

    private void load() {
        if (mStorage == null) {
            return;
        }
        String stored = mStorage.getString(mStoreKey, null);
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(stored);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mMap.put(mKeyConverter.fromString(key), mValueConverter.fromString(json.optString(key)));
            }
        } catch (Exception ignore) {
        }
    }

    private synchronized void save() {
        if (mStorage == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<K, V> entry : mMap.entrySet()) {
                json.put(mKeyConverter.toString(entry.getKey()), mValueConverter.toString(entry.getValue()));
            }
        } catch (Exception ignore) {
        }
        mStorage.setString(mStoreKey, json.toString());
    }

    @Override
    public synchronized V get(Object key) {
        return mMap.get(key);
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        return mMap.containsKey(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        V old = mMap.put(key, value);
        save();
        return old;
    }

    @Override
    public synchronized V remove(Object key) {
        if (!mMap.containsKey(key)) {
            return null;
        }
        V old = mMap.remove(key);
        save();
        return old;
    }

    @Override
    public synchronized void clear() {
        mMap.clear();
        save();
    }

    @Override
    public synchronized Set<Entry<K, V>> entrySet() {
        final Set<Entry<K, V>> snapshot = new LinkedHashMap<>(mMap).entrySet();
        return new AbstractSet<Entry<K, V>>() {
            @Override
            public Iterator<Entry<K, V>> iterator() {
                final Iterator<Entry<K, V>> it = snapshot.iterator();
                return new Iterator<Entry<K, V>>() {
                    private Entry<K, V> mCurrent;

                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public Entry<K, V> next() {
                        mCurrent = it.next();
                        return new SimpleEntry<K, V>(mCurrent) {
                            @Override
                            public V setValue(V value) {
                                super.setValue(value);
                                return LocalCacheMap.this.put(getKey(), value);
                            }
                        };
                    }

                    @Override
                    public void remove() {
                        it.remove();
                        LocalCacheMap.this.remove(mCurrent.getKey());
                    }
                };
            }

            @Override
            public int size() {
                return snapshot.size();
            }
        };
    }
}
