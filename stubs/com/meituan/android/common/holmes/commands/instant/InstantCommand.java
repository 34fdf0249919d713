// Stand-in for com.meituan.android.common.holmes.commands.instant (outside library not served here): members its callers use.
package com.meituan.android.common.holmes.commands.instant;

public interface InstantCommand {
}
