/*
 * Keeps each Typeface loaded from the app's assets in a static map keyed by path, so each font
 * file is read once per process.
 */
package norlania.wgcslices.widgets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontPath, Context context) {
        Typeface tf = fontCache.get(fontPath);
        if(tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), fontPath);
            }
            catch (Exception e) {
                // A failed load caches nothing and returns null, so a later call tries again.
                return null;
            }
            fontCache.put(fontPath, tf);
        }
        return tf;
    }

}
