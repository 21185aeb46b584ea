/*
 * Collects a name, email, phone number and question and posts them through
 * PostBulkInquiryAsyncTask. The post is a banner inquiry when WG_cslices.isFromBanner is set, or
 * otherwise a general one after which the stored cart is emptied. The contact fields are prefilled
 * from and saved back to the "mypref" SharedPreferences, and text watchers mark each field's error
 * as it is edited. When the task reports "Done", an Inquiry notification is sent through
 * NotificationType and a success dialog is shown. Back and the back image both clear the banner
 * flag, so the next visit defaults to the general inquiry.
 */
package norlania.wgcslices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import norlania.wgcslices.AsyncTask.PostBulkInquiryAsyncTask;
import norlania.wgcslices.Bean.CartBean;
import norlania.wgcslices.Common.NotificationType;
import norlania.wgcslices.Dialog.Dialog_Success;
import norlania.wgcslices.Fragment.FragmentHome;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class Inquiry_Activity extends Activity {
    private Button Btn_inquiry;
    private TextInputEditText ED_Name,ED_Email,ED_inquiry,ED_Phone;
    private ImageView Img_Back;
    private String id,type,banner_id,qty,total;
    /**
     * Opened in onCreate and used by the general path's callback to empty the cart; closed in
     * onDestroy.
     */
    public Realm myRealm;
    SharedPreferences sharedpreferences;
    /**
     * Name, Email and phone hold the preference keys, not the values; mypreference names the
     * preferences file.
     */
    public String mypreference = "mypref";
    public String Name = "nameKey";
    public String Email = "emailKey";
    public String phone = "phoneKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);

        // These layouts are locals captured by the watchers below, which set and clear their error
        // text.
        TextInputLayout Text_name = findViewById(R.id.Text_name);
        TextInputLayout Text_Email = findViewById(R.id.Text_Email);
        TextInputLayout Text_phone = findViewById(R.id.Text_phone);
        TextInputLayout Text_inquiry = findViewById(R.id.Text_inquiry);

        ED_Name = findViewById(R.id.ED_Name);
        ED_Email = findViewById(R.id.ED_Email);
        ED_Phone = findViewById(R.id.ED_Phone);
        ED_inquiry = findViewById(R.id.ED_inquiry);
        Btn_inquiry = findViewById(R.id.Btn_inquiry);
        Img_Back = findViewById(R.id.Img_Back);
        Realm.init(this);
        myRealm = Realm.getDefaultInstance();
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Stored values are set before the watchers below are added, so prefilling does not
        // trigger their error messages.
        if(sharedpreferences.contains(Name)) {
            ED_Name.setText(sharedpreferences.getString(Name, ""));
        }
        if(sharedpreferences.contains(Email)) {
            ED_Email.setText(sharedpreferences.getString(Email, ""));
        }
        if(sharedpreferences.contains(phone)) {
            ED_Phone.setText(sharedpreferences.getString(phone, ""));
        }

        ED_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error clears as soon as the name holds any character, spaces included.
                if (s.toString().isEmpty()) {
                    Text_name.setError("Please enter your full name");
                }
                else{
                    Text_name.setError(null);
                }
            }
        });
        ED_Email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error shows while the text fails isValidEmail; for example, "abc" with no
                // "@" stays marked until a full address is typed.
                if (isValidEmail(s.toString())) {
                    Text_Email.setError(null);
                } else {
                    Text_Email.setError("Enter Your Valid Email Address");
                }
            }
        });
        ED_inquiry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    Text_inquiry.setError("Please enter your query.");
                }
                else{
                    Text_inquiry.setError(null);
                }
            }
        });
        ED_Phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts every character, so 9 characters show the error and 10 clear it,
                // whatever the characters are.
                if (s.length() < 10){
                    Text_phone.setError("Please enter your valid phone number");
                }
                else {
                    Text_phone.setError(null);
                }
            }
        });
        // Product extras are read only when product_id is present; type may later be overwritten
        // from the banner extras.
        if(getIntent().getStringExtra("product_id") != null){
            id = getIntent().getStringExtra("product_id");
            type = getIntent().getStringExtra("type");
            total =  getIntent().getStringExtra("total");
            qty =  getIntent().getStringExtra("qty");
        }
        Btn_inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission only requires the four fields to be non-empty; the watchers' email
                // and phone errors do not stop it.
                if(ED_Name.getText().toString().isEmpty() || ED_Email.getText().toString().isEmpty() || ED_inquiry.getText().toString().isEmpty() || ED_Phone.getText().toString().isEmpty()){
                    WG_cslices.showSnackBar(Inquiry_Activity.this, ED_Name, "Please enter your detail");
                }
                else{
                    NetworkInfo networkInfo = ((ConnectivityManager) getSystemService
                            (getApplicationContext().CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // The contact details are saved with commit before the connectivity check, so
                    // they are kept for the next visit even when there is no network.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Name, ED_Name.getText().toString());
                    editor.putString(Email, ED_Email.getText().toString());
                    editor.putString(phone, ED_Phone.getText().toString());
                    editor.commit();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // The static isFromBanner flag picks the banner inquiry, which also sends
                        // type and banner_id, over the general one.
                        if(WG_cslices.isFromBanner){
                            Log.i("==>","isforbanner"+ WG_cslices.isFromBanner);
                            // Banner id and type come from the intent only when banner_id is
                            // present; otherwise banner_id stays null and type keeps any value
                            // read from the product extras.
                            if(getIntent().getStringExtra("banner_id") != null){
                                banner_id = getIntent().getStringExtra("banner_id");
                                type = getIntent().getStringExtra("type");
                            }
                            new PostBulkInquiryAsyncTask(new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) throws UnsupportedEncodingException {
                                    // Only the exact reply "Done" counts as success; any other
                                    // reply shows nothing.
                                    if (output.equals("Done")) {
                                        // Cleared only on success, so a banner inquiry that did
                                        // not succeed can be sent again on the same path.
                                        WG_cslices.isFromBanner = false;
                                        // The notification payload is a JSON object with
                                        // notification_type "Inquiry", sent as the single "view"
                                        // parameter.
                                        JSONObject json_data = new JSONObject();
                                        List<NameValuePair> params = new ArrayList<NameValuePair>(1);
                                        try {
                                            json_data.put("notification_type", "Inquiry");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        params.add(new BasicNameValuePair("view", json_data.toString()));
                                        NotificationType notificationType = new NotificationType();
                                        notificationType.makeServiceCall(params);
                                        Dialog_Success dialog_success = new Dialog_Success(Inquiry_Activity.this, Inquiry_Activity.this, "Your Banner Inquiry has been submitted successfully. We will get back to you shortly", 1);
                                        dialog_success.show();
                                    }
                                }
                            }, Inquiry_Activity.this, "null", ED_Name.getText().toString(), ED_Email.getText().toString(), ED_Phone.getText().toString(), ED_inquiry.getText().toString(), type, banner_id,null,null).execute();
                        }
                        else {
                            // Without the banner flag, the task gets only the name, email, phone
                            // and inquiry text.
                            new PostBulkInquiryAsyncTask(new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) throws UnsupportedEncodingException {
                                    if (output.equals("Done")) {
                                        // On success every CartBean row is deleted inside one
                                        // transaction, so the cart is empty on the next visit.
                                        RealmResults<CartBean> beanRealmResults = myRealm.where(CartBean.class).findAll();
                                        myRealm.beginTransaction();
                                        beanRealmResults.deleteAllFromRealm();
                                        myRealm.commitTransaction();
                                        JSONObject json_data = new JSONObject();
                                        List<NameValuePair> params = new ArrayList<NameValuePair>(1);
                                        try {
                                            json_data.put("notification_type", "Inquiry");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        params.add(new BasicNameValuePair("view", json_data.toString()));
                                        NotificationType notificationType = new NotificationType();
                                        notificationType.makeServiceCall(params);
                                        Dialog_Success dialog_success = new Dialog_Success(Inquiry_Activity.this, Inquiry_Activity.this, "Your Inquiry has been submitted successfully. We will get back to you shortly.", 1);
                                        dialog_success.show();
                                    }
                                }
                            }, Inquiry_Activity.this, ED_Name.getText().toString(), ED_Email.getText().toString(), ED_Phone.getText().toString(), ED_inquiry.getText().toString()).execute();
                        }
                    } else {
                        WG_cslices.showSnackBar(Inquiry_Activity.this, ED_Name, getResources().getString(R.string.NoInternet));
                    }
                }
            }
        });
        Img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the home fragment's static paging offset and clears the banner flag
                // before returning to MainActivity.
                FragmentHome.startLimit = 0;
                WG_cslices.isFromBanner = false;
                Intent intent = new Intent(Inquiry_Activity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * False for null or empty input because of TextUtils.isEmpty; otherwise the whole string must
     * match the platform EMAIL_ADDRESS pattern.
     */
    private static boolean isValidEmail(String mail_id) {
        return !TextUtils.isEmpty(mail_id) && android.util.Patterns.EMAIL_ADDRESS.matcher(mail_id).matches();
    }
    /**
     * Hides the soft keyboard using the focused view's window token; HIDE_NOT_ALWAYS leaves a
     * keyboard that was forced open.
     */
    private void hideKeyboard() {
        // Only hide the keyboard when some view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
        // The flag is cleared after super returns, so a later inquiry starts on the general path.
        WG_cslices.isFromBanner = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance call in onCreate.
        myRealm.close();
    }
}
