// Stand-in for OneSignal 3.x's com.onesignal.OneSignal (the served OneSignal 3.x needs the
// pre-AndroidX support library). No push service is reached: init() only records its settings.
package com.onesignal;

import android.content.Context;

/**
 * Entry point of the push SDK. init() keeps its builder, so whether it ran and with which handler
 * can be read back.
 */
public class OneSignal {

    private static Builder initialised;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** True once a Builder's init() has run. */
    public static boolean isInitialised() {
        return initialised != null;
    }

    /** The handler given to the last init(), or null. */
    public static NotificationReceivedHandler getNotificationReceivedHandler() {
        return initialised == null ? null : initialised.notificationReceivedHandler;
    }

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    /**
     * Settings collected before init().
     */
    public static class Builder {

        OSInFocusDisplayOption displayOption;
        boolean unsubscribeWhenNotificationsAreDisabled;
        NotificationReceivedHandler notificationReceivedHandler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            notificationReceivedHandler = handler;
            return this;
        }

        public void init() {
            initialised = this;
        }
    }
}
