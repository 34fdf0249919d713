/*
 * Request for setAppStorageStrategy, whose one field autoCleanEnabled is marked required.
 */
package com.meituan.msi.addapter.storage;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SetAppStorageStrategyParam {
    @MsiParamChecker(required = true)
    public boolean autoCleanEnabled;
}
