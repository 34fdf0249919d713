package com.sankuai.android.share;

public interface PermissionDeniedListener {
}
