/*
 * Shows a title-less quantity dialog that stays open on outside touches. It inflates the quantity
 * layout and attaches a click listener to its Done button.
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
import norlania.wgcslices.widgets.EditTextNorlania;

public class Dialog_Quantity extends Dialog {
    private EditTextNorlania ET_Qty;
    private Button Btn_Done;
    private Activity activity;

    /**
     * mContext is the context the dialog window is created on; the activity is kept in a field.
     */
    public Dialog_Quantity(Context mContext, Activity activity) {
        super(mContext);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With this off, only the dialog's own controls can close it.
        setCanceledOnTouchOutside(false);
        // Window features must be requested before setContentView, so this precedes the layout
        // call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quantity);

        Btn_Done = findViewById(R.id.Btn_Done);

        Btn_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
