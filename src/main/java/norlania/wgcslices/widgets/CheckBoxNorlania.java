/*
 * CheckBox that calls WG_cslices.applyCustomFont from each of its four constructors, so the same
 * font step runs whether it is inflated from XML, given a default style, or built in code.
 */
package norlania.wgcslices.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.annotation.RequiresApi;

import norlania.wgcslices.WG_cslices;

@SuppressLint("AppCompatCustomView")
public class CheckBoxNorlania extends CheckBox {

    private Typeface customFont;

    /**
     * The View constructor that takes a default style resource exists only from API 21, which is
     * why this form needs LOLLIPOP.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CheckBoxNorlania(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Runs after super, once the inherited attributes and styles have been applied.
        WG_cslices.applyCustomFont(context, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CheckBoxNorlania(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WG_cslices.applyCustomFont(context, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CheckBoxNorlania(Context context, AttributeSet attrs) {
        super(context, attrs);
        WG_cslices.applyCustomFont(context, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CheckBoxNorlania(Context context) {
        super(context);
        WG_cslices.applyCustomFont(context, this);
    }

}
