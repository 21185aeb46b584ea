/*
 * Deletes one banner through the SOAP service in the background, with no progress dialog.
 * doInBackground sends the banner id as JSON in the "wgc" property and stores the reply in
 * resultString. onPostExecute, on the UI thread, converts the reply to "Done" or "Try Again" and
 * passes it to the AsyncResponse callback.
 */
package norlania.wgcslices.AsyncTask;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

public class DeleteBannerListAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = DeleteGalleryAsyncTask.class.getSimpleName();
    private Dialog dialog = null;
    public AsyncResponse asyncResponse;
    private Context context;
    /**
     * Filled on the worker thread by DeleteBannerListRequest and read on the UI thread by
     * GetDeleteBannerListAsyncTask; null after a failed call.
     */
    private SoapPrimitive resultString;
    private String banner_id;

    public DeleteBannerListAsyncTask(AsyncResponse asyncResponse, Context context, String banner_id) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.banner_id = banner_id;
    }

    @Override
    protected String doInBackground(String... params) {
        // Runs on the worker thread; the returned empty string is ignored, and the reply travels
        // through resultString.
        DeleteBannerListRequest("DeleteBannerList", sendDataIntoJSON(), Config.SOAP_ACTION_DELETE_BANNER_LIST);
        return "";
    }

    @Override
    protected void onPreExecute() {
        // Only the base call: unlike the other tasks here, no dialog is shown, so the screen stays
        // usable during the request.
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // An UnsupportedEncodingException from the callback is printed and not rethrown.
            asyncResponse.processFinish(GetDeleteBannerListAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    /**
     * {"status":1} gives "Done". {"status":0}, unparsable text or a null resultString gives "Try
     * Again".
     */
    private String GetDeleteBannerListAsyncTask() {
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
     * banner_id is stored as given, without URL encoding; "7" gives {"banner_id":"7"}. A null id
     * leaves the object empty, since JSONObject.put with a null value removes the key.
     */
    private String sendDataIntoJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("banner_id", banner_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @SuppressLint("LongLogTag")
    private void DeleteBannerListRequest(String methodName, String jsonObject, String SOAP_ACTION) {
        try {
            // Request named after methodName in Config.NAMESPACE, wrapping one unnamed child with
            // the "wgc" JSON string.
            SoapObject request = new SoapObject(Config.NAMESPACE, methodName);
            SoapObject innerRequest = new SoapObject(Config.NAMESPACE, "");
            innerRequest.addProperty("wgc", jsonObject);
            request.addSoapObject(innerRequest);
            Log.i("DeleteBannerList Request =========>", String.valueOf(request));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap.example/service/soap.php?wsdl");
            // Blocks for the round trip and adds the headers from Config.headerPropertyArrayList.
            androidHttpTransport.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);
            // Expects a simple text reply; anything else throws ClassCastException into the catch
            // below.
            resultString = (SoapPrimitive) envelope.getResponse();

            Log.i(TAG, "DeleteBannerList Response ========>  " + resultString.toString());
            androidHttpTransport.getServiceConnection().disconnect();

        } catch (Exception e) {
            // Errors are logged only, so the callback later gets "Try Again".
            Log.e(TAG, "Error: " + e.getMessage());
        }

    }
}
