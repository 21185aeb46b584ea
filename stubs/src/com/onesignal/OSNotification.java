// Stand-in for OneSignal 3.x's com.onesignal.OSNotification (the served OneSignal 3.x needs the
// pre-AndroidX support library): a received push notification.
package com.onesignal;

/**
 * A notification with its payload text.
 */
public class OSNotification {

    public final String payload;

    public OSNotification(String payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "OSNotification{payload=" + payload + "}";
    }
}
