/*
 * Submits a store's contact details to the SOAP service as an AddContact call and reports Done or
 * Try Again through AsyncResponse. The constructor captures the address, email, contact number and
 * info text. doInBackground packs them into a JSON string on a worker thread and stores the reply
 * in resultString. onPostExecute, back on the UI thread, interprets that reply, calls the callback
 * and closes the progress dialog opened in onPreExecute.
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

public class AddContactAsyncTask extends AsyncTask<String, Void, String> {
    private final String TAG = AddContactAsyncTask.class.getSimpleName();
    public AsyncResponse asyncResponse = null;
    private Context context;
    private Dialog dialog = null;
    private SoapPrimitive resultString;
    /**
     * Info is sent under the bank_details key, and Contact under contact_no.
     */
    private String Address, Email, Contact, Info;

    public AddContactAsyncTask(AsyncResponse asyncResponse1, Context context1, String address, String email, String contact, String Info) {
        asyncResponse = asyncResponse1;
        context = context1;
        this.Address = address;
        this.Email = email;
        this.Contact = contact;
        this.Info = Info;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog left open by an earlier execution of this object is cancelled before a fresh
        // one is shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = ProgressDialog.show(context, "", "Processing...", true);

    }

    @Override
    protected String doInBackground(String... strings) {
        // Blocks this worker thread until the service replies or the transport throws.
        AddContactRequest("AddContact", sendDataIntoJSON(), Config.SOAP_ACTION_ADD_CONTACT);
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        try {
            // The verdict string is computed on the UI thread from resultString, which the worker
            // step filled in.
            asyncResponse.processFinish(GetAddContactAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Runs after the callback returns, or after it throws the caught
        // UnsupportedEncodingException.
        dialog.cancel();

        super.onPostExecute(s);
    }

    private String GetAddContactAsyncTask() {
        try {
            JSONObject jsonObject = new JSONObject(resultString.toString());
            Log.i("===>", "jsonObje" + resultString.toString());
            // Done only for status 1. A status of 0, a reply without status, or a null
            // resultString all end as Try Again, the last two via the empty catch.
            if (jsonObject.getInt("status") == 1) {
                return "Done"; // done
            } else {
                return "Try Again";

            }
        } catch (Exception e) {
        }

        return "Try Again";
    }

    private String sendDataIntoJSON() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", URLEncoder.encode(Email, "UTF-8"));
            jsonObject.put("contact_no", URLEncoder.encode(Contact, "UTF-8"));
            jsonObject.put("address", URLEncoder.encode(Address, "UTF-8"));
            jsonObject.put("bank_details", URLEncoder.encode(Info, "UTF-8"));
            // store_name is always sent, with an empty value.
            jsonObject.put("store_name", URLEncoder.encode("", "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @SuppressLint("LongLogTag")
    private void AddContactRequest(String method_name, String Data, String SOAP_ACTION) {
        try {
            SoapObject request = new SoapObject(Config.NAMESPACE, method_name);

            // The nameless child object carries the single wgc property holding the whole JSON
            // text.
            SoapObject innerRequest = new SoapObject(Config.NAMESPACE, "");
            innerRequest.addProperty("wgc", Data);
            request.addSoapObject(innerRequest);
            Log.i("AddContact Request =========>", String.valueOf(request));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Selects the .NET-style encoding in ksoap2 for this envelope.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://service.example/api/soap.php?wsdl");
            androidHttpTransport.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);

            // Casting to SoapPrimitive means only a simple-typed reply is accepted; anything else
            // throws and is logged below.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "AddContact Response ========>  " + resultString.toString());
            androidHttpTransport.getServiceConnection().disconnect();

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

    }
}
