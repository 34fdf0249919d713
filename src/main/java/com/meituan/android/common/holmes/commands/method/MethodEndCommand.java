package com.meituan.android.common.holmes.commands.method;

public interface MethodEndCommand {
}
