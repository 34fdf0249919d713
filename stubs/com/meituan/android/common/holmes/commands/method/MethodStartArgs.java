// Stand-in for com.meituan.android.common.holmes.commands.method (outside library not served here): members its callers use.
package com.meituan.android.common.holmes.commands.method;

public class MethodStartArgs {
}
