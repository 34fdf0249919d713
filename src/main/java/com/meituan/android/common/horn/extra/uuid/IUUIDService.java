package com.meituan.android.common.horn.extra.uuid;

public interface IUUIDService {
}
