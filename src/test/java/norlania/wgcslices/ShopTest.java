package norlania.wgcslices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import io.realm.Realm;
import norlania.wgcslices.Bean.CartBean;
import norlania.wgcslices.Fragment.FragmentHome;

/**
 * What every test of the app shares: the stub server (started by the build for the whole run) reset to its
 * data file, an empty cart, the app started from its manifest launcher, and waiting for AsyncTasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    @Before
    public void resetShop() throws Exception {
        for (int i = 0; ; i++) {
            try {
                server("POST", "/_stub/reset");
                break;
            } catch (java.io.IOException e) {
                if (i > 300) throw e;
                Thread.sleep(100);
            }
        }
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(CartBean.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        FragmentHome.startLimit = 0;
        WG_cslices.isFromBanner = false;
    }

    /** No snackbar of this test stays current into the next one, whose first snackbar would wait behind it. */
    @After
    public void letSnackbarGo() {
        snackbarGone();
    }

    /**
     * Runs the main looper on until a shown snackbar has timed out (LENGTH_LONG) and left. Material's
     * SnackbarManager holds a snackbar that waits behind another one only weakly, so the GC may drop
     * it: a test lets one go before it checks the next.
     */
    protected static void snackbarGone() {
        advance(3500);
    }

    /** The launcher activity of the manifest, started as the system would. */
    protected Activity startApp() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    protected Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity pauses and resumes with its fragments, as when the user comes back from another app. */
    protected static void pauseAndResume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test"));
    }

    /** The screen's back icon leads to a new home screen, as every sub-screen's does. */
    protected static void assertBackIconGoesHome(Activity screen) {
        screen.findViewById(R.id.Img_Back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper until the condition holds (AsyncTasks run on real threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            Thread.sleep(10);
        }
    }

    protected static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper on by the given time: delayed posts, layout passes. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits until the home page has arrived and its load-more row has come and gone (2 s), so that the
     * user moves on, or the test ends, with no load of the home grid still due.
     */
    protected static void homeLoaded() throws Exception {
        waitFor(() -> WG_cslices.productItemLists.size() >= 2);
        advance(2100);
    }

    /** The offers pop-up that the home screen opens on the first start. */
    protected static Dialog offersPopUp() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.Img_ViewPager) != null) return d;
        }
        throw new AssertionError("no offers pop-up");
    }

    /** Picks an item of MainActivity's floating menu. */
    protected static void menu(Activity main, int item) {
        main.findViewById(R.id.floating_navigation_view).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar the screen shows, or null. */
    protected static String snackbar(Activity activity) {
        View view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stub server's whole state. */
    protected static JSONObject state() throws Exception {
        return new JSONObject(server("GET", "/_stub/state"));
    }

    /** Replaces the stub server's state (POST /_stub/state). */
    protected static void putState(JSONObject state) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/_stub/state").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(state.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** Makes every server call that reads this part of the state fail, as a faulty server does. */
    protected static void breakState(String part) throws Exception {
        JSONObject state = state();
        state.put(part, "broken");
        putState(state);
    }

    protected static JSONArray notifications() throws Exception {
        return new JSONArray(server("GET", "/_stub/notifications"));
    }

    protected static String server(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost" + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(2000);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
