// Stand-in for com.heytap.msp.push.service (outside library not served here): members its callers use.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService {
}
