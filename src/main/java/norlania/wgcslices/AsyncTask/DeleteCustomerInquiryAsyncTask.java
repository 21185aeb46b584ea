/*
 * Deletes a single customer inquiry by id through the SOAP service method
 * DeleteCustomerInquiryById. A progress dialog is shown in onPreExecute on the UI thread.
 * doInBackground URL-encodes the id into JSON, sends it as the "wgc" property, and stores the
 * reply in resultString. onPostExecute maps that reply to "Done" or "Try Again", gives it to the
 * AsyncResponse callback, and cancels the dialog.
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

public class DeleteCustomerInquiryAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = DeleteCustomerInquiryAsyncTask.class.getSimpleName();
    public AsyncResponse asyncResponse;
    /**
     * Set on the worker thread by DeleteCustomerInquiryRequest and read on the UI thread by
     * GetDeleteCustomerInquiry; stays null after a failure.
     */
    private SoapPrimitive resultString;
    private Dialog dialog = null;
    private Context context;
    private String id;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Closes a dialog still showing from the field before replacing it.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.cancel();
        }
        // Modal spinner that blocks the screen until onPostExecute cancels it.
        dialog = ProgressDialog.show(context, "", "Processing...", true);

    }

    @Override
    protected String doInBackground(String... params) {
        // The returned empty string is ignored; the reply is carried by resultString.
        DeleteCustomerInquiryRequest("DeleteCustomerInquiryById", sendDataIntoJSON(), Config.SOAP_ACTION_DELETE_CUSTOMER_INQUIRYID);
        return "";
    }     @Override
    protected void onPostExecute( String result) {
        try {
            // The callback runs before the dialog is cancelled; an UnsupportedEncodingException is
            // printed and the dialog still closes.
            asyncResponse.processFinish(GetDeleteCustomerInquiry());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();
        super.onPostExecute(result);
    }

    /**
     * The callback is invoked unconditionally in onPostExecute, and the context is used for the
     * progress dialog.
     */
    public DeleteCustomerInquiryAsyncTask(AsyncResponse asyncResponse, Context context, String id) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.id = id;
    }
    /**
     * A JSON reply with status 1 gives "Done". {"status":0}, non-JSON text or a null resultString
     * gives "Try Again".
     */
    private String GetDeleteCustomerInquiry() {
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

    private String sendDataIntoJSON() {
        JSONObject object = new JSONObject();
        try {
            // URL-encoding keeps "9" as "9" and turns "a b" into "a+b". A null id throws inside
            // encode, the trace is printed, and the payload becomes "{}".
            object.put("customerinq_id", URLEncoder.encode(id, "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @SuppressLint("LongLogTag")
    private void DeleteCustomerInquiryRequest(String methodName, String jsonObject, String SOAP_ACTION) {
        try {
            // The outer element is named after methodName in Config.NAMESPACE and wraps one
            // unnamed child carrying the "wgc" JSON.
            SoapObject request = new SoapObject(Config.NAMESPACE, methodName);
            SoapObject innerRequest = new SoapObject(Config.NAMESPACE, "");
            innerRequest.addProperty("wgc", jsonObject);
            request.addSoapObject(innerRequest);
            Log.i("DeleteCustomerInquiry Request =========>", String.valueOf(request));
            // dotNet selects .NET-style serialization.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap.example/service/soap.php?wsdl");
            // Blocking network call with the headers from Config.headerPropertyArrayList.
            androidHttpTransport.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);
            // Expects a simple text reply; a complex one throws ClassCastException and leaves
            // resultString null.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG,  "DeleteCustomerInquiry Response ========>  " + resultString.toString());
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (Exception e) {
            // Only logged; the caller learns of the failure through "Try Again".
            Log.e(TAG,  "Error: " + e.getMessage());
        }
    }
}
