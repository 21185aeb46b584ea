/*
 * Application class that starts app-wide services and holds static state shared by the screens.
 * onCreate initializes Firebase, then fetches Remote Config, then configures the Universal Image
 * Loader singleton that activities use together with the shared options, and registers OneSignal
 * only when isAdmin is set. The static lists and flags are read and written by activities, e.g.
 * productItemLists is searched by product id on the detail screen. The static helpers cover fonts,
 * URL escaping, title case, snackbars, opening links, screenshots, dp conversion and the cart
 * badge count.
 */
package norlania.wgcslices;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.nex3z.notificationbadge.NotificationBadge;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import norlania.wgcslices.Bean.CartBean;
import norlania.wgcslices.Bean.Inquriy;
import norlania.wgcslices.Bean.ProductItemList;
import norlania.wgcslices.Bean.category;
import norlania.wgcslices.widgets.CircleImageView;
import norlania.wgcslices.widgets.FontCache;

public class WG_cslices extends Application {

    /**
     * isAdmin hides cart controls on screens and selects the OneSignal setup in onCreate; it
     * starts false.
     */
    public static boolean isAdmin = false;
    public static boolean iscategory = false;
    public static boolean issubcategory = false;
    public static boolean isFromBanner = false;
    public static boolean isFragmentHome = false;
    public static boolean hasRefreshed;
    public static ArrayList<Inquriy> inquriyArrayList;

    public static ArrayList<category> categoryArrayList = new ArrayList<category>();
    public static ArrayList<category> SubcategoryArrayList = new ArrayList<category>();
    /**
     * Products searched by id on the detail screen; the list starts empty, so a search before it
     * is filled finds nothing.
     */
    public static ArrayList<ProductItemList> productItemLists = new ArrayList<ProductItemList>();
    private static Typeface customFont;

    /**
     * Shared display options: the same warning icon serves while loading, for empty URIs and on
     * failure; images are cached in memory and on disk and decoded as RGB_565, two bytes per
     * pixel.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_warning_)
            .showImageOnFail(R.drawable.ic_warning_)
            .showImageOnLoading(R.drawable.ic_warning_)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Used only inside CartSize, which opens and closes a fresh instance on each call.
     */
    private static Realm myRealm;
    /**
     * Logs each received notification; it is handed to OneSignal only in the admin branch of
     * onCreate.
     */
    OneSignal.NotificationReceivedHandler notificationOpenedHandler = new OneSignal.NotificationReceivedHandler() {
        @Override
        public void notificationReceived(OSNotification osNotification) {
            Log.i("===========", "==========> " + osNotification.toString());
        }
    };
    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * setLetterSpacing exists from API 21, hence RequiresApi; the spacing of 0.03 is measured in
     * ems.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void applyCustomFont(Context context, TextView textView) {
        textView.setLetterSpacing(0.03f);
        int textStyle = Typeface.NORMAL;
        if (textView.getTypeface() != null) {
            textStyle = textView.getTypeface().getStyle();
        }
        // Both branches load the same font file; only a style exactly equal to BOLD keeps bold, so
        // bold-italic, a different style value, takes the plain branch and loses both bold and
        // italic.
        if (textStyle == Typeface.BOLD) {
            customFont = FontCache.getTypeface("font/helvetica-normal.ttf", context);
            textView.setTypeface(customFont, Typeface.BOLD);
        } else {
            customFont = FontCache.getTypeface("font/helvetica-normal.ttf", context);
            textView.setTypeface(customFont);
        }

    }

    /**
     * Escapes a stray '%' and a '+', so that URLDecoder gives them back as they are: "50%+off.png"
     * becomes "50%25%2Boff.png".
     */
    public static String escapeForDecoding(String text) {
        // The lookahead keeps valid escapes such as "%20" and escapes only a '%' not followed by
        // two hex digits, so "a%20b%" becomes "a%20b%25".
        return text.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replace("+", "%2B");
    }

    /**
     * Numeric tokens are kept as they are, so "2 kg pack" becomes "2 Kg Pack". Empty tokens match
     * the digit pattern, so repeated spaces are kept. Null input throws.
     */
    public static String toTitleCase(String input) {
        // split drops trailing empty strings, so trailing spaces disappear; leading spaces give
        // empty tokens whose spaces trim removes at the end.
        String[] token = input.split(" ");

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < token.length; i++) {
            if (token[i].matches("^[0-9]*$")) {
                buffer.append(token[i]);
                buffer.append(" ");
            } else {
                // Tokens reaching here are non-empty, because empty ones match the digit pattern;
                // only the first character changes, so "iPHONE" becomes "IPHONE".
                buffer.append(Character.toUpperCase(token[i].charAt(0)));
                buffer.append(token[i].substring(1));
                buffer.append(" ");
            }
        }
        return buffer.toString().trim();
    }

    /**
     * Long snackbar in the app's text colour with white text; when the argument is an Activity,
     * Java picks this overload as the more specific one.
     */
    public static void showSnackBar(Activity activity, View view, String msg) {

        Snackbar snackbar = Snackbar
                .make(view, msg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();

        sbView.setBackgroundColor(activity.getResources().getColor(R.color.TxtColor));
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();

    }

    /**
     * Same look for callers that have only a Context; the colour is read from that context's
     * resources.
     */
    public static void showSnackBar(Context context, View view, String msg) {

        Snackbar snackbar = Snackbar
                .make(view, msg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();

        sbView.setBackgroundColor(context.getResources().getColor(R.color.TxtColor));
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();

    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW; if none does, startActivity throws
     * ActivityNotFoundException.
     */
    public static void GoTOWeb(Context context, String webURL) {
        Uri webpage = Uri.parse(webURL);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase must be initialized before Remote Config, which uses the default FirebaseApp;
        // the image loader must be set up before any screen calls displayImage.
        FirebaseApp.initializeApp(this);
        initFirebaseRemoteConfig();
        initImageLoader(getApplicationContext());
        // hasRefreshed is reset to false on each process start.
        hasRefreshed = false;
        // Runs only if isAdmin is already true when the application starts; notifications are
        // shown even while the app is in front, and the device unsubscribes when the user disables
        // notifications.
        if (WG_cslices.isAdmin) {
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .setNotificationReceivedHandler(notificationOpenedHandler)
                    .init();
            // Replaces the VM policy with one that has no checks enabled.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

    }

    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY - 2 is 3, below the normal priority of 5.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps one decoded size per image URI in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO loads the most recently requested image first, e.g. the page just shown in the
        // slider before pages queued earlier.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    public static View createChildView(Activity activity, int iconId, String title) {

        // The title is kept only in the view's tag, where getTag returns it.
        CircleImageView ll = new CircleImageView(activity);
        ll.setImageResource(iconId);

        ll.setTag(title);

        return ll;

    }

    public static Bitmap captureScreen(View v) {
        Bitmap screenshot = null;
        try {
            if (v != null) {
                // Uses the measured size, so a view not yet measured has width 0, createBitmap
                // throws, the catch logs it and null is returned; a null view also gives null.
                screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                v.draw(canvas);
            }
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return screenshot;
    }

    public static int convertDpToPixel(Context ctx, float dp) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // densityDpi / 160 is the scale factor: at 480 dpi, 16 dp gives 48 px; the cast truncates,
        // so 1.5 dp at 240 dpi gives 2 px rather than 2.25.
        float fpixels = metrics.densityDpi / 160f;
        int pixels = (int) (dp * fpixels);
        return pixels;
    }

    public static void CartSize(Activity activity, NotificationBadge notificationBadge) {
        // Opens its own instance and closes it before returning, so callers need no Realm of their
        // own; the transaction around the count writes nothing.
        myRealm = Realm.getDefaultInstance();
        myRealm.beginTransaction();
        RealmResults<CartBean> result = myRealm.where(CartBean.class)
                .findAll();
        if (!WG_cslices.isAdmin) {
            // The badge shows the number of CartBean rows, not of distinct products, so the same
            // product added twice counts as two; admins get no badge update.
            notificationBadge.setNumber(result.size());
        }
        myRealm.commitTransaction();
        myRealm.close();
    }

    private void initFirebaseRemoteConfig() {
        // Values from remote_config_defaults apply until a fetch succeeds and is activated.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Developer mode is turned off just above, so cacheExpiration stays 3600 seconds and
        // fetches within that hour can reuse cached values.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that
        // each fetch goes to the
        // server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings()
                .isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Fetched values replace the active ones only on success; after a failed
                        // fetch the previous or default values stay in use.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                        }
                    }
                });
    }

}
