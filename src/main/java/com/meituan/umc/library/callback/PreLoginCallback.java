package com.meituan.umc.library.callback;

public interface PreLoginCallback {
}
