/*
 * Abstract base that adds nothing to IMsiAddressInfo, leaving the whole implementation to
 * subclasses.
 */
package com.meituan.msi.addapter.cityinfo;

public abstract class IAddressInfo implements IMsiAddressInfo {
}
