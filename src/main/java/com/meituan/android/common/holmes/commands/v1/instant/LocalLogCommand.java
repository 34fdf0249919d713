package com.meituan.android.common.holmes.commands.v1.instant;

public class LocalLogCommand {
}
