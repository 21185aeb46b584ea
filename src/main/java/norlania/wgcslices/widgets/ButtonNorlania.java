/*
 * Button that calls WG_cslices.applyCustomFont from each constructor, so the same font step runs
 * whether the view is inflated from XML or built in code.
 */
package norlania.wgcslices.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.RequiresApi;

import norlania.wgcslices.WG_cslices;

@SuppressLint("AppCompatCustomView")
public class ButtonNorlania extends Button {

    private Typeface customFont;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ButtonNorlania(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The call must follow super, since Java runs the superclass constructor first and the
        // view is not set up until it returns.
        WG_cslices.applyCustomFont(context, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ButtonNorlania(Context context, AttributeSet attrs) {
        super(context, attrs);
        WG_cslices.applyCustomFont(context, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ButtonNorlania(Context context) {
        super(context);
        WG_cslices.applyCustomFont(context, this);
    }

}
