/*
 * Creates a product on the SOAP service through an AddProduct call and reports Done or Try Again
 * to AsyncResponse. The constructor captures category and subcategory ids, text fields, prices and
 * a list of image entries. doInBackground turns them into one JSON string, with the images as an
 * ordered array, and sends it while a progress dialog is showing. onPostExecute reads the reply
 * stored in resultString on the worker thread, passes the verdict to the callback, and cancels the
 * dialog.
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

public class AddProductAsyncTAsk extends AsyncTask<String, Void, String> {
    private final String TAG = AddProductAsyncTAsk.class.getSimpleName();
    public AsyncResponse asyncResponse = null;
    private Context context;
    private Dialog dialog = null;
    /**
     * Filled only when the call returns a primitive reply; null tells GetProductAsyncTAsk the call
     * failed.
     */
    private SoapPrimitive resultString;
    private String Category = "0", sub_id;
    private String id, name, desc, brand_name, price, discount;
    /**
     * Each bean contributes one entry to image_details, in list order.
     */
    private ArrayList<ProductImageBean> productImageBeans;

    public AddProductAsyncTAsk(AsyncResponse asyncResponse1, Context context,
                               String id, String sub_id, String name,
                               String desc, String brand_name, String price,
                               String discount, ArrayList<ProductImageBean> productImageBeans) {
        this.asyncResponse = asyncResponse1;
        this.context = context;
        this.id = id;
        this.sub_id = sub_id;
        this.name = name;
        this.desc = desc;
        this.brand_name = brand_name;
        this.price = price;
        this.discount = discount;
        this.productImageBeans = productImageBeans;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Both building the JSON and calling the service happen on the worker thread.
        AddProductRequest("AddProduct", sendDataIntoJSON(), Config.SOAP_ACTION_ADD_PRODUCT);
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog still showing from an earlier execution is cancelled before the new one
        // replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = ProgressDialog.show(context, "", "Processing...", true);

    }

    @Override
    protected void onPostExecute(String s) {
        try {
            // processFinish declares UnsupportedEncodingException, hence the catch; the dialog
            // closes either way.
            asyncResponse.processFinish(GetProductAsyncTAsk());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();

        super.onPostExecute(s);
    }

    private String GetProductAsyncTAsk() {
        try {
            JSONObject jsonObject = new JSONObject(resultString.toString());
            Log.i("===>", "jsonObje" + resultString.toString());
            // Done only when the reply is a JSON object with status 1. Parse errors, a missing
            // status or a null reply throw inside the try and become Try Again.
            if (jsonObject.getInt("status") == 1) {
                return "Done"; // done
            } else {
                return "Try Again";

            }
        } catch (Exception e) {
        }
        return "Try Again";
    }

    private String sendDataIntoJSON() {

        JSONObject jsonObject = new JSONObject();
        try {
            // The id argument is sent as category_id. Each text field is form-encoded, so "Blue
            // Shirt" becomes "Blue+Shirt", while a price like "12.50" is unchanged because digits
            // and dots are not escaped.
            jsonObject.put("category_id", URLEncoder.encode(id, "UTF-8"));
            // A null value here, or in any later field, throws and stops filling the object, so
            // that key, the keys after it and image_details are all missing from what is sent.
            jsonObject.put("subcategory_id", URLEncoder.encode(sub_id, "UTF-8"));
            jsonObject.put("product_name", URLEncoder.encode(name, "UTF-8"));
            jsonObject.put("product_des", URLEncoder.encode(desc, "UTF-8"));
            jsonObject.put("brand_name", URLEncoder.encode(brand_name, "UTF-8"));
            jsonObject.put("product_price", URLEncoder.encode(price, "UTF-8"));
            jsonObject.put("discounted_price", URLEncoder.encode(discount, "UTF-8"));
            JSONArray jsonArray = new JSONArray();
            // An empty list yields "image_details":[]. A null list throws here after the text
            // fields are set, so they are sent without image_details.
            for (int i = 0; i < productImageBeans.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                // sort_order and image_path are taken from the bean as they are, without URL
                // encoding.
                jsonObject1.put("sort_order", productImageBeans.get(i).getSrno());
                jsonObject1.put("image_path", productImageBeans.get(i).getImage());
                jsonArray.put(jsonObject1);
            }
            jsonObject.put("image_details", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @SuppressLint("LongLogTag")
    private void AddProductRequest(String method_name, String Data, String SOAP_ACTION) {
        try {
            SoapObject request = new SoapObject(Config.NAMESPACE, method_name);

            // The wgc parameter is wrapped in an unnamed child object rather than placed on the
            // method object itself.
            SoapObject innerRequest = new SoapObject(Config.NAMESPACE, "");
            innerRequest.addProperty("wgc", Data);
            request.addSoapObject(innerRequest);
            Log.i("Add ProductRequest =========>", String.valueOf(request));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Selects the .NET-style encoding mode of ksoap2.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://service.example/api/soap.php?wsdl");
            // Sends with the action from Config and headers from Config.headerPropertyArrayList;
            // an exception skips the rest of the block and leaves resultString unchanged.
            androidHttpTransport.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);

            // A reply that is not a SoapPrimitive makes this cast throw, which the catch below
            // logs.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "Add ProductResponse ========>  " + resultString.toString());
            androidHttpTransport.getServiceConnection().disconnect();

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

    }
}
