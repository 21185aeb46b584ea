/*
 * Adds a subcategory under a category by calling a SOAP service from an AsyncTask. onPreExecute
 * shows a modal progress dialog on the UI thread. doInBackground packs the name and category id
 * into a JSON string, sends it as the single "wgc" property of the request, and stores the reply
 * in resultString. onPostExecute turns that reply into "Done" or "Try Again", hands it to the
 * AsyncResponse callback, then closes the dialog. doInBackground returns an empty string, so the
 * reply reaches the UI thread only through the resultString field.
 */
package norlania.wgcslices.AsyncTask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class AddSubCategoryAsyncTask extends AsyncTask<String, Void, String> {
    private final String TAG = AddSubCategoryAsyncTask.class.getSimpleName();
    private Dialog dialog = null;
    private Context context;
    public AsyncResponse asyncResponse;
    private String SubCategory;
    private int category_id;
    /**
     * Written on the worker thread by AddSubCategoryRequest and read on the UI thread by
     * GetAddSubCategoryAsyncTask; stays null if the call throws.
     */
    private SoapPrimitive resultString;

    @Override
    protected String doInBackground(String... params) {
        AddSubCategoryRequest("AddSubCategory", sendDataIntoJSON(), Config.SOAP_ACTION_ADD_Subcategory);
        return "";
    }

    public AddSubCategoryAsyncTask(AsyncResponse asyncResponse, Context context, String SubCategory, int category_id) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.SubCategory = SubCategory;
        this.category_id = category_id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Closes any dialog still held in the field before a new one replaces it; when dialog is
        // null this is skipped.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.cancel();
        }
        // Indeterminate spinner with no title; it blocks the user until onPostExecute cancels it.
        dialog = ProgressDialog.show(context, "", "Processing...", true);

    }
    @Override
    protected void onPostExecute( String result) {
        try {
            // The callback runs before the dialog is cancelled; if it throws
            // UnsupportedEncodingException the trace is printed and the dialog is still closed
            // below.
            asyncResponse.processFinish(GetAddSubCategoryAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();
        super.onPostExecute(result);
    }

    /**
     * A reply that parses as JSON with status 1, such as {"status":1}, gives "Done". A reply of
     * {"status":0}, a missing status key, non-JSON text or a null resultString all end in "Try
     * Again".
     */
    private String GetAddSubCategoryAsyncTask() {
        JSONObject object = null;
        try {
            object = new JSONObject(resultString.toString());
            Log.i("===>", "jsonObje" + resultString.toString());
            if (object.getInt("status") == 1) {
                return "Done";
            }

        } catch (Exception e) {
        }
        return "Try Again";
    }

    /**
     * SubCategory "Veg" with category_id 3 gives an object whose subcategory_name is the string
     * "Veg" and whose category_id is the number 3; the name is not URL-encoded.
     */
    private String sendDataIntoJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("subcategory_name", SubCategory);
            object.put("category_id", category_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @SuppressLint("LongLogTag")
    private void AddSubCategoryRequest(String methodName, String jsonObject, String SOAP_ACTION) {
        try {
            // The request element is named after methodName in Config.NAMESPACE and wraps one
            // unnamed child whose only property, "wgc", carries the whole JSON string.
            SoapObject request = new SoapObject(Config.NAMESPACE, methodName);
            SoapObject innerRequest = new SoapObject(Config.NAMESPACE, "");
            innerRequest.addProperty("wgc", jsonObject);
            request.addSoapObject(innerRequest);
            Log.i("Add SubCategoryRequest =========>", String.valueOf(request));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches the envelope to .NET-style serialization.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap.example/service/soap.php?wsdl");
            // Blocks the worker thread for the network round trip and sends the extra HTTP headers
            // in Config.headerPropertyArrayList.
            androidHttpTransport.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);
            // The cast expects a simple text reply; a complex response throws ClassCastException,
            // which the catch below logs, and resultString stays null.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "Add SubCategoryResponse ========>  " + resultString.toString());
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (Exception e) {
            // Failures are only logged; the caller sees them as "Try Again".
            Log.e(TAG,  "Error: " + e.getMessage());
        }
    }
}
