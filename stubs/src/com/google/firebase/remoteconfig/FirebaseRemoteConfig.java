// Stand-in for the legacy (before v20) com.google.firebase.remoteconfig.FirebaseRemoteConfig (the
// served firebase-config 21.x no longer has setDeveloperModeEnabled, activateFetched or
// getInfo().getConfigSettings()). There is no Remote Config backend here.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds settings and the in-app defaults. A fetch fails as it does when the service cannot be
 * reached, so nothing is ever activated.
 */
public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings configSettings =
            new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> defaults = new HashMap<>();

    /** The single instance, made on first use. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        configSettings = settings;
    }

    /**
     * Replaces the defaults with the {@code <defaultsMap><entry><key/><value/></entry>…} of an XML
     * resource of the app.
     */
    public void setDefaults(int resourceId) {
        // Remote Config belongs to the default FirebaseApp, which holds the app's context.
        Context context = FirebaseApp.getInstance().getApplicationContext();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        Map<String, String> entries = new HashMap<>();
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    entries.put(key, value);
                    key = null;
                    value = null;
                }
            }
            defaults = entries;
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Cannot read the defaults resource", e);
        } finally {
            parser.close();
        }
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(configSettings);
    }

    /** Fails: there is no Remote Config service to reach. Listeners run on the main thread. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new IOException("The Remote Config service cannot be reached"));
    }

    /** False: no fetch has succeeded, so there are no fetched values to activate. */
    public boolean activateFetched() {
        return false;
    }
}
