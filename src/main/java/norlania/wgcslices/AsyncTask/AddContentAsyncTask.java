/*
 * Posts a typed block of content to the SOAP service with an AddContent call and turns the reply
 * into Done or Try Again for the AsyncResponse callback. The work follows the AsyncTask order:
 * dialog shown in onPreExecute, request built and sent in doInBackground, verdict delivered and
 * dialog cancelled in onPostExecute. resultString is the only state passed from the worker step to
 * the UI step.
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

public class AddContentAsyncTask extends AsyncTask<String, Void, String> {
    private final String TAG=AddContentAsyncTask.class.getSimpleName();
    public AsyncResponse asyncResponse = null;
    private Context context;
    private Dialog dialog = null;
    /**
     * Assigned only when the service call completes; otherwise null, which the status check treats
     * as failure.
     */
    private SoapPrimitive resultString;
    private String type,content;
    public AddContentAsyncTask(AsyncResponse asyncResponse1, Context context1,String type,String content) {
        asyncResponse = asyncResponse1;
        context = context1;
        this.type=type;
        this.content=content;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The background step ignores its varargs; all input comes from the constructor fields.
        AddContentRequest("AddContent", sendDataIntoJSON(), Config.SOAP_ACTION_ADD_CONTENT);
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cancels a still-visible dialog from a prior run before a new one is created.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = ProgressDialog.show(context, "", "Processing...", true);

    }

    @Override
    protected void onPostExecute(String s) {
        try {
            // UnsupportedEncodingException is caught only because processFinish declares it.
            asyncResponse.processFinish(GetAddContentAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();

        super.onPostExecute(s);
    }

    private String GetAddContentAsyncTask() {
        try {
            JSONObject jsonObject = new JSONObject(resultString.toString());
            Log.i("===>", "jsonObje" + resultString.toString());
            // A reply like {"status":1} yields Done, and {"status":0} yields Try Again. Invalid
            // JSON or a null reply throws and also yields Try Again.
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
            // content_type goes out as given, without encoding.
            jsonObject.put("content_type",type);
            // The content text is form-encoded, so "Hello world!" is sent as "Hello+world%21". If
            // content is null this throws and the JSON holds only content_type.
            jsonObject.put("content",URLEncoder.encode(content, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    @SuppressLint("LongLogTag")
    private void AddContentRequest(String method_name, String Data, String SOAP_ACTION) {
        try {
            SoapObject request = new SoapObject(Config.NAMESPACE, method_name);

            // The request nests an unnamed child object that holds the wgc parameter.
            SoapObject innerRequest = new SoapObject(Config.NAMESPACE, "");
            innerRequest.addProperty("wgc", Data);
            request.addSoapObject(innerRequest);
            Log.i("AddContent Request =========>", String.valueOf(request));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://service.example/api/soap.php?wsdl");
            // The call uses the action from Config and the shared header list; failures are logged
            // and leave resultString as it was.
            androidHttpTransport.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);

            // A non-primitive response makes this cast throw and is handled by the catch below.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "AddContent Response ========>  " + resultString.toString());
            androidHttpTransport.getServiceConnection().disconnect();

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

    }
}
