// Stand-in for com.meituan.firefly (the maker's struct serialisation, not served): a struct whose @Field fields travel through a Parcel in field-id order.
package com.meituan.firefly.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.firefly.annotations.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class StructBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (java.lang.reflect.Field field : structFields(getClass())) {
            try {
                dest.writeValue(field.get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * 按 writeToParcel 的顺序读回各字段，供 CREATOR 使用
     */
    public void readFromParcel(Parcel source) {
        ClassLoader loader = getClass().getClassLoader();
        for (java.lang.reflect.Field field : structFields(getClass())) {
            try {
                field.set(this, source.readValue(loader));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static List<java.lang.reflect.Field> structFields(Class<?> clazz) {
        List<java.lang.reflect.Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != StructBase.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(Field.class) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        Collections.sort(fields, new Comparator<java.lang.reflect.Field>() {
            @Override
            public int compare(java.lang.reflect.Field l, java.lang.reflect.Field r) {
                return l.getAnnotation(Field.class).b() - r.getAnnotation(Field.class).b();
            }
        });
        return fields;
    }
}
