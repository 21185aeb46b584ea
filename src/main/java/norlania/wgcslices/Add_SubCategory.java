/*
 * Shows a one-field form for a subcategory name and sends it to the server in one of two ways,
 * chosen by the shared WG_cslices.issubcategory flag. With the flag set, it updates the
 * subcategory named by the intent's category_id and Subcategory_id. Otherwise it adds a new one
 * under the category whose id is parsed from category_id. Both paths first check for an active
 * network and report a missing connection with a snackbar on the input field.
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

import norlania.wgcslices.AsyncTask.AddSubCategoryAsyncTask;
import norlania.wgcslices.AsyncTask.UpdateSubCategoryAsyncTAsk;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class Add_SubCategory extends FragmentActivity {
    String id, sub_id;
    String name;
    private TextView txt_title;
    private EditText ED_SubCategory;
    private Button Btn_Sub_Submit;
    private InputMethodManager methodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addsub_category);
        ED_SubCategory = findViewById(R.id.ED_SubCategory);
        Btn_Sub_Submit = findViewById(R.id.Btn_Sub_Submit);
        txt_title = findViewById(R.id.txt_title);

        // category_id alone decides whether the extras are read. The title shows the parent
        // category's name, and the field is prefilled with the current subcategory name; when
        // Sub_Name is absent that value is null and the field shows empty.
        if (getIntent().getStringExtra("category_id") != null) {
            id = getIntent().getStringExtra("category_id");
            sub_id = getIntent().getStringExtra("Subcategory_id");
            name = getIntent().getStringExtra("Sub_Name");
            txt_title.setText(getIntent().getStringExtra("category_name"));
            ED_SubCategory.setText(name);
        }
        Btn_Sub_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected before either path, so no task starts without a name.
                if (ED_SubCategory.getText().toString().isEmpty()) {
                    WG_cslices.showSnackBar(Add_SubCategory.this, Btn_Sub_Submit, "Please enter subcategory name.");

                } else if (WG_cslices.issubcategory) {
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
                        String subcategory_name = ED_SubCategory.getText().toString();
                        // Update path: the task receives the parent id, the subcategory id and the
                        // new name, in that order.
                        UpdateSubCategoryAsyncTAsk updateSubCategoryAsyncTAsk = new UpdateSubCategoryAsyncTAsk(asyncResponse, Add_SubCategory.this, id, sub_id, subcategory_name);
                        updateSubCategoryAsyncTAsk.execute();

                    } else {

                        WG_cslices.showSnackBar(Add_SubCategory.this, ED_SubCategory, getResources().getString(R.string.NoInternet));
                    }


                } else {
                    // Add path, taken whenever issubcategory is false.
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                    // if connected with internet
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        final AsyncResponse asyncResponse = new AsyncResponse() {
                            @Override
                            public void processFinish(Object output) throws UnsupportedEncodingException {

                                if (output.equals("Done")) {

                                }
                            }
                        };
                        String subcategory_name = ED_SubCategory.getText().toString();
                        // The parent id arrives as a string extra and must hold a decimal integer,
                        // since Integer.parseInt throws NumberFormatException otherwise; for
                        // example "12" becomes 12.
                        int id_cat_id = Integer.parseInt(id);
                        // Unlike the update path, only the name and the numeric parent id are
                        // sent; sub_id is not passed.
                        AddSubCategoryAsyncTask addSubCategoryAsyncTask = new AddSubCategoryAsyncTask(asyncResponse, Add_SubCategory.this, subcategory_name, id_cat_id);
                        addSubCategoryAsyncTask.execute();

                    } else {

                        //// offline mode
                        WG_cslices.showSnackBar(Add_SubCategory.this, ED_SubCategory, getResources().getString(R.string.NoInternet));
                    }

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Back handling is left to the default, so issubcategory keeps whatever value it had when
        // this screen closes.
        super.onBackPressed();

    }
}
