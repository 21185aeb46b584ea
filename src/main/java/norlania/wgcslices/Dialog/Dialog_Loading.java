/*
 * Shows a loading animation as its own activity rather than as a Dialog. Show starts it from any
 * Context. onCreate stores each new instance in a static field that getInstance returns. That
 * field is null until the first onCreate and then holds the most recently created instance.
 */
package norlania.wgcslices.Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import norlania.wgcslices.R;

public class Dialog_Loading extends Activity {

    static Dialog_Loading loadingView_Dialog_Activity;

    public static Dialog_Loading getInstance() {
        return loadingView_Dialog_Activity;
    }

    public static void Show(Context context) {
        Intent LoadingViewIntent = new Intent(context, Dialog_Loading.class);
        // NEW_TASK lets a Context that is not an activity, such as the application, start this
        // screen.
        LoadingViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(LoadingViewIntent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        loadingView_Dialog_Activity = this;

        ImageView loading = findViewById(R.id.ImgLoading);
        // The cast holds only while the layout gives ImgLoading an animation-list drawable.
        final AnimationDrawable myAnimationDrawable = (AnimationDrawable) loading.getDrawable();
        // Posted so the animation starts once the view is attached and processing its queue, not
        // during onCreate.
        loading.post(new Runnable() {
            @Override
            public void run() {
                myAnimationDrawable.start();
            }
        });
    }
}
