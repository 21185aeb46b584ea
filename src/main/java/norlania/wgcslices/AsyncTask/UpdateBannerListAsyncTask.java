/*
 * Sends one banner's type, id, image path, date range and text to the SOAP service's
 * UpdateBannerList method while a progress dialog is shown. doInBackground builds the JSON payload
 * and posts it through UpdateBannerListRequest, which keeps the reply in resultString.
 * onPostExecute turns the reply's status into "Done" or "Try Again", passes it to the
 * AsyncResponse callback, then closes the dialog.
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

public class UpdateBannerListAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = AddCategoryAsyncTask.class.getSimpleName();
    private Dialog dialog = null;
    public AsyncResponse asyncResponse;
    private Context context;
    private String type, id, path, startdate, enddate, text;
    private SoapPrimitive resultString;

    /**
     * The values are held until doInBackground reads them; nothing is checked here.
     */
    public UpdateBannerListAsyncTask(AsyncResponse asyncResponse, Context context, String type, String id,
                                     String path, String startdate, String enddate, String text) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.type = type;
        this.id = id;
        this.path = path;
        this.startdate = startdate;
        this.enddate = enddate;
        this.text = text;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The request is sent even when the payload is incomplete because building it threw.
        UpdateBannerListRequest("UpdateBannerList", sendDataIntoJSON(), Config.SOAP_ACTION_UPDATE_BANNER_LIST);
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Closes a dialog left from an earlier run on this instance before a new one is shown.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        dialog = ProgressDialog.show(context, "", "Processing...", true);
    }

    @Override
    protected void onPostExecute(String s) {
        try {
            asyncResponse.processFinish(GetUpdateBannerListAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();
        super.onPostExecute(s);
    }

    /**
     * Returns "Done" only for status 1; a null reply, unparsable JSON or any other status gives
     * "Try Again".
     */
    private String GetUpdateBannerListAsyncTask() {
        try {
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
        JSONObject jsonObject_myProfile = new JSONObject();
        try {
            // These values go in raw; with org.json a null value removes the key, so a null
            // startdate simply leaves start_date out.
            jsonObject_myProfile.put("banner_type", type);
            jsonObject_myProfile.put("banner_id", id);
            jsonObject_myProfile.put("start_date", startdate);
            jsonObject_myProfile.put("end_date", enddate);
            jsonObject_myProfile.put("banner_image_path", path);
            // Only the text is URL-encoded; a null text throws, but the five keys above are
            // already set and are still sent.
            jsonObject_myProfile.put("text", URLEncoder.encode(text, "UTF-8"));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return jsonObject_myProfile.toString();
    }

    @SuppressLint("LongLogTag")
    private void UpdateBannerListRequest(String method_Name, String data, String SOAP_ACTION) {
        try {
            SoapObject request = new SoapObject(Config.NAMESPACE, method_Name);
            SoapObject header = new SoapObject(Config.NAMESPACE, "");
            header.addProperty("wgc", data); //  Pass the parameter name and value
            request.addSoapObject(header);
            Log.i("Update Category Request =========>", String.valueOf(request));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE("https://soap-api.example/service/soap.php?wsdl");  //The WSDL URL
            ht.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);
            // Any transport error, SOAP fault or non-primitive reply is caught below and leaves
            // resultString null.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "Update categoryResponse ========>  " + resultString.toString());
            ht.getServiceConnection().disconnect();
        } catch (final Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

}
