// Stand-in for com.hihonor.push.sdk (outside library not served here): members its callers use.
package com.hihonor.push.sdk;

public class HonorMessageService {
}
