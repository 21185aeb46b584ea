/*
 * Handles notification action broadcasts: onReceive keeps the context and notificationId in fields
 * for closeNotification, then either cancels the notification and opens MainActivity in a new
 * task, or only cancels it.
 */
package norlania.wgcslices.Common;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import norlania.wgcslices.MainActivity;

public class NotificationPublisher extends BroadcastReceiver {
    private int notificationId_;
    private Context context_;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A missing id defaults to 0, so cancel then targets notification 0.
        int notificationId = intent.getIntExtra("notificationId", 0);
        context_ = context;
        notificationId_ = notificationId;
        // Switching on a null string throws NullPointerException, so senders must set
        // notification_type; types other than a single space and Dismiss do nothing.
        switch (intent.getStringExtra("notification_type")){
            case " ":
                closeNotification();
                Intent activityIntent = new Intent(context_, MainActivity.class);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context_.startActivity(activityIntent);
                break;
            case "Dismiss":
                closeNotification();
                break;
        }
    }

    private void closeNotification()
    {
        NotificationManager notificationManager = (NotificationManager) context_.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId_);
    }

}
