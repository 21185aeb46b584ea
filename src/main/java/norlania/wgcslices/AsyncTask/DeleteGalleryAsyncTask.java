/*
 * Deletes one gallery entry through a remote SOAP service and reports the outcome to a callback as
 * a string. The gallery id given to the constructor is URL-encoded into a small JSON object, which
 * the background step wraps in a SOAP request and sends. The raw reply is kept in resultString.
 * Back on the UI thread, onPostExecute turns that reply into "Done" or "Try Again", hands it to
 * the AsyncResponse and closes the progress dialog that onPreExecute opened.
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

public class DeleteGalleryAsyncTask extends AsyncTask<String, Void, String> {

    private Context context;
    private String id;
    private final String TAG = DeleteGalleryAsyncTask.class.getSimpleName();

    /**
     * Written on the background thread and read later in onPostExecute; it stays null when the
     * call fails before a reply is stored.
     */
    private SoapPrimitive resultString;
    public AsyncResponse asyncResponse = null;
    private Dialog dialog = null;

    public DeleteGalleryAsyncTask(AsyncResponse asyncobj, Context context,String id) {
        this.asyncResponse = asyncobj;
        this.context = context;
        this.id = id;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The execute arguments are ignored and the request uses only the id held since
        // construction; the reply travels through resultString rather than this return value.
        DeleteGalleryRequest("DeleteGallery", sendDataIntoJSON(), Config.SOAP_ACTION_DELETE_GALLERY);
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = ProgressDialog.show(context, "", "Processing...", true);
    }


    @Override
    protected void onPostExecute(String result) {
        try {
            asyncResponse.processFinish(GetDeleteGalleryAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The dialog closes only after the callback returns, so the callback runs while it is
        // still on screen.
        dialog.cancel();
        super.onPostExecute(result);
    }

    private String GetDeleteGalleryAsyncTask() {

        JSONObject object;
        try {
            object = new JSONObject(resultString.toString());
            Log.i("===>", "jsonObje" + resultString.toString());
            // Only status 1 gives "Done"; any other number, such as 0, falls through to "Try
            // Again".
            int status = object.getInt("status");

            if (status == 1) {
                return "Done";
            }
        } catch (Exception e) {
            // a missing or unreadable response counts as a failure
        }
        return "Try Again";

    }

    private String sendDataIntoJSON() {

        JSONObject object = new JSONObject();
        try {
            // If encoding throws, the object is left without the key and "{}" is sent.
            object.put("gallery_id", URLEncoder.encode(id, "UTF-8"));

        } catch (Exception e) {

            e.printStackTrace();

        }
        return object.toString();

    }

    @SuppressLint("LongLogTag")
    private void DeleteGalleryRequest(String methodName, String key,
                                      String SOAP_ACTION) {

        try {
            SoapObject soapRequest = new SoapObject(Config.NAMESPACE, methodName);
            SoapObject rpc = new SoapObject(Config.NAMESPACE, "");

            // The JSON string goes in as the "wgc" property of an unnamed child element inside the
            // operation element.
            rpc.addProperty("wgc", key);
            soapRequest.addSoapObject(rpc);
            Log.i("Delete GalleryRequest =========>", soapRequest + "");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);

            // Setup the HttpTransportSE parameters

            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap-api.example/service/soap.php?wsdl");
            androidHttpTransport.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);

            // The reply is cast to a single primitive holding JSON text; any exception in this
            // block leaves resultString null for a fresh task.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "Delete GalleryResponse ========>  " + resultString.toString());
            androidHttpTransport.getServiceConnection().disconnect();

        } catch (Exception e) {

            // Errors are only logged here; the callback still fires and receives "Try Again".
            Log.e(TAG, "Error: " + e.getMessage());
        }

    }

}
