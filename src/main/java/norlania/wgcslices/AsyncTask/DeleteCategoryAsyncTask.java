/*
 * Deletes a category through the SOAP service and reports one of three outcomes. The id is
 * URL-encoded into a JSON payload and sent on a worker thread as the "wgc" property, and the text
 * reply is kept in resultString. On the UI thread the reply becomes "Done", "Delete Sub" or "Try
 * Again" and is handed to the AsyncResponse callback. The progress dialog opened in onPreExecute
 * is closed after that.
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

public class DeleteCategoryAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = DeleteCategoryAsyncTask.class.getSimpleName();
    public AsyncResponse asyncResponse;
    /**
     * Set on the worker thread by DeleteCategoryRequest and read on the UI thread by
     * GetDeleteCategoryAsyncTask; null if the call fails.
     */
    private SoapPrimitive resultString;
    private Dialog dialog = null;
    private Context context;
    private String id;

    public DeleteCategoryAsyncTask(AsyncResponse asyncResponse, Context context, String id) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.id = id;
    }
    @Override
    protected String doInBackground(String... params) {
        // The returned empty string is ignored; the reply travels through resultString.
        DeleteCategoryRequest("DeleteCategory", sendDataIntoJSON(), Config.SOAP_ACTION_DELETE_CATEGORY);
        return "";
    }

    @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.cancel();
            }
            // Modal spinner shown before the background work starts; onPostExecute cancels it.
            dialog = ProgressDialog.show(context, "", "Processing...", true);

        }       @Override
    protected void onPostExecute( String result) {
        try {
            // The callback runs before the dialog closes; an UnsupportedEncodingException is
            // printed and the dialog is still cancelled.
            asyncResponse.processFinish(GetDeleteCategoryAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();
        super.onPostExecute(result);
    }

    /**
     * Status 1 gives "Done" and status -1 gives "Delete Sub", so callers must compare against
     * these exact strings. {"status":0}, unparsable text or a null resultString gives "Try Again".
     */
    private String GetDeleteCategoryAsyncTask() {
        JSONObject object = null;
        try {
            object = new JSONObject(resultString.toString());
            Log.i("===>", "jsonObje" + resultString.toString());
            if (object.getInt("status") == 1) {
                return "Done";
            }
            else if (object.getInt("status") == -1) {
                return "Delete Sub";
            }
        } catch (Exception e) {
        }
        return "Try Again";
    }

    private String sendDataIntoJSON() {
        JSONObject object = new JSONObject();
        try {
            // URLEncoder turns spaces into "+" and escapes reserved characters, so "12" is sent
            // unchanged and "a b" becomes "a+b"; the value is always a string. A null id makes
            // encode throw, the trace is printed, and the payload is "{}".
            object.put("category_id", URLEncoder.encode(id, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @SuppressLint("LongLogTag")
    private void DeleteCategoryRequest(String methodName, String jsonObject, String SOAP_ACTION) {
        try {
            // The outer element is named after methodName; its single unnamed child carries the
            // JSON in "wgc".
            SoapObject request = new SoapObject(Config.NAMESPACE, methodName);
            SoapObject innerRequest = new SoapObject(Config.NAMESPACE, "");
            innerRequest.addProperty("wgc", jsonObject);
            request.addSoapObject(innerRequest);
            Log.i("Delete CategoryRequest =========>", String.valueOf(request));
            // dotNet selects .NET-style serialization.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap.example/service/soap.php?wsdl");
            // Blocking call on the worker thread with the headers from
            // Config.headerPropertyArrayList.
            androidHttpTransport.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);
            // A non-primitive reply makes this cast throw, leaving resultString null.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "Delete CategoryResponse ========>  " + resultString.toString());
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (Exception e) {
            // Only logged; the callback later receives "Try Again".
            Log.e(TAG,  "Error: " + e.getMessage());
        }
    }
}
