/*
 * Shows a title-less dialog with an auto-advancing image pager. A Timer waits DELAY_MS, then every
 * PERIOD_MS it posts an update to a Handler made in onCreate. That update moves the ViewPager on
 * the thread that created the Handler. The close button cancels the timer before dismissing,
 * because the Timer thread would otherwise keep posting updates after the dialog is gone.
 */
package norlania.wgcslices.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import norlania.wgcslices.Bean.ImageBean;
import norlania.wgcslices.R;

public class Dialog_adds extends Dialog {

    private ViewPager Img_ViewPager;
    private CircleIndicator indicator;
    private Button txt_close;
    /**
     * Static, so the pager position is shared by every instance and carries over between showings
     * of the dialog.
     */
    private static int currentPage;
    private Activity activity;
    private Timer timer;
    /**
     * First slide change after 3000 ms, then one every 2000 ms.
     */
    final long DELAY_MS = 3000;
    final long PERIOD_MS = 2000;

    public Dialog_adds(@NonNull Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adds);

        Img_ViewPager = findViewById(R.id.Img_ViewPager);
        txt_close = findViewById(R.id.txt_close);
        indicator = findViewById(R.id.indicator);

        final ArrayList<ImageBean> imageBeans = new ArrayList<>();

        imageBeans.add(new ImageBean(R.drawable.item));

        // Built on the thread running onCreate, so posted runnables touch the ViewPager on that
        // thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // The reset tick does not move the pager. Example with one image: tick 1 shows
                // page 0 and sets currentPage to 1; tick 2 sees 1 == size and only resets to 0;
                // tick 3 shows page 0 again. Each cycle therefore has one idle tick.
                if (currentPage == imageBeans.size()) {
                    currentPage = 0;
                } else {
                    Img_ViewPager.setCurrentItem(currentPage++, true);
                }
            }
        };

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own background thread, so it hands the view change
                // to the Handler instead of touching the view.
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the background Timer thread; a cancelled Timer cannot be rescheduled, so a
                // new one is needed for each onCreate.
                timer.cancel();
                dismiss();
            }
        });


    }
}
