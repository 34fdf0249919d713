/*
 * Request for msiUpdate; isManual starts as true and becomes checkUpdate's first argument.
 */
package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class UpdateHostAppParam {
    public boolean isManual = true;
}
