/*
 * Fetches the category tree from a SOAP service and hands it to an AsyncResponse callback as a
 * list of category beans. onPreExecute shows a progress dialog on the UI thread. doInBackground
 * runs the SOAP call on a worker thread and stores the raw reply in resultString. onPostExecute
 * turns that reply into beans, passes them to processFinish and then closes the dialog.
 * resultString is the only state carried from the background step to the UI step, and it stays
 * null when the call fails, which yields an empty list.
 */
package norlania.wgcslices.AsyncTask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import norlania.wgcslices.Bean.Subcategory;
import norlania.wgcslices.Bean.category;
import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class GetCategoryAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = GetCategoryAsyncTask.class.getSimpleName();


    public AsyncResponse asyncResponse = null;
    private Dialog dialog = null;
    private Context context;
    /**
     * Written by GetCategoryRequest on the worker thread and read in onPostExecute; AsyncTask
     * makes the background write visible to the UI thread.
     */
    private SoapPrimitive resultString;
    /**
     * Holds the bean being built in the current pass of getcategoryFromJson, and is added to the
     * list only at the end of that pass.
     */
    private category categoryBean;

    public GetCategoryAsyncTask(AsyncResponse asyncResponse, Context context) {
        this.asyncResponse = asyncResponse;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... arg0) {
        // The wgc property carries an empty string for this call. The null return reaches
        // onPostExecute as s, which only passes it to super.
        GetCategoryRequest("GetCategorySubCategory", "", Config.SOAP_ACTION_GET_CATEGORY_DETAILS);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // The four-argument show is not cancelable by the user, so the dialog stays up until
        // onPostExecute cancels it.
        dialog = ProgressDialog.show(context, "", "Processing...", true);

    }

    @Override
    protected void onPostExecute(String s) {
        // A failed call (no reply, or a fault) is told apart from an empty list.
        if (resultString == null)
            Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();

        try {
            // Parsing runs here on the UI thread, and the callback gets an empty list rather than
            // null when there was no reply or parsing failed at the first record.
            asyncResponse.processFinish(getcategoryFromJson());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Cancelled only after processFinish returns, so the callback runs while the dialog is
        // still showing.
        dialog.cancel();

        super.onPostExecute(s);
    }


    private ArrayList<category> getcategoryFromJson() {

        ArrayList<category> loadarrayList = new ArrayList<>();
        if (resultString != null) {

            try {
                Log.i(TAG, "result===>" + resultString.toString());
                String response = resultString.toString();
                JSONObject reponse = new JSONObject(response);

                int No_of_Record = reponse.getInt("no_of_record");

                JSONObject data = reponse.getJSONObject("data");
                // The reply is a JSON string such as
                // {"no_of_record":2,"data":{"0":{...},"1":{...}}}: records sit in an object keyed
                // by their index as text, so the loop builds the keys "0" and "1" instead of
                // reading an array.
                for (int i = 0; i < No_of_Record; i++) {

                    JSONObject data1 = data.getJSONObject("" + String.valueOf(i));

                    categoryBean = new category();

                    categoryBean.setCategory_id(data1.getString("category_id"));
                    // Names arrive URL-encoded, and UTF-8 decoding turns "Fresh+%26+Dry" into
                    // "Fresh & Dry".
                    categoryBean.setCategory_name(URLDecoder.decode(data1
                            .getString("category_name"), "UTF-8"));
                    categoryBean.setSubcategory_count(data1
                            .getInt("Subcategory_count"));


                    // A count of zero leaves the bean with a null subcategory list rather than an
                    // empty one, so consumers must check for null.
                    if (data1.getInt("Subcategory_count") != 0) {
                        ArrayList<Subcategory> subcategoryArrayList = new ArrayList<Subcategory>();

                        JSONObject subcategory_info = data1.getJSONObject("subcategory_info");


                        // Subcategories use the same index-keyed layout, read from "0" up to count
                        // minus one.
                        for (int k = 0; k < data1.getInt("Subcategory_count"); k++) {

                            Subcategory subcategory = new Subcategory();

                            JSONObject subcategory_data = subcategory_info.getJSONObject("" + String.valueOf(k));

                            subcategory.setSubcategory_id(subcategory_data.getString("subcategory_id"));
                            subcategory.setSubcategory_name(URLDecoder.decode(subcategory_data.getString("subcategory_name"), "UTF-8"));

                            subcategoryArrayList.add(subcategory);
                            // The same list object is set on every pass, so after the loop the
                            // bean holds all of its subcategories.
                            categoryBean.setSubcategoryArrayList(subcategoryArrayList);


                        }

                    } else {
                        categoryBean.setSubcategoryArrayList(null);
                    }


                    // Reached only after all fields and subcategories of the record parse. An
                    // exception ends the whole loop, so earlier categories are kept while this one
                    // and any later ones are dropped.
                    loadarrayList.add(categoryBean);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        Log.i(TAG, "reponse" + loadarrayList.toString());
        return loadarrayList;

    }


    @SuppressLint("LongLogTag")
    private void GetCategoryRequest(String methodName, String sb, String SoapGetCategory) {
        try {
            // Create request
            SoapObject request = new SoapObject(Config.NAMESPACE, methodName);
            // The request wraps an unnamed child element in Config.NAMESPACE, and that child
            // carries the single wgc string property.
            SoapObject servicePort = new SoapObject(Config.NAMESPACE, "");
            servicePort.addProperty("wgc", sb);

            request.addSoapObject(servicePort);

            Log.i("Get Category Request =========>", String.valueOf(request));
            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Switches ksoap2 to its .NET-style serialization of the SOAP 1.1 body.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Create HTTP call object
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://soap-service.example/api/soap.php?wsdl");


            // Sends the SOAP action from Config along with the extra HTTP headers in
            // Config.headerPropertyArrayList.
            androidHttpTransport.call(SoapGetCategory, envelope, Config.headerPropertyArrayList);
            // Get the response
            resultString = (SoapPrimitive) envelope.getResponse();
            // If getResponse threw a SoapFault, or the reply was not a primitive and the cast
            // failed, control jumps to the catch before this log and resultString stays null.
            Log.i(TAG, "Get category Response ========>  " + resultString.toString());

            // Reached only when the call and the cast succeed.
            androidHttpTransport.getServiceConnection().disconnect();

        } catch (Exception e) {
            // Network errors, faults and cast failures all end here and are only logged; the UI
            // step detects them through the null resultString.
            Log.e(TAG, "Error: " + e.getMessage());

        }

    }
}
