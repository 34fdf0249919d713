// Stand-in for com.google.firebase.messaging (outside library not served here): members its callers use.
package com.google.firebase.messaging;

public class RemoteMessage {
}
