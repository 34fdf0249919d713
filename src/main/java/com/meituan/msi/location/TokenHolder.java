/*
 * Exposes a token string through a getter; the class has no setter.
 */
package com.meituan.msi.location;

public class TokenHolder {
  private String token;
  public String getToken() {
    return token;
  }
}
