package com.meituan.android.privacy.interfaces.def.permission;

public class ActivityPermissionHandler {
}
