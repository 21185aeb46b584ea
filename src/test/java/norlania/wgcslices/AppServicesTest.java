/*
 * Checks the application's start-up and how it handles incoming pushes and notification actions,
 * under Robolectric. The class runs on the customer build, and one test switches to the admin
 * build. The start test clears the Firebase and ImageLoader singletons and calls onCreate again.
 * It then checks the Firebase project id, that the image loader is initialised, and that the app's
 * handler is registered with OneSignal. The push test feeds a RemoteMessage to the messaging
 * service and reads the log. The last test posts two notifications and sends a broadcast to
 * NotificationPublisher for each: a blank type opens MainActivity, and "Dismiss" only cancels.
 */
package norlania.wgcslices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import norlania.wgcslices.Common.FirebaseMessagingService;
import norlania.wgcslices.Common.NotificationPublisher;

/**
 * The application's start, and the incoming push and notification actions. (The push to admins about a
 * new inquiry is checked by CustomerInquiryTest's cart inquiry.)
 */
@Config(application = Builds.Customer.class)
public class AppServicesTest extends ShopTest {

    @Test
    @Config(application = Builds.Admin.class)
    public void adminStartSetsUpFirebaseImageLoaderAndOneSignal() throws Exception {
        // The cast holds because the method's Config makes Builds.Admin, a WG_cslices subclass,
        // the running Application.
        WG_cslices app = (WG_cslices) RuntimeEnvironment.getApplication();
        // Earlier tests in this JVM leave these singletons set up: clear them and start the
        // application again, as a new process does.
        FirebaseApp.clearInstancesForTest();
        // Only an initialised loader is destroyed, so the isInited assertion after onCreate can
        // only pass if this start set it up again.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // A second, direct onCreate call; Builds.Admin sets isAdmin to true before the superclass
        // reads it.
        app.onCreate();

        assertEquals("wgcslices-placeholder", FirebaseApp.getInstance().getOptions().getProjectId());
        assertTrue(ImageLoader.getInstance().isInited());
        // The very object held in the app's notificationOpenedHandler field must be what OneSignal
        // returns as its received handler, not merely an equal one.
        assertSame(app.notificationOpenedHandler, OneSignal.getNotificationReceivedHandler());
    }

    @Test
    public void incomingPushLogsItsData() {
        Bundle data = new Bundle();
        data.putString("notification_type", "Inquiry");
        // The service is built and created through Robolectric so it has a context, then called
        // directly with a message built from the Bundle's data.
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));

        // The first entry under the "FCM_Service" tag carries the data map as text, here
        // {notification_type=Inquiry}.
        assertEquals("From getData: {notification_type=Inquiry}",
                ShadowLog.getLogsForTag("FCM_Service").get(0).msg);
    }

    @Test
    public void notificationActionsOpenTheAppOrDismiss() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before notify so that notifications built for "notify_001" have a
        // channel to post to.
        manager.createNotificationChannel(new NotificationChannel("notify_001", "Inquiries", NotificationManager.IMPORTANCE_HIGH));
        // Two notifications, ids 7 and 8, so each broadcast's cancel shows up as a drop of one in
        // the count.
        manager.notify(7, new Notification.Builder(context, "notify_001").setContentTitle("New inquiry").build());
        manager.notify(8, new Notification.Builder(context, "notify_001").setContentTitle("New inquiry").build());

        // A type of a single space is not "Dismiss", so it takes the branch that opens the app.
        context.sendBroadcast(new Intent(context, NotificationPublisher.class)
                .putExtra("notificationId", 7).putExtra("notification_type", " "));
        // Idling lets the broadcast reach the receiver before the started activity is read.
        idleFor(100);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // One of the two remains, so the open branch also cancelled notification 7.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        context.sendBroadcast(new Intent(context, NotificationPublisher.class)
                .putExtra("notificationId", 8).putExtra("notification_type", "Dismiss"));
        idleFor(100);
        // The "Dismiss" branch starts no activity, and the count falls from 1 to 0.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
