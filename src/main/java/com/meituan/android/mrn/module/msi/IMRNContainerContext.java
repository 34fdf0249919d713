/*
 * Extends the container context contract so callers can also read the current bundle's version.
 */
package com.meituan.android.mrn.module.msi;

import com.meituan.msi.context.ContainerContext;

public interface IMRNContainerContext extends ContainerContext {
  String getBundleVersion();
}
