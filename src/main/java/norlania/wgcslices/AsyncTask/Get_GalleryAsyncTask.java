/*
 * Fetches the image gallery from the SOAP service and hands it to an AsyncResponse callback as
 * GalleryBean objects. onPreExecute shows a progress dialog. doInBackground makes the GetGallery
 * call on a worker thread and keeps the raw reply in resultString. onPostExecute parses the
 * index-keyed records, passes the list to processFinish and cancels the dialog. When the call
 * fails, resultString stays null and the callback gets an empty list.
 */
package norlania.wgcslices.AsyncTask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import norlania.wgcslices.Bean.GalleryBean;
import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class Get_GalleryAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = Get_GalleryAsyncTask.class.getSimpleName();


    public AsyncResponse asyncResponse = null;
    private Dialog dialog = null;
    private Context context;
    /**
     * Written on the worker thread and read in onPostExecute; it stays null if the call fails.
     */
    private SoapPrimitive resultString;

    public Get_GalleryAsyncTask(AsyncResponse asyncResponse, Context context) {
        this.asyncResponse = asyncResponse;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... arg0) {
        // The wgc property carries an empty string for this call.
        Get_GalleryRequest("GetGallery", "", Config.SOAP_ACTION_GET_GALLERY);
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

        try {
            // This task shows no toast, so for the caller a failed call and an empty gallery both
            // arrive as an empty list.
            asyncResponse.processFinish(getcategoryFromJson());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();

        super.onPostExecute(s);
    }

    private ArrayList<GalleryBean> getcategoryFromJson() {

        ArrayList<GalleryBean> loadarrayList = new ArrayList<>();
        if (resultString != null) {

            try {
                Log.i(TAG, "result===>" + resultString.toString());
                String response = resultString.toString();
                JSONObject reponse = new JSONObject(response);

                int No_of_Record = reponse.getInt("no_of_record");

                JSONObject data = reponse.getJSONObject("data");
                // Records sit in "data" under the keys "0" up to no_of_record minus one; a count
                // of 0 gives an empty list.
                for (int i = 0; i < No_of_Record; i++) {

                    JSONObject data1 = data.getJSONObject("" + String.valueOf(i));

                    // The gallery id and image path are taken as received, with no URL decoding. A
                    // failing record stops the loop and keeps the earlier images.
                    loadarrayList.add(new GalleryBean(data1.getString("gallery_id"), data1.getString("image_path")));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            // Logged only when there was a reply.
            Log.i(TAG, "reponse" + loadarrayList.toString());

        }
        return loadarrayList;

    }

    @SuppressLint("LongLogTag")
    private void Get_GalleryRequest(String methodName, String sb, String Get_Gallery) {
        try {
            // Create request
            SoapObject request = new SoapObject(Config.NAMESPACE, methodName);
            SoapObject servicePort = new SoapObject(Config.NAMESPACE, "");
            // The empty payload travels as the wgc property of an unnamed child element in
            // Config.NAMESPACE.
            servicePort.addProperty("wgc", sb);

            request.addSoapObject(servicePort);

            Log.i("Get_Gallery Request =========>", String.valueOf(request));
            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Create HTTP call object
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://soap-service.example/api/soap.php?wsdl");


            // Sends the gallery SOAP action along with the HTTP headers in
            // Config.headerPropertyArrayList.
            androidHttpTransport.call(Get_Gallery, envelope, Config.headerPropertyArrayList);
            // Get the response
            resultString = (SoapPrimitive) envelope.getResponse();
            // A SoapFault or a non-primitive reply jumps to the catch before this line, leaving
            // resultString null.
            Log.i(TAG, "Get_Gallery Response ========>  " + resultString.toString());

            androidHttpTransport.getServiceConnection().disconnect();

        } catch (Exception e) {
            // Failures are only logged, and parsing then yields an empty list.
            Log.e(TAG, "Error: " + e.getMessage());

        }

    }
}
