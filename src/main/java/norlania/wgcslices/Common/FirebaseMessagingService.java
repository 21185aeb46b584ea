/*
 * Receives Firebase Cloud Messaging messages; onMessageReceived only calls the base class and logs
 * the data payload under the FCM_Service tag, building no notification.
 */
package norlania.wgcslices.Common;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService
{
    private static final String TAG = "FCM_Service";
    private String notification_type;
    private String Body;
    private String NOTIFICATION_CHANNEL_ID = "notify_001";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e(TAG, "From getData: " + remoteMessage.getData());
    }

}
