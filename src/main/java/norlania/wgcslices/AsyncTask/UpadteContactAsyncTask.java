/*
 * Sends edited contact details to the SOAP service's UpdateContact method behind a progress
 * dialog. sendDataIntoJSON packs the constructor values into a JSON string, UpadteContactRequest
 * posts it and keeps the reply in resultString, and onPostExecute maps that reply's status to
 * "Done" or "Try Again" for the AsyncResponse callback before closing the dialog.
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

public class UpadteContactAsyncTask extends AsyncTask<String, Void, String> {
    private final String TAG = UpadteContactAsyncTask.class.getSimpleName();
    private Dialog dialog = null;
    public AsyncResponse asyncResponse;
    private Context context;
    private String Email, Contact, Address, Info, id;
    private SoapPrimitive resultString;

    /**
     * The values are only stored here; they are read later on the background thread by
     * sendDataIntoJSON.
     */
    public UpadteContactAsyncTask(AsyncResponse asyncResponse, Context context, String id, String address,
                                  String email, String contact, String info) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.Address = address;
        this.Email = email;
        this.Contact = contact;
        this.Info = info;
        this.id = id;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The request always goes out, even if the payload is partial because building it threw.
        UpadteContactRequest("UpdateContact", sendDataIntoJSON(), Config.SOAP_ACTION_UPDATE_CONTACT);
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        // Shown on the UI thread before doInBackground starts and cancelled in onPostExecute.
        dialog = ProgressDialog.show(context, "", "Processing...", true);
    }

    @Override
    protected void onPostExecute(String s) {
        try {
            asyncResponse.processFinish(GetUpadteContactAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();
        super.onPostExecute(s);
    }

    /**
     * Only a status of exactly 1 counts as success; a null reply, unparsable JSON or a missing
     * status all give "Try Again".
     */
    private String GetUpadteContactAsyncTask() {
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
            // contact_id goes in raw and first, so a null Email makes URLEncoder throw on the next
            // line and the service receives only contact_id.
            jsonObject_myProfile.put("contact_id", id);
            // Values are URL-encoded, e.g. "12 Main St" becomes "12+Main+St".
            jsonObject_myProfile.put("email", URLEncoder.encode(Email, "UTF-8"));
            jsonObject_myProfile.put("contact_no", URLEncoder.encode(Contact, "UTF-8"));
            jsonObject_myProfile.put("address", URLEncoder.encode(Address, "UTF-8"));
            // The info value is sent under the key bank_details.
            jsonObject_myProfile.put("bank_details", URLEncoder.encode(Info, "UTF-8"));
            // store_name is always sent as an empty string.
            jsonObject_myProfile.put("store_name", URLEncoder.encode("", "UTF-8"));

        } catch (final Exception e) {
            e.printStackTrace();
        }
        return jsonObject_myProfile.toString();
    }

    @SuppressLint("LongLogTag")
    private void UpadteContactRequest(String method_Name, String data, String SOAP_ACTION) {
        try {
            SoapObject request = new SoapObject(Config.NAMESPACE, method_Name);
            SoapObject header = new SoapObject(Config.NAMESPACE, "");
            header.addProperty("wgc", data); //  Pass the parameter name and value
            request.addSoapObject(header);
            Log.i("UpdateContent Request =========>", String.valueOf(request));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE("https://soap-api.example/service/soap.php?wsdl");  //The WSDL URL
            ht.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);
            // On any failure the catch below leaves resultString null, which
            // GetUpadteContactAsyncTask reports as "Try Again".
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "UpdateContent Response ========>  " + resultString.toString());
            ht.getServiceConnection().disconnect();
        } catch (final Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }
}
