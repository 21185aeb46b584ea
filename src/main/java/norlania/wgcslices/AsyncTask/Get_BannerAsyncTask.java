/*
 * Fetches a banner list filtered by a banner type and an is_admin value from the SOAP service and
 * hands it to an AsyncResponse callback as AdvertisBean objects. onPreExecute shows a progress
 * dialog. doInBackground builds a URL-encoded JSON payload, calls the service on a worker thread
 * and stores the raw reply in resultString. onPostExecute parses the index-keyed records, passes
 * the list to processFinish and cancels the dialog. A null resultString, left by any failed step,
 * gives a toast and an empty list.
 */
package norlania.wgcslices.AsyncTask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import norlania.wgcslices.Bean.AdvertisBean;
import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class Get_BannerAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = Get_BannerAsyncTask.class.getSimpleName();


    public AsyncResponse asyncResponse = null;
    private Dialog dialog = null;
    private Context context;
    private SoapPrimitive resultString;
    /**
     * Sent as banner_type and is_admin in the request payload.
     */
    private String type, value;


    public Get_BannerAsyncTask(AsyncResponse asyncResponse, Context context, String type, String value) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.type = type;
        this.value = value;
    }

    @Override
    protected String doInBackground(String... arg0) {
        // Builds the payload on the worker thread just before the call.
        Get_BannerRequest("GetBannerList", sendDataIntoJSON(), Config.SOAP_ACTION_GET_BANNERLIST);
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
            // The callback receives a list, empty on failure, and the dialog closes after it
            // returns.
            asyncResponse.processFinish(getcategoryFromJson());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();

        super.onPostExecute(s);
    }

    private String sendDataIntoJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values are URL-encoded before going into the JSON, so "home top" becomes
            // "home+top". A null type makes encode throw, which is caught, and the payload becomes
            // "{}"; a null value leaves only banner_type.
            jsonObject.put("banner_type", URLEncoder.encode(type, "UTF-8"));
            jsonObject.put("is_admin", URLEncoder.encode(value, "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private ArrayList<AdvertisBean> getcategoryFromJson() {

        ArrayList<AdvertisBean> loadarrayList = new ArrayList<>();
        if (resultString != null) {

            try {
                Log.i(TAG, "result===>" + resultString.toString());
                String response = resultString.toString();
                JSONObject reponse = new JSONObject(response);

                int No_of_Record = reponse.getInt("no_of_record");

                JSONObject data = reponse.getJSONObject("data");
                // Records sit in "data" under the keys "0" up to no_of_record minus one; for a
                // count of 3 the keys are "0", "1" and "2".
                for (int i = 0; i < No_of_Record; i++) {

                    JSONObject data1 = data.getJSONObject("" + String.valueOf(i));

                    // Only text is URL-decoded. The id, both dates and the image path go into the
                    // bean as received, in constructor order. A failing record stops the loop and
                    // keeps the earlier banners.
                    loadarrayList.add(new AdvertisBean(data1.getString("banner_id"), data1.getString("start_date"), data1.getString("end_date"), data1
                            .getString("banner_image_path"), URLDecoder.decode(data1
                            .getString("text"), "UTF-8")));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        Log.i(TAG, "reponse" + loadarrayList.toString());
        return loadarrayList;

    }

    @SuppressLint("LongLogTag")
    private void Get_BannerRequest(String methodName, String sb, String Soap_Action_Get_BannerList) {
        try {
            // Create request
            SoapObject request = new SoapObject(Config.NAMESPACE, methodName);
            SoapObject servicePort = new SoapObject(Config.NAMESPACE, "");
            servicePort.addProperty("wgc", sb);

            request.addSoapObject(servicePort);

            Log.i("Get_BannerRequest =========>", String.valueOf(request));
            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Create HTTP call object
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://soap-service.example/api/soap.php?wsdl", Config.TimeOut);


            // The transport was built with Config.TimeOut as its timeout. This first call sends
            // the header list, and any exception it raises skips to the outer catch.
            androidHttpTransport.call(Soap_Action_Get_BannerList, envelope, Config.headerPropertyArrayList);
            try {
                // A second call on the same envelope without the header list. Its failures are
                // only printed, and the response is read afterward either way.
                androidHttpTransport.call(Soap_Action_Get_BannerList, envelope);
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();

            }
            // Get the response
            try {
                // getResponse throws SoapFault on a fault reply, which is caught below and leaves
                // resultString null. A non-primitive reply instead throws ClassCastException,
                // which goes to the outer catch.
                resultString = (SoapPrimitive) envelope.getResponse();
                Log.i(TAG, "Get_BannerResponse ========>  " + resultString.toString());

                try {
                    androidHttpTransport.getServiceConnection().disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (SoapFault e) {
                e.printStackTrace();

            }

            // Also reached after a SoapFault, so that path closes the connection too.
            androidHttpTransport.getServiceConnection().disconnect();


        } catch (Exception e) {
            // Any remaining failure is only logged, and resultString stays null.
            Log.e(TAG, "Error: " + e.getMessage());

        }

    }
}
