/*
 * Sends a full product edit to the SOAP service in the background and reports "Done" or "Try
 * Again" through AsyncResponse. The constructor takes the category and subcategory ids, product
 * id, text fields, prices, an extra number and a list of image beans. doInBackground flattens
 * these into one JSON object with an "image_details" array and performs the call. onPostExecute
 * reads the reply's "status" from resultString, calls processFinish and closes the progress dialog
 * opened in onPreExecute.
 */
package norlania.wgcslices.AsyncTask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import norlania.wgcslices.Bean.ProductImageBean;
import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class UpdateProductAsyncTask extends AsyncTask<String, Void, String> {
    private final String TAG = UpdateProductAsyncTask.class.getSimpleName();
    public AsyncResponse asyncResponse = null;
    private Dialog dialog = null;
    /**
     * Written by UpdateProductRequest on the worker thread and read by GetUpdateProductAsyncTask
     * on the UI thread. It is null if the call failed.
     */
    private SoapPrimitive resultString;
    private Context context;
    private String Category = "0", id, name, desc, brand_name, price, discount, sub_id, randome_no, product_id;
    /**
     * Each bean becomes one element of "image_details", in list order.
     */
    private ArrayList<ProductImageBean> productImageBeans;

    public UpdateProductAsyncTask(AsyncResponse asyncResponse, Context context, String id, String sub_id, String name, String desc, String brand_name, String price, String discount, ArrayList<ProductImageBean> productImageBeans, String randome_no, String product_id) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.id = id;
        this.sub_id = sub_id;
        this.name = name;
        this.desc = desc;
        this.brand_name = brand_name;
        this.price = price;
        this.discount = discount;
        this.productImageBeans = productImageBeans;
        this.randome_no = randome_no;
        this.product_id = product_id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (null != dialog && dialog.isShowing())
            dialog.cancel();
        dialog = ProgressDialog.show(context, "", "Processing...", true);
    }

    @Override
    protected String doInBackground(String... params) {

        UpdateProductRequest("UpdateProduct", sendDataIntoJSON(), Config.SOAP_ACTION_UPDATE_PRODUCT);

        // The empty return value is not used; onPostExecute derives the message from resultString.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // processFinish declares UnsupportedEncodingException, so the catch is mandatory. The
            // dialog is cancelled whether or not it is thrown.
            asyncResponse.processFinish(GetUpdateProductAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();
        super.onPostExecute(result);

    }

    private String GetUpdateProductAsyncTask() {
        String Message = "Try Again";

        try {
            // A null resultString, non-JSON text or a missing "status" throws into the empty
            // catch, keeping "Try Again". Only "status" 1 produces "Done".
            JSONObject jsonObje = new JSONObject(resultString.toString());
            Log.i("===>", "jsonObje" + resultString.toString());
            if (jsonObje.getInt("status") == 1) {
                Message = "Done";


            } else {

                Message = "Try Again";

            }
        } catch (Exception e) {
        }
        return Message;
    }

    @SuppressLint("LongLogTag")
    private void UpdateProductRequest(String method, String jsonObject, String SOAP_ACTION) {

        try {
            SoapObject Request = new SoapObject(Config.NAMESPACE, method);

            // Payload layout expected by the service: the method element holds a nameless child
            // whose property "wgc" is the JSON string.
            SoapObject request = new SoapObject(Config.NAMESPACE, "");
            request.addProperty("wgc", jsonObject);
            Request.addSoapObject(request);
            Log.i("Update  ProductRequest =========>", String.valueOf(Request));

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE("https://shop-api.example/api/soap.php?wsdl");

            /*************invoking the call**************/
            transport.call(SOAP_ACTION, soapEnvelope, Config.headerPropertyArrayList);
            // A reply that is not a single value fails this cast. The exception is logged and the
            // caller later gets "Try Again".
            resultString = (SoapPrimitive) soapEnvelope.getResponse();

            Log.i(TAG, "Update ProductResponse ========>  " + resultString.toString());

            transport.getServiceConnection().disconnect();
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());

        }

    }

    private String sendDataIntoJSON() {
        JSONObject jobjPush = new JSONObject();
        try {
            // All string fields except random_no are URL-encoded. For example, discount "5 %" is
            // sent as "5+%25", while price "10.50" is unchanged. A null field makes encode throw
            // at that key, and the partly filled object is still returned.
            jobjPush.put("category_id", URLEncoder.encode(id, "UTF-8"));
            jobjPush.put("subcategory_id", URLEncoder.encode(sub_id, "UTF-8"));
            jobjPush.put("product_name", URLEncoder.encode(name, "UTF-8"));
            jobjPush.put("product_des", URLEncoder.encode(desc, "UTF-8"));
            jobjPush.put("brand_name", URLEncoder.encode(brand_name, "UTF-8"));
            jobjPush.put("product_id", URLEncoder.encode(product_id, "UTF-8"));
            jobjPush.put("product_price", URLEncoder.encode(price, "UTF-8"));
            jobjPush.put("discounted_price", URLEncoder.encode(discount, "UTF-8"));
            jobjPush.put("random_no", randome_no);
            JSONArray jsonArray = new JSONArray();
            // An empty image list yields "image_details":[]. A null list throws here after the
            // scalar keys are in, so "image_details" is absent.
            for (int i = 0; i < productImageBeans.size(); i++) {
                JSONObject json = new JSONObject();
                // Each element pairs the bean's sort number with its image path, e.g.
                // {"sort_order":…,"image_path":…}, and keeps the list's order.
                json.put("sort_order", productImageBeans.get(i).getSrno());
                json.put("image_path", productImageBeans.get(i).getImage());
                jsonArray.put(json);
            }
            jobjPush.put("image_details", jsonArray);
            Log.i("====Post=====>", jobjPush.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jobjPush.toString();
    }
}
