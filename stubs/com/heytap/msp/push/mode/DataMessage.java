// Stand-in for com.heytap.msp.push.mode (outside library not served here): members its callers use.
package com.heytap.msp.push.mode;

public class DataMessage {
}
