/*
 * Checked I/O exception for proxy failures; every constructor builds a message that starts with
 * "Proxy Exception", then the proxy type's string form, then a detail text.
 */
package com.sankuai.mtmp.proxy;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.IOException;

public class ProxyException extends IOException {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The cause is added to the message text and not passed to super, so getCause() on this
   * exception returns null.
   */
  public ProxyException(ProxyInfo.ProxyType type, String errMessage, Throwable cause) {
    super("Proxy Exception " + type.toString() + " : " + errMessage + ", " + cause);
  }

  public ProxyException(ProxyInfo.ProxyType type, String errMessage) {
    super("Proxy Exception " + type.toString() + " : " + errMessage);
  }

  public ProxyException(ProxyInfo.ProxyType type) {
    super("Proxy Exception " + type.toString() + " : " + "Unknown Error");
  }

}
