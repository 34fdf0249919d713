package com.meituan.android.mrn.utils.event;

/**
 * MRN 事件监听者的标记接口，具体事件见各子接口。
 */
public interface IListener {
}
