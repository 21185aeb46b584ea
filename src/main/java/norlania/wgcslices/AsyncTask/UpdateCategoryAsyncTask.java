/*
 * Sends a category rename to the SOAP service off the UI thread and reports "Done" or "Try Again"
 * to the caller. onPreExecute shows a blocking progress dialog. doInBackground packs the id and
 * new name into JSON and makes the call. onPostExecute turns the stored reply into a message,
 * passes it to processFinish and closes the dialog. The reply reaches the UI thread only through
 * the resultString field, not through doInBackground's return value.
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

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class UpdateCategoryAsyncTask extends AsyncTask<String, Void, String> {
    private final String TAG = AddCategoryAsyncTask.class.getSimpleName();
    public AsyncResponse asyncResponse = null;
    private String Category, id;
    private Dialog dialog = null;
    /**
     * Set by UpdateCategoryRequest on the worker thread and read in onPostExecute. It stays null
     * if the call throws or the reply is not a SoapPrimitive.
     */
    private SoapPrimitive resultString;
    private Context context;

    public UpdateCategoryAsyncTask(AsyncResponse asyncResponse, Context context, String Category, String id) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.Category = Category;
        this.id = id;
    }

    @Override
    protected String doInBackground(String... params) {

        UpdateCategoryRequest("UpdateCategory", sendDataIntoJSON(), Config.SOAP_ACTION_UPDATE_CATEGORY);

        // onPostExecute ignores this value and reads resultString instead.
        return "";
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (null != dialog && dialog.isShowing())
            dialog.cancel();
        dialog = ProgressDialog.show(context, "", "Processing...", true);
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // processFinish declares UnsupportedEncodingException, so it has to be caught here.
            // The dialog is still cancelled when it is thrown.
            asyncResponse.processFinish(GetUpdateCategoryAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();
        super.onPostExecute(result);
    }

    private String GetUpdateCategoryAsyncTask() {
        String Message = "Try Again";

        try {
            // Any failure here is swallowed and leaves "Try Again": a null resultString,
            // unparseable text, or a missing "status" key. Example: a reply of {"status":1} yields
            // "Done" and {"status":0} yields "Try Again".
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
    private void UpdateCategoryRequest(String method, String jsonObject, String SOAP_ACTION) {

        try {
            SoapObject Request = new SoapObject(Config.NAMESPACE, method);

            // The JSON goes inside an unnamed child element under the method element, as its
            // single property "wgc".
            SoapObject request = new SoapObject(Config.NAMESPACE, "");
            request.addProperty("wgc", jsonObject);
            Request.addSoapObject(request);
            Log.i("Update Category Request =========>", String.valueOf(Request));

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE("https://shop-api.example/api/soap.php?wsdl");

            /*************invoking the call**************/
            transport.call(SOAP_ACTION, soapEnvelope, Config.headerPropertyArrayList);
            // A reply that is not a plain value fails this cast. The exception is only logged, and
            // resultString keeps its previous value.
            resultString = (SoapPrimitive) soapEnvelope.getResponse();

            Log.i(TAG, "Update categoryResponse ========>  " + resultString.toString());

            transport.getServiceConnection().disconnect();
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());

        }

    }

    private String sendDataIntoJSON() {
        JSONObject jobjPush = new JSONObject();
        try {
            // Values are URL-encoded before they go into the JSON, so id "5" and name "Red Shoes"
            // produce {"category_id":"5","category_name":"Red+Shoes"}. A null id or name makes
            // encode throw, and the object is returned without the remaining keys.
            jobjPush.put("category_id", URLEncoder.encode(id, "UTF-8"));
            jobjPush.put("category_name", URLEncoder.encode(Category, "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jobjPush.toString();
    }
}
