package com.sankuai.android.share.util;

public interface TaskUtils {
}
