package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

/**
 * 信息纠错中一个字段的新值与旧值
 */
@NoProguard
public class NewAndOldValueModel<T> implements Serializable {
    private T newValue;
    private T oldValue;

    public NewAndOldValueModel() {
    }

    public NewAndOldValueModel(T newValue, T oldValue) {
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    public T getNewValue() {
        return newValue;
    }

    public void setNewValue(T newValue) {
        this.newValue = newValue;
    }

    public T getOldValue() {
        return oldValue;
    }

    public void setOldValue(T oldValue) {
        this.oldValue = oldValue;
    }
}
