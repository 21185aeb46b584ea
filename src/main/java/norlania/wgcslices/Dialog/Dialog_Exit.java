/*
 * Shows a title-less confirmation dialog that stays open when the user touches outside it. NO only
 * dismisses the dialog. YES dismisses it, then calls finishAffinity on the activity passed in, and
 * clears the shared WG_cslices.hasRefreshed flag.
 */
package norlania.wgcslices.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class Dialog_Exit extends Dialog {
    private Button Btn_NO, Btn_YES;
    private Activity activity;

    /**
     * mContext is the context the dialog window is built on; activity is the one whose task YES
     * closes, so the two can differ.
     */
    public Dialog_Exit(Context mContext, Activity activity) {
        super(mContext);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Outside taps are ignored, so a choice has to be made with a button.
        setCanceledOnTouchOutside(false);
        // Must come before setContentView, which is why it runs ahead of super.onCreate and the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);

        Btn_NO = findViewById(R.id.Btn_NO);
        Btn_YES = findViewById(R.id.Btn_YES);

        Btn_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Btn_YES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_Exit.this.dismiss();
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                Dialog_Exit.this.activity.finishAffinity();
                // The field is static, so the cleared value stays in the process after those
                // activities are gone.
                WG_cslices.hasRefreshed = false;
            }
        });

    }
}
