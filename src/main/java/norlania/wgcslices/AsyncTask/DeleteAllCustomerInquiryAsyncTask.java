/*
 * Asks the SOAP service to delete every customer inquiry, sending no id. The task shows a progress
 * dialog on the UI thread and sends the request from doInBackground with an empty string as the
 * "wgc" value. It keeps the reply in resultString. In onPostExecute the reply is reduced to "Done"
 * or "Try Again" for the AsyncResponse callback, and the dialog is then closed.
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

public class DeleteAllCustomerInquiryAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = DeleteCustomerInquiryAsyncTask.class.getSimpleName();
    public AsyncResponse asyncResponse;
    /**
     * Set by DeleteAllCustomerInquiryRequest on the worker thread and read by
     * GetDeleteCategoryAsyncTask on the UI thread; remains null if the call throws.
     */
    private SoapPrimitive resultString;
    private Dialog dialog = null;
    private Context context;

    public DeleteAllCustomerInquiryAsyncTask(AsyncResponse asyncResponse, Context context) {
        this.asyncResponse = asyncResponse;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {

        // The wgc property is sent as an empty string, so no id or filter reaches the service.
        DeleteAllCustomerInquiryRequest("DeleteAllCustomerInquiry", "", Config.SOAP_ACTION_DELETE_ALL_CUSTOMER_INQUIRY);
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cancels a dialog still showing from the field before replacing it.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.cancel();
        }
        // Modal, indeterminate spinner; onPostExecute closes it after the callback has run.
        dialog = ProgressDialog.show(context, "", "Processing...", true);

    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // The callback runs first; an UnsupportedEncodingException from it is printed and the
            // dialog is still cancelled.
            asyncResponse.processFinish(GetDeleteCategoryAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();
        super.onPostExecute(result);
    }

    /**
     * Returns "Done" only when the reply parses as JSON with status 1. Any other status, non-JSON
     * text, or a null resultString after a failed call ends in "Try Again".
     */
    private String GetDeleteCategoryAsyncTask() {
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
     * Nothing is put into the object, so this yields "{}".
     */
    private String sendDataIntoJSON() {
        JSONObject object = new JSONObject();
        return object.toString();
    }

    @SuppressLint("LongLogTag")
    private void DeleteAllCustomerInquiryRequest(String methodName, String jsonObject, String SOAP_ACTION) {
        try {
            // The outer element is named after methodName; its one unnamed child holds the "wgc"
            // property.
            SoapObject request = new SoapObject(Config.NAMESPACE, methodName);
            SoapObject innerRequest = new SoapObject(Config.NAMESPACE, "");
            innerRequest.addProperty("wgc", jsonObject);
            request.addSoapObject(innerRequest);
            Log.i("DeleteAllCustomerInquiry Request =========>", String.valueOf(request));
            // dotNet switches the envelope to .NET-style serialization.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap.example/service/soap.php?wsdl");
            // Blocking network call on the worker thread, carrying the headers from
            // Config.headerPropertyArrayList.
            androidHttpTransport.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);
            // A reply that is not a simple value makes this cast throw; the catch logs it and
            // resultString stays null.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "DeleteAllCustomerInquiry Response ========>  " + resultString.toString());
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (Exception e) {
            // Only logged; the callback later receives "Try Again".
            Log.e(TAG,  "Error: " + e.getMessage());
        }
    }
}
