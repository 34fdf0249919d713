/*
 * Holds one public string constant that other code can reference as a shared key.
 */
package com.meituan.epassport.base.horn;

public class EpassportCommonConfig {
    public static final String INTENT_KEY_FIND_CUSTOMER ="ep_customer_find_account";
}
