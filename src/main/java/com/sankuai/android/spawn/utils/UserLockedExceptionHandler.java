package com.sankuai.android.spawn.utils;

public class UserLockedExceptionHandler {
}
