/*
 * Sends an edited piece of content to the SOAP service in the background and hands "Done" or "Try
 * Again" to the caller's AsyncResponse. A progress dialog covers the screen from onPreExecute
 * until onPostExecute. The call runs in doInBackground. The SOAP reply is parked in resultString
 * until onPostExecute reads its "status" field.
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

public class UpdateContentAsyncTask extends AsyncTask<String, Void, String> {
    private final String TAG = UpdateContentAsyncTask.class.getSimpleName();
    public AsyncResponse asyncResponse = null;
    private String desc, id, type;
    private Dialog dialog = null;
    /**
     * The only hand-off between the worker thread and onPostExecute. It is null when the request
     * fails before a reply is cast.
     */
    private SoapPrimitive resultString;
    private Context context;

    public UpdateContentAsyncTask(AsyncResponse asyncResponse, Context context, String type, String id, String desc) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.desc = desc;
        this.id = id;
        this.type = type;
    }

    @Override
    protected String doInBackground(String... params) {

        UpdateContentRequest("UpdateContent", sendDataIntoJSON(), Config.SOAP_ACTION_UPDATE_CONTENT);

        // The returned empty string carries no result; the outcome is taken from resultString.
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
            // The catch is required because processFinish declares UnsupportedEncodingException.
            // The dialog is closed in either case.
            asyncResponse.processFinish(GetUpdateContentAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();
        super.onPostExecute(result);
    }

    private String GetUpdateContentAsyncTask() {
        String Message = "Try Again";

        try {
            // If the request failed, resultString is null and this throws. The empty catch then
            // keeps the default "Try Again". Only a "status" equal to 1 gives "Done".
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
    private void UpdateContentRequest(String method, String jsonObject, String SOAP_ACTION) {

        try {
            SoapObject Request = new SoapObject(Config.NAMESPACE, method);

            // The service reads its payload from property "wgc" of a nameless child of the method
            // element, so the nesting must stay as built here.
            SoapObject request = new SoapObject(Config.NAMESPACE, "");
            request.addProperty("wgc", jsonObject);
            Request.addSoapObject(request);
            Log.i("UpdateContent Request =========>", String.valueOf(Request));

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE("https://shop-api.example/api/soap.php?wsdl");

            /*************invoking the call**************/
            transport.call(SOAP_ACTION, soapEnvelope, Config.headerPropertyArrayList);
            // A non-primitive reply throws ClassCastException here. It is logged by the catch
            // below rather than reaching the caller.
            resultString = (SoapPrimitive) soapEnvelope.getResponse();

            Log.i(TAG, "UpdateContent Response ========>  " + resultString.toString());

            transport.getServiceConnection().disconnect();
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());

        }

    }

    private String sendDataIntoJSON() {
        JSONObject jobjPush = new JSONObject();
        try {
            // Only the content text is URL-encoded; type and id are stored as given. For example,
            // desc "a&b" is sent as "a%26b". A null desc makes encode throw before "content_id" is
            // put, and the partial object is still returned.
            jobjPush.put("content_type", type);
            jobjPush.put("content", URLEncoder.encode(desc, "UTF-8"));
            jobjPush.put("content_id", id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jobjPush.toString();
    }
}
