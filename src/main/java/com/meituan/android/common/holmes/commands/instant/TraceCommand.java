package com.meituan.android.common.holmes.commands.instant;

public class TraceCommand {
}
