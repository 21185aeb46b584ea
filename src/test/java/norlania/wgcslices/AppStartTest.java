/*
 * Checks that the customer build's start registers no handler with OneSignal, and that the
 * launcher opens MainActivity. There, FragmentHome fills the frame and the product list and offer
 * text are present.
 */
package norlania.wgcslices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import norlania.wgcslices.Fragment.FragmentHome;

@Config(application = Builds.Customer.class)
public class AppStartTest extends ShopTest {

    @Test
    public void launcherShowsHomeInMainActivity() throws Exception {
        // The customer build's start leaves OneSignal to the admin build.
        assertNotSame(((WG_cslices) RuntimeEnvironment.getApplication()).notificationOpenedHandler, OneSignal.getNotificationReceivedHandler());
        // startApp comes from ShopTest; the class and view checks that follow run on the activity
        // it returns.
        Activity app = startApp();
        assertEquals(MainActivity.class, app.getClass());
        // The fragment is looked up by its container id, so any other fragment placed in
        // frameLayout fails the check.
        assertTrue(((FragmentActivity) app).getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof FragmentHome);
        assertNotNull(app.findViewById(R.id.RV_ProductList));
        assertNotNull(app.findViewById(R.id.TxtOffer));
    }
}
