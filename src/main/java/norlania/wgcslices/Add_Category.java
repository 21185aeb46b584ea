/*
 * Shows a one-field form for a category name and, when the shared WG_cslices.iscategory flag is
 * set, sends the name with the id from the launching intent to UpdateCategoryAsyncTask. The intent
 * extras category_id and category_name decide whether the form opens prefilled with a changed
 * title, and leaving with back clears the flag again.
 */
package norlania.wgcslices;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.UnsupportedEncodingException;

import norlania.wgcslices.AsyncTask.UpdateCategoryAsyncTask;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class Add_Category extends FragmentActivity {
    InputMethodManager imm;
    private Button Btn_Submit;
    private EditText ED_Category;
    private TextView txt_title;
    private String id, c_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcategory);
        ED_Category = findViewById(R.id.Ed_category);
        Btn_Submit = findViewById(R.id.Btn_Submit);
        txt_title = findViewById(R.id.txt_title);
        // Edit mode depends only on category_id; without that extra, id stays null and the field
        // starts empty.
        if (getIntent().getStringExtra("category_id") != null) {
            id = getIntent().getStringExtra("category_id");
            c_name = getIntent().getStringExtra("category_name");
            txt_title.setText("Update Category");
            ED_Category.setText(c_name);
        }
        Btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input stops here with a snackbar; a name made only of spaces is not empty
                // by isEmpty and passes on.
                if (ED_Category.getText().toString().isEmpty()) {

                    WG_cslices.showSnackBar(Add_Category.this, Btn_Submit, "Please enter category name.");

                } else if (WG_cslices.iscategory) {


                    // The active network is read at tap time, so if the connection has dropped the
                    // NoInternet message shows and no task starts.
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                    // if connected with internet
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        AsyncResponse asyncResponse = new AsyncResponse() {
                            @Override
                            public void processFinish(Object output) throws UnsupportedEncodingException {

                                if (output.equals("Done")) {

                                }
                            }
                        };
                        String category_name = ED_Category.getText().toString();
                        // The name goes before the id, the order this task's constructor takes;
                        // the id is the one read from the launching intent.
                        UpdateCategoryAsyncTask updateCategoryAsyncTask = new UpdateCategoryAsyncTask(asyncResponse, Add_Category.this, category_name, id);
                        updateCategoryAsyncTask.execute();

                    } else {


                        WG_cslices.showSnackBar(Add_Category.this, Btn_Submit, getResources().getString(R.string.NoInternet));
                    }

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling, and the flag is reset so the update path is
        // not taken the next time this form opens unless the flag is set again.
        finish();
        WG_cslices.iscategory = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
