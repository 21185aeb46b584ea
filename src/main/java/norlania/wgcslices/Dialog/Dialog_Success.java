/*
 * Shows the message desc in a title-less dialog that ignores outside touches and back presses, so
 * OK is the only way to leave it. OK dismisses the dialog, resets FragmentHome.startLimit to 0 and
 * finishes the given activity. When inout is 1, it first starts MainActivity. onStop also
 * dismisses, so the dialog is dropped whenever its window stops.
 */
package norlania.wgcslices.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import norlania.wgcslices.Fragment.FragmentHome;
import norlania.wgcslices.MainActivity;
import norlania.wgcslices.R;

public class Dialog_Success extends Dialog {
    private TextView Txt_Msg;
    private Button BtnOk;
    private String desc;
    private int inout;
    private Activity activity;
    private Context mContext, mContext1;

    /**
     * desc becomes the message text. inout chooses what OK does: 1 opens MainActivity before
     * finishing, and any other value only finishes.
     */
    public Dialog_Success(Context mContext, Activity activity, String desc, int inout) {
        super(mContext);
        this.activity = activity;
        this.desc = desc;
        this.inout = inout;
    }

    /**
     * Leaves desc null and inout 0, so OK takes the finish-only branch, which finishes the
     * activity the dialog was made with.
     */
    public Dialog_Success(@NonNull Context context) {
        super(context);
        // When the context is an activity, that same activity is the one OK finishes.
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter and exit animations come from the MyCustomTheme style.
        getWindow().setWindowAnimations(R.style.MyCustomTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_success);
        Txt_Msg = findViewById(R.id.Txt_Msg);
        BtnOk = findViewById(R.id.BtnOk);
        // With the one-argument constructor, desc is null, and TextView then shows an empty
        // message.
        Txt_Msg.setText(desc);

        BtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: inout 1 starts MainActivity and then finishes the current activity,
                // whereas inout 0 finishes it without starting anything.
                if (inout == 1) {
                    dismiss();
                    Intent i = new Intent(activity, MainActivity.class);
                    // The reset happens before the new MainActivity starts, so that it already
                    // sees 0.
                    FragmentHome.startLimit = 0;
                    activity.startActivity(i);
                    activity.finish();

                } else {
                    dismiss();
                    FragmentHome.startLimit = 0;
                    activity.finish();
                }

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed instead of passed to super, which would cancel the dialog.
        return;
    }
}
