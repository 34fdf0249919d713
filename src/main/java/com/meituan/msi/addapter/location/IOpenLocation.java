/*
 * Abstract base for IMsiOpenLocation implementations, adding no behaviour of its own.
 */
package com.meituan.msi.addapter.location;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class IOpenLocation implements IMsiOpenLocation {
    public static ChangeQuickRedirect changeQuickRedirect;
}
