/*
 * Fetches a single store contact record from the SOAP service and hands it to an AsyncResponse
 * callback as a one-element list of ContactBean. onPreExecute shows a progress dialog.
 * doInBackground sends the GetContact call with an empty payload and keeps the raw reply in
 * resultString. onPostExecute decodes the reply on the UI thread, calls processFinish and cancels
 * the dialog. A failed call leaves resultString null, which produces a toast and an empty list.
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

import norlania.wgcslices.Bean.ContactBean;
import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class Get_ContactAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = Get_ContactAsyncTask.class.getSimpleName();


    public AsyncResponse asyncResponse = null;
    private Dialog dialog = null;
    private Context context;
    /**
     * Filled on the worker thread and read in onPostExecute; it stays null if the call fails.
     */
    private SoapPrimitive resultString;

    public Get_ContactAsyncTask(AsyncResponse asyncResponse, Context context) {
        this.asyncResponse = asyncResponse;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... arg0) {
        // The helper is named GetPrivacyPolicyRequest in this class, but here it sends the
        // GetContact method with an empty wgc string.
        GetPrivacyPolicyRequest("GetContact", "", Config.SOAP_ACTION_GET_CONTACT);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // Not cancelable by the user; it stays up until onPostExecute cancels it.
        dialog = ProgressDialog.show(context, "", "Processing...", true);

    }

    @Override
    protected void onPostExecute(String s) {
        // A failed call (no reply, or a fault) is told apart from an empty list.
        if (resultString == null)
            Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();

        try {
            // The callback receives a list holding one contact, or an empty list on any failure.
            asyncResponse.processFinish(Get_ContactAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();

        super.onPostExecute(s);
    }


    /**
     * A method that shares the class's name; it builds at most one ContactBean.
     */
    private ArrayList<ContactBean> Get_ContactAsyncTask() {

        ArrayList<ContactBean> loadarrayList = new ArrayList<>();
        if (resultString != null) {

            try {

                String response = resultString.toString();
                JSONObject reponse = new JSONObject(response);

                // Fails early when the record count is missing
                reponse.getInt("no_of_record");

                // data is a single object here rather than an index-keyed map.
                JSONObject d = reponse.getJSONObject("data");

                ContactBean contact = new ContactBean();

                // All six fields are URL-decoded as UTF-8, so "12+Main+St" becomes "12 Main St";
                // store_name fills the name and bank_details fills the bank info.
                contact.setId(URLDecoder.decode(d.getString("id"), "UTF-8"));
                contact.setName(URLDecoder.decode(d.getString("store_name"), "UTF-8"));
                contact.setAddress(URLDecoder.decode(d.getString("address"), "UTF-8"));
                contact.setEmail(URLDecoder.decode(d.getString("email"), "UTF-8"));
                contact.setContact_no(URLDecoder.decode(d.getString("contact_no"), "UTF-8"));
                contact.setBank_info(URLDecoder.decode(d.getString("bank_details"), "UTF-8"));

                // Added only after all six reads succeed, so a single missing key leaves the list
                // empty.
                loadarrayList.add(contact);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        return loadarrayList;

    }


    @SuppressLint("LongLogTag")
    private void GetPrivacyPolicyRequest(String methodName, String sb, String Soap_Action_Get_Contact) {
        try {
            // Create request
            SoapObject request = new SoapObject(Config.NAMESPACE, methodName);
            SoapObject servicePort = new SoapObject(Config.NAMESPACE, "");
            // The empty payload travels as the wgc property of an unnamed child element in
            // Config.NAMESPACE.
            servicePort.addProperty("wgc", sb);

            request.addSoapObject(servicePort);

            Log.i("Get_Contact Request =========>", String.valueOf(request));
            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Selects ksoap2's .NET-style serialization for the SOAP 1.1 envelope.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Create HTTP call object
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://soap-service.example/api/soap.php?wsdl");


            // Sends the contact SOAP action along with the HTTP headers in
            // Config.headerPropertyArrayList.
            androidHttpTransport.call(Soap_Action_Get_Contact, envelope, Config.headerPropertyArrayList);
            // Get the response
            resultString = (SoapPrimitive) envelope.getResponse();
            // A SoapFault or a non-primitive reply jumps to the catch before this line, leaving
            // resultString null.
            Log.i(TAG, "Get_Contact Response ========>  " + resultString.toString());

            androidHttpTransport.getServiceConnection().disconnect();

        } catch (Exception e) {
            // Failures are only logged; the UI step detects them through the null resultString.
            Log.e(TAG, "Error: " + e.getMessage());

        }

    }
}
