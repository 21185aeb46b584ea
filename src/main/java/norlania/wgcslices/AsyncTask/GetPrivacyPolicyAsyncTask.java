/*
 * Fetches one piece of content of the kind named by Type from the SOAP service and hands it to an
 * AsyncResponse callback. doInBackground runs on a worker thread, sends {"content_type":Type} and
 * keeps the raw reply in resultString. onPostExecute runs on the UI thread, turns that reply into
 * a list of at most one ContentBean, passes it to processFinish, and then cancels the progress
 * dialog shown in onPreExecute.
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

import norlania.wgcslices.Bean.ContentBean;
import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class GetPrivacyPolicyAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = GetPrivacyPolicyAsyncTask.class.getSimpleName();

    /**
     * Content kind sent as content_type; it is set once, in the constructor.
     */
    private String Type ;

    public AsyncResponse asyncResponse = null;
    private Dialog dialog = null;
    private Context context;
    /**
     * Stays null when the call fails, which onPostExecute turns into an empty list.
     */
    private SoapPrimitive resultString;

    public GetPrivacyPolicyAsyncTask(AsyncResponse asyncResponse, Context context ,String Type) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.Type=Type;
    }

    @Override
    protected String doInBackground(String... arg0) {
        GetPrivacyPolicyRequest("GetContents", sendDataIntoJSON(), Config.SOAP_ACTION_GET_CONTENS);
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
            // Parsing runs here on the UI thread, and the callback receives a list, never null.
            asyncResponse.processFinish(GetPrivacyPolicyAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();

        super.onPostExecute(s);
    }


    /**
     * A method that shares the class's name. It returns an empty list when there is no reply, when
     * there are no records, or when any read fails.
     */
    private ArrayList<ContentBean> GetPrivacyPolicyAsyncTask() {

        ArrayList<ContentBean> loadarrayList = new ArrayList<>();
        if (resultString != null) {

            try {

                String response = resultString.toString();
                JSONObject reponse = new JSONObject(response);
                int No_of_Record = reponse.getInt("no_of_record");
                // A count of zero skips "data" entirely, so that key may be absent then. Any other
                // count yields one bean, because data is a single object here rather than an
                // index-keyed map.
                if (No_of_Record != 0) {
                    JSONObject data = reponse.getJSONObject("data");
                    ContentBean homeBean = new ContentBean();
                    // Content is URL-decoded as UTF-8, so "a+b%2Fc" becomes "a b/c", while
                    // content_id is kept as received; the bean is added only if both reads
                    // succeed.
                    homeBean.setContent(URLDecoder.decode(data.getString("content"), "UTF-8"));
                    homeBean.setContent_id(data.getString("content_id"));
                    loadarrayList.add(homeBean);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        return loadarrayList;

    }


    private String sendDataIntoJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null Type produces the payload "{}".
            jsonObject.put("content_type", Type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    @SuppressLint("LongLogTag")
    private void GetPrivacyPolicyRequest(String methodName, String sb, String privacy_policy_soap) {
        try {
            // Create request
            SoapObject request = new SoapObject(Config.NAMESPACE, methodName);
            SoapObject servicePort = new SoapObject(Config.NAMESPACE, "");
            // The JSON text travels as the wgc string property of an unnamed child element in
            // Config.NAMESPACE.
            servicePort.addProperty("wgc", sb);

            request.addSoapObject(servicePort);

            Log.i("GetPrivacyPolicy Request =========>", String.valueOf(request));
            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Selects ksoap2's .NET-style serialization for the SOAP 1.1 envelope.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Create HTTP call object
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://soap-service.example/api/soap.php?wsdl");


            // Sends the SOAP action passed in along with the HTTP headers in
            // Config.headerPropertyArrayList.
            androidHttpTransport.call(privacy_policy_soap, envelope, Config.headerPropertyArrayList);
            // Get the response
            resultString = (SoapPrimitive) envelope.getResponse();
            // A SoapFault or a non-primitive reply jumps to the catch before this line, leaving
            // resultString null.
            Log.i(TAG, "GetPrivacyPolicy Response ========>  " + resultString.toString());

            androidHttpTransport.getServiceConnection().disconnect();

        } catch (Exception e) {
            // Failures are only logged; the UI step detects them through the null resultString.
            Log.e(TAG, "Error: " + e.getMessage());

        }

    }


}
