/*
 * Submits an inquiry to the SOAP service behind a progress dialog and reports "Done" or "Try
 * Again" to the AsyncResponse callback. sendDataIntoJSON reads every CartBean from the default
 * Realm to build the product list, then adds the contact details and inquiry type; if it fails,
 * doInBackground skips the network call. PostBulkInquiryRequest stores the reply in resultString,
 * and onPostExecute turns its status field into the result string before closing the dialog.
 */
package norlania.wgcslices.AsyncTask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import norlania.wgcslices.Bean.CartBean;
import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class PostBulkInquiryAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = AddProductAsyncTAsk.class.getSimpleName();
    private Dialog dialog = null;
    public AsyncResponse asyncResponse;
    private Context context;
    private String email, name, phone, inquiry, product_id, id, qty, total;

    /**
     * A null Type marks a product inquiry that sends the cart contents; a non-null Type is sent as
     * the inquiry type with an empty product list.
     */
    private String Type = null;
    private SoapPrimitive resultString;
    private String banner_id = null;
    private Realm myRealm;

    /**
     * Leaves Type and banner_id null, so the payload becomes a "Product" inquiry built from the
     * cart with an empty banner_id.
     */
    public PostBulkInquiryAsyncTask(AsyncResponse asyncResponse, Context context, String name, String email, String phone, String inquiry) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.email = email;
        this.name = name;
        this.phone = phone;
        this.inquiry = inquiry;
    }

    public PostBulkInquiryAsyncTask(AsyncResponse asyncResponse, Context context, String id, String name, String email, String phone, String inquiry, String Type, String banner_id, String qty, String total) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.id = id;
        this.email = email;
        this.name = name;
        this.phone = phone;
        this.inquiry = inquiry;
        this.Type = Type;
        this.banner_id = banner_id;
        this.qty = qty;
        this.total = total;
    }

    @Override
    protected String doInBackground(String... strings) {
        String data = sendDataIntoJSON();
        // A null payload means building it failed; resultString then stays null and the callback
        // receives "Try Again".
        if (data != null)
            PostBulkInquiryRequest("PostBulkInquiry", data, Config.SOAP_ACTION_POST_INQUIRY);
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Closes a dialog still showing from an earlier run before opening a new one.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        dialog = ProgressDialog.show(context, "", "Processing...", true);
    }

    @Override
    protected void onPostExecute(String s) {
        try {
            asyncResponse.processFinish(PostBulkInquiryAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The dialog is closed only after the callback returns, so it stays up while processFinish
        // runs.
        dialog.cancel();
        super.onPostExecute(s);
    }

    private String PostBulkInquiryAsyncTask() {
        try {
            // A null reply throws here and is caught below, giving "Try Again" just like a non-1
            // status.
            JSONObject jsonObj = new JSONObject(resultString.toString());
            Log.i("===>", "jsonObje" + resultString.toString());

            if (jsonObj.getInt("status") == 1)
                return "Done";
            return "Try Again";
        } catch (Exception e) {
            return "Try Again";
        }
    }

    private String sendDataIntoJSON() {
        // The Realm instance is opened on the background thread and closed in the finally block on
        // that same thread, as Realm instances are confined to the thread that opened them.
        myRealm = Realm.getDefaultInstance();

        JSONObject jsonObject_myProfile = new JSONObject();
        JSONArray jsonArray = null;
        // The cart read happens inside a transaction that is committed on success and cancelled on
        // any exception.
        myRealm.beginTransaction();
        final RealmResults<CartBean> cartBeans = myRealm.where(CartBean.class).findAll();


        try {
            jsonArray = new JSONArray();
            for (int i = 0; i < cartBeans.size(); i++) {
                JSONObject jsonObj = new JSONObject();

                // Each cart field is URL-encoded; a null field makes URLEncoder throw, which
                // cancels the transaction and aborts the whole request.
                jsonObj.put("product_id", URLEncoder.encode(cartBeans.get(i).getProduct_id(), "UTF-8"));
                jsonObj.put("category_id", URLEncoder.encode(cartBeans.get(i).getCategory_id(), "UTF-8"));
                jsonObj.put("sub_category_id", URLEncoder.encode(cartBeans.get(i).getSubCategory_id(), "UTF-8"));
                jsonObj.put("price", URLEncoder.encode(cartBeans.get(i).getPrice(), "UTF-8"));
                jsonObj.put("total", URLEncoder.encode(cartBeans.get(i).getTotal(), "UTF-8"));
                jsonObj.put("qty", URLEncoder.encode(cartBeans.get(i).getQty(), "UTF-8"));

                jsonArray.put(jsonObj);
            }

            // The contact fields are put as given, unlike the URL-encoded cart fields.
            jsonObject_myProfile.put("fullname", name);
            jsonObject_myProfile.put("email", email);
            jsonObject_myProfile.put("phone_no", phone);
            jsonObject_myProfile.put("message", inquiry);
            jsonObject_myProfile.put("banner_id", banner_id == null ? "" : banner_id);
            jsonObject_myProfile.put("inquiry_type", URLEncoder.encode(Type == null ? "Product" : Type, "UTF-8"));
            // Type null sends inquiry_type "Product" with the cart array; any other Type sends
            // that value with an empty array, e.g. Type "Banner" yields "product_info":[].
            jsonObject_myProfile.put("product_info", Type == null ? jsonArray : new JSONArray());

            myRealm.commitTransaction();

        } catch (final Exception e) {
            e.printStackTrace();
            myRealm.cancelTransaction();
            // Returning null tells doInBackground not to call the service.
            return null;
        } finally {
            myRealm.close();
        }
        return jsonObject_myProfile.toString();
    }

    @SuppressLint("LongLogTag")
    private void PostBulkInquiryRequest(String method_Name, String data, String SOAP_ACTION) {
        try {
            SoapObject request = new SoapObject(Config.NAMESPACE, method_Name);
            SoapObject header = new SoapObject(Config.NAMESPACE, "");
            header.addProperty("wgc", data); //  Pass the parameter name and value
            request.addSoapObject(header);
            Log.i("Add PostBulkInquiryRequest =========>", String.valueOf(request));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE("https://soap-api.example/service/soap.php?wsdl");  //The WSDL URL
            ht.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);
            // Any network error, fault or non-primitive reply is caught below and leaves
            // resultString null.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "Add PostBulkInquiryRequest ========>  " + resultString.toString());
            ht.getServiceConnection().disconnect();
        } catch (final Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

}
