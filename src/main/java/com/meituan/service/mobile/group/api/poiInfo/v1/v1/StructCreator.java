package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.lang.reflect.Array;

/**
 * 各结构体的 CREATOR：新建一个实例，再按字段 id 顺序从 Parcel 读回字段
 */
public class StructCreator<T extends StructBase> implements Parcelable.Creator<T> {
    private final Class<T> clazz;

    public StructCreator(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T createFromParcel(Parcel source) {
        try {
            T struct = clazz.newInstance();
            struct.readFromParcel(source);
            return struct;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        return (T[]) Array.newInstance(clazz, size);
    }
}
