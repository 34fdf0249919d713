package com.meituan.android.common.holmes.commands.instant;

public interface InstantCommand {
}
